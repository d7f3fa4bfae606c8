package com.solnetia.hunter;

import android.view.View;

class ImageClickListener implements View.OnClickListener
{
	final HarvestDetailActivity activity;

	ImageClickListener(
		HarvestDetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(
		View v)
	{
		// Tapping the photo takes a new one in its place.
		activity.workFragment.imageCapture.startCapture();
	}
}
