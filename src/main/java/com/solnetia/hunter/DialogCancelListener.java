/*
 * Dialog button handler that keeps a reference to the license activity but takes no action when
 * called.
 */
package com.solnetia.hunter;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {

  final EditLicenseActivity activity;

  DialogCancelListener(EditLicenseActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which) {
  }

}
