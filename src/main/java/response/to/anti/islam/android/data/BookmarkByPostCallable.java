/*
 * Turns the first Bookmark row for a post into a Stats object for BookmarkDaoImpl.getBookmark.
 * Column indexes are looked up by name at the start of each call(), and then each column is copied
 * into one Stats field.
 */
package response.to.anti.islam.android.data;

import android.database.Cursor;

import androidx.room.b.a_2;
import androidx.room.b.b_2;
import androidx.room.x;

import java.util.concurrent.Callable;

import response.to.anti.islam.android.model.Stats;

class BookmarkByPostCallable implements Callable<Stats> {
  final x _statement;

  BookmarkByPostCallable(BookmarkDaoImpl bookmarkDao, x statement) {
    this.bookmarkDao=bookmarkDao;
    this._statement=statement;
  }
  final BookmarkDaoImpl bookmarkDao;

  /**
   * finalize calls d() on the statement. That call is tied to garbage collection of this callable
   * rather than to the end of call(), so call() can run more than once on the same statement.
   */
  @Override
  protected void finalize() {
    _statement.d();
  }

  /**
   * Only the first row is read. With no Bookmark row for the post the result is null, so callers
   * must expect null.
   */
  @Override
  public Stats call() {
    final Cursor _cursor=b_2.a(bookmarkDao.database, _statement, false);
    try {
      // Columns map to Stats as follows: id to rank, userId to score, postId to level, and
      // bookmark to enabled.
      final int _cursorIndexOfId=a_2.a(_cursor, "id");
      final int _cursorIndexOfUserId=a_2.a(_cursor, "userId");
      final int _cursorIndexOfPostId=a_2.a(_cursor, "postId");
      final int _cursorIndexOfBookmark=a_2.a(_cursor, "bookmark");
      final Stats _result;
      if(_cursor.moveToFirst()) {
        _result=new Stats();
        final int _tmpRank;
        _tmpRank=_cursor.getInt(_cursorIndexOfId);
        _result.setRank(_tmpRank);
        final int _tmpScore;
        _tmpScore=_cursor.getInt(_cursorIndexOfUserId);
        _result.setScore(_tmpScore);
        final int _tmpLevel;
        _tmpLevel=_cursor.getInt(_cursorIndexOfPostId);
        _result.setLevel(_tmpLevel);
        final boolean _tmpEnabled;
        final int _tmp;
        // The integer bookmark column becomes a boolean: 0 gives false, and any other value, such
        // as 1, gives true.
        _tmp=_cursor.getInt(_cursorIndexOfBookmark);
        _tmpEnabled=_tmp!=0;
        _result.setEnabled(_tmpEnabled);
      } else {
        _result=null;
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }
}
