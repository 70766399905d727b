/*
 * Supplies the SQL that clears every post_category row for PostCategoryDaoImpl. No arguments are
 * bound, and the posts and categories tables are not touched.
 */
package response.to.anti.islam.android.data;

import androidx.room.C;
import androidx.room.u;

class PostCategoryDeleteAllQuery extends C {
  PostCategoryDeleteAllQuery(PostCategoryDaoImpl postCategoryDao, u database) {
    super(database);
    this.postCategoryDao=postCategoryDao;
  }
  final PostCategoryDaoImpl postCategoryDao;

  @Override
  public String c() {
    final String _query="DELETE FROM post_category";
    return _query;
  }
}
