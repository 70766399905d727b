/*
 * Categories tab: shows category names from the activity-scoped HomeViewModel in a
 * CategoryAdapter. The adapter starts with an empty list in onCreateView, and onActivityCreated
 * then attaches the observer, whose lists replace the adapter's contents through showCategories.
 */
package response.to.anti.islam.android.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import logging.Log;
import response.to.anti.islam.R;
import response.to.anti.islam.android.adapter.CategoryAdapter;
import response.to.anti.islam.android.model.NamedItem;
import response.to.anti.islam.android.viewmodel.HomeViewModel;

public class CategoriesFragment extends Fragment {
    private RecyclerView recyclerView;
    private CategoryAdapter adapter;
    private List<NamedItem> categories;
    private HomeViewModel viewModel;

    /**
     * Observe for categories
     */
    private void observeCategories() {
        // Observed on this fragment's lifecycle; every emitted list is handed to showCategories.
        viewModel.getCategories().observe(this, namedItems -> showCategories(namedItems));
    }

    /**
     * Loads categories
     */
    private void loadCategories() {
        observeCategories();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // inflate the layout
        View view = inflater.inflate(R.layout.fragment_category, container, false);
        recyclerView = view.findViewById(R.id.categoryRecyclerView);

        recyclerView.setHasFixedSize(true);

        // The list starts empty so the RecyclerView has an adapter before any data arrives.
        categories = new ArrayList<>();
        adapter = new CategoryAdapter(getContext(), categories);

        recyclerView.setAdapter(adapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so adapter is set when the first list is delivered.
        loadCategories();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setup view model
        viewModel = ViewModelProviders.of(getActivity()).get(HomeViewModel.class);
        Log.v("MainActivityViewModel: " + viewModel.toString());
    }

    /**
     * Shows the loaded categories
     *
     * @param categories list of categories
     */
    private void showCategories(List<NamedItem> categories) {
        // Expects a non-null list, since size() is called on it.
        Log.v("Categories: " + categories.size());
        adapter.setCategories(categories);
        // Redraws every row so the new categories appear.
        adapter.notifyDataSetChanged();
    }
}
