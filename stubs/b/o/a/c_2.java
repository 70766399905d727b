// Stand-in for the support-SQLite open helper, its configuration (c_2.b_2) and that
// configuration's builder (c_2.b_2.a_2), under the names the generated database code calls;
// opens the file with Android's own SQLiteOpenHelper and hands create/open to Room's open
// callback (androidx.room.w).
package b.o.a;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.room.w;

public class c_2 {
    private final SQLiteOpenHelper helper;

    private b.o.a.b_2 handle;

    public c_2(b_2 configuration) {
        final w callback = configuration.callback;
        // SQLiteOpenHelper's default onDowngrade throws for a lower version, while Room's helper
        // sends downgrades through its migration path.
        helper = new SQLiteOpenHelper(configuration.context, configuration.name, null, callback.version()) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                callback.onCreate(wrap(db));
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // Room runs the configured migrations here, or drops and recreates the tables when
                // that fallback is allowed; this throws for any upgrade.
                throw new IllegalStateException("No migration from version " + oldVersion + " to " + newVersion);
            }

            @Override
            public void onOpen(SQLiteDatabase db) {
                callback.onOpen(wrap(db));
            }
        };
    }

    /** Opens the file if needed and gives its writable handle. */
    public b.o.a.b_2 a() {
        return wrap(helper.getWritableDatabase());
    }

    /** One handle per open SQLiteDatabase, so the tracker set on it sees every write. */
    private synchronized b.o.a.b_2 wrap(SQLiteDatabase db) {
        if (handle == null || handle.db != db) {
            handle = new b.o.a.b_2(db);
        }
        return handle;
    }

    /** Builds the open helper from its configuration (the configuration's field a). */
    public interface Factory {
        c_2 a(b_2 configuration);
    }

    public static class b_2 {
        final Context context;

        final String name;

        final w callback;

        b_2(Context context, String name, w callback) {
            this.context = context;
            this.name = name;
            this.callback = callback;
        }

        public static a_2 a(Context context) {
            return new a_2(context);
        }

        public static class a_2 {
            private final Context context;

            private String name;

            private w callback;

            a_2(Context context) {
                this.context = context;
            }

            /** The database file name. */
            public a_2 a(String name) {
                this.name = name;
                return this;
            }

            public a_2 a(w callback) {
                this.callback = callback;
                return this;
            }

            public b_2 a() {
                return new b_2(context, name, callback);
            }
        }
    }
}
