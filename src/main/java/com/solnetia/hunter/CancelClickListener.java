/*
 * Dialog button listener with an empty onClick, so pressing that button runs no code of its own.
 */
package com.solnetia.hunter;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener
{
	final HarvestDetailActivity activity;

	CancelClickListener(
		HarvestDetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(
		DialogInterface dialog,
		int which) { }
}
