/*
 * Dialog that asks whether to add a photo to the harvest. No only dismisses it, and Yes goes to
 * PhotoPromptYesListener, which starts a capture through the host MyHarvestsActivity.
 */
package com.solnetia.hunter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

public class PhotoPromptDialogFragment extends android.support.v4.app.DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(
                "Add a picture of this harvest?")
                .setNegativeButton("No", new PhotoPromptNoListener(this))
                .setPositiveButton("Yes", new PhotoPromptYesListener(this));
        return builder.create();
    }
}
