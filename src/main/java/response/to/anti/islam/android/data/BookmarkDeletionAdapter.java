/*
 * Binds a Stats row's rank, which BookmarkByPostCallable fills from the Bookmark id column, to the
 * single placeholder of a delete-by-id statement. The other Stats fields are not bound.
 */
package response.to.anti.islam.android.data;

import androidx.room.c_2;
import androidx.room.u;

import b.o.a.f_2;

import response.to.anti.islam.android.model.Stats;

class BookmarkDeletionAdapter extends c_2<Stats> {
  BookmarkDeletionAdapter(BookmarkDaoImpl bookmarkDao, u database) {
    super(database);
    this.bookmarkDao=bookmarkDao;
  }
  final BookmarkDaoImpl bookmarkDao;

  @Override
  public String c() {
    return "DELETE FROM `Bookmark` WHERE `id` = ?";
  }

  @Override
  public void a(f_2 stmt, Stats value) {
    stmt.a(1, value.getRank());
  }
}
