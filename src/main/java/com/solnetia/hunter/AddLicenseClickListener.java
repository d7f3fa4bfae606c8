/*
 * Opens EditLicenseActivity with no extras when the bound view is clicked, using the
 * MyLicensesActivity passed in as both the context and the launcher.
 */
package com.solnetia.hunter;

import android.content.Intent;
import android.view.View;

class AddLicenseClickListener implements View.OnClickListener {
	final MyLicensesActivity activity;

	@Override
	public void onClick(View view) {
		activity.startActivity(new Intent(activity, EditLicenseActivity.class));
	}

	AddLicenseClickListener(MyLicensesActivity activity) {
		this.activity = activity;
	}
}
