/*
 * Binds an Author into an insert of all five users columns, in the column order of the SQL. a()
 * checks each String field for null and uses the one-argument a(index) overload for a null. The id
 * in slot 3 is bound without a null check.
 */
package response.to.anti.islam.android.data;

import androidx.room.d_2;
import androidx.room.u;

import b.o.a.f_2;
import response.to.anti.islam.android.model.Author;

class UserInsertionAdapter extends d_2<Author> {
    final UserDaoImpl dao;

    UserInsertionAdapter(UserDaoImpl dao, u database) {
        super(database);
        this.dao = dao;
    }

    @Override
    public String c() {
        // With OR ABORT, a constraint conflict such as a duplicate key aborts this statement
        // rather than replacing or skipping the row.
        return "INSERT OR ABORT INTO `users`(`created_at`,`updated_at`,`id`,`name`,`role`) VALUES (?,?,?,?,?)";
    }

    @Override
    public void a(f_2 statement, Author author) {
        if (author.getCreatedAt() == null) {
            statement.a(1);
        } else {
            statement.a(1, author.getCreatedAt());
        }
        if (author.getUpdatedAt() == null) {
            statement.a(2);
        } else {
            statement.a(2, author.getUpdatedAt());
        }
        // Slot 3 always receives the id, unlike slots 1, 2, 4 and 5, which may go through the
        // one-argument overload.
        statement.a(3, author.getId());
        if (author.getName() == null) {
            statement.a(4);
        } else {
            statement.a(4, author.getName());
        }
        if (author.getRole() == null) {
            statement.a(5);
        } else {
            statement.a(5, author.getRole());
        }
    }
}
