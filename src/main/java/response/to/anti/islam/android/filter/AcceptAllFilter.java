/*
 * accept returns true for any TextList, null included, without reading it.
 */
package response.to.anti.islam.android.filter;

public class AcceptAllFilter implements Predicate {

    public boolean accept(TextList tl) {
        return true;
    }
}
