/*
 * Passes the post WebView's events back to PostReadActivity: URL loads go to openUrl, a finished
 * page hides loading and restores the saved scroll position once, and load errors show the
 * internet dialog.
 */
package response.to.anti.islam.android.activity;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import logging.Log;

class PostReadWebClient extends WebViewClient {

    final PostReadActivity activity;

    PostReadWebClient(PostReadActivity activity) {
        this.activity = activity;
    }


    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returns openUrl's result: true stops the WebView from loading the URL itself, and false
        // lets it load normally.
        return activity.openUrl(url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        Log.v("onPageFinished");
        activity.hideLoading();
        // The flag is cleared before posting, so only the first page load after a restore scrolls.
        // The scroll runs 200 ms later. For example, a height of 2000, a top of 100 and a ratio of
        // 0.25 give 100 + 1900 × 0.25 = 575.
        if (activity.hasSavedState) {
            activity.hasSavedState = false;
            view.postDelayed(() -> {
                // Scroll the page back to the saved relative reading position
                float ratio = (activity.contentView.getContentHeight() - activity.contentView.getTop()) * activity.scrollRatio;
                int target = Math.round(activity.contentView.getTop() + ratio);
                activity.contentView.scrollTo(0, target);

            }, 200);
        }
    }

    @Override
    public final void onReceivedError(WebView v, WebResourceRequest req, WebResourceError err) {
        super.onReceivedError(v, req, err);
        Log.v("onReceivedError");
        activity.showInternetDialog();
    }
}
