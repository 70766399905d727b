/*
 * Delivers one post-list result from HomeViewModel into the MutableLiveData passed at
 * construction, so one class serves all four post lists.
 */
package response.to.anti.islam.android.viewmodel;

import androidx.lifecycle.MutableLiveData;

import io.reactivex.observers.DisposableSingleObserver;

import java.util.List;

import logging.Log;
import response.to.anti.islam.android.model.ParcelableItem;

class PostsObserver extends DisposableSingleObserver<List<ParcelableItem>> {

    final MutableLiveData<List<ParcelableItem>> results;
    final HomeViewModel viewModel;

    PostsObserver(HomeViewModel homeViewModel, MutableLiveData<List<ParcelableItem>> results) {
        this.viewModel = homeViewModel;
        this.results = results;
    }

    @Override
    public void onSuccess(List<ParcelableItem> posts) {
        if (posts != null) {
            // postValue hands the list to the main thread; a null list or an error leaves the
            // previous value in results.
            results.postValue(posts);
        }
        dispose();
    }

    @Override
    public void onError(Throwable throwable) {
        Log.logStackTrace(throwable);
        dispose();
    }
}
