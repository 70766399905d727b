/*
 * Base RecyclerView adapter that owns an untyped item list and maps view type keys to layout ids
 * from an AdapterConfig. It inflates the mapped layout, lets the subclass wrap it in a holder
 * through createHolder, hands that holder the click listener and binds items by position. Every
 * position reports the map's first key as its type, so every row uses that key's layout.
 */
package response.to.anti.islam.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import response.to.anti.islam.android.viewholders.BaseClickViewHolder;

public abstract class BaseItemAdapter extends RecyclerView.Adapter<BaseClickViewHolder> {

  /**
   * Holds the same map object given to the builder, not a copy.
   */
  Map<Integer, Integer> viewTypes = null;
  protected OnItemClickListener listener;
  private String logTag = "BaseRecyclerViewAdapter";
  /**
   * Owned list; setItems copies the caller's elements into it, so later changes to the caller's
   * list are not seen.
   */
  private List items = new ArrayList();

  public BaseItemAdapter(final AdapterConfig config) {
    this.viewTypes = config.viewTypes;
  }

  public abstract BaseClickViewHolder createHolder(int i, View view);

  @Override
  public int getItemCount() {
    if (items == null) {
      return 0;
    }
    return items.size();
  }

  public Object getItem(final int position) {
    // No bounds check; a position outside the list throws IndexOutOfBoundsException.
    return items.get(position);
  }

  @Override
  public void onBindViewHolder(
      final BaseClickViewHolder holder,
      final int position) {
    if (items == null) {
      return;
    }
    holder.bind(items.get(position));
  }

  @Override
  public BaseClickViewHolder onCreateViewHolder(
      final ViewGroup parent,
      final int viewType) {
    final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    BaseClickViewHolder holder = null;
    if (viewTypes.containsKey(viewType)) {
      holder = createHolder(viewType, inflater.inflate(viewTypes.get(viewType), parent, false));
      // The listener is set at creation, so setListener only reaches holders created afterwards.
      holder.setListener(listener);
    }
    return holder;
  }

  public void setItems(final List items) {
    // Clearing first means a null argument leaves an empty list; notifyDataSetChanged then redraws
    // every row.
    this.items.clear();
    if (items != null) {
      this.items.addAll(items);
    }
    notifyDataSetChanged();
  }

  public void setListener(final OnItemClickListener listener) {
    this.listener = listener;
  }

  @Override
  public int getItemViewType(final int position) {
    if (viewTypes.size() > 0) {
      // Example: a map of 0 to post_list_item makes every position type 0; with several keys, the
      // first in HashMap iteration order wins.
      return viewTypes.entrySet().iterator().next().getKey();
    }
    return super.getItemViewType(position);
  }

  public interface OnItemClickListener {

    void onItemClick(View view, int position);
  }

  public static class AdapterConfig {

    private Map<Integer, Integer> viewTypes;

    private AdapterConfig() {
    }

    public static class Builder {

      private Map<Integer, Integer> viewTypes;

      public Builder setViewTypes(
          final Map<Integer, Integer> viewTypes) {
        this.viewTypes = viewTypes;
        return this;
      }

      public AdapterConfig build() {
        // A null map throws AssertionError and an empty one IllegalStateException, so
        // getItemViewType always has a key to return.
        if (viewTypes == null) {
          throw new AssertionError("Map for  Builder is can't be null");
        }
        if (viewTypes.size() == 0) {
          throw new IllegalStateException("Map should contain at least one item");
        }
        final AdapterConfig config = new AdapterConfig();
        config.viewTypes = viewTypes;
        return config;
      }
    }
  }
}
