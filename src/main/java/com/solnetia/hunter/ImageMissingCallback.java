/*
 * When called back, it shows the missing-image placeholder and hides the harvest image view.
 * onResult casts its value to ImageView, but showMissingImage ignores that argument and looks up
 * both views on the activity.
 */
package com.solnetia.hunter;

import android.view.View;
import android.widget.ImageView;

class ImageMissingCallback implements ResultCallback
{
	final HarvestDetailActivity activity;

	// -------------------------------------------------------------------------

	ImageMissingCallback(
		HarvestDetailActivity activity)
	{
		this.activity = activity;
	}

	// -------------------------------------------------------------------------

	@Override
	public void onResult(Object value)
	{
		showMissingImage((ImageView)value);
	}

	public void showMissingImage(
		ImageView image)
	{
		View noImage =
			activity.findViewById(R.id.harvest_detail_img_missing);
		noImage.setVisibility(View.VISIBLE);

		ImageView imageView =
			(ImageView)activity.findViewById(R.id.harvest_detail_image);
		imageView.setVisibility(View.GONE);
	}
}
