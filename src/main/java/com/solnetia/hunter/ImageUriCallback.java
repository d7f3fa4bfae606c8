/*
 * Receives the Uri of a newly saved photo. It stores the Uri for the harvest in the repository and
 * on the in-memory harvest, then posts an ImageDisplayRunnable to the UI thread to show it. The
 * fragment's activity and harvestHolder must both be present when it runs.
 */
package com.solnetia.hunter;

import android.net.Uri;

class ImageUriCallback implements ResultCallback
{
	final HarvestImageFragment fragment;

	// -------------------------------------------------------------------------

	ImageUriCallback(
		HarvestImageFragment fragment)
	{
		this.fragment = fragment;
	}

	// -------------------------------------------------------------------------

	@Override
	public void onResult(Object value)
	{
		onImageSaved((Uri)value);
	}

	public void onImageSaved(
		Uri uri)
	{
		BillingApplication app =
			(BillingApplication)fragment.getActivity().getApplication();

		HarvestDatabase logBook =
			app.getRepository();

		logBook.setHarvestImage(
			fragment.harvestHolder.getItem().getHarvestId().longValue(), uri);
		fragment.harvestHolder.getItem().setImageUri(uri);
		fragment.getActivity().runOnUiThread(new ImageDisplayRunnable(this, uri));
	}
}
