/*
 * Receives the author list requested by HomeViewModel, delivered on the main thread, and posts it
 * into that view model's authors LiveData; a failure is only logged.
 */
package response.to.anti.islam.android.viewmodel;

import io.reactivex.observers.DisposableSingleObserver;

import java.util.List;

import logging.Log;
import response.to.anti.islam.android.model.Author;

class AuthorObserver extends DisposableSingleObserver<List<Author>> {

    final HomeViewModel viewModel;

    AuthorObserver(HomeViewModel homeViewModel) {
        viewModel = homeViewModel;
    }

    /**
     * A null list leaves authors unchanged. dispose() runs after the first result either way.
     */
    @Override
    public void onSuccess(List<Author> authors) {
        if (authors != null) {
            viewModel.authors.postValue(authors);
        }
        dispose();
    }

    @Override
    public void onError(Throwable e) {
        // On failure, authors keeps its previous value.
        Log.logStackTrace(e);
        dispose();
    }
}
