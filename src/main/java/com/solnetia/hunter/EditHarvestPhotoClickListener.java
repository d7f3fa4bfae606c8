/*
 * Starts photo capture through the picker held by the activity's retained work fragment when
 * clicked.
 */
package com.solnetia.hunter;

import android.view.View;

class EditHarvestPhotoClickListener implements View.OnClickListener {
  final EditHarvestActivity activity;

  EditHarvestPhotoClickListener(EditHarvestActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.workFragment.imagePicker.startCapture();
  }
}
