/*
 * Shows the disclaimer as HTML in a WebView, loading each string emitted by AppRepository's
 * disclaimer LiveData, and makes the toolbar up arrow act as back.
 */
package response.to.anti.islam.android.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import response.to.anti.islam.R;
import response.to.anti.islam.android.repository.AppRepository;

public class DisclaimerActivity extends BaseUpdateActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disclaimer);
        webView = findViewById(R.id.disclaimer_view);

        loadDisclaimer();

        enableHomeButton();
    }

    private void loadDisclaimer() {
        // The observer is bound to this activity's lifecycle, so it stops on destroy, and every
        // new emission replaces the whole page; the charset in the MIME type lets non-ASCII text
        // render.
        AppRepository.getInstance().getDisclaimer().observe(this, s -> {
            webView.loadData(s, "text/html; charset=utf-8", "UTF-8");
        });
    }

    private void enableHomeButton() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
