// Stand-in for Room's database builder, under the name the generated database code calls
// (androidx.room.t): t.a(context, AppDatabase.class, name).b() builds the generated
// AppDatabase_Impl on a file of that name.
package androidx.room;

import android.content.Context;

import b.o.a.c_2;

public class t<T extends u> {
    private final Context context;

    private final Class<T> klass;

    private final String name;

    private t(Context context, Class<T> klass, String name) {
        this.context = context;
        this.klass = klass;
        this.name = name;
    }

    public static <T extends u> t<T> a(Context context, Class<T> klass, String name) {
        return new t<>(context, klass, name);
    }

    /** Creates the class's generated "_Impl" subclass and gives it its open helper and tracker. */
    public T b() {
        final T database;
        try {
            database = klass.cast(Class.forName(klass.getName() + "_Impl", true, klass.getClassLoader())
                    .getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Cannot create " + klass.getName() + "_Impl", e);
        }
        // Room's build() also passes executors, migrations and callbacks; only the factory,
        // context and name go in here.
        database.init(new a_2(c_2::new, context, name));
        return database;
    }
}
