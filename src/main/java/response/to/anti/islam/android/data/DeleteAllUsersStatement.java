/*
 * Supplies SQL with no placeholders that removes every row from users, returned through c() to the
 * parent class it extends.
 */
package response.to.anti.islam.android.data;

import androidx.room.C;
import androidx.room.u;

class DeleteAllUsersStatement extends C {
    final UserDaoImpl dao;

    DeleteAllUsersStatement(UserDaoImpl dao, u database) {
        super(database);
        this.dao = dao;
    }

    @Override
    public String c() {
        return "DELETE FROM users";
    }
}
