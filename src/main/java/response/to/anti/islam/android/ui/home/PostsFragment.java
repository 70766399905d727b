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
import java.util.List;
import java.util.Map;

import logging.Log;
import response.to.anti.islam.R;
import response.to.anti.islam.android.activity.PostReadActivity;
import response.to.anti.islam.android.adapter.BaseItemAdapter;
import response.to.anti.islam.android.adapter.PostAdapter;
import response.to.anti.islam.android.model.ParcelableItem;
import response.to.anti.islam.android.viewmodel.HomeViewModel;

/**
 * Contains the base logic for showing a list of posts for various categories like latest, featured, popular
 */
public abstract class PostsFragment extends Fragment {

    protected PostAdapter adapter;
    protected RecyclerView recyclerView;
    protected HomeViewModel viewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_posts, container, false);
        recyclerView = view.findViewById(R.id.postsListRecyclerView);
        // With a fixed size, RecyclerView skips re-measuring itself when its items change.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // setupAdapter must run before loadData, because observed posts go straight into adapter.
        // recyclerView comes from onCreateView(...).
        super.onActivityCreated(savedInstanceState);
        setupAdapter();
        loadData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fragments passing the same owner to ViewModelProviders.of share one HomeViewModel.
        viewModel = ViewModelProviders.of(getActivity()).get(HomeViewModel.class);
        Log.v("MainActivityViewModel: " + viewModel.toString());
    }

    /**
     * Sets up the posts adapter
     */
    private void setupAdapter() {
        Map<Integer, Integer> itemTypeLayouts = new HashMap<>();
        // Only view type 0 is mapped, to the post row layout.
        itemTypeLayouts.put(0, R.layout.post_list_item);
        BaseItemAdapter.AdapterConfig.Builder builder = new BaseItemAdapter.AdapterConfig.Builder();
        builder.setViewTypes(itemTypeLayouts);
        BaseItemAdapter.AdapterConfig adapterConfig = builder.build();
        adapter = new PostAdapter(adapterConfig);
        adapter.setListener((v, position) -> {
            Object item = adapter.getItem(position);
            // Clicks on items that are not ParcelableItem are ignored. getId() is what
            // PostReadActivity receives as "postId".
            if (item instanceof ParcelableItem) {
                openPost(((ParcelableItem) item).getId());
            }
        });
        // set adapter
        recyclerView.setAdapter(adapter);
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

    /**
     * Loads the relevant data. Implemented by each subclass
     */
    protected abstract void loadData();

    /**
     * Updates the adapter
     *
     * @param posts list of post items
     */
    protected void updateAdapter(List<ParcelableItem> posts) {
        // posts must not be null, because its size is logged after the adapter is set.
        adapter.setItems(posts);
        Log.v("updateDataResource adapter: " + this.getClass().getSimpleName() + " Total Posts : " + posts.size());
    }
}
