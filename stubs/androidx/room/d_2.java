// Stand-in for Room's insert adapter, under the name the generated database code calls
// (androidx.room.d_2): a(value) binds the value into the insert c() and executes it.
package androidx.room;

import b.o.a.f_2;

public abstract class d_2<T> extends C {
    public d_2(u database) {
        super(database);
    }

    protected abstract void a(f_2 statement, T value);

    public void a(T value) {
        final f_2 statement = a();
        try {
            a(statement, value);
            statement.b();
        } finally {
            a(statement);
        }
    }
}
