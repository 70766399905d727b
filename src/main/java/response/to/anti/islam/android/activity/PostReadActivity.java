/*
 * Shows one post, chosen by the "postId" intent extra, with its title, an author line, a category
 * line and its HTML body in a WebView. onCreate reads the extras and restores the scroll and
 * fullscreen state kept across a configuration change. It then starts a shimmer placeholder and
 * calls loadPost, which loads the post detail, zips its author and categories, and renders on the
 * main thread. Search keys from the intent are highlighted yellow in the title and wrapped in mark
 * tags in the body. A bookmark record observed from the view model drives the menu icon, and the
 * font menu items store the WebView text zoom in default shared preferences.
 */
package response.to.anti.islam.android.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import logging.Log;

import response.to.anti.islam.R;
import response.to.anti.islam.android.debug.AppActions;
import response.to.anti.islam.android.debug.NetworkChecker;
import response.to.anti.islam.android.model.Author;
import response.to.anti.islam.android.model.DetailedItem;
import response.to.anti.islam.android.model.NamedItem;
import response.to.anti.islam.android.model.Stats;
import response.to.anti.islam.android.viewmodel.PostDetailViewModel;

public class PostReadActivity extends BaseUpdateActivity {

  private final String logTag = PostReadActivity.class.getName();

  SharedPreferences preferences;
  /**
   * Holds both the load subscription and the render subscription, so onDestroy can dispose them
   * together.
   */
  private CompositeDisposable disposables = new CompositeDisposable();
  private PostDetailViewModel viewModel;
  private int postId;
  /**
   * Null when the intent carries no "search_key" list; renderContent and markKeywords both check
   * for null before use.
   */
  private ArrayList<String> searchKeys;
  /**
   * Null until the observer delivers a stored record or the first toggle creates one.
   */
  private Stats bookmark;
  /**
   * Null until the options menu is created; updateBookmarkIcon does nothing while it is null.
   */
  private MenuItem bookmarkItem;
  private TextView titleView;
  WebView contentView;
  private Author author;
  private List<NamedItem> categories;
  /**
   * Set by loadDetails before the author and categories are fetched; buildContent, renderContent
   * and hasImage dereference it, so they must not run before a post has loaded.
   */
  private DetailedItem currentPost;
  /**
   * True only when onCreate found a retained ScrollState; scrollRatio then holds the ratio
   * captured by onRetainCustomNonConfigurationInstance.
   */
  boolean hasSavedState;
  private FloatingActionButton fullscreenButton;
  boolean fullscreen;
  float scrollRatio;
  private ShimmerFrameLayout shimmerLayout;
  /**
   * Makes the offline image dialog appear at most once per activity instance.
   */
  private volatile boolean imageDialogShown;

  /**
   * Runs on the io scheduler and is zipped with the author lookup in loadDetails.
   */
  private Single<List<NamedItem>> loadCategories() {
    return viewModel.getCategories(postId)
        .subscribeOn(Schedulers.io());
  }

  /**
   * Appends the author line only when an author is known, then the category line in every case,
   * then the post's raw HTML. For example, author "A" and categories X and Y give the author
   * format filled with "A", the category format filled with "X, Y", and then the body.
   */
  private StringBuilder buildContent() {
    Log.d("getContentAsStringBuilder starts");
    StringBuilder content = new StringBuilder();
    if (author != null) {
      content.append(getString(R.string.author_html_text_format, author.getName()));
    }
    content.append(
        getString(R.string.category_html_text_format, joinCategories(categories)));
    content.append(currentPost.getWebsite());
    Log.d("getContentAsStringBuilder finished");
    return content;
  }

  /**
   * A plain substring test, so an img tag with another attribute first or different spacing is not
   * counted.
   */
  private boolean hasImage() {
    return currentPost.getWebsite().contains("<img src=");
  }

  private void setupFab() {
    fullscreenButton = findViewById(R.id.fab_fullscreen_manager);
    // If the action bar is showing, the tap enters fullscreen; otherwise it leaves fullscreen.
    fullscreenButton.setOnClickListener(view -> setFullscreen(getSupportActionBar().isShowing()));
    fullscreenButton.setColorFilter(Color.WHITE);
  }

  private void setupViews() {
    shimmerLayout = findViewById(R.id.layoutShimmer);
    titleView = findViewById(R.id.post_title);
    contentView = findViewById(R.id.post_content);
    // A static setting that applies to every WebView in the process.
    WebView.setWebContentsDebuggingEnabled(false);
    // The text zoom is a percentage; 100 is used when nothing has been saved yet.
    contentView.getSettings().setTextZoom(preferences.getInt("font_size", 100));
    setupFab();
  }

