/*
 * Declares a read of all categories as an RxJava Single holding a list, plus the delete inherited
 * from Deletable.
 */
package response.to.anti.islam.android.data;

import java.util.List;

import response.to.anti.islam.android.db.Deletable;
import response.to.anti.islam.android.model.NamedItem;

public interface CategoryDao extends Deletable {

  io.reactivex.Single<List<NamedItem>> getAll();

}
