/*
 * Authors tab: lists authors from the activity-scoped HomeViewModel and opens PostByAuthorActivity
 * for the tapped author. The views and adapter are set up in onViewCreated, and the observer is
 * attached later in onActivityCreated, so every emitted list finds an adapter ready to take it.
 */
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
import response.to.anti.islam.android.activity.PostByAuthorActivity;
import response.to.anti.islam.android.adapter.BaseItemAdapter;
import response.to.anti.islam.android.adapter.PlainItemAdapter;
import response.to.anti.islam.android.model.Author;
import response.to.anti.islam.android.viewmodel.HomeViewModel;

public class AuthorsFragment extends Fragment {

    private RecyclerView authorsRecycler;
    private PlainItemAdapter adapter; // adapter
    private HomeViewModel viewModel;

    /**
     * Stores the title under "title", the key that TabPagerAdapter.getPageTitle reads.
     */
    public static AuthorsFragment newInstance(String title) {
        Bundle b = new Bundle();
        b.putString("title", title);
        AuthorsFragment fragment = new AuthorsFragment();
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * Sets up the adapter
     */
    private void setupAdapter() {
        Map<Integer, Integer> itemTypeLayouts = new HashMap<>();
        // Every item uses view type 0, laid out with post_list_item.
        itemTypeLayouts.put(0, R.layout.post_list_item);
        BaseItemAdapter.AdapterConfig.Builder builder = new BaseItemAdapter.AdapterConfig.Builder();
        builder.setViewTypes(itemTypeLayouts);
        BaseItemAdapter.AdapterConfig adapterConfig = builder.build();
        adapter = new PlainItemAdapter(adapterConfig);
        adapter.setListener((v, position) -> {
            Object item = adapter.getItem(position);
            // Clicks on items that are not Author objects are ignored.
            if (item instanceof Author) {
                Author author = (Author) item;
                Log.v("Author: " + author.getName());
                openAuthorPosts(author.getId());
            }
        });
        // set adapter
        authorsRecycler.setAdapter(adapter);
    }

    /**
     * Observe for authors
     */

    private void observeAuthors() {
        // Updates are delivered only while this fragment is started and stop when it is destroyed;
        // null lists are skipped and leave the previous items shown.
        viewModel.getAuthors().observe(this, authors -> {
            if (authors != null) {
                Log.v("For adapter: : AuthorFragment: Total authors : " + authors.size());
                adapter.setItems(authors);
            }
        });
    }

    /**
     * Loads authors
     */
    private void loadAuthors() {
        observeAuthors();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_author, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the host activity, so every home tab that uses HomeViewModel shares one
        // instance and its data.
        viewModel = ViewModelProviders.of(getActivity()).get(HomeViewModel.class);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        // bindViews must run first, because setupAdapter attaches the adapter to authorsRecycler,
        // which bindViews assigns.
        setupAdapter();
    }

    /**
     * Called upon click on an author
     *
     * @param id author id
     */
    private void openAuthorPosts(int id) {
        Intent intent = new Intent(getContext(), PostByAuthorActivity.class);
        // PostByAuthorActivity receives the id under the "authorId" key.
        intent.putExtra("authorId", id);
        startActivity(intent);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so adapter already exists when the first authors list arrives.
        loadAuthors();
    }

    private void bindViews(View view) {
        authorsRecycler = view.findViewById(R.id.recyclerView);
        //setup
        authorsRecycler.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        authorsRecycler.setLayoutManager(layoutManager);
    }
}
