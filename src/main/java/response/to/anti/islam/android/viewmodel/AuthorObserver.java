package response.to.anti.islam.android.viewmodel;

import java.util.List;

import response.to.anti.islam.android.model.Author;

class AuthorObserver extends g.b.f.a_2<List<Author>> {

    final HomeViewModel viewModel;

    AuthorObserver(HomeViewModel homeViewModel) {
        viewModel = homeViewModel;
    }

    /**
     * A null list leaves authorPosts unchanged. dispose() runs after the first result either way.
     */
    @Override
    public void a(List<Author> authors) {
        if (authors != null) {
            viewModel.authorPosts.b(authors);
        }
        dispose();
    }

    @Override
    public void a(Throwable e) {
        j.a.b_2.a(e);
        dispose();
    }
}
