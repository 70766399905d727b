// Stand-in for Room's query with bound arguments, under the name the generated database code
// calls (androidx.room.x): its SQL plus the values bound to its ? placeholders.
package androidx.room;

import java.util.Arrays;

public class x {
    private final String sql;

    private final Object[] args;

    private x(String sql, int argCount) {
        this.sql = sql;
        this.args = new Object[argCount];
    }

    /**
     * Room takes the query from a shared pool and its release returns it there; here each call
     * makes a new one and d() only clears the values.
     */
    public static x a(String sql, int argCount) {
        return new x(sql, argCount);
    }

    /** Binds a value to the 1-based index. */
    public void a(int index, long value) {
        args[index - 1] = value;
    }

    public void a(int index, String value) {
        args[index - 1] = value;
    }

    /** Binds NULL. */
    public void a(int index) {
        args[index - 1] = null;
    }

    public String a() {
        return sql;
    }

    public Object[] getArgs() {
        return args;
    }

    /** Releases the bound values. */
    public void d() {
        Arrays.fill(args, null);
    }
}
