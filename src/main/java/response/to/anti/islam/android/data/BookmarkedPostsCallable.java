/*
 * Builds the bookmarked post list for BookmarkDaoImpl.getBookmarkedPosts. It reads every row of
 * the posts and Bookmark join and turns each row into a ParcelableItem holding the post id.
 */
package response.to.anti.islam.android.data;

import android.database.Cursor;

import androidx.room.b.a_2;
import androidx.room.b.b_2;
import androidx.room.x;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import response.to.anti.islam.android.model.ParcelableItem;

class BookmarkedPostsCallable implements Callable<List<ParcelableItem>> {
  final x _statement;

  BookmarkedPostsCallable(BookmarkDaoImpl bookmarkDao, x statement) {
    this.bookmarkDao=bookmarkDao;
    this._statement=statement;
  }
  final BookmarkDaoImpl bookmarkDao;

  /**
   * d() is called only when this callable is finalized, not at the end of call(), so the same
   * statement can serve several call() runs.
   */
  @Override
  protected void finalize() {
    _statement.d();
  }

  /**
   * The list is sized from getCount() and filled in cursor order with moveToNext. No rows give an
   * empty list, never null, and the cursor closes in finally even if a getter throws.
   */
  @Override
  public List<ParcelableItem> call() {
    final Cursor _cursor=b_2.a(bookmarkDao.database, _statement, false);
    try {
      // The indexes are looked up by name once per call. They match the two columns the join
      // selects, posts.id and title.
      final int _cursorIndexOfId=a_2.a(_cursor, "id");
      final int _cursorIndexOfTitle=a_2.a(_cursor, "title");
      final List<ParcelableItem> _result=new ArrayList<ParcelableItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ParcelableItem _item=new ParcelableItem();
        final int _tmpId;
        // The title goes into description. Readers of ParcelableItem must expect this mapping.
        _tmpId=_cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpDescription;
        _tmpDescription=_cursor.getString(_cursorIndexOfTitle);
        _item.setDescription(_tmpDescription);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }
}
