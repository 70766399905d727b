/*
 * Supplies the SQL for FeaturedPostDaoImpl.delete, which removes every featured_posts row. No
 * arguments are bound, and the posts table is not touched.
 */
package response.to.anti.islam.android.data;

import androidx.room.C;
import androidx.room.u;

class FeaturedPostDeleteAllQuery extends C {
  FeaturedPostDeleteAllQuery(FeaturedPostDaoImpl featuredPostDao, u database) {
    super(database);
    this.featuredPostDao=featuredPostDao;
  }
  final FeaturedPostDaoImpl featuredPostDao;

  @Override
  public String c() {
    final String _query="DELETE FROM featured_posts";
    return _query;
  }
}
