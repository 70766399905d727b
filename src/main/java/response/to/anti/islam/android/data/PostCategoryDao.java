/*
 * Declares the queries over categories and the post_category link table, plus the delete inherited
 * from Deletable. One query answers once as a Single; the other keeps observing as LiveData.
 */
package response.to.anti.islam.android.data;

import androidx.lifecycle.LiveData;

import java.util.List;

import response.to.anti.islam.android.db.Deletable;
import response.to.anti.islam.android.model.NamedItem;
import response.to.anti.islam.android.model.ParcelableItem;

public interface PostCategoryDao extends Deletable {
  /**
   * Returns the categories linked to the given post id.
   */
  io.reactivex.Single<List<NamedItem>> getCategoriesByPost(int postId);

  /**
   * Observes posts in the given category as id and title pairs.
   */
  LiveData<List<ParcelableItem>> getPostsByCategory(int categoryId);
}
