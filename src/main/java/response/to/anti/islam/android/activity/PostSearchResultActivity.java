/*
 * Lists the posts that match the search keys passed in the intent. onCreate makes sure the keys
 * are never null and sets up the RecyclerView before the adapter is attached. It then observes the
 * view model's search LiveData, which sets the title to a count in Bengali digits and fills the
 * adapter. Tapping a ParcelableItem row opens PostReadActivity with that post's id and the same
 * keys, so the reader can highlight them.
 */
package response.to.anti.islam.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import logging.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import response.to.anti.islam.R;
import response.to.anti.islam.android.adapter.BaseItemAdapter;
import response.to.anti.islam.android.adapter.PostAdapter;
import response.to.anti.islam.android.debug.BengaliDigits;
import response.to.anti.islam.android.model.ParcelableItem;
import response.to.anti.islam.android.viewmodel.SearchViewModel;

public class PostSearchResultActivity extends BaseUpdateActivity {

  private SearchViewModel viewModel;
  private ArrayList<String> searchKeys;
  private PostAdapter adapter;
  private RecyclerView resultsView;
  private long searchStartTime;

  private void setupAdapter() {
    // A single view type, 0, is mapped to the post list row layout.
    Map<Integer, Integer> itemLayouts = new HashMap<>();
    itemLayouts.put(0, R.layout.post_list_item);

    BaseItemAdapter.AdapterConfig.Builder configBuilder = new BaseItemAdapter.AdapterConfig.Builder();
    configBuilder.setViewTypes(itemLayouts);
    BaseItemAdapter.AdapterConfig adapterConfig = configBuilder.build();

    adapter = new PostAdapter(adapterConfig);
    adapter.setListener((v, i) -> {
      Object post = adapter.getItem(i);
      // Only ParcelableItem rows open a post.
      if (post instanceof ParcelableItem) {
        this.openPost(((ParcelableItem) post).getId());
      }
    });
    // resultsView must already be set by setupRecyclerView, or this line would fail.
    resultsView.setAdapter(adapter);
  }

  private void setupRecyclerView() {
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setTitle(R.string.result);
    resultsView = findViewById(R.id.postListRecyclerView);
    resultsView.setHasFixedSize(true);
    resultsView.setLayoutManager(new LinearLayoutManager(this));
  }

  private void observeResults() {
    // Taken once, so each later emission logs the time elapsed since the search began.
    searchStartTime = System.currentTimeMillis();
    viewModel.searchByTags(searchKeys)
        .observe(this, posts -> {
          // A null emission is ignored and leaves the current list in place.
          if (posts == null) return;
          Log.d("Fts: ");
          Log.d("Total: " + posts.size() + " Post found");
          Log.d("Time: " + (System.currentTimeMillis() - searchStartTime) + " ms");
          // The count is converted to Bengali digits before it is put into the title format.
          String count = BengaliDigits.toBengaliDigits(String.valueOf(posts.size()));
          String title = String.format(getString(R.string.search_result_format), count);
          getSupportActionBar().setTitle(title);
          adapter.setItems(posts);
        });
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_post_search_result);

    viewModel = ViewModelProviders.of(this).get(SearchViewModel.class);

    if (getIntent().getExtras() != null) {
      searchKeys = getIntent().getExtras().getStringArrayList("search_key");
    }
    // An empty list stands in when the intent has no keys, so searchByTags and openPost never
    // receive null.
    if (searchKeys == null) {
      searchKeys = new ArrayList<>();
    }

    setupRecyclerView();
    setupAdapter();
    observeResults();
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        onBackPressed();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  private void openPost(int postId) {
    Intent intent = new Intent(this, PostReadActivity.class);
    intent.putExtra("postId", postId);
    intent.putStringArrayListExtra("search_key", searchKeys);
    startActivity(intent);
  }
}
