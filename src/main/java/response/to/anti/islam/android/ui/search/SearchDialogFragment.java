/*
 * Full-screen search dialog that reveals its content with a circular animation, reads a query and
 * hands the resulting terms to a SearchListener. A tap point passed to newInstance becomes the
 * reveal center. onCreateDialog registers this fragment as the show listener, so onShow starts the
 * reveal, while tapping the background runs the reverse animation, which ends in dismiss through
 * SearchAnimationListener. Before Lollipop no animation runs and hiding dismisses at once.
 * setListener must be called for a search to be delivered; without a listener, submitting does
 * nothing.
 */
package response.to.anti.islam.android.ui.search;

import android.animation.Animator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.appcompat.widget.SearchView;

import java.util.ArrayList;
import java.util.Arrays;

import logging.Log;
import response.to.anti.islam.R;

public class SearchDialogFragment extends AppCompatDialogFragment implements View.OnClickListener, DialogInterface.OnShowListener {
    private SearchView searchView;
    private Button searchButton;
    private RadioGroup searchTypeGroup;
    private View dummyBackground;
    private LinearLayout searchContent;
    private View rootView;
    private SearchListener listener;
    /**
     * Reveal center taken from the arguments; it stays null when the fragment has no arguments.
     */
    Point centerPoint;

    public static SearchDialogFragment newInstance(Point point) {
        Bundle b = new Bundle();
        // The "centerPoint" key here must match the key read back in onCreate(Bundle).
        b.putParcelable("centerPoint", point);
        SearchDialogFragment fragment = new SearchDialogFragment();
        fragment.setArguments(b);
        return fragment;
    }

    private void bindViews(View view) {
        searchContent = view.findViewById(R.id.layoutSearchContent);
        searchView = view.findViewById(R.id.searchView);
        searchButton = view.findViewById(R.id.buttonSearch);
        dummyBackground = view.findViewById(R.id.viewDummyBackground);
        searchTypeGroup = view.findViewById(R.id.radioGroupSearchType);

        // One click handler serves both views, and onClick tells them apart by id.
        searchButton.setOnClickListener(this);
        dummyBackground.setOnClickListener(this);
    }

    private void submitSearch() {
        // Example: " holy book " is trimmed to "holy book"; with the full-text option checked that
        // is one term, otherwise it is split on single spaces into "holy" and "book".
        String query = searchView.getQuery().toString().trim();
        ArrayList<String> terms = new ArrayList<>();
        int selectedId = searchTypeGroup.getCheckedRadioButtonId();
        if (selectedId == R.id.radioButtonFull) {
            terms.add(query);
        } else {
            String[] split = query.split(" ");
            Log.v("Split: " + Arrays.toString(split));
            terms.addAll(Arrays.asList(split));
        }
        // An empty query, or no listener, leaves the dialog open and delivers nothing.
        if (query.length() > 0) {
            if (listener != null) {
                listener.onSearch(terms);
                dismiss();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            centerPoint = getArguments().getParcelable("centerPoint");
        }
        // The full-screen look comes from the theme.
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle);

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Stretches the dialog window over the whole screen, anchored at the top center.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        // Registering this fragment makes onShow start the reveal once the dialog is shown.
        dialog.setOnShowListener(this);
        dialog.setOnCancelListener(new DismissCancelListener(this));
        return dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonSearch:
                submitSearch();
                break;

            case R.id.viewDummyBackground:
                hideSearch();
                break;

            default:
                break;
        }
    }


    @Override
    public void onShow(DialogInterface dialog) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Skips the reveal if onCreateView has not produced the layout, since searchContent is
            // bound there.
            if (rootView != null) {
                animateReveal(searchContent, true);
            }
        }
    }

    public void hideSearch() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The view stays on screen until SearchAnimationListener dismisses the dialog when the
            // shrink animation ends.
            animateReveal(searchContent, false);
        } else {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_search_alter, container);
        bindViews(rootView);
        return rootView;
    }

    /**
     * Runs a circular reveal (or hide) of the view around the center point,
     * falling back to the view's top right corner when no point is set.
     */
    private void animateReveal(View view, boolean appear) {
        int width = view.getWidth();
        int height = view.getHeight();
        // A radius reaching the far corner covers the whole view: for 1080 by 1920, hypot gives
        // about 2202.9, which is cast to 2202.
        int radius = (int) Math.hypot(width, height);
        int x, y;
        // Both coordinates must be non-zero; a point such as (0, 300) falls back to (width, 0).
        if (centerPoint.x != 0 && centerPoint.y != 0) {
            x = centerPoint.x;
            y = centerPoint.y;
        } else {
            x = width;
            y = 0;
        }
        Animator anim;
        Log.v("Point: " + centerPoint.toString());
        if (appear) {
            anim = ViewAnimationUtils.createCircularReveal(view, x, y, 0, radius);
            anim.setDuration(getResources().getInteger(R.integer.search_appear_duration));
            // Made visible as the reveal starts, growing from radius 0 to full size.
            view.setVisibility(View.VISIBLE);
        } else {
            // Reverse direction: shrinks from full radius to 0, and only this branch attaches the
            // dismissing listener.
            anim = ViewAnimationUtils.createCircularReveal(view, x, y, radius, 0);
            anim.setDuration(getResources().getInteger(R.integer.search_disappear_duration));
            anim.addListener(new SearchAnimationListener(this, view));
        }
        anim.start();
    }

    public void setListener(SearchListener listener) {
        this.listener = listener;
    }

    /**
     * Listener to be called upon when the search is complete
     */
    public interface SearchListener {
        /**
         * Receives one term in full-text mode, or the space-split words otherwise.
         */
        void onSearch(ArrayList<String> terms);
    }
}
