/*
 * Implements BookmarkDao on the database handle, which the constructor shares with three adapters
 * and which the read callables reach through the package-private field. Writes call database.b(),
 * run the adapter, call database.k() on success and call database.d() in finally. Reads build a
 * statement, bind any arguments, and pass a callable to database.f() with the names of the tables
 * they read.
 */
package response.to.anti.islam.android.data;

import androidx.lifecycle.LiveData;
import androidx.room.c_2;
import androidx.room.d_2;
import androidx.room.u;
import androidx.room.x;

import java.util.List;

import response.to.anti.islam.android.model.ParcelableItem;
import response.to.anti.islam.android.model.Stats;

public final class BookmarkDaoImpl implements BookmarkDao {
  public BookmarkDaoImpl(u database) {
    this.database=database;
    this.__insertionAdapterOfStats=new BookmarkInsertionAdapter(this, database);
    this.__deletionAdapterOfStats=new BookmarkDeletionAdapter(this, database);
    this.__updateAdapterOfStats=new BookmarkUpdateAdapter(this, database);
  }

  final u database;

  private final d_2<Stats> __insertionAdapterOfStats;

  private final c_2<Stats> __deletionAdapterOfStats;

  private final c_2<Stats> __updateAdapterOfStats;

  /**
   * If the adapter throws, k() is skipped but d() still runs. Whether a duplicate row is inserted
   * is decided by the adapter's SQL, not here.
   */
  @Override
  public void insert(Stats stats) {
    database.b();
    try {
      __insertionAdapterOfStats.a(stats);
      database.k();
    } finally {
      database.d();
    }
  }

  @Override
  public void update(Stats stats) {
    database.b();
    try {
      __updateAdapterOfStats.a(stats);
      database.k();
    } finally {
      database.d();
    }
  }

  @Override
  public LiveData<List<ParcelableItem>> getBookmarkedPosts() {
    // Only Bookmark rows whose bookmark column equals 1 join, so a post whose bookmark was set
    // back to 0 drops out of the list.
    final String _sql="SELECT posts.id, title FROM posts INNER JOIN Bookmark ON posts.id = Bookmark.postId where bookmark = 1 ";
    final x _statement=x.a(_sql, 0);
    // Both tables are named because the query reads from posts and from Bookmark.
    return database.f().a(new String[]{"posts","Bookmark"},new BookmarkedPostsCallable(this, _statement));
  }

  @Override
  public LiveData<Stats> getBookmark(int postId) {
    final String _sql="SELECT * FROM Bookmark where postId = ?";
    final x _statement=x.a(_sql, 1);
    // Placeholders are numbered from 1, so the post id binds to the query's single ?.
    int _argIndex=1;
    _statement.a(_argIndex, postId);
    return database.f().a(new String[]{"Bookmark"},new BookmarkByPostCallable(this, _statement));
  }
}
