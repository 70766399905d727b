/*
 * Implements FeaturedPostDao on the database handle. getFeaturedPosts wraps FeaturedPostsCallable
 * in a Single. delete runs FeaturedPostDeleteAllQuery after database.b(), calls database.k() on
 * success, and calls database.d() in finally.
 */
package response.to.anti.islam.android.data;

import androidx.room.C;
import androidx.room.u;
import androidx.room.x;

import b.o.a.f_2;

import java.util.List;

import response.to.anti.islam.android.model.ParcelableItem;

public final class FeaturedPostDaoImpl implements FeaturedPostDao {
  public FeaturedPostDaoImpl(u database) {
    this.database=database;
    this.__preparedStmtOfDeleteAll=new FeaturedPostDeleteAllQuery(this, database);
  }

  final u database;

  private final C __preparedStmtOfDeleteAll;

  @Override
  public io.reactivex.Single<List<ParcelableItem>> getFeaturedPosts() {
    // A post is returned only if its status is 'published' and its id appears as a post_id in
    // featured_posts.
    final String _sql="SELECT id, title FROM posts where posts.status = 'published' and posts.id in (SELECT post_id from featured_posts)";
    final x _statement=x.a(_sql, 0);
    return io.reactivex.Single.fromCallable(new FeaturedPostsCallable(this, _statement));
  }

  @Override
  public void delete() {
    // a(_stmt) in finally returns the statement after d(), even if executing it throws.
    final f_2 _stmt=__preparedStmtOfDeleteAll.a();
    database.b();
    try {
      _stmt.b();
      database.k();
    } finally {
      database.d();
      __preparedStmtOfDeleteAll.a(_stmt);
    }
  }
}
