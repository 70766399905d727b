/*
 * Supplies the SQL that CategoryDaoImpl2.delete runs to remove every row from the categories
 * table. No arguments are bound.
 */
package response.to.anti.islam.android.data;

import androidx.room.C;
import androidx.room.u;

class CategoryDeleteAllQuery extends C {
  CategoryDeleteAllQuery(CategoryDaoImpl2 categoryDao, u database) {
    super(database);
    this.categoryDao=categoryDao;
  }
  final CategoryDaoImpl2 categoryDao;

  @Override
  public String c() {
    final String _query="DELETE FROM categories";
    return _query;
  }
}
