/*
 * Implements user access on the database handle. The two reads wrap callables in RxJava Singles,
 * so each query runs on subscription. delete runs a prepared statement between database.b() and
 * database.k(), with database.d() in finally. The constructor builds the insertion, deletion and
 * delete-all helpers, all sharing the same handle.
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

public final class UserDaoImpl implements UserDao {
  public UserDaoImpl(u database) {
    this.database=database;
    this.__insertionAdapterOfAuthor=new UserInsertionAdapter(this, database);
    this.__deletionAdapterOfAuthor=new UserDeletionAdapter(this, database);
    this.__preparedStmtOfDeleteAllUsers=new DeleteAllUsersStatement(this, database);
  }

  final u database;

  private final d_2<Author> __insertionAdapterOfAuthor;

  private final c_2<Author> __deletionAdapterOfAuthor;

  private final C __preparedStmtOfDeleteAllUsers;

  @Override
  public io.reactivex.Single<Author> getUserById(int id) {
    final String _sql="SELECT * FROM users where id= ?";
    final x _statement=x.a(_sql, 1);
    // The id binds to placeholder 1, the only ? in the SQL. Each subscription to the Single runs
    // the query again with that same id.
    int _argIndex=1;
    _statement.a(_argIndex, id);
    return io.reactivex.Single.fromCallable(new UserByIdQuery(this, _statement));
  }

  @Override
  public io.reactivex.Single<List<Author>> getAllUsers() {
    // A user is included if at least one of their posts has status 'published'. The IN subquery
    // lists each user once even when they have many posts, and results are sorted by id ascending.
    final String _sql="SELECT * From users as u where u.id in (select users.id from users inner join posts as p on users.id=p.posted_by WHERE p.status='published') order by u.id ASC";
    final x _statement=x.a(_sql, 0);
    return io.reactivex.Single.fromCallable(new PublishedUsersCallable(this, _statement));
  }

  @Override
  public void delete() {
    // The statement is obtained before the try and returned in finally after d(), even when
    // executing it throws.
    final f_2 _stmt=__preparedStmtOfDeleteAllUsers.a();
    database.b();
    try {
      _stmt.b();
      database.k();
    } finally {
      database.d();
      __preparedStmtOfDeleteAllUsers.a(_stmt);
    }
  }
}
