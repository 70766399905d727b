/*
 * Declares bookmark access. Writes take a Stats row, and reads return LiveData holding either the
 * bookmarked posts as items or one post's bookmark row.
 */
package response.to.anti.islam.android.data;

import androidx.lifecycle.LiveData;

import java.util.List;

import response.to.anti.islam.android.model.ParcelableItem;
import response.to.anti.islam.android.model.Stats;

public interface BookmarkDao {
  public void insert(Stats stats);

  public void update(Stats stats);

  public LiveData<List<ParcelableItem>> getBookmarkedPosts();

  public LiveData<Stats> getBookmark(int postId);
}
