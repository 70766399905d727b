/*
 * Exercises PostReadActivity under Robolectric across several behaviours. It opens a post from the
 * Latest tab or by a postId extra, and toggles the bookmark stored in the app's SQLite database.
 * It steps the text zoom saved in default shared preferences and keeps fullscreen across
 * recreation. It checks link and image-error handling in the WebView client, search-key
 * highlighting, and finishing when no postId is given. Each test first launches MainActivity in
 * install. open builds a reader and settles pending work, and tap fires a toolbar item then
 * settles, so later assertions see finished results. Helpers read state back from view shadows,
 * the decoded WebView HTML and the raw Bookmark table.
 */
package response.to.anti.islam.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.util.Base64;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.tabs.TabLayout;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import response.to.anti.islam.R;
import response.to.anti.islam.android.db.AppDatabase;
import response.to.anti.islam.android.host.Host;
import response.to.anti.islam.android.ui.home.BookmarksFragment;
import response.to.anti.islam.android.ui.home.LatestPostsFragment;

@RunWith(RobolectricTestRunner.class)
public class PostReadTest {
    private MainActivity main;

    @Before
    public void install() throws Exception {
        main = Host.launchMain().get();
    }

    /**
     * The reader picks its post only by the int extra postId; closesWithoutExtras shows that
     * leaving it out finishes the reader.
     */
    private static Intent post(int postId) {
        return new Intent(RuntimeEnvironment.getApplication(), PostReadActivity.class).putExtra("postId", postId);
    }

    private static ActivityController<PostReadActivity> open(Intent intent) throws Exception {
        // setup moves the activity through create, start and resume. The settle afterwards lets
        // the post load, so the toolbar, title and WebView are filled before any check.
        ActivityController<PostReadActivity> controller = Robolectric.buildActivity(PostReadActivity.class, intent).setup();
        Host.settle();
        return controller;
    }

    private static void tap(Activity activity, int itemId) throws Exception {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(itemId, 0);
        Host.settle();
    }

