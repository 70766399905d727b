/*
 * Declares an empty package-private class with no fields or methods.
 */
package response.to.anti.islam.android.adapter;

class Placeholder {

}
