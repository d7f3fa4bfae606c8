/*
 * Starts a photo capture through the activity's workFragment when the view is clicked. That
 * fragment's imageCapture must not be null at that point.
 */
package com.solnetia.hunter;

import android.view.View;

class HarvestDetailPhotoClickListener implements View.OnClickListener
{
	final HarvestDetailActivity activity;

	HarvestDetailPhotoClickListener(
		HarvestDetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(
		View v)
	{
		activity.workFragment.imageCapture.startCapture();
	}
}
