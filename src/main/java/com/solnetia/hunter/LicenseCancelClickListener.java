/*
 * Closes the edit license screen by finishing the activity when clicked.
 */
package com.solnetia.hunter;

import android.view.View;

class LicenseCancelClickListener implements View.OnClickListener {

  final EditLicenseActivity activity;

  LicenseCancelClickListener(EditLicenseActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.finish();
  }
}
