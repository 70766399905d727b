package response.to.anti.islam.android.viewmodel;

import java.util.List;

import response.to.anti.islam.android.model.NamedItem;

class CategoryObserver extends g.b.f.a_2<List<NamedItem>> {

    final HomeViewModel viewModel;

    CategoryObserver(HomeViewModel homeViewModel) {
        viewModel = homeViewModel;
    }

    /**
     * A null list leaves categoryPosts unchanged. dispose() runs after the first result either
     * way.
     */
    @Override
    public void a(List<NamedItem> categories) {
        if (categories != null) {
            viewModel.categoryPosts.b(categories);
        }
        dispose();
    }

    /**
     * categoryPosts keeps whatever value it already had.
     */
    @Override
    public void a(Throwable e) {
        j.a.b_2.a(e);
        dispose();
    }
}
