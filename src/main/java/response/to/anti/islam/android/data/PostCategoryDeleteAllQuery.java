package response.to.anti.islam.android.data;

import androidx.room.C;
import androidx.room.u;

class PostCategoryDeleteAllQuery extends C {
  PostCategoryDeleteAllQuery(CategoryDaoImpl postDao, u database) {
    super(database);
    this.postDao=postDao;
  }
  final CategoryDaoImpl postDao;

  @Override
  public String c() {
    // Removes every post_category row. Posts and categories are not touched.
    final String _query="DELETE FROM post_category";
    return _query;
  }
}
