/*
 * Reads a single string from the first row of a cursor over the held statement.
 * GeneralInfoDaoImpl.getDisclaimer builds the statement and passes this callable to database.f()
 * along with the table name general.
 */
package response.to.anti.islam.android.data;

import android.database.Cursor;

import androidx.room.b.b_2;
import androidx.room.x;

import java.util.concurrent.Callable;

class DisclaimerCallable implements Callable<String> {
  final x _statement;

  DisclaimerCallable(GeneralInfoDaoImpl generalInfoDao, x statement) {
    this.generalInfoDao=generalInfoDao;
    this._statement=statement;
  }
  final GeneralInfoDaoImpl generalInfoDao;

  /**
   * The statement's d() is tied to garbage collection of this callable, not to the end of call().
   */
  @Override
  protected void finalize() {
    _statement.d();
  }

  /**
   * The query selects only the disclaimer column, so it is read at position 0. An empty general
   * table gives null. The cursor closes in finally.
   */
  @Override
  public String call() {
    final Cursor _cursor=b_2.a(generalInfoDao.database, _statement, false);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        _result=_cursor.getString(0);
      } else {
        _result=null;
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }
}
