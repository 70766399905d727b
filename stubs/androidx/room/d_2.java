// Stand-in for Room's insert adapter, under the name the generated database code calls
// (androidx.room.d_2): a(value) binds the value into the insert c() and executes it, as c_2 does.
package androidx.room;

/**
 * The insert runs through executeUpdateDelete, so no row id comes back as from Room's
 * executeInsert.
 */
public abstract class d_2<T> extends c_2<T> {
    public d_2(u database) {
        super(database);
    }
}
