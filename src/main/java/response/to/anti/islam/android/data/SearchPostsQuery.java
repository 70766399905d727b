/*
 * Turns the rows of the full-text search built in PostDaoImpl.searchPosts into ParcelableItems
 * carrying id, title and created_at. Each call() opens and closes its own cursor. The statement,
 * with its bound search text, is kept until this object is finalized.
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

class SearchPostsQuery implements Callable<List<ParcelableItem>> {
    final x statement;

    final PostDaoImpl dao;

    SearchPostsQuery(PostDaoImpl dao, x statement) {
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
        Cursor query = b_2.a(this.dao.database, this.statement, false);
        List<ParcelableItem> arrayList;
        try {
            int idIndex = a_2.a(query, "id");
            int titleIndex = a_2.a(query, "title");
            // created_at is read only by this query; the other list queries do not select it.
            int createdAtIndex = a_2.a(query, "created_at");
            arrayList = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                ParcelableItem parcelableItem = new ParcelableItem();
                // The title goes into description.
                parcelableItem.setId(query.getInt(idIndex));
                parcelableItem.setDescription(query.getString(titleIndex));
                // created_at is copied as a string, without parsing.
                parcelableItem.setCreatedAt(query.getString(createdAtIndex));
                arrayList.add(parcelableItem);
            }
        } finally {
            query.close();
        }
        return arrayList;
    }
}
