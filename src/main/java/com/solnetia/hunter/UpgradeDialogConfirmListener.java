/*
 * Yes-button handler that starts a purchase through the main menu fragment of the host
 * MainActivity and then dismisses the dialog. A missing activity or fragment skips the purchase,
 * but the dismiss runs either way.
 */
package com.solnetia.hunter;

import android.content.DialogInterface;

class UpgradeDialogConfirmListener implements DialogInterface.OnClickListener {
    final UpgradeDialogFragment dialog;
    UpgradeDialogConfirmListener(UpgradeDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MainActivity activity = (MainActivity) this.dialog.getActivity();
        if (activity != null) {
            MainMenuFragment fragment = activity.bodyFragment;
            if (fragment != null) {
                fragment.startPurchaseCheck();
            }
        }
        this.dialog.dismiss();
    }
}
