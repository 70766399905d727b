/*
 * Declares a Single holding featured post items, plus the delete inherited from Deletable.
 */
package response.to.anti.islam.android.data;

import java.util.List;

import response.to.anti.islam.android.db.Deletable;
import response.to.anti.islam.android.model.ParcelableItem;

public interface FeaturedPostDao extends Deletable {

  io.reactivex.Single<List<ParcelableItem>> getFeaturedPosts();
}
