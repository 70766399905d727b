/*
 * Binds a DetailedItem to an UPDATE that overwrites all twelve posts columns of the row whose id
 * equals the item's priority. a() fills the thirteen placeholders in SQL order, treating every
 * nullable field the same way: a null uses the one-argument a(index) overload, any other value the
 * two-argument one. PostDaoImpl creates this adapter in its constructor.
 */
package response.to.anti.islam.android.data;

import androidx.room.c_2;
import androidx.room.u;

import b.o.a.f_2;
import response.to.anti.islam.android.model.DetailedItem;

class PostUpdateAdapter extends c_2<DetailedItem> {
    final PostDaoImpl dao;

    PostUpdateAdapter(PostDaoImpl dao, u database) {
        super(database);
        this.dao = dao;
    }

    @Override
    public String c() {
        // With OR ABORT, a constraint conflict aborts this statement. If no row has the id,
        // nothing changes.
        return "UPDATE OR ABORT `posts` SET `created_at` = ?,`updated_at` = ?,`id` = ?,`title` = ?,`slug` = ?,`image_path` = ?,`content` = ?,`status` = ?,`posted_by` = ?,`view_count` = ?,`like_count` = ?,`share_count` = ? WHERE `id` = ?";
    }

    @Override
    public void a(f_2 statement, DetailedItem detailedItem) {
        if (detailedItem.getCreatedAt() == null) {
            statement.a(1);
        } else {
            statement.a(1, detailedItem.getCreatedAt());
        }
        if (detailedItem.getUpdatedAt() == null) {
            statement.a(2);
        } else {
            statement.a(2, detailedItem.getUpdatedAt());
        }
        // Slots 3 and 13 both read getPriority(), so the SET keeps the same id the WHERE matches on.
        statement.a(3, detailedItem.getPriority());
        // Fields map back to columns by the same positions PostByIdQuery reads them from: address
        // to title, phone to slug, email to image_path, website to content, notes to status.
        if (detailedItem.getAddress() == null) {
            statement.a(4);
        } else {
            statement.a(4, detailedItem.getAddress());
        }
        if (detailedItem.getPhone() == null) {
            statement.a(5);
        } else {
            statement.a(5, detailedItem.getPhone());
        }
        if (detailedItem.getEmail() == null) {
            statement.a(6);
        } else {
            statement.a(6, detailedItem.getEmail());
        }
        if (detailedItem.getWebsite() == null) {
            statement.a(7);
        } else {
            statement.a(7, detailedItem.getWebsite());
        }
        if (detailedItem.getNotes() == null) {
            statement.a(8);
        } else {
            statement.a(8, detailedItem.getNotes());
        }
        // The four Integer fields minAge, maxAge, weight and height fill posted_by, view_count,
        // like_count and share_count in slots 9 to 12. Each calls intValue() only after its null
        // check, so a null never unboxes here.
        if (detailedItem.getMinAge() == null) {
            statement.a(9);
        } else {
            statement.a(9, detailedItem.getMinAge().intValue());
        }
        if (detailedItem.getMaxAge() == null) {
            statement.a(10);
        } else {
            statement.a(10, detailedItem.getMaxAge().intValue());
        }
        if (detailedItem.getWeight() == null) {
            statement.a(11);
        } else {
            statement.a(11, detailedItem.getWeight().intValue());
        }
        if (detailedItem.getHeight() == null) {
            statement.a(12);
        } else {
            statement.a(12, detailedItem.getHeight().intValue());
        }
        statement.a(13, detailedItem.getPriority());
    }
}
