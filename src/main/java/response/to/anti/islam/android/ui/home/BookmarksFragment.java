package response.to.anti.islam.android.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

import logging.Log;
import response.to.anti.islam.R;
import response.to.anti.islam.android.activity.PostReadActivity;
import response.to.anti.islam.android.adapter.BaseItemAdapter;
import response.to.anti.islam.android.adapter.PostAdapter;
import response.to.anti.islam.android.model.ParcelableItem;
import response.to.anti.islam.android.viewmodel.HomeViewModel;

/**
 * Shows bookmarked posts from getBookmarkedPosts(); tapping one opens PostReadActivity with its
 * id.
 */
public class BookmarksFragment extends Fragment {
    private RecyclerView bookmarksRecycler;
    private PostAdapter adapter; // adapter
    private HomeViewModel viewModel; // view model shared with the host activity

    /**
     * Sets up the bookmarks adapter
     */
    private void setupAdapter() {
        Map<Integer, Integer> itemTypeLayouts = new HashMap<>();
        itemTypeLayouts.put(0, R.layout.post_list_item);
        BaseItemAdapter.AdapterConfig.Builder builder = new BaseItemAdapter.AdapterConfig.Builder();
        builder.setViewTypes(itemTypeLayouts);
        BaseItemAdapter.AdapterConfig adapterConfig = builder.build();
        adapter = new PostAdapter(adapterConfig);
        adapter.setListener((v, position) -> {
            Object item = adapter.getItem(position);
            if (item instanceof ParcelableItem) {
                openPost(((ParcelableItem) item).getId());
            }
        });
        // set adapter
        bookmarksRecycler.setAdapter(adapter);
    }


    /**
     * Observe for bookmarks
     */
    private void observeBookmarks() {
        viewModel.getBookmarkedPosts().observe(this, bookmarkedPosts -> {
            // A null list is skipped, so the adapter keeps its previous items.
            if (bookmarkedPosts != null) {
                Log.v("For adapter: Bookmarked Post size: " + bookmarkedPosts.size());
                adapter.setItems(bookmarkedPosts);
            }
        });
    }

    /**
     * Loads the bookmarks
     */
    private void loadBookmarks() {
        observeBookmarks();
    }

    /**
     * Used by both onResume() and forceUpdate to stop this fragment observing the bookmarks.
     */
    private void removeBookmarkObservers() {
        viewModel.getBookmarkedPosts().removeObservers(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        removeBookmarkObservers();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bookmarks, container, false);
        bookmarksRecycler = view.findViewById(R.id.bookmarksListsRecyclerView);
        // With a fixed size, RecyclerView skips re-measuring itself when bookmarks change.
        bookmarksRecycler.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        bookmarksRecycler.setLayoutManager(layoutManager);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // setupAdapter must come before loadBookmarks, because the observer writes into adapter.
        // bookmarksRecycler comes from onCreateView(...).
        super.onActivityCreated(savedInstanceState);
        // setup things
        setupAdapter();

        // load posts
        loadBookmarks();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setup view model
        viewModel = ViewModelProviders.of(getActivity()).get(HomeViewModel.class);
        Log.v("mainActivityViewModel: " + viewModel.toString());
    }

    /**
     * adapter must already exist, because observeBookmarks writes into it. The old observers are
     * removed before observing again.
     */
    public void forceUpdate() {
        Log.i("Force update bookmark");
        removeBookmarkObservers();
        observeBookmarks();
    }

    /**
     * Opens a post
     *
     * @param postId post id
     */
    private void openPost(int postId) {
        Intent intent = new Intent(getContext(), PostReadActivity.class);
        intent.putExtra("postId", postId);
        startActivity(intent);
    }


}
