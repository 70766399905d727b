/*
 * Runs the featured post query for FeaturedPostDaoImpl.getFeaturedPosts and turns each row into a
 * ParcelableItem holding the post id. Every subscription to that Single runs call() on the
 * statement held here.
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

/**
 * Each row maps title to description. An empty result is an empty list.
 */
class FeaturedPostsCallable implements Callable<List<ParcelableItem>> {
  final x _statement;

  FeaturedPostsCallable(FeaturedPostDaoImpl featuredPostDao, x statement) {
    this.featuredPostDao=featuredPostDao;
    this._statement=statement;
  }
  final FeaturedPostDaoImpl featuredPostDao;

  /**
   * d() runs only at finalization, so repeated call() runs can keep using the same statement.
   */
  @Override
  protected void finalize() {
    _statement.d();
  }

  /**
   * The capacity comes from getCount(), and rows are read in cursor order with moveToNext. The
   * cursor closes in finally even if a getter throws.
   */
  @Override
  public List<ParcelableItem> call() {
    final Cursor _cursor=b_2.a(featuredPostDao.database, _statement, false);
    try {
      // The indexes are looked up by name once per call, matching the two columns the query
      // selects.
      final int _cursorIndexOfId=a_2.a(_cursor, "id");
      final int _cursorIndexOfTitle=a_2.a(_cursor, "title");
      final List<ParcelableItem> _result=new ArrayList<ParcelableItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ParcelableItem _item=new ParcelableItem();
        final int _tmpId;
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
