/*
 * Supplies a delete-by-id statement and binds an Author's id to its single placeholder.
 * CategoryDaoImpl2 builds one of these in its constructor.
 */
package response.to.anti.islam.android.data;

import androidx.room.c_2;
import androidx.room.u;

import b.o.a.f_2;

import response.to.anti.islam.android.model.Author;

class CategoryDeletionAdapter extends c_2<Author> {
  CategoryDeletionAdapter(CategoryDaoImpl2 categoryDao, u database) {
    super(database);
    this.categoryDao=categoryDao;
  }
  final CategoryDaoImpl2 categoryDao;

  @Override
  public String c() {
    return "DELETE FROM `users` WHERE `id` = ?";
  }

  @Override
  public void a(f_2 stmt, Author value) {
    stmt.a(1, value.getId());
  }
}
