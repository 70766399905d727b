// Stand-in for Room's database configuration, under the name the generated database code calls
// (androidx.room.a_2): field a the open-helper factory, b the Context, c the file name.
package androidx.room;

import android.content.Context;

import b.o.a.c_2;

/**
 * Room's configuration also holds migrations, callbacks and executors.
 */
public class a_2 {
    public final c_2.Factory a;

    public final Context b;

    public final String c;

    a_2(c_2.Factory a, Context b, String c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
