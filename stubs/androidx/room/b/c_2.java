// Stand-in for Room's FtsTableInfo, under the name the generated database code calls
// (androidx.room.b.c_2): an FTS table's column names and CREATE SQL, read from the open file by
// c_2.a(db, table) and compared with equals.
package androidx.room.b;

import android.database.Cursor;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

public class c_2 {
    private final String name;

    private final Set<String> columns;

    private final String createSql;

    public c_2(String name, Set<String> columns, String createSql) {
        this.name = name;
        this.columns = columns;
        this.createSql = createSql;
    }

    /** Reads the column names with PRAGMA table_info and the CREATE SQL from sqlite_master. */
    public static c_2 a(b.o.a.b_2 database, String table) {
        final Set<String> columns = new HashSet<>();
        try (Cursor cursor = database.query("PRAGMA table_info(" + b_2.quote(table) + ")", new Object[0])) {
            final int nameIndex = cursor.getColumnIndexOrThrow("name");
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(nameIndex));
            }
        }
        String createSql = null;
        try (Cursor cursor = database.query("SELECT sql FROM sqlite_master WHERE name = ?", new Object[]{table})) {
            if (cursor.moveToFirst()) {
                createSql = cursor.getString(0);
            }
        }
        return new c_2(table, columns, createSql);
    }

    /** SQLite stores CREATE text without its IF NOT EXISTS, so that clause is left out of the comparison. */
    private static String comparable(String sql) {
        return sql == null ? null : sql.replaceFirst("(?i)\\s+IF\\s+NOT\\s+EXISTS\\b", "");
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof c_2)) {
            return false;
        }
        c_2 other = (c_2) o;
        // Room's FtsTableInfo compares the FTS options parsed from the CREATE SQL, not the SQL
        // text, so a difference outside those options counts here but not there.
        return name.equals(other.name) && columns.equals(other.columns)
                && Objects.equals(comparable(createSql), comparable(other.createSql));
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, columns, comparable(createSql));
    }

    @Override
    public String toString() {
        return "FtsTableInfo{name='" + name + "', columns=" + columns + ", createSql='" + createSql + "'}";
    }
}
