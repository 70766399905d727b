package response.to.anti.islam.android.viewmodel;

import io.reactivex.observers.DisposableSingleObserver;

import java.util.List;

import logging.Log;
import response.to.anti.islam.android.model.NamedItem;

class CategoryObserver extends DisposableSingleObserver<List<NamedItem>> {

    final HomeViewModel viewModel;

    CategoryObserver(HomeViewModel homeViewModel) {
        viewModel = homeViewModel;
    }

    /**
     * A null list leaves categories unchanged. dispose() runs after the first result either
     * way.
     */
    @Override
    public void onSuccess(List<NamedItem> categories) {
        if (categories != null) {
            viewModel.categories.postValue(categories);
        }
        dispose();
    }

    /**
     * categories keeps whatever value it already had.
     */
    @Override
    public void onError(Throwable e) {
        Log.logStackTrace(e);
        dispose();
    }
}
