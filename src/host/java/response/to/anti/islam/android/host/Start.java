/*
 * Launches the app and prints a text view of the home screen: toolbar title, the tab strip with
 * the selected tab bracketed, then the rows of each visible list. It then renders the whole window
 * into a PNG file. Native graphics mode is what makes the draw produce real pixels.
 */
package response.to.anti.islam.android.host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import response.to.anti.islam.R;
import response.to.anti.islam.android.activity.MainActivity;

/**
 * The start: runs the app as Android would from the launcher (README: `mvn -q test -Dtest=Start`).
 * Creates the application, launches MainActivity, runs what it starts, lets the first-run install
 * finish, prints the home screen and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        MainActivity activity = Host.launchMain().get();
        View root = activity.getWindow().getDecorView();

        StringBuilder screen = new StringBuilder("\n== " + ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle() + " ==\n");
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Each tab prints as " title " or, when selected, as "[title]". For example, tabs A
            // and B with A selected give "[A] B ".
            screen.append(i == tabs.getSelectedTabPosition() ? "[" : " ").append(tabs.getTabAt(i).getText())
                    .append(i == tabs.getSelectedTabPosition() ? "]" : " ");
        }
        screen.append('\n');
        rows(root, screen);
        System.out.println(screen);

        // The image takes the decor view's laid-out size, which setup() in launchMain has already
        // measured. A zero width or height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and its target folder must already exist.
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to " + png.getAbsolutePath());
    }

    /** The rows of each list on screen, one line a row. */
    private static void rows(View view, StringBuilder out) {
        // Only a list with some part on screen prints. An off-screen list fails the rect check and
        // is walked as a plain ViewGroup, so its rows print nothing unless they hold a visible
        // list.
        if (view instanceof RecyclerView && view.getGlobalVisibleRect(new Rect())) {
            RecyclerView list = (RecyclerView) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                // One line per attached child, that is per row laid out, not per adapter item.
                out.append("  ").append(texts(list.getChildAt(i), new StringBuilder()).toString().trim()).append('\n');
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                rows(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Appends the text of every TextView under the view, depth first, each followed by two spaces
     * that the caller trims.
     */
    private static StringBuilder texts(View view, StringBuilder out) {
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append("  ");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
