/*
 * Callback interface reporting the boolean outcome of a finished operation.
 */
package response.to.anti.islam.android.service.callback;

public interface CompletionListener {
	void onComplete(boolean result);
}
