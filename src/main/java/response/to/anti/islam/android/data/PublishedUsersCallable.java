/*
 * Reads every row of UserDaoImpl.getAllUsers's query into Author objects, copying created_at,
 * updated_at, id, name and role. The Single from getAllUsers runs call() on each subscription,
 * reusing the statement held here.
 */
package response.to.anti.islam.android.data;

import android.database.Cursor;

import androidx.room.b.a_2;
import androidx.room.b.b_2;
import androidx.room.x;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import response.to.anti.islam.android.model.Author;

class PublishedUsersCallable implements Callable<List<Author>> {
  final x _statement;

  PublishedUsersCallable(UserDaoImpl userDao, x statement) {
    this.userDao=userDao;
    this._statement=statement;
  }
  final UserDaoImpl userDao;

  /**
   * d() runs at finalization, not after call(), so repeated subscriptions can still use the
   * statement.
   */
  @Override
  protected void finalize() {
    _statement.d();
  }

  /**
   * Rows keep the query's ascending id order. If no author has a published post, the result is an
   * empty list. The cursor closes in finally even if a getter throws.
   */
  @Override
  public List<Author> call() {
    final Cursor _cursor=b_2.a(userDao.database, _statement, false);
    try {
      // Indexes come from column names once per call, so SELECT * works whatever the column order
      // of users.
      final int _cursorIndexOfCreatedAt=a_2.a(_cursor, "created_at");
      final int _cursorIndexOfUpdatedAt=a_2.a(_cursor, "updated_at");
      final int _cursorIndexOfId=a_2.a(_cursor, "id");
      final int _cursorIndexOfName=a_2.a(_cursor, "name");
      final int _cursorIndexOfRole=a_2.a(_cursor, "role");
      final List<Author> _result=new ArrayList<Author>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Author _item=new Author();
        final String _tmpCreatedAt;
        _tmpCreatedAt=_cursor.getString(_cursorIndexOfCreatedAt);
        _item.setCreatedAt(_tmpCreatedAt);
        final String _tmpUpdatedAt;
        _tmpUpdatedAt=_cursor.getString(_cursorIndexOfUpdatedAt);
        _item.setUpdatedAt(_tmpUpdatedAt);
        // id is the only column read as an int; the other four are copied as strings.
        final int _tmpId;
        _tmpId=_cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpName;
        _tmpName=_cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpRole;
        _tmpRole=_cursor.getString(_cursorIndexOfRole);
        _item.setRole(_tmpRole);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }
}
