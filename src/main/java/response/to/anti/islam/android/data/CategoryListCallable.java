/*
 * Reads every categories row for CategoryDaoImpl2.getAll into NamedItem objects, copying
 * created_at, updated_at, id, name and slug. The Single returned by getAll runs call() on each
 * subscription, reusing the statement held here.
 */
package response.to.anti.islam.android.data;

import android.database.Cursor;

import androidx.room.b.a_2;
import androidx.room.b.b_2;
import androidx.room.x;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import response.to.anti.islam.android.model.NamedItem;

class CategoryListCallable implements Callable<List<NamedItem>> {
  final x _statement;

  CategoryListCallable(CategoryDaoImpl2 categoryDao, x statement) {
    this.categoryDao=categoryDao;
    this._statement=statement;
  }
  final CategoryDaoImpl2 categoryDao;

  /**
   * d() runs at finalization, not at the end of call(), because each new subscription runs call()
   * again on this statement.
   */
  @Override
  protected void finalize() {
    _statement.d();
  }

  /**
   * An empty table yields an empty list, never null. The cursor closes in finally even when a
   * getter throws.
   */
  @Override
  public List<NamedItem> call() {
    final Cursor _cursor=b_2.a(categoryDao.database, _statement, false);
    try {
      // Indexes are resolved by name once per call, so SELECT * works whatever the column order of
      // categories.
      final int _cursorIndexOfCreatedAt=a_2.a(_cursor, "created_at");
      final int _cursorIndexOfUpdatedAt=a_2.a(_cursor, "updated_at");
      final int _cursorIndexOfId=a_2.a(_cursor, "id");
      final int _cursorIndexOfName=a_2.a(_cursor, "name");
      final int _cursorIndexOfSlug=a_2.a(_cursor, "slug");
      final List<NamedItem> _result=new ArrayList<NamedItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final NamedItem _item=new NamedItem();
        final String _tmpCreatedAt;
        _tmpCreatedAt=_cursor.getString(_cursorIndexOfCreatedAt);
        _item.setCreatedAt(_tmpCreatedAt);
        final String _tmpUpdatedAt;
        _tmpUpdatedAt=_cursor.getString(_cursorIndexOfUpdatedAt);
        _item.setUpdatedAt(_tmpUpdatedAt);
        // id is read as an int, while the other four columns are copied as strings.
        final int _tmpId;
        _tmpId=_cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpName;
        _tmpName=_cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpSlug;
        _tmpSlug=_cursor.getString(_cursorIndexOfSlug);
        _item.setSlug(_tmpSlug);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }
}
