/*
 * Lists the posts written by one author, whose id comes from the launching intent. onCreate binds
 * the views, sets up the adapter and then observes the view model, and each emission updates the
 * count label (in Bengali digits) and the list rows. Tapping a row opens PostReadActivity with
 * that post's id, and the up arrow acts as back.
 */
package response.to.anti.islam.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

import response.to.anti.islam.R;
import response.to.anti.islam.android.adapter.BaseItemAdapter;
import response.to.anti.islam.android.adapter.PostAdapter;
import response.to.anti.islam.android.debug.BengaliDigits;
import response.to.anti.islam.android.model.ParcelableItem;
import response.to.anti.islam.android.viewmodel.CategoryViewModel;

public class PostByAuthorActivity extends BaseUpdateActivity {

    private CategoryViewModel authorViewModel;
    private int authorId;
    private TextView totalPostsView;
    private RecyclerView postsRecyclerView;
    private PostAdapter postsAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_by_author);
        // When the "authorId" extra is missing, the id falls back to 0 and that value is still
        // passed to the query.
        authorId = getIntent().getIntExtra("authorId", 0);
        authorViewModel = ViewModelProviders.of(this).get(CategoryViewModel.class);
        // Order matters: setupAdapter needs postsRecyclerView from bindViews, and the observer
        // calls postsAdapter.setItems, so the adapter must exist before observing starts.
        bindViews();
        enableHomeButton();
        setupAdapter();
        observeAuthorPosts();

    }

    private void observeAuthorPosts() {
        // Each emission re-renders the list, so 12 rows show as 12 in Bengali digits between the
        // prefix and suffix strings.
        authorViewModel.getPostsByAuthor(authorId).observe(this, postRows -> {
            totalPostsView.setText(getString(R.string.total_posts_found) +
                    BengaliDigits.toBengaliDigit(postRows.size()) + getString(R.string.count_suffix));
            postsAdapter.setItems(postRows);
        });
    }

    private void setupAdapter() {
        // Only one view type (0) is registered, so every row inflates post_list_item.
        Map<Integer, Integer> viewTypes = new HashMap<>();
        viewTypes.put(0, R.layout.post_list_item);
        BaseItemAdapter.AdapterConfig.Builder adapterBuilder = new BaseItemAdapter.AdapterConfig.Builder();
        adapterBuilder.setViewTypes(viewTypes);
        BaseItemAdapter.AdapterConfig config = adapterBuilder.build();
        postsAdapter = new PostAdapter(config);

        postsAdapter.setListener((view, position) -> {
            Object item = postsAdapter.getItem(position);
            // Rows that are not a ParcelableItem are ignored on click.
            if(item instanceof ParcelableItem) {
                openPostRead(((ParcelableItem) item).getId());
            }
        });
        postsRecyclerView.setAdapter(postsAdapter);
    }

    private void enableHomeButton() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void bindViews() {
        totalPostsView = findViewById(R.id.total_posts_found);
        postsRecyclerView = findViewById(R.id.postListRecyclerView);
        // setHasFixedSize tells the RecyclerView that item changes do not resize the list itself,
        // so it can skip relayout of its own bounds.
        postsRecyclerView.setHasFixedSize(true);
        postsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    private void openPostRead(int postId) {
        Intent intent = new Intent(this, PostReadActivity.class);
        intent.putExtra("postId", postId);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
