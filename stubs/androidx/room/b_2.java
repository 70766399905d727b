// Stand-in for Room's empty-result exception, under the name the generated database code calls
// (androidx.room.b_2): thrown when a query for a single row finds none.
package androidx.room;

public class b_2 extends RuntimeException {
    public b_2(String message) {
        super(message);
    }
}
