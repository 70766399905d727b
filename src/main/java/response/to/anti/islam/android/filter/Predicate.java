/*
 * Declares no methods, so implementing it asks nothing of a class.
 */
package response.to.anti.islam.android.filter;

public interface Predicate {
}
