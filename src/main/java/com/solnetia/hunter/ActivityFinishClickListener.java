/*
 * Closes the edit harvest screen by finishing the held activity whenever the view it is attached
 * to is clicked.
 */
package com.solnetia.hunter;

import android.view.View;

class ActivityFinishClickListener implements View.OnClickListener {
  final EditHarvestActivity activity;

  ActivityFinishClickListener(EditHarvestActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.finish();
  }
}
