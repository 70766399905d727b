/*
 * Single-method contract for objects that CompositeDeletable can group and delete together.
 */
package response.to.anti.islam.android.db;

public interface Deletable {
    void delete();
}
