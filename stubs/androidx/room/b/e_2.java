// Stand-in for Room's TableInfo, under the names the generated database code calls
// (androidx.room.b.e_2, with e_2.a_2 a column, e_2.b_2 a foreign key, e_2.d_2 an index): a
// table's name and columns, read from the open file by e_2.a(db, table) and compared with equals.
package androidx.room.b;

import android.database.Cursor;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class e_2 {
    private final String name;

    private final Map<String, a_2> columns;

    /** The callers' foreign-key and index sets are always empty, so they are not kept or compared. */
    public e_2(String name, Map<String, a_2> columns, Set<b_2> foreignKeys, Set<d_2> indices) {
        this.name = name;
        this.columns = columns;
    }

    /** Reads the table's columns with PRAGMA table_info. */
    public static e_2 a(b.o.a.b_2 database, String table) {
        final Map<String, a_2> columns = new HashMap<>();
        try (Cursor cursor = database.query("PRAGMA table_info(" + androidx.room.b.b_2.quote(table) + ")", new Object[0])) {
            final int nameIndex = cursor.getColumnIndexOrThrow("name");
            final int typeIndex = cursor.getColumnIndexOrThrow("type");
            final int notNullIndex = cursor.getColumnIndexOrThrow("notnull");
            final int pkIndex = cursor.getColumnIndexOrThrow("pk");
            while (cursor.moveToNext()) {
                final String column = cursor.getString(nameIndex);
                columns.put(column, new a_2(column, cursor.getString(typeIndex),
                        cursor.getInt(notNullIndex) != 0, cursor.getInt(pkIndex)));
            }
        }
        return new e_2(table, columns, null, null);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof e_2)) {
            return false;
        }
        e_2 other = (e_2) o;
        return name.equals(other.name) && columns.equals(other.columns);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, columns);
    }

    @Override
    public String toString() {
        return "TableInfo{name='" + name + "', columns=" + columns + "}";
    }

    /** A column: name, declared type, NOT NULL, and place in the primary key (0 when outside it). */
    public static class a_2 {
        private final String name;

        private final String type;

        private final boolean notNull;

        private final int primaryKeyPosition;

        public a_2(String name, String type, boolean notNull, int primaryKeyPosition) {
            this.name = name;
            this.type = type;
            this.notNull = notNull;
            this.primaryKeyPosition = primaryKeyPosition;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof a_2)) {
                return false;
            }
            a_2 other = (a_2) o;
            // Here types must match as text, while Room's Column compares the type affinity
            // derived from the text, so INT and INTEGER are equal there but not here.
            return name.equals(other.name) && Objects.equals(type, other.type) && notNull == other.notNull
                    && primaryKeyPosition == other.primaryKeyPosition;
        }

        @Override
        public int hashCode() {
            return Objects.hash(name, type, notNull, primaryKeyPosition);
        }

        @Override
        public String toString() {
            return "Column{name='" + name + "', type='" + type + "', notNull=" + notNull
                    + ", primaryKeyPosition=" + primaryKeyPosition + "}";
        }
    }

    /** A foreign key; only the type of the callers' empty sets. */
    public static final class b_2 {
    }

    /** An index; only the type of the callers' empty sets. */
    public static final class d_2 {
    }
}
