/*
 * Declares an empty interface with no methods in the data update package.
 */
package response.to.anti.islam.android.update.data;

public interface DataUpdateMarker {
}
