/*
 * Binds a Stats row to an insert into Bookmark, mapping rank, score, level and enabled to id,
 * userId, postId and bookmark in that order.
 */
package response.to.anti.islam.android.data;

import androidx.room.d_2;
import androidx.room.u;

import b.o.a.f_2;

import response.to.anti.islam.android.model.Stats;

class BookmarkInsertionAdapter extends d_2<Stats> {
  BookmarkInsertionAdapter(BookmarkDaoImpl bookmarkDao, u database) {
    super(database);
    this.bookmarkDao=bookmarkDao;
  }
  final BookmarkDaoImpl bookmarkDao;

  /**
   * nullif(?, 0) turns a rank of 0 into a NULL id. OR IGNORE makes a conflicting row skip the
   * insert instead of raising an error.
   */
  @Override
  public String c() {
    return "INSERT OR IGNORE INTO `Bookmark`(`id`,`userId`,`postId`,`bookmark`) VALUES (nullif(?, 0),?,?,?)";
  }

  @Override
  public void a(f_2 stmt, Stats value) {
    stmt.a(1, value.getRank());
    stmt.a(2, value.getScore());
    stmt.a(3, value.getLevel());
    final int _tmp;
    // enabled is stored as 1 for true and 0 for false.
    _tmp = value.isEnabled() ? 1 : 0;
    stmt.a(4, _tmp);
  }
}
