package response.to.anti.islam.android.viewmodel;

import androidx.lifecycle.t;

import java.util.List;

import response.to.anti.islam.android.model.ParcelableItem;

/**
 * Shared by all four post lists. Each instance writes only into the results holder it was given.
 */
class PostsObserver extends g.b.f.a_2<List<ParcelableItem>> {

    final t<List<ParcelableItem>> results;
    final HomeViewModel viewModel;

    PostsObserver(HomeViewModel homeViewModel, t<List<ParcelableItem>> results) {
        this.viewModel = homeViewModel;
        this.results = results;
    }

    /**
     * A null list is skipped and the previous value kept. The observer is disposed after the first
     * delivery.
     */
    @Override
    public void a(List<ParcelableItem> posts) {
        if (posts != null) {
            results.b(posts);
        }
        dispose();
    }

    @Override
    public void a(Throwable throwable) {
        j.a.b_2.a(throwable);
        dispose();
    }
}
