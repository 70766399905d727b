/*
 * Runs a post query for PostCategoryDaoImpl and collects each row into a ParcelableItem. Column
 * indexes are resolved before the loop, the list is filled in cursor order, and the cursor closes
 * in finally.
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
 * Maps each row to id and title as description. No rows gives an empty list.
 */
class PostsByCategoryCallable implements Callable<List<ParcelableItem>> {
  final x _statement;

  PostsByCategoryCallable(PostCategoryDaoImpl postCategoryDao, x statement) {
    this.postCategoryDao=postCategoryDao;
    this._statement=statement;
  }
  final PostCategoryDaoImpl postCategoryDao;

  /**
   * The statement's d() runs only at finalization, so call() can run more than once on the same
   * statement.
   */
  @Override
  protected void finalize() {
    _statement.d();
  }

  /**
   * The capacity is getCount(), the number of rows, so the list does not grow while it is filled.
   */
  @Override
  public List<ParcelableItem> call() {
    final Cursor _cursor=b_2.a(postCategoryDao.database, _statement, false);
    try {
      // The statement must select columns named id and title. These two indexes are reused for
      // every row.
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
