/*
 * No-button handler for the upgrade dialog: it dismisses the dialog through the stored fragment
 * and starts no purchase.
 */
package com.solnetia.hunter;

import android.content.DialogInterface;

class UpgradeDialogCancelListener implements DialogInterface.OnClickListener {
    final UpgradeDialogFragment dialog;
    UpgradeDialogCancelListener(UpgradeDialogFragment dialogInterface) {
        this.dialog = dialogInterface;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialog.dismiss();
    }
}
