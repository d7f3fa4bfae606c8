/*
 * Negative-button handler that dismisses the photo prompt through its fragment rather than through
 * the DialogInterface passed in.
 */
package com.solnetia.hunter;

import android.content.DialogInterface;

class PhotoPromptNoListener implements DialogInterface.OnClickListener {
    final PhotoPromptDialogFragment dialog;
    PhotoPromptNoListener(PhotoPromptDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialog.dismiss();
    }
}
