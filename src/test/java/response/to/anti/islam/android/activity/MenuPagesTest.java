/*
 * Drives MainActivity's toolbar menu under Robolectric and checks where each item leads. About us
 * and Disclaimer start pages whose WebView gets fixed HTML, and Settings starts its own activity.
 * Share, Rate us and View site show a toast when no app resolves their intent, and start that
 * intent once offer registers an app that takes it. Each test gets a fresh MainActivity from
 * install. choose fires one menu action, lets Host.settle run pending work, then pops the next
 * started activity, so each call takes one started intent or returns null.
 */
package response.to.anti.islam.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import response.to.anti.islam.R;
import response.to.anti.islam.android.host.Host;

@RunWith(RobolectricTestRunner.class)
public class MenuPagesTest {
    /**
     * STORE is both the link placed in the share text and the data the rate-us intent must carry,
     * so offer registers a viewer for exactly this URI.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=response.to.anti.islam";
    private MainActivity main;

    @Before
    public void install() throws Exception {
        main = Host.launchMain().get();
    }

    /**
     * performIdentifierAction on the toolbar's own menu runs the activity's item handler as a tap
     * would. The result comes from the shadow's started-activity queue, which gives null when the
     * item started nothing; the toast tests rely on that.
     */
    private Intent choose(int itemId) throws Exception {
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(itemId, 0);
        Host.settle();
        return shadowOf(main).getNextStartedActivity();
    }

    /** Opens the page the menu item starts; returns the HTML its WebView got. */
    private String page(int itemId, Class<? extends Activity> type, int webViewId) throws Exception {
        Intent intent = choose(itemId);
        // A null intent fails here with a NullPointerException rather than an assertion, so a menu
        // item that started nothing shows up as an error.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The page is built from the very intent the menu sent, so any extras it carried reach the
        // page as it is created.
        Activity page = Robolectric.buildActivity(type, intent).setup().get();
        Host.settle();
        // getLastLoadData holds what loadData was last given, and its data is compared as is, so
        // these pages must load plain HTML, unlike the Base64 the post reader sends.
        String html = shadowOf((WebView) page.findViewById(webViewId)).getLastLoadData().data;
        // Pressing the home (up) item must finish the page, and the assertion after it checks
        // that.
        shadowOf(page).clickMenuItem(android.R.id.home);
        assertTrue(page.isFinishing());
        return html;
    }

    /**
     * Registers a made-up activity as able to handle intent, so resolution finds an app and the
     * menu handler starts the intent instead of showing its toast. The match is against this exact
     * intent, so its action, type and data must equal what the menu builds.
     */
    private void offer(Intent intent) {
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "some.app";
        app.activityInfo.name = "some.app.Main";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(intent, app);
    }

    @Test
    public void menuOpensAboutUsDisclaimerAndSettings() throws Exception {
        assertEquals("<h2>About us</h2><p>This app collects short articles to read offline.</p>",
                page(R.id.action_about_us, AboutUsActivity.class, R.id.about_us_view));
        assertEquals("<h2>Disclaimer</h2><p>The articles are shared for reading only; each author speaks for themselves.</p>",
                page(R.id.action_disclaimer, DisclaimerActivity.class, R.id.disclaimer_view));
        assertEquals(SettingsActivity.class.getName(), choose(R.id.action_settings).getComponent().getClassName());
    }

    @Test
    public void shareRateAndSiteWithoutAnAppShowToasts() throws Exception {
        // With no resolver registered, each of the three items starts nothing, and the latest
        // toast text tells which branch ran. reset clears the toast so each check reads only its
        // own.
        assertNull(choose(R.id.action_share));
        assertEquals("Device can't find any sharing app", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        assertNull(choose(R.id.action_rate_us));
        assertEquals("No App Found to load url", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        assertNull(choose(R.id.action_view_site));
        assertEquals("No App Found to load url", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareRateAndSiteReachAnAppThatTakesThem() throws Exception {
        offer(new Intent(Intent.ACTION_SEND).setType("text/plain"));
        offer(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE)));
        offer(new Intent(Intent.ACTION_VIEW, Uri.parse("https://website.example")));

        // Share goes out wrapped in a chooser. The real send intent rides in EXTRA_INTENT, and its
        // text is the app name line, a prompt line, STORE and two line breaks.
        Intent chooser = choose(R.id.action_share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertEquals("Response Reader\nGet the app here:\n" + STORE + "\n\n", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(STORE, choose(R.id.action_rate_us).getDataString());
        assertEquals("https://website.example", choose(R.id.action_view_site).getDataString());
        // A null toast proves none of the three paths fell back to its message.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
