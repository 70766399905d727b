/*
 * Reads the query from PostDaoImpl.getTopViewedPosts, at most 20 published posts with the highest
 * view_count first, into ParcelableItems of id and title, keeping the cursor's order. It is the
 * callable behind that Single. The cursor is closed on each call, and the statement only when this
 * object is finalized.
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

class TopViewedPostsQuery implements Callable<List<ParcelableItem>> {
    final x statement;

    final PostDaoImpl dao;

    TopViewedPostsQuery(PostDaoImpl dao, x statement) {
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
            arrayList = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                ParcelableItem parcelableItem = new ParcelableItem();
                // view_count only orders the rows; it is not selected or stored in the item.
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
