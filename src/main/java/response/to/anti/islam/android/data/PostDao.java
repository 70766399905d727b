/*
 * Declares the post queries. The three list queries and the by-id lookup return Single, the author
 * and search queries return LiveData, getPublishedPostsSync returns the list directly, and
 * delete() comes from Deletable.
 */
package response.to.anti.islam.android.data;

import androidx.lifecycle.LiveData;

import java.util.List;

import io.reactivex.Single;
import response.to.anti.islam.android.db.Deletable;
import response.to.anti.islam.android.model.DetailedItem;
import response.to.anti.islam.android.model.ParcelableItem;

public interface PostDao extends Deletable {
    Single<List<ParcelableItem>> getPublishedPosts();

    Single<List<ParcelableItem>> getLatestPosts();

    Single<List<ParcelableItem>> getTopViewedPosts();

    // Synchronous query, not observable
    List<ParcelableItem> getPublishedPostsSync();

    Single<DetailedItem> getPostById(int postId);

    LiveData<List<ParcelableItem>> getPostsByAuthor(int userId);

    LiveData<List<ParcelableItem>> searchPosts(String query);
}
