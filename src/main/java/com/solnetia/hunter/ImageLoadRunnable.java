/*
 * Shows a picked image on the UI thread. It stores the Uri on the work fragment's harvest and
 * switches the views from the missing text to the image and clear button. Then it asks
 * ImageLoadUtils to load the picture, showing a progress drawable meanwhile. If loading fails, the
 * fragment's missing-image callback resets the views.
 */
package com.solnetia.hunter;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

class ImageLoadRunnable implements Runnable {

  final FragmentImageLoadCallback callback;
  private final Uri uri;

  ImageLoadRunnable(FragmentImageLoadCallback callback, Uri uri) {
    this.callback = callback;
    this.uri = uri;
  }

  @Override
  @SuppressWarnings("deprecation")
  public void run() {
    ImageView image = (ImageView) callback.fragment.getActivity().findViewById(IdRes.edit_harvest_image);
    View missingText = callback.fragment.getActivity().findViewById(IdRes.edit_harvest_img_missing);
    View clearButton = callback.fragment.getActivity().findViewById(IdRes.edit_harvest_clear_image);

    // Needs an attached fragment with a non-null harvest; either null throws here.
    callback.fragment.harvest.setImageUri(uri);

    missingText.setVisibility(View.GONE);
    image.setVisibility(View.VISIBLE);
    clearButton.setVisibility(View.VISIBLE);
    
    ImageLoadUtils.loadImageFromUri(callback.fragment.getActivity(), uri, image,
        DrawableIds.progress_medium_holo, callback.fragment.imageMissingCallback);
  }
}
