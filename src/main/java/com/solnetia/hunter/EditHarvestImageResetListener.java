/*
 * Callback that returns the harvest image area to its empty state: missing-image text shown, image
 * and clear button hidden.
 */
package com.solnetia.hunter;

import android.view.View;
import android.widget.ImageView;

class EditHarvestImageResetListener implements ResultCallback {

  final EditHarvestActivity activity;

  EditHarvestImageResetListener(EditHarvestActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onResult(Object result) {
    // The result must be an ImageView, or this cast throws ClassCastException.
    resetImageViews((ImageView) result);
  }

  public void resetImageViews(ImageView image) {
    activity.findViewById(IdRes.edit_harvest_img_missing).setVisibility(View.VISIBLE);
    activity.findViewById(IdRes.edit_harvest_image).setVisibility(View.GONE);
    activity.findViewById(IdRes.edit_harvest_clear_image).setVisibility(View.GONE);
  }
}
