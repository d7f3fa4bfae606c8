package com.solnetia.hunter;

import android.view.View;

class ReloadClickListener implements View.OnClickListener
{
	final HarvestDetailActivity activity;

	ReloadClickListener(
		HarvestDetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(
		View v)
	{
		// Starts a new photo capture to replace the current image.
		activity.workFragment.imageCapture.startCapture();
	}
}
