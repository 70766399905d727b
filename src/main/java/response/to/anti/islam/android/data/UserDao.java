/*
 * Declares an id lookup and a read of all authors, both as Single, plus delete() from Deletable.
 */
package response.to.anti.islam.android.data;

import java.util.List;

import io.reactivex.Single;
import response.to.anti.islam.android.db.Deletable;
import response.to.anti.islam.android.model.Author;

public interface UserDao extends Deletable {
    Single<Author> getUserById(int authorId);

    Single<List<Author>> getAllUsers();
}
