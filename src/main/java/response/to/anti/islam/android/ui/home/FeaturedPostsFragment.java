/*
 * Posts tab for featured posts: loadData observes getFeaturedPosts on this fragment and sends each
 * list to updateAdapter.
 */
package response.to.anti.islam.android.ui.home;

public class FeaturedPostsFragment extends PostsFragment {

    /**
     * Observes featured posts
     */
    private void observeFeaturedPosts() {
        viewModel.getFeaturedPosts().observe(this, this::updateAdapter);
    }

    @Override
    protected void loadData() {
        observeFeaturedPosts();
    }

}
