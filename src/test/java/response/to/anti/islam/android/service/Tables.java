/*
 * Static helpers that pass a query to AppDatabase's a method on the Robolectric application's
 * database and return the first column as strings, either for all rows or for the first row only.
 * The cursor is closed before returning.
 */
package response.to.anti.islam.android.service;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

import response.to.anti.islam.android.db.AppDatabase;

/** Reads the app's database the way its own code does, for the tests' checks. */
public final class Tables {
    private Tables() {
    }

    /** The first column of every row, as text. */
    public static List<String> column(String sql, Object... args) {
        List<String> values = new ArrayList<>();
        try (Cursor cursor = AppDatabase.getInstance(RuntimeEnvironment.getApplication()).a(sql, args)) {
            while (cursor.moveToNext()) {
                values.add(cursor.getString(0));
            }
        }
        return values;
    }

    /** The first column of the first row. */
    public static String one(String sql, Object... args) {
        // Throws IndexOutOfBoundsException when the query returns no rows.
        return column(sql, args).get(0);
    }
}
