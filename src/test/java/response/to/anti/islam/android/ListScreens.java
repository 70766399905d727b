/*
 * Holds two helpers the list tests share: running raw SQL on the app's database, and reading the
 * titles a RecyclerView shows after forcing a layout.
 */
package response.to.anti.islam.android;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

import response.to.anti.islam.R;
import response.to.anti.islam.android.db.AppDatabase;

/** Steps the list-screen tests share. */
final class ListScreens {
    private ListScreens() {
    }

    /** Runs SQL on the app's database as its importer does. */
    static void sql(String sql, Object... args) {
        AppDatabase.getInstance(RuntimeEnvironment.getApplication()).g().a().a(sql, args);
    }

    /** The title of each row the list shows, laid out tall enough for every row to bind. */
    static List<String> rows(View list) {
        // An exact 480 by 20000 size makes a short list lay out every row at once instead of one
        // screenful, so the children cover all its items.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < ((RecyclerView) list).getChildCount(); i++) {
            View row = ((RecyclerView) list).getChildAt(i);
            TextView title = row.findViewById(R.id.post_title);
            // Post rows carry post_title; rows without it are read from category_name.
            rows.add(String.valueOf((title != null ? title : (TextView) row.findViewById(R.id.category_name)).getText()));
        }
        return rows;
    }
}