  /**
   * Spans are set on the title synchronously. The body is built and marked on the computation
   * scheduler, and only then is the shimmer hidden and the body loaded on the main thread. This
   * method runs on the main thread, so the zoom and client settings below are applied before the
   * posted callback can load the content.
   */
  private void renderContent() {
    Log.d("setContent");
    setTitle(currentPost.getAddress());
    SpannableString title =
        new SpannableString(currentPost.getAddress());
    if (searchKeys != null) {
      for (String searchKey : searchKeys) {
        highlightKeyword(title, searchKey);
      }
    }
    titleView.setText(title);
    disposables.add(Single.fromCallable(() -> {
      StringBuilder content = buildContent();
      markKeywords(content, searchKeys);
      return content;
    })
        .subscribeOn(Schedulers.computation())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(content -> {
          hideLoading();
          loadContentToWebView(content);
        }, Log::logStackTrace));
    contentView.getSettings().setBuiltInZoomControls(true);
    contentView.getSettings().setDisplayZoomControls(false);
    contentView.setWebViewClient(new PostReadWebClient(this));
  }

  @Override public void applyOverrideConfiguration(Configuration overrideConfiguration) {
    // On API level 22 only, clears the night-mode bits of the override configuration before it is
    // passed on.
    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
      overrideConfiguration.uiMode &= ~Configuration.UI_MODE_NIGHT_MASK;
    }
    super.applyOverrideConfiguration(overrideConfiguration);
  }

  /**
   * Keeps the scroll ratio and fullscreen flag so a recreated instance can read them back through
   * getLastCustomNonConfigurationInstance in onCreate.
   */
  @Override public Object onRetainCustomNonConfigurationInstance() {
    ScrollState scrollState = new ScrollState();
    scrollState.scrollRatio = scrollPercent(contentView);
    scrollState.fullscreen = fullscreen;
    return scrollState;
  }

  /**
   * Shows the dialog only when the body has an image and the device is offline. The flag is set
   * only once the dialog has shown, so a call made while online does not use up the single
   * showing. It needs currentPost to be loaded.
   */
  final void showInternetDialog() {
    if (imageDialogShown) {
      return;
    }
    if (hasImage() && !NetworkChecker.INSTANCE.isOnline(this)) {
      AppActions.INSTANCE.createErrorDialog(this,
          getString(R.string.tips),
          getString(R.string.internet_needed_to_see_image)).show();
      imageDialogShown = true;
    }
  }

  private void startShimmer() {
    shimmerLayout.startShimmer();
  }

  final void hideLoading() {
    stopShimmer();
    // INVISIBLE keeps the shimmer's layout space rather than removing it.
    shimmerLayout.setVisibility(View.INVISIBLE);
  }

  private void stopShimmer() {
    if (shimmerLayout != null && shimmerLayout.isShimmerStarted()) {
      shimmerLayout.stopShimmer();
    }
  }

  /**
   * apply writes in the background; setupViews reads the value back the next time the screen
   * opens.
   */
  private void saveFontSize() {
    preferences.edit()
        .putInt("font_size", contentView.getSettings().getTextZoom())
        .apply();
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    preferences = PreferenceManager.getDefaultSharedPreferences(this);
    setContentView(R.layout.activity_post_read);
    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    // Without extras there is no post id, so the activity closes before any view or load is set
    // up.
    if (getIntent().getExtras() == null) {
      finish();
      return;
    }
    postId = (int) getIntent().getExtras().get("postId");
    searchKeys = getIntent().getExtras().getStringArrayList("search_key");
    setupViews();

    // Non-null only when this instance replaces one destroyed by a configuration change.
    ScrollState scrollState = (ScrollState) getLastCustomNonConfigurationInstance();
    if (scrollState != null) {
      hasSavedState = true;
      scrollRatio = scrollState.scrollRatio;
      fullscreen = scrollState.fullscreen;
      // Applied before the load starts, so the toolbar and title match the restored mode at once.
      setFullscreen(fullscreen);
    }
    startShimmer();
    loadPost();
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    Log.d(logTag, "menu");
    super.onCreateOptionsMenu(menu);
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.post_read_menu, menu);
    bookmarkItem = menu.findItem(R.id.action_bookmark);
    // The bookmark may have arrived before the menu existed, so the icon is refreshed here.
    updateBookmarkIcon(bookmark);
    return true;
  }

  @Override protected void onDestroy() {
    stopShimmer();
    // Disposing stops pending load and render callbacks from touching views after the activity is
    // gone.
    disposables.dispose();
    super.onDestroy();
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.action_settings:
        return true;
      case android.R.id.home:
        onBackPressed();
        return true;
      case R.id.action_font_increase:
        // Each tap moves the zoom by 10 percentage points, for example from 100 to 110, and saves
        // the new value.
        contentView.getSettings().setTextZoom(contentView.getSettings().getTextZoom() + 10);
        saveFontSize();
        return true;
      case R.id.action_font_decrease:
        contentView.getSettings().setTextZoom(contentView.getSettings().getTextZoom() - 10);
        saveFontSize();
        return true;
      case R.id.action_bookmark:
        toggleBookmark();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  @Override public void onResume() {
    super.onResume();
  }

  /**
   * Hides or shows the action bar and title and swaps the button icon. The field is updated so the
   * state can be retained across recreation.
   */
  private void setFullscreen(boolean fullscreen) {
    if (fullscreen) {
      getSupportActionBar().hide();
      titleView.setVisibility(View.GONE);
      fullscreenButton.setImageResource(R.drawable.exit_fullscreen);
    } else {
      getSupportActionBar().show();
      titleView.setVisibility(View.VISIBLE);
      fullscreenButton.setImageResource(R.drawable.fullscreen);
    }
    this.fullscreen = fullscreen;
  }

  /**
   * Creates the view model, which loadCategories, fetchAuthor and toggleBookmark all depend on, so
   * this must run first. The bookmark LiveData is tied to this lifecycle. The post detail is
   * flatMapped into loadDetails, and the result stores author and categories on the main thread
   * before renderContent runs. On error the stack trace is logged and the shimmer is hidden,
   * leaving the content empty.
   */
  private void loadPost() {
    viewModel = ViewModelProviders.of(this)
        .get(PostDetailViewModel.class);
    viewModel.observeBookmark(postId)
        .observe(this, storedPost -> {
          bookmark = storedPost;
          updateBookmarkIcon(bookmark);
        });
    Disposable load = viewModel.loadPostDetail(postId)
        .flatMap(this::loadDetails)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(postData -> {
          author = postData.getAuthor();
          categories = postData.getCategories();
          Log.d("data fetch finished");
          renderContent();
        }, throwable -> {
          Log.logStackTrace(throwable);
          hideLoading();
        });
    disposables.add(load);
  }

  /**
   * Stores the post as a side effect, then waits for both the author and the categories. A failure
   * in either fails the whole chain.
   */
  private Single<PostData> loadDetails(DetailedItem details) {
    this.currentPost = details;
    return Single.zip(fetchAuthor(details), loadCategories(),
        PostData::new)
        .subscribeOn(Schedulers.newThread())
        .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * Pairs the two zipped results so they reach the subscriber in loadPost as one value.
   */
  private static class PostData {

    PostData(Author author, List<NamedItem> categories) {
      this.author = author;
      this.categories = categories;
    }

    private Author author;
    private List<NamedItem> categories;

    public List<NamedItem> getCategories() {
      return categories;
    }

    public Author getAuthor() {
      return author;
    }
  }

  /**
   * Returns false when no installed app handles the VIEW intent. NEW_TASK is required because the
   * intent is started from the application context rather than from this activity.
   */
  boolean openUrl(String url) {
    Intent launchBrowser =
        new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    if (launchBrowser.resolveActivity(getPackageManager()) == null) return false;
    launchBrowser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    getApplicationContext().startActivity(launchBrowser);
    return true;
  }

  private Single<Author> fetchAuthor(DetailedItem post) {
    // The author is looked up by the post's getMinAge value.
    return viewModel.loadAuthor(post.getMinAge())
        .subscribeOn(Schedulers.computation());
  }

  private void loadContentToWebView(StringBuilder content) {
    Log.d("loadContentToWebView");
    // Base64 encoding keeps loadData from treating characters such as '#' or '%' in the raw HTML
    // as URL syntax. On Android, getBytes uses UTF-8, which matches the declared charset.
    String encodedHtml =
        Base64.encodeToString(content.toString().getBytes(), Base64.DEFAULT);
    contentView.loadData(encodedHtml, "text/html; charset=utf-8", "base64");
  }

  private void toggleBookmark() {
    // The first tap creates an enabled record keyed by postId with score 0. Later taps flip
    // enabled and pass the record to updateBookmark. The icon refreshes through the observer.
    if (bookmark == null) {
      bookmark = new Stats();
      bookmark.setLevel(postId);
      bookmark.setScore(0);
      bookmark.setEnabled(true);
      viewModel.saveBookmark(bookmark);
    } else {
      bookmark.setEnabled(!bookmark.isEnabled());
      viewModel.updateBookmark(bookmark);
    }
  }

  /**
   * The filled icon is shown only when a record exists and is enabled; otherwise the outline icon
   * is used.
   */
  private void updateBookmarkIcon(Stats storedPost) {
    if (bookmarkItem == null) return;
    int res = R.drawable.ic_bookmark_not_yet_border_black_24dp;
    if (storedPost == null) {
      bookmarkItem.setIcon(res);
    } else {
      bookmarkItem.setIcon(
          storedPost.isEnabled() ? R.drawable.ic_bookmark_24dp : res);
    }
  }

  /**
   * Returns an empty string for a null or empty list; for example, categories X and Y give "X, Y".
   */
  private String joinCategories(List<NamedItem> categories) {
    StringBuilder categoryBuilder = new StringBuilder();
    if (categories != null) {
      for (NamedItem category : categories) {
        if (categoryBuilder.length() > 0) categoryBuilder.append(", ");
        categoryBuilder.append(category.getName());
      }
    }
    return categoryBuilder.toString();
  }

  /**
   * Highlights from each literal match up to the next space, or up to the end for the last word.
   */
  private SpannableString highlightKeyword(SpannableString str, String key) {
    // The added space gives the last word an end index, which equals str's length and is still
    // valid for setSpan. For example, "foo bar" with key "ba" becomes "foo bar " with first 4 and
    // last 7, so "bar" is highlighted.
    final String s = str.toString() + " ";
    int last = 0;
    int first = s.indexOf(key, 0);
    if (first > -1) {
      last = s.indexOf(' ', first);
    }
    while (first > -1 && last > -1) {
      str.setSpan(new BackgroundColorSpan(Color.YELLOW), first, last, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      // Searching again from the space that ended the previous span.
      first = s.indexOf(key, last);
      if (first > -1) {
        last = s.indexOf(' ', first);
      }
    }
    return str;
  }

  /**
   * The keys are applied one after another to the same builder. indexInText skips tag interiors,
   * so later keys do not match inside mark tags already inserted.
   */
  private StringBuilder markKeywords(StringBuilder builder, List<String> keys) {
    if (keys != null) {
      for (String key : keys) {
        markKeyword(builder, key);
      }
    }
    return builder;
  }

  /**
   * Widens each match outside the tags back to the preceding space or tag and wraps the word up to
   * the next space or tag in <mark>. For example, key "bar" in "a foobar x" wraps "foobar". A word
   * with no space or tag after it is left unmarked and ends the loop.
   */
  private void markKeyword(StringBuilder builder, String key) {
    int last = 0;
    int first = indexInText(builder, key, 0);
    if (first > -1) {
      while (first > 0 && builder.charAt(first - 1) != ' ' && builder.charAt(first - 1) != '>') {
        first--;
      }
      last = wordEnd(builder, first);
    }
    while (first > -1 && last > -1) {
      String marked = "<mark>" + builder.subSequence(first, last) + "</mark>";
      builder.replace(first, last, marked);
      // Continue after the inserted markup so the marked word is not matched again
      first = indexInText(builder, key, first + marked.length());
      if (first > -1) {
        while (first > 0 && builder.charAt(first - 1) != ' ' && builder.charAt(first - 1) != '>') {
          first--;
        }
        last = wordEnd(builder, first);
      }
    }
  }

  /**
   * The next match at or after from that is not inside a tag, its attributes or link, or -1.
   */
  private static int indexInText(StringBuilder builder, String key, int from) {
    int index = builder.indexOf(key, from);
    // An index is inside a tag when the nearest '<' at or before it comes after the nearest '>'.
    // For example, in "<a href=foo>foo" the first "foo" at 8 is skipped, since '<' is at 0 and
    // there is no '>'. The one at 12 is returned, since '>' at 11 comes after '<' at 0.
    while (index > -1 && builder.lastIndexOf("<", index) > builder.lastIndexOf(">", index)) {
      index = builder.indexOf(key, index + 1);
    }
    return index;
  }

  /**
   * The end of the word starting at from: the next space or tag, whichever comes first, or -1.
   */
  private static int wordEnd(StringBuilder builder, int from) {
    int space = builder.indexOf(" ", from);
    int tag = builder.indexOf("<", from);
    // For example, in "word</p> x" the '<' comes before the space, so the tag index is returned.
    return space < 0 || (tag > -1 && tag < space) ? tag : space;
  }

  /**
   * The scroll offset, less the view's top, is divided by the content height. For example, scrollY
   * 500, top 0 and height 2000 give 0.25.
   */
  private float scrollPercent(WebView webView) {
    final float top = webView.getTop();
    final float scale = webView.getContentHeight();
    return (webView.getScrollY() - top) / scale;
  }

  /**
   * Carries the scroll ratio and fullscreen flag through the non-configuration instance.
   */
  private static final class ScrollState {

    public float scrollRatio;
    public boolean fullscreen;
  }
}
