/*
 * Deletes a users row by the Author's id and binds nothing else. It uses the same SQL and binding
 * as UserDeletionAdapter but is tied to the PostDaoImpl that creates it.
 */
package response.to.anti.islam.android.data;

import androidx.room.c_2;
import androidx.room.u;

import b.o.a.f_2;
import response.to.anti.islam.android.model.Author;

class UserDeletionAdapterForPostDao extends c_2<Author> {
    final PostDaoImpl dao;

    UserDeletionAdapterForPostDao(PostDaoImpl dao, u database) {
        super(database);
        this.dao = dao;
    }

    @Override
    public String c() {
        return "DELETE FROM `users` WHERE `id` = ?";
    }

    @Override
    public void a(f_2 statement, Author author) {
        statement.a(1, author.getId());
    }
}
