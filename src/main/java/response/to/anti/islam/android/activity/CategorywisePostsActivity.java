/*
 * Lists the posts of one category. onCreate parses the categoryId extra, then sets up the action
 * bar, the RecyclerView, the adapter and finally the observer on PostDetailViewModel. That order
 * matters because setupAdapter attaches to postsList, and showPosts writes to totalPostsText and
 * postsAdapter. Each emitted list replaces the adapter's items and updates the count label, and
 * tapping a post opens PostReadActivity with its id.
 */
package response.to.anti.islam.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import logging.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import response.to.anti.islam.R;
import response.to.anti.islam.android.adapter.BaseItemAdapter;
import response.to.anti.islam.android.adapter.PostAdapter;
import response.to.anti.islam.android.debug.BengaliDigits;
import response.to.anti.islam.android.model.ParcelableItem;
import response.to.anti.islam.android.viewmodel.PostDetailViewModel;

public class CategorywisePostsActivity extends BaseUpdateActivity {

  private final String className = CategorywisePostsActivity.class.getName();
  private PostAdapter postsAdapter;
  private RecyclerView postsList;
  private PostDetailViewModel viewModel;
  private int categoryId;
  private TextView totalPostsText;

  private void setupAdapter() {
    // One view type, key 0 mapped to post_list_item; BaseItemAdapter reports the first map key for
    // every row.
    final Map<Integer, Integer> viewTypes = new HashMap<>();
    viewTypes.put(0, R.layout.post_list_item);
    postsAdapter = new PostAdapter(
        new BaseItemAdapter.AdapterConfig.Builder().setViewTypes(viewTypes).build());
    postsAdapter.setListener((v, position) -> {
      final Object object = postsAdapter.getItem(position);
      // Rows that are not ParcelableItem are ignored on click.
      if (object instanceof ParcelableItem) {
        openPost(((ParcelableItem) object).getId());
      }
    });
    postsList.setAdapter(postsAdapter);
  }

  private void setupActionBar() {
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
  }

  private void setupViews() {
    totalPostsText = findViewById(R.id.total_posts_found);
    postsList = findViewById(R.id.postsListRecyclerViewForCategory);
    postsList.setHasFixedSize(true);
    final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
    postsList.setLayoutManager(linearLayoutManager);
  }

  private void observePosts() {
    // ViewModelProviders scopes the view model to this activity, so it survives configuration
    // changes, and the observer stops with the activity's lifecycle.
    viewModel = ViewModelProviders.of(this).get(PostDetailViewModel.class);
    viewModel.observeCategoryPosts(categoryId).observe(this, this::showPosts);
  }

  private void showPosts(final List<ParcelableItem> items) {
    // Example: 12 posts give the found text, then 12 in Bengali digits, then the suffix.
    totalPostsText.setText(
        getString(R.string.total_posts_found) + BengaliDigits.toBengaliDigit(items.size())
            + getString(R.string.count_suffix));
    postsAdapter.setItems(items);
  }

  private void openPost(final int postId) {
    final Intent intent = new Intent(this, PostReadActivity.class);
    intent.putExtra("postId", postId);
    startActivity(intent);
  }

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_categorywise_posts);
    final Intent intent = getIntent();
    final Bundle extras = intent.getExtras();
    // The extra must be a decimal integer string; missing extras throw NullPointerException and
    // other text throws NumberFormatException.
    categoryId = Integer.valueOf(extras.getString("categoryId"));
    Log.i("cat: " + categoryId);
    setupActionBar();
    setupViews();
    setupAdapter();
    observePosts();
  }

  @Override
  public boolean onOptionsItemSelected(final MenuItem item) {
    final int id = item.getItemId();
    if (id != android.R.id.home) {
      return super.onOptionsItemSelected(item);
    }
    onBackPressed();
    return true;
  }
}
