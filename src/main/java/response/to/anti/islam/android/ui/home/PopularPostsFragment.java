/*
 * Posts tab for popular posts: loadData observes getPopularPosts on this fragment and sends each
 * list to updateAdapter.
 */
package response.to.anti.islam.android.ui.home;

public class PopularPostsFragment extends PostsFragment {

    /**
     * Observes popular posts
     */
    private void observePopularPosts() {
        viewModel.getPopularPosts().observe(this, this::updateAdapter);
    }

    @Override
    protected void loadData() {
        observePopularPosts();
    }
}
