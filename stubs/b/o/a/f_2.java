// Stand-in for the support-SQLite compiled statement, under the name the generated database code
// calls (b.o.a.f_2): wraps Android's SQLiteStatement.
package b.o.a;

import android.database.sqlite.SQLiteStatement;

public class f_2 {
    private final b_2 database;

    private final SQLiteStatement statement;

    private final String sql;

    f_2(b_2 database, SQLiteStatement statement, String sql) {
        this.database = database;
        this.statement = statement;
        this.sql = sql;
    }

    /** Binds NULL to the 1-based index. */
    public void a(int index) {
        statement.bindNull(index);
    }

    public void a(int index, long value) {
        statement.bindLong(index, value);
    }

    public void a(int index, String value) {
        statement.bindString(index, value);
    }

    /** Executes the statement (an insert, update or delete). */
    public void b() {
        // The support-library statement's executeUpdateDelete returns the changed-row count; here
        // it is dropped, and executeInsert is absent.
        statement.executeUpdateDelete();
        database.written(sql);
    }

    public void close() {
        statement.close();
    }
}
