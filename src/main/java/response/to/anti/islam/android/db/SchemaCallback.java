/*
 * Holds the SQL for the schema, and a check of it, for the AppDatabase_Impl it is built with. a
 * creates the eight tables, an FTS4 index over posts with four sync triggers, and the
 * room_master_table row holding the schema hash; b drops the eight tables. c calls a on each entry
 * of the owner's list g. d stores the opened database on the owner and then calls b on each entry.
 * e re-creates only the four triggers. g builds the expected shape of every table and compares it
 * with the database, throwing IllegalStateException at the first table that differs.
 */
package response.to.anti.islam.android.db;

import androidx.room.b.e_2;
import androidx.room.w;

import b.o.a.b_2;

import java.util.HashMap;
import java.util.HashSet;

class SchemaCallback extends w.a_2 {
    /**
     * The owning database; d writes its field a and calls its a, and c and d walk its list g,
     * which may be null.
     */
    final AppDatabase_Impl database;

    /**
     * version goes to the superclass unchanged; AppDatabase_Impl passes 1.
     */
    SchemaCallback(AppDatabase_Impl database, int version) {
        super(version);
        this.database = database;
    }

    /**
     * Every statement uses IF NOT EXISTS, so on a file that already has some of these tables or
     * triggers, those stay as they are and only the missing ones are created.
     */
    @Override
    public void a(b_2 database) {
        database.a("CREATE TABLE IF NOT EXISTS `users` (`created_at` TEXT, `updated_at` TEXT, `id` INTEGER NOT NULL, `name` TEXT, `role` TEXT, PRIMARY KEY(`id`))");
        // Same layout as users, with slug in place of role.
        database.a("CREATE TABLE IF NOT EXISTS `categories` (`created_at` TEXT, `updated_at` TEXT, `id` INTEGER NOT NULL, `name` TEXT, `slug` TEXT, PRIMARY KEY(`id`))");
        // Only id is NOT NULL among the twelve columns; the count columns have no default, so they
        // read NULL when an insert leaves them out.
        database.a("CREATE TABLE IF NOT EXISTS `posts` (`created_at` TEXT, `updated_at` TEXT, `id` INTEGER NOT NULL, `title` TEXT, `slug` TEXT, `image_path` TEXT, `content` TEXT, `status` TEXT, `posted_by` INTEGER, `view_count` INTEGER, `like_count` INTEGER, `share_count` INTEGER, PRIMARY KEY(`id`))");
        database.a("CREATE TABLE IF NOT EXISTS `featured_posts` (`created_at` TEXT, `updated_at` TEXT, `id` INTEGER NOT NULL, `post_id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // External-content FTS4 table: it keeps its own index of title and content but takes the
        // text from posts, with docid matching the posts rowid, so it only stays in step through
        // the four triggers below.
        database.a("CREATE VIRTUAL TABLE IF NOT EXISTS `PostFts` USING FTS4(`title` TEXT, `content` TEXT, content=`posts`)");
        // The index row is removed before the posts row changes, while OLD still holds the indexed
        // text; the AFTER UPDATE trigger then adds it back with the new values. Example: updating
        // the post with rowid 7 deletes docid 7, then inserts docid 7 with the new title and
        // content.
        database.a("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_PostFts_BEFORE_UPDATE BEFORE UPDATE ON `posts` BEGIN DELETE FROM `PostFts` WHERE `docid`=OLD.`rowid`; END");
        // Same removal for deletes; no AFTER DELETE trigger exists, so a deleted post simply drops
        // out of the index.
        database.a("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_PostFts_BEFORE_DELETE BEFORE DELETE ON `posts` BEGIN DELETE FROM `PostFts` WHERE `docid`=OLD.`rowid`; END");
        database.a("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_PostFts_AFTER_UPDATE AFTER UPDATE ON `posts` BEGIN INSERT INTO `PostFts`(`docid`, `title`, `content`) VALUES (NEW.`rowid`, NEW.`title`, NEW.`content`); END");
        // Each new posts row gets an index row whose docid equals its rowid.
        database.a("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_PostFts_AFTER_INSERT AFTER INSERT ON `posts` BEGIN INSERT INTO `PostFts`(`docid`, `title`, `content`) VALUES (NEW.`rowid`, NEW.`title`, NEW.`content`); END");
        // Join table for posts and categories; the composite key lets a post sit in several
        // categories but rejects the same pair twice.
        database.a("CREATE TABLE IF NOT EXISTS `post_category` (`post_id` INTEGER NOT NULL, `category_id` INTEGER NOT NULL, PRIMARY KEY(`post_id`, `category_id`))");
        database.a("CREATE TABLE IF NOT EXISTS `general` (`created_at` TEXT, `updated_at` TEXT, `id` INTEGER NOT NULL, `about_us` TEXT, `disclaimer` TEXT, PRIMARY KEY(`id`))");
        // Bookmark is the only table whose id uses AUTOINCREMENT, so a new row gets an id above
        // any used before, even after deletions; userId, postId and bookmark are all NOT NULL.
        database.a("CREATE TABLE IF NOT EXISTS `Bookmark` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` INTEGER NOT NULL, `postId` INTEGER NOT NULL, `bookmark` INTEGER NOT NULL)");
        database.a("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps one row under id 42 and overwrites it on each run; the hash
        // equals the first string AppDatabase_Impl passes to w.
        database.a("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"51c5e5b9684e0fdbdeee028c40188681\")");
    }

    /**
     * Drops the eight schema tables but leaves room_master_table; in SQLite, dropping posts also
     * drops the four triggers defined on it.
     */
    @Override
    public void b(b_2 database) {
        database.a("DROP TABLE IF EXISTS `users`");
        database.a("DROP TABLE IF EXISTS `categories`");
        database.a("DROP TABLE IF EXISTS `posts`");
        database.a("DROP TABLE IF EXISTS `featured_posts`");
        database.a("DROP TABLE IF EXISTS `PostFts`");
        database.a("DROP TABLE IF EXISTS `post_category`");
        database.a("DROP TABLE IF EXISTS `general`");
        database.a("DROP TABLE IF EXISTS `Bookmark`");
    }

    /**
     * Calls a(database) on each entry of the owner's g, in list order, reading the size once
     * before the loop; a null list means there is nothing to call.
     */
    @Override
    protected void c(b_2 database) {
        if (this.database.g != null) {
            for (int i = 0, _size = this.database.g.size(); i < _size; i++) {
                this.database.g.get(i).a(database);
            }
        }
    }

    /**
     * The owner's field a is set first, so it already holds the open database when
     * this.database.a(database) and the per-entry b calls run.
     */
    @Override
    public void d(b_2 database) {
        this.database.a = database;
        this.database.a(database);
        if (this.database.g != null) {
            for (int i = 0, _size = this.database.g.size(); i < _size; i++) {
                this.database.g.get(i).b(database);
            }
        }
    }

    /**
     * The same four trigger statements as in a; IF NOT EXISTS leaves existing triggers alone and
     * re-creates any that are missing.
     */
    @Override
    public void e(b_2 database) {
        database.a("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_PostFts_BEFORE_UPDATE BEFORE UPDATE ON `posts` BEGIN DELETE FROM `PostFts` WHERE `docid`=OLD.`rowid`; END");
        database.a("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_PostFts_BEFORE_DELETE BEFORE DELETE ON `posts` BEGIN DELETE FROM `PostFts` WHERE `docid`=OLD.`rowid`; END");
        database.a("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_PostFts_AFTER_UPDATE AFTER UPDATE ON `posts` BEGIN INSERT INTO `PostFts`(`docid`, `title`, `content`) VALUES (NEW.`rowid`, NEW.`title`, NEW.`content`); END");
        database.a("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_PostFts_AFTER_INSERT AFTER INSERT ON `posts` BEGIN INSERT INTO `PostFts`(`docid`, `title`, `content`) VALUES (NEW.`rowid`, NEW.`title`, NEW.`content`); END");
    }

    @Override
    public void f(b_2 database) {
        androidx.room.b.b_2.a(database);
    }

    /**
     * Checks the tables in the same order a creates them. For each one, it builds the expected
     * shape and compares it with what e_2.a reads from the database. The first mismatch throws an
     * IllegalStateException showing both shapes, so the tables after it go unchecked.
     */
    @Override
    protected void g(b_2 database) {
        // Each HashMap size equals the table's column count (5 here, 12 for posts); it only sets
        // the initial capacity.
        final HashMap<String, e_2.a_2> _columnsUsers = new HashMap<String, e_2.a_2>(5);
        _columnsUsers.put("created_at", new e_2.a_2("created_at", "TEXT", false, 0));
        _columnsUsers.put("updated_at", new e_2.a_2("updated_at", "TEXT", false, 0));
        // In every column entry, the boolean is true where the CREATE statement says NOT NULL, and
        // the number is the column's place in PRIMARY KEY, or 0 outside it.
        _columnsUsers.put("id", new e_2.a_2("id", "INTEGER", true, 1));
        _columnsUsers.put("name", new e_2.a_2("name", "TEXT", false, 0));
        _columnsUsers.put("role", new e_2.a_2("role", "TEXT", false, 0));
        // None of the CREATE statements declares foreign keys or indices, so every such set here
        // is empty.
        final HashSet<e_2.b_2> _foreignKeysUsers = new HashSet<e_2.b_2>(0);
        final HashSet<e_2.d_2> _indicesUsers = new HashSet<e_2.d_2>(0);
        final e_2 _infoUsers = new e_2("users", _columnsUsers, _foreignKeysUsers, _indicesUsers);
        final e_2 _existingUsers = e_2.a(database, "users");
        if (! _infoUsers.equals(_existingUsers)) {
            throw new IllegalStateException("Migration didn't properly handle users(response.to.anti.islam.android.entity.User).\n"
                    + " Expected:\n" + _infoUsers + "\n"
                    + " Found:\n" + _existingUsers);
        }
        final HashMap<String, e_2.a_2> _columnsCategories = new HashMap<String, e_2.a_2>(5);
        _columnsCategories.put("created_at", new e_2.a_2("created_at", "TEXT", false, 0));
        _columnsCategories.put("updated_at", new e_2.a_2("updated_at", "TEXT", false, 0));
        _columnsCategories.put("id", new e_2.a_2("id", "INTEGER", true, 1));
        _columnsCategories.put("name", new e_2.a_2("name", "TEXT", false, 0));
        _columnsCategories.put("slug", new e_2.a_2("slug", "TEXT", false, 0));
        final HashSet<e_2.b_2> _foreignKeysCategories = new HashSet<e_2.b_2>(0);
        final HashSet<e_2.d_2> _indicesCategories = new HashSet<e_2.d_2>(0);
        final e_2 _infoCategories = new e_2("categories", _columnsCategories, _foreignKeysCategories, _indicesCategories);
        final e_2 _existingCategories = e_2.a(database, "categories");
        if (! _infoCategories.equals(_existingCategories)) {
            throw new IllegalStateException("Migration didn't properly handle categories(response.to.anti.islam.android.entity.Category).\n"
                    + " Expected:\n" + _infoCategories + "\n"
                    + " Found:\n" + _existingCategories);
        }
        final HashMap<String, e_2.a_2> _columnsPosts = new HashMap<String, e_2.a_2>(12);
        _columnsPosts.put("created_at", new e_2.a_2("created_at", "TEXT", false, 0));
        _columnsPosts.put("updated_at", new e_2.a_2("updated_at", "TEXT", false, 0));
        _columnsPosts.put("id", new e_2.a_2("id", "INTEGER", true, 1));
        _columnsPosts.put("title", new e_2.a_2("title", "TEXT", false, 0));
        _columnsPosts.put("slug", new e_2.a_2("slug", "TEXT", false, 0));
        _columnsPosts.put("image_path", new e_2.a_2("image_path", "TEXT", false, 0));
        _columnsPosts.put("content", new e_2.a_2("content", "TEXT", false, 0));
        _columnsPosts.put("status", new e_2.a_2("status", "TEXT", false, 0));
        _columnsPosts.put("posted_by", new e_2.a_2("posted_by", "INTEGER", false, 0));
        _columnsPosts.put("view_count", new e_2.a_2("view_count", "INTEGER", false, 0));
        _columnsPosts.put("like_count", new e_2.a_2("like_count", "INTEGER", false, 0));
        _columnsPosts.put("share_count", new e_2.a_2("share_count", "INTEGER", false, 0));
        final HashSet<e_2.b_2> _foreignKeysPosts = new HashSet<e_2.b_2>(0);
        final HashSet<e_2.d_2> _indicesPosts = new HashSet<e_2.d_2>(0);
        final e_2 _infoPosts = new e_2("posts", _columnsPosts, _foreignKeysPosts, _indicesPosts);
        final e_2 _existingPosts = e_2.a(database, "posts");
        if (! _infoPosts.equals(_existingPosts)) {
            throw new IllegalStateException("Migration didn't properly handle posts(response.to.anti.islam.android.entity.Post).\n"
                    + " Expected:\n" + _infoPosts + "\n"
                    + " Found:\n" + _existingPosts);
        }
        final HashMap<String, e_2.a_2> _columnsFeaturedPosts = new HashMap<String, e_2.a_2>(4);
        _columnsFeaturedPosts.put("created_at", new e_2.a_2("created_at", "TEXT", false, 0));
        _columnsFeaturedPosts.put("updated_at", new e_2.a_2("updated_at", "TEXT", false, 0));
        _columnsFeaturedPosts.put("id", new e_2.a_2("id", "INTEGER", true, 1));
        // true with 0: post_id is NOT NULL but not part of the primary key.
        _columnsFeaturedPosts.put("post_id", new e_2.a_2("post_id", "INTEGER", true, 0));
        final HashSet<e_2.b_2> _foreignKeysFeaturedPosts = new HashSet<e_2.b_2>(0);
        final HashSet<e_2.d_2> _indicesFeaturedPosts = new HashSet<e_2.d_2>(0);
        final e_2 _infoFeaturedPosts = new e_2("featured_posts", _columnsFeaturedPosts, _foreignKeysFeaturedPosts, _indicesFeaturedPosts);
        final e_2 _existingFeaturedPosts = e_2.a(database, "featured_posts");
        if (! _infoFeaturedPosts.equals(_existingFeaturedPosts)) {
            throw new IllegalStateException("Migration didn't properly handle featured_posts(response.to.anti.islam.android.entity.FeaturedPost).\n"
                    + " Expected:\n" + _infoFeaturedPosts + "\n"
                    + " Found:\n" + _existingFeaturedPosts);
        }
        // PostFts is checked by a different type, built from its set of column names and a repeat
        // of the CREATE statement that a runs.
        final HashSet<String> _columnsPostFts = new HashSet<String>(2);
        _columnsPostFts.add("title");
        _columnsPostFts.add("content");
        final androidx.room.b.c_2 _infoPostFts = new androidx.room.b.c_2("PostFts", _columnsPostFts, "CREATE VIRTUAL TABLE IF NOT EXISTS `PostFts` USING FTS4(`title` TEXT, `content` TEXT, content=`posts`)");
        final androidx.room.b.c_2 _existingPostFts = androidx.room.b.c_2.a(database, "PostFts");
        if (! _infoPostFts.equals(_existingPostFts)) {
            throw new IllegalStateException("Migration didn't properly handle PostFts(response.to.anti.islam.android.entity.PostFts).\n"
                    + " Expected:\n" + _infoPostFts + "\n"
                    + " Found:\n" + _existingPostFts);
        }
        final HashMap<String, e_2.a_2> _columnsPostCategory = new HashMap<String, e_2.a_2>(2);
        // Composite key: post_id is position 1 and category_id position 2, the order given in
        // PRIMARY KEY(`post_id`, `category_id`).
        _columnsPostCategory.put("post_id", new e_2.a_2("post_id", "INTEGER", true, 1));
        _columnsPostCategory.put("category_id", new e_2.a_2("category_id", "INTEGER", true, 2));
        final HashSet<e_2.b_2> _foreignKeysPostCategory = new HashSet<e_2.b_2>(0);
        final HashSet<e_2.d_2> _indicesPostCategory = new HashSet<e_2.d_2>(0);
        final e_2 _infoPostCategory = new e_2("post_category", _columnsPostCategory, _foreignKeysPostCategory, _indicesPostCategory);
        final e_2 _existingPostCategory = e_2.a(database, "post_category");
        if (! _infoPostCategory.equals(_existingPostCategory)) {
            throw new IllegalStateException("Migration didn't properly handle post_category(response.to.anti.islam.android.entity.PostCategory).\n"
                    + " Expected:\n" + _infoPostCategory + "\n"
                    + " Found:\n" + _existingPostCategory);
        }
        final HashMap<String, e_2.a_2> _columnsGeneral = new HashMap<String, e_2.a_2>(5);
        _columnsGeneral.put("created_at", new e_2.a_2("created_at", "TEXT", false, 0));
        _columnsGeneral.put("updated_at", new e_2.a_2("updated_at", "TEXT", false, 0));
        _columnsGeneral.put("id", new e_2.a_2("id", "INTEGER", true, 1));
        _columnsGeneral.put("about_us", new e_2.a_2("about_us", "TEXT", false, 0));
        _columnsGeneral.put("disclaimer", new e_2.a_2("disclaimer", "TEXT", false, 0));
        final HashSet<e_2.b_2> _foreignKeysGeneral = new HashSet<e_2.b_2>(0);
        final HashSet<e_2.d_2> _indicesGeneral = new HashSet<e_2.d_2>(0);
        final e_2 _infoGeneral = new e_2("general", _columnsGeneral, _foreignKeysGeneral, _indicesGeneral);
        final e_2 _existingGeneral = e_2.a(database, "general");
        if (! _infoGeneral.equals(_existingGeneral)) {
            throw new IllegalStateException("Migration didn't properly handle general(response.to.anti.islam.android.entity.General).\n"
                    + " Expected:\n" + _infoGeneral + "\n"
                    + " Found:\n" + _existingGeneral);
        }
        final HashMap<String, e_2.a_2> _columnsBookmark = new HashMap<String, e_2.a_2>(4);
        // All four Bookmark columns are NOT NULL, so every entry carries true; only id has a
        // nonzero key position.
        _columnsBookmark.put("id", new e_2.a_2("id", "INTEGER", true, 1));
        _columnsBookmark.put("userId", new e_2.a_2("userId", "INTEGER", true, 0));
        _columnsBookmark.put("postId", new e_2.a_2("postId", "INTEGER", true, 0));
        _columnsBookmark.put("bookmark", new e_2.a_2("bookmark", "INTEGER", true, 0));
        final HashSet<e_2.b_2> _foreignKeysBookmark = new HashSet<e_2.b_2>(0);
        final HashSet<e_2.d_2> _indicesBookmark = new HashSet<e_2.d_2>(0);
        final e_2 _infoBookmark = new e_2("Bookmark", _columnsBookmark, _foreignKeysBookmark, _indicesBookmark);
        final e_2 _existingBookmark = e_2.a(database, "Bookmark");
        if (! _infoBookmark.equals(_existingBookmark)) {
            throw new IllegalStateException("Migration didn't properly handle Bookmark(response.to.anti.islam.android.entity.Bookmark).\n"
                    + " Expected:\n" + _infoBookmark + "\n"
                    + " Found:\n" + _existingBookmark);
        }
    }
}
