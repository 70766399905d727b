// Stand-in for Room's open-helper callback, under the names the generated database code calls
// (androidx.room.w, and w.a_2 the schema callback): creates the tables on a new file, and on
// open checks the identity hash in room_master_table and the tables before handing over.
package androidx.room;

import android.database.Cursor;

import b.o.a.b_2;

public class w {
    private final a_2 callback;

    private final String identityHash;

    public w(androidx.room.a_2 configuration, a_2 callback, String identityHash, String legacyHash) {
        this.callback = callback;
        this.identityHash = identityHash;
    }

    public int version() {
        return callback.version;
    }

    /** A new file: create the tables, then the create hook. */
    public void onCreate(b_2 database) {
        callback.a(database);
        callback.c(database);
    }

    /** Refuses a file whose room_master_table lacks this identity hash, validates it, then the open hook. */
    public void onOpen(b_2 database) {
        // Room accepts the legacy hash when room_master_table is absent; here legacyHash is
        // ignored.
        String hash = null;
        try (Cursor cursor = database.query("SELECT identity_hash FROM room_master_table WHERE id = ?",
                new Object[]{42})) {
            if (cursor.moveToFirst()) {
                hash = cursor.getString(0);
            }
        }
        if (!identityHash.equals(hash)) {
            throw new IllegalStateException("Room cannot verify the data integrity: the identity hash is "
                    + hash + ", expected " + identityHash);
        }
        // Room checks the schema after a migration, not on every open as here.
        callback.g(database);
        callback.d(database);
    }

    public abstract static class a_2 {
        final int version;

        public a_2(int version) {
            this.version = version;
        }

        /** Creates all tables. */
        protected abstract void a(b_2 database);

        /** Drops all tables. */
        protected abstract void b(b_2 database);

        /** After the tables of a new file are created. */
        protected abstract void c(b_2 database);

        /** On open. */
        protected abstract void d(b_2 database);

        /** After a migration. */
        protected abstract void e(b_2 database);

        /** Before a migration. */
        protected abstract void f(b_2 database);

        /** Checks the file's tables; throws on a mismatch. */
        protected abstract void g(b_2 database);
    }
}
