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
        // Twelve SET columns take slots 1 to 12 and the WHERE id takes slot 13, so the id is bound
        // twice. OR ABORT fails the update on a constraint breach.
        return "UPDATE OR ABORT `posts` SET `created_at` = ?,`updated_at` = ?,`id` = ?,`title` = ?,`slug` = ?,`image_path` = ?,`content` = ?,`status` = ?,`posted_by` = ?,`view_count` = ?,`like_count` = ?,`share_count` = ? WHERE `id` = ?";
    }

    /**
     * Each nullable field takes the one-argument call when null, so the Integer fields are unboxed
     * with intValue() only when present.
     */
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
        // Slots 3 and 13 both read getId(), so the SET keeps the same id the WHERE matches on.
        statement.a(3, detailedItem.getId());
        if (detailedItem.getTitle() == null) {
            statement.a(4);
        } else {
            statement.a(4, detailedItem.getTitle());
        }
        if (detailedItem.getSlug() == null) {
            statement.a(5);
        } else {
            statement.a(5, detailedItem.getSlug());
        }
        if (detailedItem.getImagePath() == null) {
            statement.a(6);
        } else {
            statement.a(6, detailedItem.getImagePath());
        }
        if (detailedItem.getContent() == null) {
            statement.a(7);
        } else {
            statement.a(7, detailedItem.getContent());
        }
        if (detailedItem.getStatus() == null) {
            statement.a(8);
        } else {
            statement.a(8, detailedItem.getStatus());
        }
        if (detailedItem.getPostedBy() == null) {
            statement.a(9);
        } else {
            statement.a(9, detailedItem.getPostedBy().intValue());
        }
        if (detailedItem.getViewCount() == null) {
            statement.a(10);
        } else {
            statement.a(10, detailedItem.getViewCount().intValue());
        }
        if (detailedItem.getLikeCount() == null) {
            statement.a(11);
        } else {
            statement.a(11, detailedItem.getLikeCount().intValue());
        }
        if (detailedItem.getShareCount() == null) {
            statement.a(12);
        } else {
            statement.a(12, detailedItem.getShareCount().intValue());
        }
        statement.a(13, detailedItem.getId());
    }
}
