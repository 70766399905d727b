/*
 * Declares an empty interface that AppRepository implements.
 */
package response.to.anti.islam.android.repository;

public interface Repository {

}
