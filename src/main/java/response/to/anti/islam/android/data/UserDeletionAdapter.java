/*
 * Deletes one users row by id. c() gives the SQL, and a() binds only the Author's id into its
 * single placeholder, ignoring every other field.
 */
package response.to.anti.islam.android.data;

import androidx.room.c_2;
import androidx.room.u;

import b.o.a.f_2;
import response.to.anti.islam.android.model.Author;

class UserDeletionAdapter extends c_2<Author> {
    final UserDaoImpl dao;

    UserDeletionAdapter(UserDaoImpl dao, u database) {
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
