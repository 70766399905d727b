/*
 * Shows an Author row as a round badge holding its 1-based list position in Bengali digits,
 * colored by that position, beside the author's name.
 */
package response.to.anti.islam.android.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;

import response.to.anti.islam.R;
import response.to.anti.islam.android.debug.BengaliDigits;
import response.to.anti.islam.android.model.Author;

public class PostNumberViewHolder extends BaseClickViewHolder<Author>{

    private ImageView numberImageView;
    private TextView titleView;

    public PostNumberViewHolder(View v){
        super(v);
    }

    @Override
    public void bind(Author object) {
      // The badge depends only on the adapter position, not on the author: position 0 passes 1 to
      // toBengaliDigit, and MATERIAL picks the color from index 0.
      int n = getAdapterPosition();
        int color = ColorGenerator.MATERIAL.getColor(n);
        TextDrawable drawable = TextDrawable.builder().buildRound(BengaliDigits.toBengaliDigit(n + 1), color);
        this.numberImageView.setImageDrawable(drawable);

        this.titleView.setText(object.getName());
    }

    @Override
    public void findViews(View view) {
        // Called from the superclass constructor, so both fields are assigned before any bind.
        this.numberImageView = view.findViewById(R.id.post_numeber_image_view);
        this.titleView = view.findViewById(R.id.post_title);
    }

}
