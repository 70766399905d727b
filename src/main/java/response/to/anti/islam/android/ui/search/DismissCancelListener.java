/*
 * Cancel listener holding the SearchDialogFragment it was made for; onCreateDialog registers it on
 * the dialog.
 */
package response.to.anti.islam.android.ui.search;

import android.content.DialogInterface;

class DismissCancelListener implements DialogInterface.OnCancelListener {
    final SearchDialogFragment dialog;

    DismissCancelListener(SearchDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
    }
}
