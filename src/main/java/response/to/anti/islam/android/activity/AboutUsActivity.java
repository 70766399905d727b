/*
 * Shows about-us HTML from AppRepository in a WebView and makes the action bar's up button act as
 * back. onCreate must find the WebView before loadAboutText, because the observer writes to it.
 * Each emitted HTML string reloads the page, and observing stops with this activity's lifecycle.
 */
package response.to.anti.islam.android.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import response.to.anti.islam.R;
import response.to.anti.islam.android.repository.AppRepository;

public class AboutUsActivity extends BaseUpdateActivity {

  private WebView webView;

  private void setupActionBar() {
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
  }

  private void loadAboutText() {
    // loadData is told the content is UTF-8 HTML so non-ASCII text renders correctly.
    AppRepository.getInstance().getAboutUs().observe(this, html ->
        webView.loadData(html, "text/html; charset=utf-8", "UTF-8"));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_about_us);
    webView = findViewById(R.id.about_us_view);
    loadAboutText();
    setupActionBar();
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
