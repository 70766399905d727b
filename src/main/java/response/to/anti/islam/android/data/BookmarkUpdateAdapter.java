/*
 * Binds a Stats row to an update that rewrites all four Bookmark columns of the row whose id
 * equals the Stats rank.
 */
package response.to.anti.islam.android.data;

import androidx.room.c_2;
import androidx.room.u;

import b.o.a.f_2;

import response.to.anti.islam.android.model.Stats;

class BookmarkUpdateAdapter extends c_2<Stats> {
  BookmarkUpdateAdapter(BookmarkDaoImpl bookmarkDao, u database) {
    super(database);
    this.bookmarkDao=bookmarkDao;
  }
  final BookmarkDaoImpl bookmarkDao;

  @Override
  public String c() {
    return "UPDATE OR ABORT `Bookmark` SET `id` = ?,`userId` = ?,`postId` = ?,`bookmark` = ? WHERE `id` = ?";
  }

  @Override
  public void a(f_2 stmt, Stats value) {
    stmt.a(1, value.getRank());
    stmt.a(2, value.getScore());
    stmt.a(3, value.getLevel());
    final int _tmp;
    _tmp = value.isEnabled() ? 1 : 0;
    stmt.a(4, _tmp);
    // rank is bound twice: once as the new id at placeholder 1 and once as the WHERE key at
    // placeholder 5. The row therefore keeps its id, and a rank matching no row updates nothing.
    stmt.a(5, value.getRank());
  }
}
