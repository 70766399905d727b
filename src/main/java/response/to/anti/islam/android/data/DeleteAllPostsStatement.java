/*
 * Supplies the SQL that removes every row from posts; PostDaoImpl.delete uses it through the a()
 * methods inherited from the parent class.
 */
package response.to.anti.islam.android.data;

import androidx.room.C;
import androidx.room.u;

class DeleteAllPostsStatement extends C {
    final PostDaoImpl dao;

    DeleteAllPostsStatement(PostDaoImpl dao, u database) {
        super(database);
        this.dao = dao;
    }

    @Override
    public String c() {
        return "DELETE FROM posts";
    }
}
