/*
 * Robolectric tests of AppDatabase. The first test refuses a database file whose room_master_table
 * already holds a different identity hash. The second checks the created tables, the bookmark
 * DAO's LiveData and the full-text search over posts. The third checks the synchronous and Rx
 * lookups, including a missing id. openWithRows seeds two users and two posts, and observe records
 * every LiveData emission so a test can read the latest value or count the emissions. Tests call
 * Host.settle after each write before reading what the observers received.
 */
package response.to.anti.islam.android.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.lifecycle.LiveData;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import response.to.anti.islam.android.host.Host;
import response.to.anti.islam.android.model.ParcelableItem;
import response.to.anti.islam.android.model.Stats;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    /**
     * The context that AppDatabase.getInstance and getDatabasePath resolve against.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Set by openWithRows; the refusal test never assigns it.
     */
    private AppDatabase db;

    /** Opens the app's database and writes rows as its importer does: user 1's post 1, user 2's draft 2. */
    private void openWithRows() {
        db = AppDatabase.getInstance(app);
        // The draft post 2 lets the tests tell published-only queries apart from by-id ones,
        // because both posts otherwise look alike.
        for (int id = 1; id <= 2; id++) {
            db.g().a().a("INSERT INTO users (id, name) VALUES (?, ?)", new Object[] {id, "User " + id});
            // All counters start at zero, and both posts hold the word garden, which the later
            // prefix search garden* matches.
            db.g().a().a("INSERT INTO posts (id, title, content, status, posted_by, view_count, like_count, share_count)"
                    + " VALUES (?, ?, ?, ?, ?, 0, 0, 0)", new Object[] {id, "Post " + id, "<p>A garden.</p>",
                    id == 1 ? "published" : "draft", id});
        }
    }

    /**
     * The observer is never removed, so the list keeps every emission, initial ones included;
     * tests assert on the count as well as on the last value.
     */
    private static <T> List<T> observe(LiveData<T> live) {
        List<T> seen = new ArrayList<>();
        live.observeForever(seen::add);
        return seen;
    }

    /**
     * Throws IndexOutOfBoundsException if nothing has been emitted yet, which fails the test
     * instead of returning null.
     */
    private static <T> T last(List<T> seen) {
        return seen.get(seen.size() - 1);
    }

    /**
     * Keeps the emission order, so results compare directly with lists such as [1].
     */
    private static List<Integer> ids(List<ParcelableItem> items) {
        List<Integer> ids = new ArrayList<>();
        for (ParcelableItem item : items) {
            ids.add(item.getId());
        }
        return ids;
    }

    @Test
    public void aFileWhoseMasterTableHoldsAnotherIdentityHashIsRefused() {
        // Writes the database file by hand under the app's database name before AppDatabase opens
        // it, so the app meets an existing schema at version 1 with a foreign hash.
        File file = app.getDatabasePath("response_to_anti_islam_android.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase other = SQLiteDatabase.openOrCreateDatabase(file, null);
        other.execSQL("CREATE TABLE room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        other.execSQL("INSERT INTO room_master_table (id, identity_hash) VALUES (?, ?)", new Object[] {42, "0123"});
        other.setVersion(1);
        other.close();
        // The database opens lazily, so the mismatch surfaces on the first DAO query, and the
        // message must name the hash found in the file.
        IllegalStateException refused = assertThrows(IllegalStateException.class,
                () -> AppDatabase.getInstance(app).getPostDao().getPublishedPostsSync());
        assertTrue(refused.getMessage().contains("0123"));
    }

    @Test
    public void theSchemaOpensAndDaoWritesRoundTripIntoLiveData() throws Exception {
        openWithRows();
        List<String> tables = new ArrayList<>();
        // Lists every table, so the check covers the FTS table and room_master_table, not only the
        // entity tables.
        try (Cursor cursor = db.a("SELECT name FROM sqlite_master WHERE type = ?", new Object[] {"table"})) {
            while (cursor.moveToNext()) {
                tables.add(cursor.getString(0));
            }
        }
        assertTrue(tables.containsAll(Arrays.asList("users", "categories", "posts", "featured_posts", "PostFts",
                "post_category", "general", "Bookmark", "room_master_table")));

        // Both observers are attached before any bookmark exists.
        List<Stats> bookmark = observe(db.getBookmarkDao().getBookmark(1));
        List<List<ParcelableItem>> bookmarked = observe(db.getBookmarkDao().getBookmarkedPosts());
        Host.settle();
        // The first value for bookmark 1 is null, because no row exists yet.
        assertNull(last(bookmark));
        // The row PostReadActivity's first toggle writes: no id yet, user 0, the post, on.
        Stats toggle = new Stats();
        toggle.setLevel(1);
        toggle.setEnabled(true);
        db.getBookmarkDao().insert(toggle);
        Host.settle();
        Stats stored = last(bookmark);
        assertEquals(Arrays.asList(1, 0, 1, true),
                Arrays.asList(stored.getRank(), stored.getScore(), stored.getLevel(), stored.isEnabled()));
        // Post 1 appears because its bookmark is now enabled.
        assertEquals(Arrays.asList(1), ids(last(bookmarked)));
        // Later toggles flip the stored row in place.
        stored.setEnabled(false);
        db.getBookmarkDao().update(stored);
        Host.settle();
        // Three emissions: null, the inserted row and the updated row, so the update produced
        // exactly one new value on the same rank.
        assertEquals(3, bookmark.size());
        assertEquals(1, last(bookmark).getRank());
        assertFalse(last(bookmark).isEnabled());
        // Disabling the only bookmark empties the bookmarked list.
        assertTrue(last(bookmarked).isEmpty());

        // The FTS index follows the posts: a word of the content finds the published post, until deleted.
        List<List<ParcelableItem>> hits = observe(db.getPostDao().searchPosts("garden*"));
        Host.settle();
        // Only post 1 matches, although draft 2 holds the same content, so the search returns only
        // published posts.
        assertEquals(Arrays.asList(1), ids(last(hits)));
        // After the no-argument delete, both the search observer and the synchronous published
        // query come back empty.
        db.getPostDao().delete();
        Host.settle();
        assertTrue(last(hits).isEmpty());
        assertTrue(db.getPostDao().getPublishedPostsSync().isEmpty());
    }

    @Test
    public void publishedOnlyAndByIdLookupsFailOnAMissingId() {
        openWithRows();
        // Draft 2 is left out here, but the by-id lookup below still finds it.
        assertEquals(Arrays.asList(1), ids(db.getPostDao().getPublishedPostsSync()));
        // Only one of the two inserted users comes back from getAllUsers.
        assertEquals(1, db.getUserDao().getAllUsers().blockingGet().size());
        // The draft's title is read back through getAddress.
        assertEquals("Post 2", db.getPostDao().getPostById(2).blockingGet().getAddress());
        assertEquals("User 2", db.getUserDao().getUserById(2).blockingGet().getName());
        // A missing id makes each Rx source fail with an error whose message contains empty
        // result, instead of emitting null.
        assertTrue(db.getPostDao().getPostById(9).test().errors().get(0).getMessage().contains("empty result"));
        assertTrue(db.getUserDao().getUserById(9).test().errors().get(0).getMessage().contains("empty result"));
    }
}
