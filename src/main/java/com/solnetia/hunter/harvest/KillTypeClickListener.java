package com.solnetia.hunter.harvest;

import android.content.Intent;
import android.view.View;

/**
 * Reopens the form of the report's species (deer or turkey) to edit the animal. The edited request
 * comes back to ReportHarvestActivity.onActivityResult under request code 101.
 */
class KillTypeClickListener implements View.OnClickListener {

	final ReportHarvestActivity activity;

	KillTypeClickListener(ReportHarvestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Object type = activity.gameCheckRequest.getAnimalInfo().accept(new HarvestTypeVisitor());
		Intent intent = new Intent(activity, KillTypeActivity.activityByType.get(type));
		intent.putExtra("MainActivity.gameCheckRequest", activity.gameCheckRequest);
		activity.startActivityForResult(intent, 101);
	}
}
