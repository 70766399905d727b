/*
 * Empty marker interface with no methods; TabPagerAdapter implements it.
 */
package response.to.anti.islam.android.pager.tabs;

public interface TabMarker {

}
