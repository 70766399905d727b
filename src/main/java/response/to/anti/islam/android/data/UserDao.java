package response.to.anti.islam.android.data;

import java.util.List;

import g.b.f_2;
import response.to.anti.islam.android.db.Deletable;
import response.to.anti.islam.android.model.Author;

/**
 * Deletable adds delete(), as with PostDao and FtsTableCleaner.
 */
public interface UserDao extends Deletable {
    f_2<Author> getUserById(int authorId);

    f_2<List<Author>> getAllUsers();
}
