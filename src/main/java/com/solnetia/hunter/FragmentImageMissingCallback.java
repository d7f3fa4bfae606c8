/*
 * Failure callback for image loading that restores the empty image state of the edit harvest
 * screen.
 */
package com.solnetia.hunter;

import android.view.View;
import android.widget.ImageView;

class FragmentImageMissingCallback implements ResultCallback {

  final EditHarvestImageFragment fragment;

  FragmentImageMissingCallback(EditHarvestImageFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onResult(Object result) {
    // The result must be an ImageView, or this cast throws ClassCastException.
    resetImageViews((ImageView) result);
  }

  /**
   * Performs the same reset as EditHarvestImageResetListener, but looks up the views through the
   * fragment's getActivity().
   */
  public void resetImageViews(ImageView image) {
    // getActivity() returns null once the fragment is detached, so these lookups need an attached
    // fragment.
    fragment.getActivity().findViewById(IdRes.edit_harvest_img_missing).setVisibility(View.VISIBLE);
    fragment.getActivity().findViewById(IdRes.edit_harvest_image).setVisibility(View.GONE);
    fragment.getActivity().findViewById(IdRes.edit_harvest_clear_image).setVisibility(View.GONE);
  }
}
