/*
 * Binds an Author's five fields to an insert in column order: created_at, updated_at, id, name and
 * role.
 */
package response.to.anti.islam.android.data;

import androidx.room.d_2;
import androidx.room.u;

import b.o.a.f_2;

import response.to.anti.islam.android.model.Author;

class CategoryInsertionAdapter extends d_2<Author> {
  CategoryInsertionAdapter(CategoryDaoImpl2 categoryDao, u database) {
    super(database);
    this.categoryDao=categoryDao;
  }
  final CategoryDaoImpl2 categoryDao;

  /**
   * With OR ABORT, a conflicting row makes the insert fail instead of being replaced or skipped.
   */
  @Override
  public String c() {
    return "INSERT OR ABORT INTO `users`(`created_at`,`updated_at`,`id`,`name`,`role`) VALUES (?,?,?,?,?)";
  }

  @Override
  public void a(f_2 stmt, Author value) {
    // Each nullable string field goes through a(index) when it is null and through a(index, value)
    // otherwise. The int id at placeholder 3 is bound directly with no null check.
    if (value.getCreatedAt() == null) {
      stmt.a(1);
    } else {
      stmt.a(1, value.getCreatedAt());
    }
    if (value.getUpdatedAt() == null) {
      stmt.a(2);
    } else {
      stmt.a(2, value.getUpdatedAt());
    }
    stmt.a(3, value.getId());
    if (value.getName() == null) {
      stmt.a(4);
    } else {
      stmt.a(4, value.getName());
    }
    if (value.getRole() == null) {
      stmt.a(5);
    } else {
      stmt.a(5, value.getRole());
    }
  }
}
