/*
 * Click handler that opens the activity's date picker dialog for any clicked view; the dialog must
 * already exist when the click happens.
 */
package com.solnetia.hunter;

import android.view.View;

class ShowDialogClickListener implements View.OnClickListener {
    final EditHarvestActivity activity;

    ShowDialogClickListener(EditHarvestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.datePickerDialog.show();
    }
}
