/*
 * Drives the home screen end to end on the bundled data. It covers the seven tabs with their
 * titles, icons and rows; the taps that open the category, author and reading screens with the
 * right extras; the latest and popular lists against extra posts inserted by SQL; and the fab and
 * the site link. Every test launches MainActivity through Host, which settles the first-run
 * install, so row titles and ids refer to the bundled data.
 */
package response.to.anti.islam.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.amulyakhare.textdrawable.TextDrawable;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import response.to.anti.islam.R;
import response.to.anti.islam.android.activity.CategorywisePostsActivity;
import response.to.anti.islam.android.activity.MainActivity;
import response.to.anti.islam.android.activity.PostByAuthorActivity;
import response.to.anti.islam.android.activity.PostReadActivity;
import response.to.anti.islam.android.db.AppDatabase;
import response.to.anti.islam.android.host.Host;
import response.to.anti.islam.android.model.ParcelableItem;
import response.to.anti.islam.android.model.Stats;
import response.to.anti.islam.android.repository.AppRepository;
import response.to.anti.islam.android.repository.PostType;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * Set by each test from Host.launchMain. tab() reads it, so it must be set before the first
     * tab call.
     */
    private MainActivity home;

    /** Selects tab i and gives its list. */
    private RecyclerView tab(int i) throws Exception {
        ViewPager pager = home.findViewById(R.id.viewPager);
        // Selecting the page makes the pager create its fragment, and settle then lets the
        // fragment's data arrive on the main looper.
        pager.setCurrentItem(i);
        Host.settle();
        // instantiateItem returns the fragment already made for page i, and its root view is taken
        // to be the list itself.
        return (RecyclerView) ((Fragment) pager.getAdapter().instantiateItem(pager, i)).getView();
    }

    /** Taps row i of the list; gives the intent the tap started. */
    private static Intent tap(Activity activity, RecyclerView list, int i) {
        // Only rows already laid out exist as children, so row i must have been bound by an
        // earlier rows() call.
        list.getChildAt(i).performClick();
        // Pops the next intent this activity started, or null, so each tap's intent is read only
        // once.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static <A extends Activity> A open(Class<A> screen, Intent intent) throws Exception {
        // setup() takes the screen through create, start and resume with the given intent, and
        // settle lets its queries deliver rows.
        A activity = Robolectric.buildActivity(screen, intent).setup().get();
        Host.settle();
        return activity;
    }

    private static String countLine(Activity activity) {
        return ((TextView) activity.findViewById(R.id.total_posts_found)).getText().toString();
    }

    @Test
    public void homeTabsListTheBundledRowsAndTapsOpenTheNextScreen() throws Exception {
        home = Host.launchMain().get();
        // Stats rows serve as bookmarks here: level is set to the post id, and enabled is true
        // only for post 3, so the bookmarks tab lists post 3 alone.
        for (int post = 3; post <= 4; post++) {
            Stats bookmark = new Stats();
            bookmark.setLevel(post);
            bookmark.setEnabled(post == 3);
            AppDatabase.getInstance(home).getBookmarkDao().insert(bookmark);
        }

        TabLayout tabs = home.findViewById(R.id.tabLayout);
        int[] titles = {R.string.category, R.string.featured_posts, R.string.authors, R.string.latest_posts,
                R.string.popular_posts, R.string.all_posts, R.string.bookmarks};
        int[] icons = {R.drawable.categories, R.drawable.featured_posts, R.drawable.writers, R.drawable.latest_posts,
                R.drawable.popular_posts, R.drawable.all_posts, R.drawable.bookmark};
        assertEquals(7, tabs.getTabCount());
        for (int i = 0; i < 7; i++) {
            assertEquals(home.getString(titles[i]), tabs.getTabAt(i).getText());
            // Icons are compared by the resource id the drawable was created from, not by pixels.
            assertEquals(icons[i], shadowOf(tabs.getTabAt(i).getIcon()).getCreatedFromResId());
        }
        RecyclerView categories = tab(0);
        assertEquals(Arrays.asList("Nature", "History", "Daily Life"), ListScreens.rows(categories));
        // The third row's badge is a TextDrawable, so its text is checked instead of an image
        // resource.
        ImageView badge = categories.getChildAt(2).findViewById(R.id.category_numeber_image_view);
        assertEquals("৩", ((TextDrawable) badge.getDrawable()).getText());
        // Straight to the bookmarks tab: only the post whose bookmark is on.
        assertEquals(Arrays.asList("How old libraries kept their books"), ListScreens.rows(tab(6)));
        assertEquals(Arrays.asList("A walk along the river", "Trees in the city"), ListScreens.rows(tab(1)));
        RecyclerView authors = tab(2);
        assertEquals(Arrays.asList("Amina Rahman", "Karim Hossain"), ListScreens.rows(authors));
        // The latest and popular tabs both list the same six bundled posts, each in its own order.
        assertEquals(Arrays.asList("Maps drawn by hand", "Trees in the city", "Keeping a simple daily routine",
                "How old libraries kept their books", "A walk along the river", "Notes from a small garden"),
                ListScreens.rows(tab(3)));
        assertEquals(Arrays.asList("Keeping a simple daily routine", "A walk along the river", "Trees in the city",
                "Notes from a small garden", "How old libraries kept their books", "Maps drawn by hand"),
                ListScreens.rows(tab(4)));
        RecyclerView all = tab(5);
        // Six rows although eight posts are bundled; SearchTest's comment names posts 7 and 8 as
        // drafts.
        assertEquals(6, ListScreens.rows(all).size());

        // categories, authors and all were laid out by rows() above and still hold their bound
        // rows, so they can be tapped after the pager has moved on.
        Intent intent = tap(home, categories, 0);
        // The category id travels as a String extra while authorId is an int; reading either with
        // the other type's getter would miss it.
        assertEquals("1", intent.getStringExtra("categoryId"));
        CategorywisePostsActivity category = open(CategorywisePostsActivity.class, intent);
        // Category 1 holds three posts, and the count line shows that number.
        assertEquals("Total: ৩ posts", countLine(category));
        RecyclerView list = category.findViewById(R.id.postsListRecyclerViewForCategory);
        assertEquals(Arrays.asList("Notes from a small garden", "Trees in the city", "A walk along the river"),
                ListScreens.rows(list));
        // Row 1, Trees in the city, is post 5.
        assertEquals(5, tap(category, list, 1).getIntExtra("postId", 0));

        intent = tap(home, authors, 1);
        assertEquals(2, intent.getIntExtra("authorId", 0));
        PostByAuthorActivity author = open(PostByAuthorActivity.class, intent);
        assertEquals("Total: ৩ posts", countLine(author));
        list = author.findViewById(R.id.postListRecyclerView);
        assertEquals(Arrays.asList("A walk along the river", "Keeping a simple daily routine", "Maps drawn by hand"),
                ListScreens.rows(list));
        // Row 2, Maps drawn by hand, is post 6.
        assertEquals(6, tap(author, list, 2).getIntExtra("postId", 0));

        // Row 3 of the all-posts tab is post 4, and tapping it opens the reading screen directly.
        intent = tap(home, all, 3);
        assertEquals(PostReadActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(4, intent.getIntExtra("postId", 0));
    }

    /**
     * blockingGet subscribes and waits on the calling thread, so ids come back in the order the
     * repository's list gives them.
     */
    private static List<Integer> ids(PostType type) {
        List<Integer> ids = new ArrayList<>();
        for (ParcelableItem item : type.fetchPosts().blockingGet()) {
            ids.add(item.getId());
        }
        return ids;
    }

    @Test
    public void latestAndPopularKeepTwentyPublishedInOrderAndCountLinesCountAll() throws Exception {
        home = Host.launchMain().get();
        // Posts 101-122 by user 3 in category 3, fewer views the newer they are; a draft that
        // would lead both lists.
        for (int id = 101; id <= 122; id++) {
            // view_count is 2000 - id, so post 101 gets 1899 views and post 122 gets 1878; the
            // newer the post, the fewer its views.
            ListScreens.sql("INSERT INTO posts (id, title, status, posted_by, view_count) VALUES (?, ?, ?, ?, ?)",
                    id, "Post " + id, "published", 3, 2000 - id);
            ListScreens.sql("INSERT INTO post_category (post_id, category_id) VALUES (?, ?)", id, 3);
        }
        // Draft 200 has both the highest id and by far the most views, so its absence from both
        // lists shows that drafts are skipped.
        ListScreens.sql("INSERT INTO posts (id, title, status, posted_by, view_count) VALUES (?, ?, ?, ?, ?)",
                200, "Draft", "draft", 3, 9999);
        List<Integer> latest = new ArrayList<>();
        List<Integer> popular = new ArrayList<>();
        // Latest runs from 122 down to 103, and popular from 101 up to 120. Posts 101-102 fall off
        // latest and 121-122 off popular, so each list stops at twenty.
        for (int i = 0; i < 20; i++) {
            latest.add(122 - i);
            popular.add(101 + i);
        }
        assertEquals(latest, ids(PostType.LATEST_POSTS));
        assertEquals(popular, ids(PostType.POPULAR_POSTS));
        // User 3 had only a draft; with published posts now, an author.
        assertEquals(3, AppRepository.getInstance().getAuthors().blockingGet().size());

        // The count lines are not capped at twenty. Category 3 shows 23, the 22 new posts plus one
        // bundled; user 3 shows 22, with the draft not counted.
        assertEquals("Total: ২৩ posts", countLine(open(CategorywisePostsActivity.class,
                new Intent(home, CategorywisePostsActivity.class).putExtra("categoryId", "3"))));
        assertEquals("Total: ২২ posts", countLine(open(PostByAuthorActivity.class,
                new Intent(home, PostByAuthorActivity.class).putExtra("authorId", 3))));
    }

    @Test
    public void fabShowsItsSnackbarAndTheSiteLinkOpensInABrowserOrToasts() throws Exception {
        home = Host.launchMain().get();
        home.findViewById(R.id.fab).performClick();
        // Lets the snackbar's show take effect on the main looper before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        TextView snackbar = home.getWindow().getDecorView().findViewById(R.id.snackbar_text);
        assertEquals("Replace with your own action", snackbar.getText().toString());

        home.findViewById(R.id.site_url_tv).performClick();
        // With no activity resolving the URL, the app shows a toast and starts nothing.
        assertEquals("No App Found to load url", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://website.example"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = browser.activityInfo.name = "browser";
        // Resolves only this exact VIEW intent, so the URL here must match the one the link opens.
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(view, browser);
        home.findViewById(R.id.site_url_tv).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://website.example", started.getDataString());
    }
}
