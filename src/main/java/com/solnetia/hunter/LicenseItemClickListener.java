/*
 * Opens EditLicenseActivity for the tapped row of the activity's license list, passing that
 * License under the "licenseRow" extra.
 */
package com.solnetia.hunter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class LicenseItemClickListener implements AdapterView.OnItemClickListener {
	final MyLicensesActivity activity;

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// position goes straight to the adapter, so the list must have no header views, which
		// would shift positions.
		License row = (License) activity.adapter.getItem(position);
		Intent intent = new Intent(activity, EditLicenseActivity.class);
		// putExtra accepts this row only because License is Serializable or Parcelable.
		intent.putExtra("licenseRow", row);
		activity.startActivity(intent);
	}

	LicenseItemClickListener(MyLicensesActivity activity) {
		this.activity = activity;
	}
}
