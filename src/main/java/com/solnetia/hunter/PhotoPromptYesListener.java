package com.solnetia.hunter;

import android.content.DialogInterface;

class PhotoPromptYesListener implements DialogInterface.OnClickListener {
    final PhotoPromptDialogFragment dialog;
    PhotoPromptYesListener(PhotoPromptDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        MyHarvestsActivity activity = (MyHarvestsActivity) dialog.getActivity();
        // Requires the host to be MyHarvestsActivity. The dialog closes only after startCapture()
        // returns.
        activity.workFragment.resultDispatcher.startCapture();
        dialog.dismiss();
    }
}
