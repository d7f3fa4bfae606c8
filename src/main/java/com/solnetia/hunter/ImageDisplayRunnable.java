package com.solnetia.hunter;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

class ImageDisplayRunnable implements Runnable
{
	final ImageUriCallback callback;
	private final Uri imageUri;

	// -------------------------------------------------------------------------

	ImageDisplayRunnable(
		ImageUriCallback callback,
		Uri imageUri)
	{
		this.callback = callback;
		this.imageUri = imageUri;
	}

	// -------------------------------------------------------------------------

	@Override
	public void run()
	{
		ImageView imageView = (ImageView)callback.fragment.getActivity().findViewById(
			R.id.harvest_detail_image);
		callback.fragment.getActivity().findViewById(R.id.harvest_detail_img_missing).setVisibility(View.GONE);
		imageView.setVisibility(View.VISIBLE);
		ImageLoadUtils.loadImageFromUri(
			callback.fragment.getActivity(), imageUri, imageView, R.drawable.progress_medium_holo,
			((HarvestDetailActivity)callback.fragment.getActivity()).imageCallback);
		// A load of the harvest that began before the photo was saved would show and hold it
		// without the photo; loading it again replaces that load.
		HarvestDetailActivity activity = (HarvestDetailActivity)callback.fragment.getActivity();
		activity.getSupportLoaderManager().restartLoader(1, null, activity);
	}
}
