// Stand-in for Room's cursor helper, under the name the generated database code calls
// (androidx.room.b.a_2): a(cursor, column) gives the column's index or throws.
package androidx.room.b;

import android.database.Cursor;

public class a_2 {
    public static int a(Cursor cursor, String column) {
        // Room's helper tries the name in backquotes before throwing; this one does not.
        return cursor.getColumnIndexOrThrow(column);
    }
}
