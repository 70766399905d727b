/*
 * Lets callers register a CompletionListener to be told when work finishes.
 */
package response.to.anti.islam.android.service.callback;

public interface ListenerRegistry {
	void registerListener(CompletionListener completionListener);
}
