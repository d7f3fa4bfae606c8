/*
 * Shows the antler-points row only while the deer-type spinner holds ANTLERED_MALE, reading and
 * changing widgets on the DeerInfoActivity it was built with.
 */
package com.solnetia.hunter.harvest;

import android.view.View;
import android.widget.AdapterView;

class DeerSpinnerListener implements AdapterView.OnItemSelectedListener {
	final DeerInfoActivity activity;

	DeerSpinnerListener(DeerInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		DeerType deerType = (DeerType) activity.deerTypeSpinner.getItemAtPosition(position);
		if(DeerType.ANTLERED_MALE.equals(deerType)) {
			activity.antlerPointsRow.setVisibility(View.VISIBLE);
		} else {
			activity.antlerPointsRow.setVisibility(View.GONE);
			// Clears any error already shown on the antler-points field once its row is hidden.
			activity.antlerPoints.setError(null);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		activity.antlerPointsRow.setVisibility(View.VISIBLE);
	}
}
