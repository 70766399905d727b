/*
 * Loads the post whose id PostDaoImpl.getPostById bound and copies every posts column into a
 * DetailedItem. It runs when the returned Single is subscribed. A missing row makes call() throw
 * instead of returning null, and Single.fromCallable passes that exception on as an error.
 */
package response.to.anti.islam.android.data;

import android.database.Cursor;

import androidx.room.b.a_2;
import androidx.room.b.b_2;
import androidx.room.x;

import java.util.concurrent.Callable;

import response.to.anti.islam.android.model.DetailedItem;

class PostByIdQuery implements Callable<DetailedItem> {
    final x statement;

    final PostDaoImpl dao;

    PostByIdQuery(PostDaoImpl dao, x statement) {
        this.dao = dao;
        this.statement = statement;
    }

    @Override
    protected void finalize() {
        // Releases the pooled query
        this.statement.d();
    }

    @Override
    public DetailedItem call() {
        DetailedItem detailedItem;
        Cursor query = b_2.a(this.dao.database, this.statement, false);
        try {
            // All twelve column indices are looked up before the cursor moves, because the query
            // selects every column.
            int createdAtIndex = a_2.a(query, "created_at");
            int updatedAtIndex = a_2.a(query, "updated_at");
            int idIndex = a_2.a(query, "id");
            int titleIndex = a_2.a(query, "title");
            int slugIndex = a_2.a(query, "slug");
            int imagePathIndex = a_2.a(query, "image_path");
            int contentIndex = a_2.a(query, "content");
            int statusIndex = a_2.a(query, "status");
            int postedByIndex = a_2.a(query, "posted_by");
            int viewCountIndex = a_2.a(query, "view_count");
            int likeCountIndex = a_2.a(query, "like_count");
            int shareCountIndex = a_2.a(query, "share_count");
            // Only the first row is read; any further rows are ignored.
            if (query.moveToFirst()) {
                detailedItem = new DetailedItem();
                // The column-to-setter mapping is by position, not by name: created_at and
                // updated_at keep their names, and id goes to priority, title to address, slug to
                // phone, image_path to email, content to website and status to notes.
                detailedItem.setCreatedAt(query.getString(createdAtIndex));
                detailedItem.setUpdatedAt(query.getString(updatedAtIndex));
                detailedItem.setPriority(query.getInt(idIndex));
                detailedItem.setAddress(query.getString(titleIndex));
                detailedItem.setPhone(query.getString(slugIndex));
                detailedItem.setEmail(query.getString(imagePathIndex));
                detailedItem.setWebsite(query.getString(contentIndex));
                detailedItem.setNotes(query.getString(statusIndex));
                // A null posted_by or count leaves its Integer field null.
                if (!query.isNull(postedByIndex)) detailedItem.setMinAge(query.getInt(postedByIndex));
                if (!query.isNull(viewCountIndex)) detailedItem.setMaxAge(query.getInt(viewCountIndex));
                if (!query.isNull(likeCountIndex)) detailedItem.setWeight(query.getInt(likeCountIndex));
                if (!query.isNull(shareCountIndex)) detailedItem.setHeight(query.getInt(shareCountIndex));
            } else {
                detailedItem = null;
            }
            if (detailedItem == null) {
                // The exception is thrown inside the try, so the cursor is still closed. Its
                // message appends the value of statement.a().
                throw new androidx.room.b_2("Query returned empty result set: " + this.statement.a());
            }
        } finally {
            query.close();
        }
        return detailedItem;
    }
}
