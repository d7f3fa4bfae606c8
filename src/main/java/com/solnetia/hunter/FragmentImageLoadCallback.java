/*
 * Takes the picked image Uri from the photo picker and hands it to an ImageLoadRunnable.
 */
package com.solnetia.hunter;

import android.net.Uri;

class FragmentImageLoadCallback implements ResultCallback {

  final EditHarvestImageFragment fragment;

  FragmentImageLoadCallback(EditHarvestImageFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onResult(Object result) {
    showImage((Uri) result);
  }

  public void showImage(Uri uri) {
    // Posting to the UI thread lets the result arrive on any thread.
    fragment.getActivity().runOnUiThread(new ImageLoadRunnable(this, uri));
  }
}
