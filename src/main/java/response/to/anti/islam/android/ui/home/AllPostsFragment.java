/*
 * Posts tab for every post: loadData observes getAllPosts on this fragment and sends each list to
 * updateAdapter.
 */
package response.to.anti.islam.android.ui.home;

public class AllPostsFragment extends PostsFragment {

    /**
     * Observes all posts
     */
    private void observeAllPosts() {
        viewModel.getAllPosts().observe(this, this::updateAdapter);
    }

    @Override
    protected void loadData() {
        observeAllPosts();
    }
}
