// Stand-in for Room's RoomDatabase, under the name the generated database code calls
// (androidx.room.u): the base of AppDatabase, with its open helper, invalidation tracker,
// transactions and raw queries.
package androidx.room;

import android.database.Cursor;

import b.o.a.b_2;
import b.o.a.c_2;

import java.util.List;

public abstract class u {
    /** The open database handle, set by the open callback. */
    public volatile b_2 a;

    /** Callbacks told of create (a) and open (b); none are added in this runtime, so it stays null. */
    public List<Callback> g;

    private c_2 openHelper;

    private i_2 tracker;

    void init(a_2 configuration) {
        openHelper = a(configuration);
        tracker = c();
    }

    protected abstract c_2 a(a_2 configuration);

    protected abstract i_2 c();

    /** Called on open: from here on, writes through this handle reach the invalidation tracker. */
    public void a(b_2 database) {
        database.setInvalidationTracker(tracker);
    }

    public c_2 g() {
        return openHelper;
    }

    public i_2 f() {
        return tracker;
    }

    /** Begins a transaction. */
    public void b() {
        // Room throws here on the main thread unless main-thread queries are allowed; no thread is
        // checked here, nor in a(sql, args).
        g().a().beginTransaction();
    }

    /** Marks the current transaction successful. */
    public void k() {
        g().a().setTransactionSuccessful();
    }

    /** Ends the current transaction. */
    public void d() {
        g().a().endTransaction();
    }

    public Cursor a(String sql, Object[] args) {
        return g().a().query(sql, args);
    }

    public interface Callback {
        void a(b_2 database);

        void b(b_2 database);
    }
}
