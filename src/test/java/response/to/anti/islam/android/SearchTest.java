/*
 * Tests search in two halves: the dialog that turns typed text into terms, and the result screen
 * that lists the published posts matching them. Submitting is checked only up to the intent it
 * starts. Result screens are built directly from a term list, so matching is tested without the
 * dialog.
 */
package response.to.anti.islam.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import response.to.anti.islam.R;
import response.to.anti.islam.android.activity.MainActivity;
import response.to.anti.islam.android.activity.PostReadActivity;
import response.to.anti.islam.android.activity.PostSearchResultActivity;
import response.to.anti.islam.android.host.Host;
import response.to.anti.islam.android.ui.search.SearchDialogFragment;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private MainActivity home;

    /** Opens the search dialog from MainActivity's search item. */
    private SearchDialogFragment openDialog() {
        shadowOf(home).clickMenuItem(R.id.action_search);
        // The dialog is shown through a fragment transaction, and idling 500 ms lets it commit
        // before the lookup by tag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return (SearchDialogFragment) home.getSupportFragmentManager().findFragmentByTag("SearchDialogFragment");
    }

    /** Types the query, picks the search type, presses search; gives the terms it sent, if any. */
    private List<String> submit(SearchDialogFragment dialog, String query, int type) {
        View view = dialog.getView();
        ((SearchView) view.findViewById(R.id.searchView)).setQuery(query, false);
        // setQuery above only fills the box, because false means no submit. This radio id picks
        // the mode, and the buttonSearch click sends.
        view.findViewById(type).performClick();
        view.findViewById(R.id.buttonSearch).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // If anything started, it must be the result screen; a null return means nothing was sent.
        assertTrue(intent == null || intent.getComponent().getClassName().equals(PostSearchResultActivity.class.getName()));
        return intent == null ? null : intent.getStringArrayListExtra("search_key");
    }

    /** The result screen for these terms (null: no extra). */
    private static PostSearchResultActivity search(String... terms) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostSearchResultActivity.class);
        // A null array leaves the extra out entirely, which is not the same as an empty list.
        if (terms != null) {
            intent.putStringArrayListExtra("search_key", new ArrayList<>(Arrays.asList(terms)));
        }
        PostSearchResultActivity activity = Robolectric.buildActivity(PostSearchResultActivity.class, intent).setup().get();
        Host.settle();
        return activity;
    }

    private static List<String> rows(PostSearchResultActivity activity) {
        return ListScreens.rows(activity.findViewById(R.id.postListRecyclerView));
    }

    @Test
    public void searchFromTheMenuListsThePublishedHitsAndOpensOneWithTheTerms() throws Exception {
        home = Host.launchMain().get();
        SearchDialogFragment dialog = openDialog();
        assertEquals(View.VISIBLE, dialog.getView().findViewById(R.id.layoutSearchContent).getVisibility());
        // Surrounding spaces are trimmed, so "  garden " becomes the single term "garden".
        List<String> terms = submit(dialog, "  garden ", R.id.radioButtonFull);
        assertEquals(Arrays.asList("garden"), terms);
        // A sent search dismisses the dialog.
        assertNull(dialog.getDialog());

        // Feeds the terms the dialog sent into the result screen, joining the two halves.
        PostSearchResultActivity result = search(terms.toArray(new String[0]));
        assertEquals("২ posts found", result.getSupportActionBar().getTitle().toString());
        assertEquals(Arrays.asList("Notes from a small garden", "Trees in the city"), rows(result));
        ((RecyclerView) result.findViewById(R.id.postListRecyclerView)).getChildAt(1).performClick();
        // Row 1, Trees in the city, is post 5, and the terms are passed on to the reading screen.
        Intent read = shadowOf(result).getNextStartedActivity();
        assertEquals(PostReadActivity.class.getName(), read.getComponent().getClassName());
        assertEquals(5, read.getIntExtra("postId", 0));
        assertEquals(terms, read.getStringArrayListExtra("search_key"));
    }

    @Test
    public void theDialogSplitsOnlyInWordModeSendsNoEmptyQueryAndHidesOnAnOutsideTap() throws Exception {
        home = Host.launchMain().get();
        SearchDialogFragment dialog = openDialog();
        // A blank query in word mode sends nothing and keeps the same dialog open, so the next
        // line reuses it.
        assertNull(submit(dialog, "   ", R.id.radioButtonWords));
        assertTrue(dialog.getDialog().isShowing());
        // Word mode splits on spaces. That send dismisses the dialog, so the full-mode check opens
        // a fresh one and keeps the phrase whole.
        assertEquals(Arrays.asList("river", "garden"), submit(dialog, "river garden", R.id.radioButtonWords));
        assertEquals(Arrays.asList("river garden"), submit(openDialog(), "river garden", R.id.radioButtonFull));

        // Tapping the background outside the content removes the fragment within the idle and
        // starts no search.
        openDialog().getView().findViewById(R.id.viewDummyBackground).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(home.getSupportFragmentManager().findFragmentByTag("SearchDialogFragment"));
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void termsMatchAsPrefixesJoinedByOrOnPublishedPostsOnly() throws Exception {
        Host.launchMain().get();
        // "river" is in post 2 and draft 7; "garden" in posts 1, 5 and draft 8.
        assertEquals(Arrays.asList("A walk along the river"), rows(search("river")));
        // Two terms give the union of their hits, listed in post-id order 1, 2, 5.
        assertEquals(Arrays.asList("Notes from a small garden", "A walk along the river", "Trees in the city"),
                rows(search("river", "garden")));
        // "gard" finds both garden posts, so a term matches the start of a word.
        assertEquals(Arrays.asList("Notes from a small garden", "Trees in the city"), rows(search("gard")));
        PostSearchResultActivity none = search("volcano");
        assertEquals("০ posts found", none.getSupportActionBar().getTitle().toString());
        assertEquals(0, rows(none).size());
        // Without the extra, the screen lists nothing rather than every post.
        assertEquals(0, rows(search((String[]) null)).size());
    }
}
