/*
 * Click handler that opens the edit license screen's date picker dialog.
 */
package com.solnetia.hunter;

import android.view.View;

class LicenseDialogShowClickListener implements View.OnClickListener {

  final EditLicenseActivity activity;

  LicenseDialogShowClickListener(EditLicenseActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.datePickerDialog.show();
  }
}
