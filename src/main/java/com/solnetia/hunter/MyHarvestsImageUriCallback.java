package com.solnetia.hunter;

import android.net.Uri;
import android.os.Bundle;

class MyHarvestsImageUriCallback implements ResultCallback {
	final ImagePickerFragment fragment;

	@Override
	public void onResult(Object result) {
		deliverImage((Uri) result);
	}

	MyHarvestsImageUriCallback(ImagePickerFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Stores the Uri under "imageUri". The cast means fragment.getActivity() must be a MyHarvestsActivity.
	 */
	public void deliverImage(Uri result) {
		Bundle bundle = new Bundle();
		bundle.putParcelable("imageUri",
				result);
		final MyHarvestsActivity activity = (MyHarvestsActivity) fragment.getActivity();
		// The media scanner reports on its own thread; loaders start on the main thread.
		activity.runOnUiThread(() -> activity.getSupportLoaderManager().initLoader(3, bundle,
				activity));
	}
}
