/*
 * Shows category names in a RecyclerView, each with a round badge numbered from 1 in Bengali
 * digits and colored by position; tapping a row opens CategorywisePostsActivity for that category.
 * The adapter keeps the caller's list as is, and setCategories swaps it without notifying, so the
 * caller must call a notify method afterwards. The context given to the constructor both inflates
 * rows and starts the activity.
 */
package response.to.anti.islam.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;

import response.to.anti.islam.R;
import response.to.anti.islam.android.activity.CategorywisePostsActivity;
import response.to.anti.islam.android.debug.BengaliDigits;
import response.to.anti.islam.android.model.NamedItem;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

  private List<NamedItem> categories;
  private Context context;

  public CategoryAdapter(Context context,
      List<NamedItem> categories) {
    this.categories = categories;
    this.context = context;
  }

  public void setCategories(List<NamedItem> categories) {
    this.categories = categories;
  }

  @Override
  public void onBindViewHolder(CategoryViewHolder holder, int position) {
    holder.bind(categories.get(position));
  }

  @Override
  public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(context);
    return new CategoryViewHolder(
        inflater.inflate(R.layout.category_item, parent, false));
  }

  @Override
  public int getItemCount() {
    // The list must not be null; an empty one shows no rows.
    return categories.size();
  }

  class CategoryViewHolder extends RecyclerView.ViewHolder implements
      View.OnClickListener {

    private TextView nameText;
    private ImageView numberImage;

    CategoryViewHolder(View itemView) {
      super(itemView);
      numberImage = itemView.findViewById(R.id.category_numeber_image_view);
      nameText = itemView.findViewById(R.id.category_name);
      itemView.setOnClickListener(this);
    }

    void bind(NamedItem category) {
      // Example: the first row has position 0, so it gets the material palette color for key 0 and
      // the label 1 in Bengali digits.
      int number = getAdapterPosition();
      int color = ColorGenerator.MATERIAL.getColor(number);
      TextDrawable drawable = TextDrawable.builder().buildRound(
          BengaliDigits.toBengaliDigit(number + 1), color);
      numberImage.setImageDrawable(drawable);
      nameText.setText(category.getName());
    }

    @Override
    public void onClick(View v) {
      // Looks the item up with the same getAdapterPosition() value that bind uses.
      NamedItem item = categories.get(getAdapterPosition());
      Intent intent = new Intent(context, CategorywisePostsActivity.class);
      // The id is sent as a string. CategorywisePostsActivity parses the categoryId extra back
      // with Integer.valueOf, so both sides must agree on the format.
      intent.putExtra("categoryId", String.valueOf(item.getId()));
      // No new-task flag is added, so the stored context must be an Activity.
      context.startActivity(intent);
    }
  }
}
