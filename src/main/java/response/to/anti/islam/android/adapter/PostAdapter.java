/*
 * Uses BaseItemAdapter's inflation, binding and click handling, wrapping every row in a
 * PostTitleViewHolder; CategorywisePostsActivity pairs it with the post_list_item layout.
 */
package response.to.anti.islam.android.adapter;

import android.view.View;

import response.to.anti.islam.android.viewholders.BaseClickViewHolder;
import response.to.anti.islam.android.viewholders.PostTitleViewHolder;

public class PostAdapter extends BaseItemAdapter {

  public PostAdapter(
      final AdapterConfig config) {
    super(config);
  }

  @Override
  public BaseClickViewHolder createHolder(
      final int i,
      final View view) {
    return new PostTitleViewHolder(view);
  }
}
