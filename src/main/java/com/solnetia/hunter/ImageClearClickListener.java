/*
 * Click handler that removes the harvest's image and shows the empty image state.
 */
package com.solnetia.hunter;

import android.view.View;
import android.widget.ImageView;

class ImageClearClickListener implements View.OnClickListener {

  final EditHarvestActivity activity;
  private final View clearButton;

  ImageClearClickListener(EditHarvestActivity activity, View clearButton) {
    this.activity = activity;
    this.clearButton = clearButton;
  }

  @Override
  public void onClick(View v) {
    ImageView image = (ImageView) activity.findViewById(IdRes.edit_harvest_image);
    // After the fragment's onDestroy the harvest is null; then only the views are reset.
    if (activity.workFragment.harvest != null) {
      activity.workFragment.harvest.setImageUri(null);
    }
    activity.findViewById(IdRes.edit_harvest_img_missing).setVisibility(View.VISIBLE);
    image.setVisibility(View.GONE);
    // The clear button is the view given to the constructor, not one looked up by id.
    clearButton.setVisibility(View.GONE);
  }

}
