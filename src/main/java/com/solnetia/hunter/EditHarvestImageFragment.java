/*
 * Retained fragment that holds the harvest being edited and the photo picker, so both outlive
 * re-creation of the hosting activity. The constructor builds the picker with request code 100 and
 * a callback that shows the picked image. Capture results reach the picker through
 * onActivityResult. onDestroy clears both fields.
 */
package com.solnetia.hunter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

public class EditHarvestImageFragment extends Fragment {
  PhotoCapture imagePicker;
  Harvest harvest;
  /**
   * Failure callback that ImageLoadRunnable hands to the image loader, which puts the empty-image
   * views back.
   */
  final ResultCallback imageMissingCallback = new FragmentImageMissingCallback(this);

  public EditHarvestImageFragment() {
    super();
    this.imagePicker = new PhotoCapture(this, REQUEST_CODE, new FragmentImageLoadCallback(this));
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    setRetainInstance(true);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // onDestroy() sets the picker to null, so a result that arrives after that is dropped.
    if (imagePicker != null) {
      imagePicker.onCaptureResult(requestCode, resultCode, data);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    imagePicker = null;
    harvest = null;
  }
  public static final int REQUEST_CODE = 100;
}
