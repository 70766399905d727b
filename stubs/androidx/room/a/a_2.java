// Stand-in for Room's Migration, under the name the generated database code calls
// (androidx.room.a.a_2): a step from a start version to an end version, applied by a(db). No
// caller reads the versions back, so they are not kept.
package androidx.room.a;

import b.o.a.b_2;

public abstract class a_2 {
    /**
     * Room's Migration keeps both versions as public fields.
     */
    public a_2(int startVersion, int endVersion) {
    }

    public abstract void a(b_2 database);
}
