/*
 * Maps the published posts of the author bound in PostDaoImpl.getPostsByAuthor to ParcelableItems
 * holding id and title. PostDaoImpl passes it to database.f().a(...). Each call() opens and closes
 * its own cursor but leaves the statement open until this object is finalized.
 */
package response.to.anti.islam.android.data;

import android.database.Cursor;

import androidx.room.b.a_2;
import androidx.room.b.b_2;
import androidx.room.x;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import response.to.anti.islam.android.model.ParcelableItem;

class PostsByAuthorQuery implements Callable<List<ParcelableItem>> {
    final x statement;

    final PostDaoImpl dao;

    PostsByAuthorQuery(PostDaoImpl dao, x statement) {
        this.dao = dao;
        this.statement = statement;
    }

    @Override
    protected void finalize() {
        // Releases the pooled query
        this.statement.d();
    }

    @Override
    public List<ParcelableItem> call() {
        // The cursor is closed in the finally block even if a lookup or read throws.
        Cursor query = b_2.a(this.dao.database, this.statement, false);
        List<ParcelableItem> arrayList;
        try {
            int idIndex = a_2.a(query, "id");
            int titleIndex = a_2.a(query, "title");
            // The list is sized from getCount, so an author with no published posts yields an
            // empty list, not null.
            arrayList = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                ParcelableItem parcelableItem = new ParcelableItem();
                // title lands in description.
                parcelableItem.setId(query.getInt(idIndex));
                parcelableItem.setDescription(query.getString(titleIndex));
                arrayList.add(parcelableItem);
            }
        } finally {
            query.close();
        }
        return arrayList;
    }
}
