/*
 * Base for RecyclerView rows that report a click on the whole item view, with the row's adapter
 * position, to a BaseItemAdapter.OnItemClickListener. Subclasses look up their child views and
 * bind an item of type T.
 */
package response.to.anti.islam.android.viewholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import response.to.anti.islam.android.adapter.BaseItemAdapter;

/**
 * A basic implementation of a ViewHolder.
 */
public abstract class BaseClickViewHolder<T> extends RecyclerView.ViewHolder implements View.OnClickListener {
    protected BaseItemAdapter.OnItemClickListener listener;

    public BaseClickViewHolder(View v) {
        super(v);
        // findViews runs inside the superclass constructor, before subclass field initializers; a
        // subclass view field given an initial value would overwrite what findViews assigned.
        findViews(v);
        setClickListener(this);

    }

    public abstract void findViews(View v);

    public abstract void bind(T object);

    public void setClickListener(View.OnClickListener listener) {
        itemView.setOnClickListener(listener);
    }

    @Override
    public void onClick(View view) {
        // Clicks are ignored until a listener is set; the position can be RecyclerView.NO_POSITION
        // while the row is being removed.
        if (listener != null) {
            listener.onItemClick(view, getAdapterPosition());
        }
    }

    public void setListener(BaseItemAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

}
