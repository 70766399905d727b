/*
 * Posts tab for latest posts: loadData observes getLatestPosts on this fragment and sends each
 * list to updateAdapter.
 */
package response.to.anti.islam.android.ui.home;

public class LatestPostsFragment extends PostsFragment {

    /**
     * Observes latest posts
     */
    private void observeLatestPosts() {
        viewModel.getLatestPosts().observe(this, this::updateAdapter);
    }

    @Override
    protected void loadData() {
        observeLatestPosts();
    }

}
