package response.to.anti.islam.android.activity;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import logging.Log;

/**
 * Forwards WebView events to the owning PostReadActivity, which holds the load state and scroll
 * fields.
 */
class PostReadWebClient extends WebViewClient {

    final PostReadActivity activity;

    PostReadWebClient(PostReadActivity activity) {
        this.activity = activity;
    }


    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return activity.onShouldOverrideUrlLoading(url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        Log.verbose("onPageFinished");
        activity.onPageLoaded();
        // The flag is cleared before posting, so only the first finished load restores the scroll
        // position and later page loads leave it alone.
        if (activity.restoreScrollPending) {
            activity.restoreScrollPending = false;
            // Runs 200 ms later so the finished page has time to lay out before its content height
            // is read.
            view.postDelayed(() -> {
                activity.scrollToPosition(activity.lastPosition);
                // Scroll the page back to the saved relative reading position
                float ratio = (activity.webView.getContentHeight() - activity.webView.getTop()) * activity.scrollRatio;
                int target = Math.round(activity.webView.getTop() + ratio);
                activity.webView.scrollTo(0, target);

            }, 200);
        }
    }

    @Override
    public final void onReceivedError(WebView v, WebResourceRequest req, WebResourceError err) {
        super.onReceivedError(v, req, err);
        Log.verbose("onReceivedError");
        activity.onPageLoadFailed();
    }
}
