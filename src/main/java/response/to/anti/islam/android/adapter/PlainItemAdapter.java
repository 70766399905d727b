/*
 * Uses BaseItemAdapter's inflation, binding and click handling, and wraps every inflated row in a
 * PostNumberViewHolder whatever view type is passed.
 */
package response.to.anti.islam.android.adapter;

import android.view.View;

import response.to.anti.islam.android.viewholders.BaseClickViewHolder;
import response.to.anti.islam.android.viewholders.PostNumberViewHolder;

public class PlainItemAdapter extends BaseItemAdapter {

  public PlainItemAdapter(
      final AdapterConfig config) {
    super(config);
  }

  @Override
  public BaseClickViewHolder createHolder(
      final int i,
      final View view) {
    return new PostNumberViewHolder(view);
  }
}
