// Stand-in for Room's database helper, under the name the generated database code calls
// (androidx.room.b.b_2): a(db, query, false) runs a query; a(handle) drops the FTS content-sync
// triggers.
package androidx.room.b;

import android.database.Cursor;

import androidx.room.u;
import androidx.room.x;

import java.util.ArrayList;
import java.util.List;

public class b_2 {
    /** Runs the query with its bound values; the flag (a copy of the cursor, always false here) is not used. */
    public static Cursor a(u database, x query, boolean maybeCopy) {
        return database.a(query.a(), query.getArgs());
    }

    /** Drops every room_fts_content_sync_ trigger. */
    public static void a(b.o.a.b_2 database) {
        final List<String> triggers = new ArrayList<>();
        // Room reads every trigger name and drops those that start with room_fts_content_sync_,
        // checked in Java rather than with LIKE.
        try (Cursor cursor = database.query("SELECT name FROM sqlite_master WHERE type = ? AND name LIKE ?",
                new Object[]{"trigger", "room_fts_content_sync_%"})) {
            while (cursor.moveToNext()) {
                triggers.add(cursor.getString(0));
            }
        }
        for (String trigger : triggers) {
            database.a("DROP TRIGGER IF EXISTS " + quote(trigger));
        }
    }

    /** Quotes an identifier (a table or trigger name) for SQL that cannot take it as a parameter. */
    static String quote(String name) {
        return "`" + name.replace("`", "``") + "`";
    }
}
