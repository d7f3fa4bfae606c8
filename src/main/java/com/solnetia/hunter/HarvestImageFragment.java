package com.solnetia.hunter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

public class HarvestImageFragment extends Fragment
{
	/**
	 * Capture results use request code 100 and arrive through onActivityResult(), which forwards them here.
	 */
	PhotoCapture imageCapture =
		new PhotoCapture(
				this, 100,
				new ImageUriCallback(this));

	HarvestWithStatus harvestHolder;

	// -------------------------------------------------------------------------

	@Override
	public void onActivityCreated(Bundle bundle)
	{
		super.onActivityCreated(bundle);
		setRetainInstance(true);
	}

	@Override
	public void onActivityResult(int requestCode,
		int responseCode, Intent data)
	{
		// This field is null after onDestroy(), so a late result is dropped instead of throwing.
		if (imageCapture != null)
		{
			imageCapture.onCaptureResult(
				requestCode, responseCode, data);
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		// Listeners that use these fields after onDestroy() will get a NullPointerException.
		imageCapture = null;
		harvestHolder = null;
	}
}
