/*
 * Finishes the search hide animation: when it ends, the revealed view is hidden and its owning
 * dialog is dismissed.
 */
package response.to.anti.islam.android.ui.search;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class SearchAnimationListener extends AnimatorListenerAdapter {
    final SearchDialogFragment owner;
    final View view;

    SearchAnimationListener(SearchDialogFragment owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // Hiding before dismiss keeps the content invisible once the shrinking clip ends.
        view.setVisibility(View.INVISIBLE);
        owner.dismiss();
    }
}
