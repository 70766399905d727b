/*
 * Implements PostDao by building a statement with its SQL and bound arguments for each query
 * method. The Single methods wrap the statement in one of the package's *Query callables. The
 * LiveData methods hand a callable, together with the names of the tables it reads, to
 * database.f().a(...). getPublishedPostsSync reads its cursor on the calling thread. Every
 * callable reaches the database through this instance's database field.
 */
package response.to.anti.islam.android.data;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.C;
import androidx.room.b.a_2;
import androidx.room.b.b_2;
import androidx.room.c_2;
import androidx.room.d_2;
import androidx.room.u;
import androidx.room.x;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;
import response.to.anti.islam.android.model.DetailedItem;
import response.to.anti.islam.android.model.ParcelableItem;

public final class PostDaoImpl implements PostDao {
    private final d_2 userInsertionAdapter;
    /**
     * The field is package-visible so the query callables in this package can open their cursors
     * against it.
     */
    final u database;
    private final c_2 userDeletionAdapter;

    private final c_2 postUpdateAdapter;

    /**
     * Backs delete(): it supplies the statement that empties posts and takes it back afterwards.
     */
    private final C deleteAllPostsStatement;

    public PostDaoImpl(u _database) {
        super();
        this.database = _database;
        this.userInsertionAdapter = new UserInsertionAdapterForPostDao(this, _database);
        this.userDeletionAdapter = new UserDeletionAdapterForPostDao(this, _database);
        this.postUpdateAdapter = new PostUpdateAdapter(this, _database);
        this.deleteAllPostsStatement = new DeleteAllPostsStatement(this, _database);
    }

    @Override
    public Single<List<ParcelableItem>> getPublishedPosts() {
        // Same SQL as getPublishedPostsSync. There is no ORDER BY, so row order is left to SQLite.
        final String _sql = "SELECT id, title FROM posts where posts.status = 'published' ";
        final x _statement = x.a(_sql, 0);
        return Single.fromCallable(new PublishedPostsQuery(this, _statement));
    }

    @Override
    public Single<List<ParcelableItem>> getLatestPosts() {
        // Rows with the highest id come first, at most 20 of them.
        final String _sql = "SELECT id, title FROM posts where posts.status = 'published' order by id desc limit 20";
        final x _statement = x.a(_sql, 0);
        return Single.fromCallable(new LatestPostsQuery(this, _statement));
    }

    @Override
    public Single<List<ParcelableItem>> getTopViewedPosts() {
        // Sorted by view_count in descending order, at most 20 rows. Rows with equal view_count
        // have no defined order among themselves.
        final String _sql = "SELECT id, title FROM posts where posts.status = 'published' order by view_count desc limit 20";
        final x _statement = x.a(_sql, 0);
        return Single.fromCallable(new TopViewedPostsQuery(this, _statement));
    }

    @Override
    public List<ParcelableItem> getPublishedPostsSync() {
        final String _sql = "SELECT id, title FROM posts where posts.status = 'published' ";
        final x _statement = x.a(_sql, 0);
        // The query runs on the caller's thread and is not deferred the way the Single variants
        // are.
        final Cursor _cursor = b_2.a(this.database, _statement, false);
        try {
            final int _cursorIndexOfId = a_2.a(_cursor, "id");
            final int _cursorIndexOfTitle = a_2.a(_cursor, "title");
            final List<ParcelableItem> _result = new ArrayList<ParcelableItem>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ParcelableItem _item;
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final String _tmpDescription;
                _tmpDescription = _cursor.getString(_cursorIndexOfTitle);
                _item = new ParcelableItem();
                _item.setId(_tmpId);
                _item.setDescription(_tmpDescription);
                _result.add(_item);
            }
            // Rows are mapped inline exactly as PublishedPostsQuery does: id to id, title to
            // description.
            return _result;
        }
        finally {
            _cursor.close();
            // The statement's d() is called here in the finally block, right after the cursor
            // closes, rather than in a finalize method as the callables do.
            _statement.d();
        }
    }

    @Override
    public void delete() {
        // The statement is handed back through a(_stmt) in the finally block, so it is returned
        // even if _stmt.b() throws. database.k() sits after _stmt.b() inside the try, so it is
        // skipped on failure while database.d() always runs.
        final b.o.a.f_2 _stmt = this.deleteAllPostsStatement.a();
        this.database.b();
        try {
            _stmt.b();
            this.database.k();
        }
        finally {
            this.database.d();
            this.deleteAllPostsStatement.a(_stmt);
        }
    }

    /**
     * The single placeholder is bound at index 1 because SQL parameters are 1-based.
     */
    @Override
    public Single<DetailedItem> getPostById(int postId) {
        final String _sql = "SELECT * FROM posts where posts.id= ?";
        final x _statement = x.a(_sql, 1);
        int _argIndex = 1;
        _statement.a(_argIndex, postId);
        return Single.fromCallable(new PostByIdQuery(this, _statement));
    }

    @Override
    public LiveData<List<ParcelableItem>> getPostsByAuthor(int userId) {
        // Only published posts by that author are selected, and the list is delivered as LiveData
        // rather than Single.
        final String _sql = "SELECT id, title FROM posts WHERE posted_by = ? and status = 'published' ";
        final x _statement = x.a(_sql, 1);
        int _argIndex = 1;
        _statement.a(_argIndex, userId);
        return this.database.f().a(new String[] { "posts" }, new PostsByAuthorQuery(this, _statement));
    }

    @Override
    public LiveData<List<ParcelableItem>> searchPosts(String query) {
        // Joins posts to PostFts on rowid, so the search text is matched against PostFts and only
        // published posts are kept.
        final String _sql = "Select id, posts.title, posts.status, posts.posted_by, posts.created_at FROM posts JOIN PostFts ON ( PostFts.rowid = posts.rowid ) WHERE PostFts MATCH ? AND posts.status = 'published' ";
        final x _statement = x.a(_sql, 1);
        int _argIndex = 1;
        // A null query goes through the one-argument a(_argIndex) overload, so a null string is
        // never passed to the two-argument one.
        if (query == null) {
            _statement.a(_argIndex);
        } else {
            _statement.a(_argIndex, query);
        }
        // Both posts and PostFts are passed, unlike getPostsByAuthor which passes only posts,
        // because this query reads both tables.
        return this.database.f().a(new String[] { "posts","PostFts" }, new SearchPostsQuery(this, _statement));
    }
}
