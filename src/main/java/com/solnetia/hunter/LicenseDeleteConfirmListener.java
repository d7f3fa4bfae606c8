/*
 * Confirm handler for license deletion that removes the loaded license by id, closes the screen,
 * and shows a short toast.
 */
package com.solnetia.hunter;

import android.content.DialogInterface;
import android.widget.Toast;

class LicenseDeleteConfirmListener implements DialogInterface.OnClickListener {

  final EditLicenseActivity activity;

  LicenseDeleteConfirmListener(EditLicenseActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    activity.app.getRepository().deleteLicense(activity.license.getId());
    activity.finish();
    Toast.makeText(activity, "License deleted.", Toast.LENGTH_SHORT).show();
  }
}
