/*
 * Answers each category query by binding the requested id to the single ? of a fixed SQL string.
 * The bound statement is wrapped in a callable and returned either as a Single for one-off reads
 * or, through database.f(), as LiveData that tracks the named tables. delete() runs one reusable
 * statement between calls on database and hands it back in finally.
 */
package response.to.anti.islam.android.data;

import androidx.lifecycle.LiveData;
import androidx.room.u;
import androidx.room.x;

import java.util.List;

import io.reactivex.Single;
import response.to.anti.islam.android.model.NamedItem;
import response.to.anti.islam.android.model.ParcelableItem;

/**
 * Serves the category and post_category join; delete() reuses one statement object, built once in
 * the constructor.
 */
public final class PostCategoryDaoImpl implements PostCategoryDao {

    /**
     * Shared with the delete query object and used by every method; set once in the constructor.
     */
    final u database;

    private final androidx.room.C clearPostCategoriesStatement;

    public PostCategoryDaoImpl(u _database) {
        this.database = _database;
        // Built with this DAO and the database. delete() takes an object from it on each call and
        // passes that same object back.
        this.clearPostCategoriesStatement = new PostCategoryDeleteAllQuery(this, _database);
    }

    @Override
    public Single<List<NamedItem>> getCategoriesByPost(int postId) {
        // SELECT * returns the columns of both joined tables; a post with no categories gives an
        // empty list.
        final String _sql = "SELECT * FROM categories INNER JOIN post_category ON ( categories.id = post_category.category_id ) WHERE post_category.post_id = ? ";
        // The 1 is the count of ? placeholders and matches the single index bound below; adding a
        // parameter means raising both.
        final x _statement = x.a(_sql, 1);
        int _argIndex = 1;
        _statement.a(_argIndex, postId);
        // fromCallable defers the callable until subscription, so the query runs on whichever
        // thread subscribes, not here.
        return Single.fromCallable(new CategoriesByPostCallable(this, _statement));
    }

    @Override
    public void delete() {
        final b.o.a.f_2 _stmt = this.clearPostCategoriesStatement.a();
        this.database.b();
        try {
            // k() follows the execute inside try, so it runs only if the delete succeeds; the
            // finally calls run either way and hand the statement back.
            _stmt.b();
            this.database.k();
        }
        finally {
            this.database.d();
            this.clearPostCategoriesStatement.a(_stmt);
        }
    }

    @Override
    public LiveData<List<ParcelableItem>> getPostsByCategory(int categoryId) {
        // Only published posts are listed, even when linked to the category.
        final String _sql = "SELECT p.id, p.title FROM posts p inner join post_category pc on p.id = pc.post_id where pc.category_id = ? and p.status = 'published'";
        final x _statement = x.a(_sql, 1);
        int _argIndex = 1;
        _statement.a(_argIndex, categoryId);
        // The table list names exactly the tables the SQL reads; update it if the join changes.
        return this.database.f().a(new String[] { "posts","post_category" }, new PostsByCategoryCallable(this, _statement));
    }
}
