/*
 * Shows a ParcelableItem row with the same numbered, position-colored round badge as
 * PostNumberViewHolder, and the item's description as its title.
 */
package response.to.anti.islam.android.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;

import response.to.anti.islam.R;
import response.to.anti.islam.android.debug.BengaliDigits;
import response.to.anti.islam.android.model.ParcelableItem;

public class PostTitleViewHolder extends BaseClickViewHolder<ParcelableItem>{

    private ImageView numberImageView;
    private TextView titleView;

    public PostTitleViewHolder(View v){
        super(v);
    }

    @Override
    public void bind(ParcelableItem parcelableItem) {
        // Example: the third row, at adapter position 2, shows BengaliDigits.toBengaliDigit(3) in
        // the color that MATERIAL.getColor(2) returns.
        int n = getAdapterPosition();
        int color = ColorGenerator.MATERIAL.getColor(n);
        TextDrawable drawable = TextDrawable.builder().buildRound(BengaliDigits.toBengaliDigit(n + 1), color);
        this.numberImageView.setImageDrawable(drawable);

        // The title view is filled from the item's description.
        this.titleView.setText(parcelableItem.getDescription());
    }

    @Override
    public void findViews(View view) {
        // Called from the superclass constructor; it looks up the same two view ids as
        // PostNumberViewHolder.
        this.titleView = view.findViewById(R.id.post_title);
        this.numberImageView = view.findViewById(R.id.post_numeber_image_view);
    }

}
