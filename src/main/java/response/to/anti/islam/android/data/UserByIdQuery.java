/*
 * Loads one users row into an Author, copying created_at, updated_at, id, name and role into
 * setters of the same names. It reads through the database field of the UserDaoImpl it is given. A
 * missing row makes call() throw instead of returning null, and the cursor is closed either way.
 */
package response.to.anti.islam.android.data;

import android.database.Cursor;

import androidx.room.b.a_2;
import androidx.room.b.b_2;
import androidx.room.x;

import java.util.concurrent.Callable;

import response.to.anti.islam.android.model.Author;

class UserByIdQuery implements Callable<Author> {
    final x statement;

    final UserDaoImpl dao;

    UserByIdQuery(UserDaoImpl dao, x statement) {
        this.dao = dao;
        this.statement = statement;
    }

    @Override
    protected void finalize() {
        // Releases the pooled query
        this.statement.d();
    }

    @Override
    public Author call() {
        Author author;
        Cursor query = b_2.a(this.dao.database, this.statement, false);
        try {
            int createdAtIndex = a_2.a(query, "created_at");
            int updatedAtIndex = a_2.a(query, "updated_at");
            int idIndex = a_2.a(query, "id");
            int nameIndex = a_2.a(query, "name");
            int roleIndex = a_2.a(query, "role");
            // Only the first row is used; any extra rows are ignored.
            if (query.moveToFirst()) {
                author = new Author();
                author.setCreatedAt(query.getString(createdAtIndex));
                author.setUpdatedAt(query.getString(updatedAtIndex));
                author.setId(query.getInt(idIndex));
                author.setName(query.getString(nameIndex));
                author.setRole(query.getString(roleIndex));
            } else {
                author = null;
            }
            if (author == null) {
                // The exception is thrown inside the try, so the finally block still closes the
                // cursor. Its message appends the value of statement.a().
                throw new androidx.room.b_2("Query returned empty result set: " + this.statement.a());
            }
        } finally {
            query.close();
        }
        return author;
    }
}
