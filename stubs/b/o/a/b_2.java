// Stand-in for the support-SQLite database handle, under the name the generated database code
// calls (b.o.a.b_2): runs SQL on Android's own SQLiteDatabase and tells the invalidation tracker
// which tables each write touches.
package b.o.a;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.room.i_2;

public class b_2 {
    final SQLiteDatabase db;

    private volatile i_2 tracker;

    b_2(SQLiteDatabase db) {
        this.db = db;
    }

    /** Executes one SQL statement that returns no rows. */
    public void a(String sql) {
        db.execSQL(sql);
        // The support-library handle sends no notice on execSQL; Room's tracker learns of writes
        // from table triggers.
        written(sql);
    }

    /** Executes one SQL statement that returns no rows, with its ? placeholders bound to args. */
    public void a(String sql, Object[] args) {
        db.execSQL(sql, args);
        written(sql);
    }

    /** Runs a query, binding each arg by its type (null, number, blob or text). */
    public Cursor query(String sql, Object[] args) {
        return db.rawQueryWithFactory((database, driver, editTable, query) -> {
            for (int i = 0; i < args.length; i++) {
                DatabaseUtils.bindObjectToProgram(query, i + 1, args[i]);
            }
            return new SQLiteCursor(driver, editTable, query);
        }, sql, null, null);
    }

    public f_2 compileStatement(String sql) {
        return new f_2(this, db.compileStatement(sql), sql);
    }

    public void beginTransaction() {
        db.beginTransaction();
    }

    public void setTransactionSuccessful() {
        db.setTransactionSuccessful();
    }

    /** Ends the transaction; once the outermost one ends, observers of the tables written in it are told. */
    public void endTransaction() {
        db.endTransaction();
        i_2 t = tracker;
        // Room also refreshes its tracker once the outermost transaction ends, but from
        // RoomDatabase and on its executor; here the check runs on this thread before
        // endTransaction returns.
        if (t != null && !db.inTransaction()) {
            t.dispatch();
        }
    }

    public void setInvalidationTracker(i_2 tracker) {
        this.tracker = tracker;
    }

    /** Records a write; outside a transaction its observers are told at once. */
    void written(String sql) {
        i_2 t = tracker;
        if (t != null) {
            t.noteWrite(sql);
            if (!db.inTransaction()) {
                t.dispatch();
            }
        }
    }
}
