package com.solnetia.hunter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

public class HarvestImageFragment extends Fragment
{
	/**
	 * Capture results use request code 100 and arrive through a(), which forwards them here.
	 */
	PhotoCapture imageCapture =
		new PhotoCapture(
				this, 100,
				new ImageUriCallback(this));

	ProductPair harvestHolder;

	// -------------------------------------------------------------------------

	@Override
	public void d(Bundle bundle)
	{
		super.d(bundle);
		c(true);
	}

	@Override
	public void a(int requestCode,
		int responseCode, Intent data)
	{
		// This field is null after q(), so a late result is dropped instead of throwing.
		if (imageCapture != null)
		{
			imageCapture.onCaptureResult(
				requestCode, responseCode, data);
		}
	}

	@Override
	public void q()
	{
		super.q();

		// Listeners that use these fields after q() will get a NullPointerException.
		imageCapture = null;
		harvestHolder = null;
	}
}
