/*
 * Implements CategoryDao on the database handle. getAll wraps CategoryListCallable in a Single,
 * and delete runs CategoryDeleteAllQuery between database.b() and database.k(), with database.d()
 * in finally. The constructor also builds an insertion adapter and a deletion adapter typed on
 * Author.
 */
package response.to.anti.islam.android.data;

import androidx.room.C;
import androidx.room.c_2;
import androidx.room.d_2;
import androidx.room.u;
import androidx.room.x;

import b.o.a.f_2;

import java.util.List;

import response.to.anti.islam.android.model.Author;
import response.to.anti.islam.android.model.NamedItem;

public final class CategoryDaoImpl2 implements CategoryDao {
  public CategoryDaoImpl2(u database) {
    this.database=database;
    this.__insertionAdapterOfAuthor=new CategoryInsertionAdapter(this, database);
    this.__deletionAdapterOfAuthor=new CategoryDeletionAdapter(this, database);
    this.__preparedStmtOfDeleteAll=new CategoryDeleteAllQuery(this, database);
  }

  final u database;

  private final d_2<Author> __insertionAdapterOfAuthor;

  private final c_2<Author> __deletionAdapterOfAuthor;

  private final C __preparedStmtOfDeleteAll;

  /**
   * Single.fromCallable defers the query until subscription, and each subscription runs call()
   * again on the same statement.
   */
  @Override
  public io.reactivex.Single<List<NamedItem>> getAll() {
    final String _sql="SELECT * FROM categories";
    final x _statement=x.a(_sql, 0);
    return io.reactivex.Single.fromCallable(new CategoryListCallable(this, _statement));
  }

  @Override
  public void delete() {
    // The statement is obtained before the try and handed back through a(_stmt) in finally, after
    // d(). It is therefore returned even when executing it throws.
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
