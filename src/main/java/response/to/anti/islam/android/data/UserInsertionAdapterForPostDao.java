/*
 * Binds an Author into the same five-column users insert as UserInsertionAdapter, but is tied to a
 * PostDaoImpl, which creates it in its constructor. a() fills the placeholders in SQL order, using
 * the one-argument a(index) overload for each null String field. The id is bound without a null
 * check.
 */
package response.to.anti.islam.android.data;

import androidx.room.d_2;
import androidx.room.u;

import b.o.a.f_2;
import response.to.anti.islam.android.model.Author;

class UserInsertionAdapterForPostDao extends d_2<Author> {
    final PostDaoImpl dao;

    UserInsertionAdapterForPostDao(PostDaoImpl dao, u database) {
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
