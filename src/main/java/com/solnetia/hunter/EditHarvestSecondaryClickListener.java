package com.solnetia.hunter;

import android.view.View;

/**
 * Does the same as the primary button and starts a photo capture.
 */
class EditHarvestSecondaryClickListener implements View.OnClickListener {
  final EditHarvestActivity activity;

  EditHarvestSecondaryClickListener(EditHarvestActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.workFragment.imagePicker.startCapture();
  }
}
