// Stand-in for Room's shared SQL statement, under the name the generated database code calls
// (androidx.room.C): c() gives its SQL, a() compiles it on the open database, a(stmt) releases it.
package androidx.room;

import b.o.a.f_2;

public abstract class C {
    private final u database;

    public C(u database) {
        this.database = database;
    }

    protected abstract String c();

    /**
     * Compiles a new statement on every call, and a(statement) closes it; Room reuses one
     * statement while no caller holds it.
     */
    public f_2 a() {
        return database.g().a().compileStatement(c());
    }

    public void a(f_2 statement) {
        statement.close();
    }
}