    /**
     * Reads the resource id the bookmark item's icon was created from, which is how the tests tell
     * the on and off icons apart.
     */
    private static int bookmarkIcon(Activity activity) {
        return shadowOf(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.action_bookmark).getIcon()).getCreatedFromResId();
    }

    private static String html(Activity activity) {
        WebView content = activity.findViewById(R.id.post_content);
        // The reader hands its HTML to loadData Base64-encoded, so the recorded data is decoded
        // back to UTF-8 text before comparing.
        return new String(Base64.decode(shadowOf(content).getLastLoadData().data, Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    /** The stored Bookmark rows as [postId:bookmark]. */
    private static String bookmarkRows() {
        StringBuilder rows = new StringBuilder();
        // Opens the app's database file directly and read only, so the check sees what was written
        // rather than what the screen shows. Ordering by id keeps the output stable.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication()
                .getDatabasePath("response_to_anti_islam_android.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor cursor = db.rawQuery("SELECT postId, bookmark FROM Bookmark ORDER BY id", null)) {
            while (cursor.moveToNext()) rows.append('[').append(cursor.getInt(0)).append(':').append(cursor.getInt(1)).append(']');
        }
        return rows.toString();
    }

    /** The list of the given home tab, once that tab is selected. */
    private RecyclerView tabList(int index, Class<?> fragmentType) throws Exception {
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(index).select();
        Host.settle();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragmentType.isInstance(fragment)) return (RecyclerView) fragment.getView();
        }
        // No fragment of that type means the tab index or the fragment class does not match.
        throw new AssertionError(fragmentType);
    }

    @Test
    public void readsThePostTappedInTheLatestTab() throws Exception {
        // Index 3 is the Latest tab here. Clicking its first row starts the reader, and that
        // started intent is opened as is, so the row must pass the right extras.
        tabList(3, LatestPostsFragment.class).findViewHolderForAdapterPosition(0).itemView.performClick();
        PostReadActivity reader = open(shadowOf(main).getNextStartedActivity()).get();

        assertEquals("Maps drawn by hand", ((Toolbar) reader.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals("Maps drawn by hand", ((TextView) reader.findViewById(R.id.post_title)).getText().toString());
        // The content HTML is the post's author and categories lines followed by its body.
        assertEquals("<p><b>Author:</b> Karim Hossain</p><p><b>Categories:</b> History</p>"
                + "<p>Before printing, every map was drawn by hand, line by line.</p>", html(reader));
        ShimmerFrameLayout shimmer = reader.findViewById(R.id.layoutShimmer);
        // Once the post has loaded, the shimmer placeholder is hidden and stopped.
        assertEquals(View.INVISIBLE, shimmer.getVisibility());
        assertFalse(shimmer.isShimmerStarted());
    }

    @Test
    public void bookmarkTapsStoreTheRowAndTheIconFollowsIt() throws Exception {
        // on and off are the two icon resources the bookmark item switches between.
        int on = R.drawable.ic_bookmark_24dp, off = R.drawable.ic_bookmark_not_yet_border_black_24dp;
        PostReadActivity first = open(post(1)).get();
        assertEquals(off, bookmarkIcon(first));
        tap(first, R.id.action_bookmark);
        assertEquals(on, bookmarkIcon(first));
        PostReadActivity second = open(post(2)).get();
        tap(second, R.id.action_bookmark);
        assertEquals(on, bookmarkIcon(second));
        // A second tap unbookmarks, and two more taps return to off. The stored flag follows the
        // last tap, so post 2 ends at 0 and post 1 stays at 1.
        tap(second, R.id.action_bookmark);
        assertEquals(off, bookmarkIcon(second));
        tap(second, R.id.action_bookmark);
        tap(second, R.id.action_bookmark);
        assertEquals(off, bookmarkIcon(second));
        // [1:1][2:0] means toggling updates the one row each post has rather than adding rows per
        // tap.
        assertEquals("[1:1][2:0]", bookmarkRows());
        // Reopening post 1 in a new reader reads the flag back from storage, not from the earlier
        // activity.
        assertEquals(on, bookmarkIcon(open(post(1)).get()));

        // Index 6 is the Bookmarks tab. Post 2's row at 0 is left out, so the single item is post
        // 1.
        RecyclerView bookmarks = tabList(6, BookmarksFragment.class);
        assertEquals(1, bookmarks.getAdapter().getItemCount());
        assertEquals("Notes from a small garden",
                ((TextView) bookmarks.findViewById(R.id.post_title)).getText().toString());
    }

    @Test
    public void fontSizeStepsByTenAndTheNextPostOpensWithIt() throws Exception {
        PostReadActivity reader = open(post(1)).get();
        WebView content = reader.findViewById(R.id.post_content);
        // Text zoom starts at 100, and each increase or decrease moves it by 10: up, up, down
        // gives 100 + 10 + 10 - 10 = 110.
        assertEquals(100, content.getSettings().getTextZoom());
        tap(reader, R.id.action_font_increase);
        tap(reader, R.id.action_font_increase);
        tap(reader, R.id.action_font_decrease);
        assertEquals(110, content.getSettings().getTextZoom());
        // The zoom is written to font_size in default preferences, and a reader opened after that
        // starts at the same value.
        assertEquals(110, PreferenceManager.getDefaultSharedPreferences(reader).getInt("font_size", 0));
        WebView next = open(post(2)).get().findViewById(R.id.post_content);
        assertEquals(110, next.getSettings().getTextZoom());
    }

    @Test
    public void fullscreenTogglesAndComesBackAfterRotation() throws Exception {
        ActivityController<PostReadActivity> controller = open(post(1));
        PostReadActivity reader = controller.get();
        // Fullscreen hides the action bar and the title and swaps the button to the exit icon.
        reader.findViewById(R.id.fab_fullscreen_manager).performClick();
        assertFalse(reader.getSupportActionBar().isShowing());
        assertEquals(View.GONE, reader.findViewById(R.id.post_title).getVisibility());
        assertEquals(R.drawable.exit_fullscreen, shadowOf(((android.widget.ImageView)
                reader.findViewById(R.id.fab_fullscreen_manager)).getDrawable()).getCreatedFromResId());

        // recreate destroys the activity and rebuilds it from its saved instance state, as a
        // rotation does. The rebuilt reader must restore fullscreen and set hasSavedState.
        controller.recreate();
        Host.settle();
        PostReadActivity rotated = controller.get();
        assertFalse(rotated.getSupportActionBar().isShowing());
        assertEquals(View.GONE, rotated.findViewById(R.id.post_title).getVisibility());
        assertTrue(rotated.hasSavedState);
        // the finished page takes the saved reading position once
        WebView content = rotated.findViewById(R.id.post_content);
        // Calling the client's onPageFinished, as the WebView does after a load, makes the reader
        // use the saved position and clear hasSavedState, so it is taken only once.
        shadowOf(content).getWebViewClient().onPageFinished(content, "about:blank");
        assertFalse(rotated.hasSavedState);

        // A second click leaves fullscreen, showing the bar and title again and restoring the
        // fullscreen icon.
        rotated.findViewById(R.id.fab_fullscreen_manager).performClick();
        assertTrue(rotated.getSupportActionBar().isShowing());
        assertEquals(View.VISIBLE, rotated.findViewById(R.id.post_title).getVisibility());
        assertEquals(R.drawable.fullscreen, shadowOf(((android.widget.ImageView)
                rotated.findViewById(R.id.fab_fullscreen_manager)).getDrawable()).getCreatedFromResId());
    }

    /**
     * A fixed GET for an image that is not the main frame, passed to onReceivedError as an image
     * that failed to load.
     */
    private final WebResourceRequest imageRequest = new WebResourceRequest() {
        @Override public Uri getUrl() { return Uri.parse("https://example.org/images/garden.png"); }
        @Override public boolean isForMainFrame() { return false; }
        @Override public boolean isRedirect() { return false; }
        @Override public boolean hasGesture() { return false; }
        @Override public String getMethod() { return "GET"; }
        @Override public java.util.Map<String, String> getRequestHeaders() { return java.util.Collections.emptyMap(); }
    };

    @Test
    public void linksGoToABrowserAndOfflineImagesShowTheTipOnce() throws Exception {
        PostReadActivity reader = open(post(1)).get();
        WebView content = reader.findViewById(R.id.post_content);
        android.webkit.WebViewClient client = shadowOf(content).getWebViewClient();
        String link = "https://example.org/garden";
        // With no app able to view the link, shouldOverrideUrlLoading returns false and the
        // WebView keeps it. Once a browser resolves the same ACTION_VIEW intent, it returns true
        // and the link is started outside the app.
        assertFalse(client.shouldOverrideUrlLoading(content, link));
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(reader.getPackageManager()).addResolveInfoForIntent(view, browser);
        assertTrue(client.shouldOverrideUrlLoading(content, link));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(link, started.getDataString());

        // With no active network, the first image error shows one dialog with the
        // internet_needed_to_see_image text, and the second adds none.
        shadowOf(reader.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        int shown = ShadowDialog.getShownDialogs().size();
        client.onReceivedError(content, imageRequest, null);
        client.onReceivedError(content, imageRequest, null);
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        assertEquals(reader.getString(R.string.internet_needed_to_see_image), ((TextView)
                ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());

        // An image error in a second reader adds no dialog either, so the count stays one above
        // its start.
        PostReadActivity noImage = open(post(2)).get();
        WebView plain = noImage.findViewById(R.id.post_content);
        shadowOf(plain).getWebViewClient().onReceivedError(plain, imageRequest, null);
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void searchKeysAreHighlightedInTitleAndMarkedInContent() throws Exception {
        // search_key is a string list extra. Each key gets a BackgroundColorSpan in the title and
        // mark tags in the content.
        PostReadActivity reader = open(post(1).putStringArrayListExtra("search_key",
                new ArrayList<>(Arrays.asList("garden", "small")))).get();
        Spanned title = (Spanned) ((TextView) reader.findViewById(R.id.post_title)).getText();
        StringBuilder highlighted = new StringBuilder();
        // Collects each span's covered text in span order, which here gives [garden][small].
        for (BackgroundColorSpan span : title.getSpans(0, title.length(), BackgroundColorSpan.class)) {
            highlighted.append('[').append(title.subSequence(title.getSpanStart(span), title.getSpanEnd(span))).append(']');
        }
        assertEquals("[garden][small]", highlighted.toString());
        String html = html(reader);
        // Marking reaches text inside links but not attribute values: the img src and the a href
        // still hold garden unmarked.
        assertTrue(html, html.contains("<p>A <mark>small</mark> <mark>garden</mark> teaches"));
        assertTrue(html, html.contains("<img src=\"https://example.org/images/garden.png\"/><p>Read more on "
                + "<a href=\"https://example.org/garden\">the <mark>garden</mark> page</a>."));
    }

    @Test
    public void aPostWithNullCountsStillOpens() throws Exception {
        // The UPDATE clears the three counts of post 6, and the reader must still render that
        // post's body.
        AppDatabase.getInstance(main).g().a().a(
                "UPDATE posts SET view_count = NULL, like_count = NULL, share_count = NULL WHERE id = 6");
        assertTrue(html(open(post(6)).get()).endsWith("<p>Before printing, every map was drawn by hand, line by line.</p>"));
    }

    @Test
    public void closesWithoutExtras() {
        // With no postId extra, the reader finishes at once and never loads content, so
        // getLastLoadData stays null.
        PostReadActivity reader = Robolectric.buildActivity(PostReadActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PostReadActivity.class)).setup().get();
        assertTrue(reader.isFinishing());
        assertNull(shadowOf((WebView) reader.findViewById(R.id.post_content)).getLastLoadData());
    }
}
