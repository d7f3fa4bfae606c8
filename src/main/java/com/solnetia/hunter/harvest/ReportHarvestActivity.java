/*
 * Shows a summary of a harvest report built from the VaGameCheckRequest carried in the intent.
 * Each resume reads the request again and fills three sections: the animal through a
 * HarvestViewUpdater, the license through a LicenseViewUpdater, and the hunter's name, birth date,
 * address, phone and email directly. Edit buttons open other screens through click listeners; a
 * successful result for request code 101, 201 or 301 replaces the intent's request, and the next
 * onResume redraws from it. Absent parts show their placeholder views instead.
 */
package com.solnetia.hunter.harvest;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import java.util.Date;

public class ReportHarvestActivity extends Activity {

	TextView animalTypeView;
	View deerRow;
	TextView deerTypeView;
	TextView deerCountyView;
	TextView deerKillMadeOnView;
	TextView deerTypeOfTagView;
	TextView deerWeaponView;
	View turkeyRow;
	TextView turkeyTypeView;
	TextView turkeyCountyView;
	TextView turkeyLocationView;
	TextView turkeyWeaponView;
	TextView turkeyKillTimeView;
	TextView licenseTypeView;
	TextView licenseNumberLabel;
	TextView licenseNumberText;
	private TextView hunterNameView;
	private TextView hunterDobView;
	private TextView address1View;
	private TextView address2View;
	private TextView cityView;
	private TextView stateView;
	private TextView zipView;
	private View phoneRow;
	private TextView phoneText;
	private View emailRow;
	private TextView emailText;
	/**
	 * Reassigned from the intent at each onResume.
	 */
	VaGameCheckRequest gameCheckRequest;
	private View noAnimalView;
    private View noHunterView;
    private View noLicenseView;
    private View licenseView;
    private View hunterView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report_harvest);
		setupActionBar();

		animalTypeView = (TextView) findViewById(R.id.report_harvest_animal_type);
		deerRow = findViewById(R.id.report_harvest_deer);
		deerTypeView = (TextView) findViewById(R.id.report_harvest_deer_type);
		deerCountyView = (TextView) findViewById(R.id.report_harvest_deer_county);
		deerKillMadeOnView = (TextView) findViewById(R.id.report_harvest_deer_kill_made_on);
		deerTypeOfTagView = (TextView) findViewById(R.id.report_harvest_deer_type_of_tag);
		deerWeaponView = (TextView) findViewById(R.id.report_harvest_deer_weapon);
		turkeyRow = findViewById(R.id.report_harvest_turkey);
		turkeyTypeView = (TextView) findViewById(R.id.report_harvest_turkey_type);
		turkeyCountyView = (TextView) findViewById(R.id.report_harvest_turkey_county);
		turkeyLocationView = (TextView) findViewById(R.id.report_harvest_turkey_location);
		turkeyWeaponView = (TextView) findViewById(R.id.report_harvest_turkey_weapon);
		turkeyKillTimeView = (TextView) findViewById(R.id.report_harvest_turkey_killtime);
		licenseTypeView = (TextView) findViewById(R.id.report_harvest_license_type);
		licenseNumberLabel = (TextView) findViewById(R.id.report_harvest_license_number_label);
		licenseNumberText = (TextView) findViewById(R.id.report_harvest_license_number);
		hunterNameView = (TextView) findViewById(R.id.report_harvest_hunter_name);
		hunterDobView = (TextView) findViewById(R.id.report_harvest_hunter_dob);
		address1View = (TextView) findViewById(R.id.report_harvest_address1);
		address2View = (TextView) findViewById(R.id.report_harvest_address2);
		cityView = (TextView) findViewById(R.id.report_harvest_city);
		stateView = (TextView) findViewById(R.id.report_harvest_state);
		zipView = (TextView) findViewById(R.id.report_harvest_zip);
		phoneRow = findViewById(R.id.report_harvest_hunter_phone_row);
		phoneText = (TextView) findViewById(R.id.report_harvest_hunter_phone);
		emailRow = findViewById(R.id.report_harvest_hunter_email_row);
		emailText = (TextView) findViewById(R.id.report_harvest_hunter_email);
		// Placeholder and section views that onResume shows or hides depending on which parts of
		// the request exist.
		this.noAnimalView = this.findViewById(R.id.report_harvest_no_animal);
        this.noHunterView = this.findViewById(R.id.report_harvest_no_hunter);
        this.noLicenseView = this.findViewById(R.id.report_harvest_no_license);
        this.licenseView = this.findViewById(R.id.report_harvest_license);
        this.hunterView = this.findViewById(R.id.report_harvest_hunter);
        
		// Each edit and action button delegates to its own listener, which receives this activity.
		findViewById(R.id.report_harvest_edit_animal).setOnClickListener(
				new KillTypeClickListener(this));
		findViewById(R.id.report_harvest_edit_license).setOnClickListener(
				new LicenseClickListener(this));
		findViewById(R.id.report_harvest_edit_hunter).setOnClickListener(
				new HunterInfoClickListener(this));
		findViewById(R.id.report_harvest_submit).setOnClickListener(
				new HarvestsClickListener(this));
		findViewById(R.id.report_harvest_cancel).setOnClickListener(
				new CancelClickListener(this));
	}

	/**
	 * Set up the {@link android.app.ActionBar}, if the API is available.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void setupActionBar() {
		// Make sure we're running on Honeycomb or higher to use ActionBar APIs
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			getActionBar()
					.setDisplayHomeAsUpEnabled(true);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.report_harvest, menu);
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.app.Activity#onActivityResult(int, int,
	 * android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed edit leaves the intent's request as it was.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case 101:
		case 201:
		case 301:
			// keep the edited request so onResume shows it
			VaGameCheckRequest request = (VaGameCheckRequest) data
					.getSerializableExtra("MainActivity.gameCheckRequest");
			// Storing the result in this activity's own intent works because onActivityResult runs
			// before onResume, which reads the extra back.
			getIntent().putExtra("MainActivity.gameCheckRequest",
					request);
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean rc;
		switch (item.getItemId()) {
		case android.R.id.home:
			// This ID represents the Home or Up button. In the case of this
			// activity, the Up button is shown. Navigate up one level in
			// the application structure.
			android.support.v4.app.NavUtils.navigateUpFromSameTask(this);
			rc = true;
			break;
		default:
			rc = super.onOptionsItemSelected(item);
			break;
		}
		return rc;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		this.gameCheckRequest = (VaGameCheckRequest) getIntent()
				.getSerializableExtra("MainActivity.gameCheckRequest");
		BaseLicense license = null;
		// Both stay null when the intent has no request, which leads to the placeholder views
		// below.
		AnimalInfo harvest = null;
		if (gameCheckRequest != null) {
			license = gameCheckRequest.getHuntingLicense();
			harvest = gameCheckRequest.getAnimalInfo();
		}
		// The label and both animal rows are reset first so the updater only has to fill the row
		// for its animal; without this, a row from an earlier animal could stay visible.
		this.animalTypeView.setText(getResources().getString(R.string.animal));
		this.deerRow.setVisibility(View.GONE);
		this.turkeyRow.setVisibility(View.GONE);
		if (harvest != null) {
		    noAnimalView.setVisibility(View.GONE);
			harvest.accept(new HarvestViewUpdater(this));
		} else {
    		noAnimalView.setVisibility(View.VISIBLE);
		}

		if (license != null) {
		    noLicenseView.setVisibility(View.GONE);
		    licenseView.setVisibility(View.VISIBLE);
            // License details come from the updater, while the hunter details below come from the
            // license's hunter info.
            license.accept(new LicenseViewUpdater(this));
    		if (license.getHunterInfo() != null) {
    		    noHunterView.setVisibility(View.GONE);
    		    hunterView.setVisibility(View.VISIBLE);
    			// A separator is added only when something precedes the part, so missing parts
    			// leave no stray spaces or commas. Example: first F, middle M, last L and a suffix
    			// shown as S give "F M. L, S"; with only the last name L the result is "L".
    			String fullName = "";
    			if (license.getHunterInfo().getFirstName() != null) {
    				fullName = fullName + license.getHunterInfo().getFirstName();
    			}
    			if (license.getHunterInfo().getMiddleInitial() != null) {
    				if (fullName.length() > 0) {
    					fullName = fullName + " ";
    				}
    				fullName = fullName + license.getHunterInfo().getMiddleInitial()
    						+ ".";
    			}
    			if (license.getHunterInfo().getLastName() != null) {
    				if (fullName.length() > 0) {
    					fullName = fullName + " ";
    				}
    				fullName = fullName + license.getHunterInfo().getLastName();
    			}
    			// A NONE suffix is treated like a missing one.
    			if (license.getHunterInfo().getNameSuffix() != null
    					&& !NameSuffix.NONE.equals(license.getHunterInfo()
    							.getNameSuffix())) {
    				if (fullName.length() > 0) {
    					fullName = fullName + ", ";
    				}
    				fullName = fullName
    						+ license.getHunterInfo().getNameSuffix().getDisplayName();
    			}
    			hunterNameView.setText(fullName);
    			Date dob = license.getHunterInfo().getDateOfBirth();
    			// With no birth date the view's text is set to null, which a TextView shows as
    			// empty.
    			String dobString = null;
    			if (dob != null) {
    				// Uses the device's short date format, so the order of day, month and year
    				// follows the user's settings.
    				dobString = DateFormat.getDateFormat(this).format(dob);

    			}
    			hunterDobView.setText(dobString);
    			// Each address part is hidden when null rather than shown empty; with GONE it also
    			// takes no space.
    			if (license.getHunterInfo().getAddress1() != null) {
    				address1View.setText(license.getHunterInfo().getAddress1());
    				address1View.setVisibility(View.VISIBLE);
    			} else {
    				address1View.setVisibility(View.GONE);
    			}
    			if (license.getHunterInfo().getAddress2() != null) {
    				address2View.setText(license.getHunterInfo().getAddress2());
    				address2View.setVisibility(View.VISIBLE);
    			} else {
    				address2View.setVisibility(View.GONE);
    			}
    			if (license.getHunterInfo().getCity() != null) {
    				// A comma follows the city, ahead of the state view.
    				cityView.setText(license.getHunterInfo().getCity() + ",");
    				cityView.setVisibility(View.VISIBLE);
    			} else {
    				cityView.setVisibility(View.GONE);
    			}
    			if (license.getHunterInfo().getState() != null) {
    				// The state is shown by its enum constant name.
    				stateView.setText(license.getHunterInfo().getState().name());
    				stateView.setVisibility(View.VISIBLE);
    			} else {
    				stateView.setVisibility(View.GONE);
    			}
    			if (license.getHunterInfo().getZipCode() != null) {
    				zipView.setText(license.getHunterInfo().getZipCode());
    				zipView.setVisibility(View.VISIBLE);
    			} else {
    				zipView.setVisibility(View.GONE);
    			}
    			// The phone row appears if any of the three parts exists; present parts are joined
    			// with no separators and then formatted by PhoneNumberUtils for the device locale.
    			// Example: area code 555, prefix 010 and suffix 0199 give 5550100199 before
    			// formatting.
    			if (license.getHunterInfo().getPhoneAreaCode() != null
    					|| license.getHunterInfo().getPhonePrefix() != null
    					|| license.getHunterInfo().getPhoneSuffix() != null) {
    				String phone = "";
    				if (license.getHunterInfo().getPhoneAreaCode() != null) {
    					phone = phone
    							+ license.getHunterInfo().getPhoneAreaCode();
    				}
    				if (license.getHunterInfo().getPhonePrefix() != null) {
    					phone = phone + license.getHunterInfo().getPhonePrefix();
    				}
    				if (license.getHunterInfo().getPhoneSuffix() != null) {
    					phone = phone + license.getHunterInfo().getPhoneSuffix();
    				}
    				phone = PhoneNumberUtils.formatNumber(phone);
    				phoneText.setText(phone);
    				phoneRow.setVisibility(View.VISIBLE);
    			} else {
    				phoneRow.setVisibility(View.GONE);
    			}
    			if (license.getHunterInfo().getEmailAddress() != null) {
    				emailText.setText(license.getHunterInfo().getEmailAddress());
    				emailRow.setVisibility(View.VISIBLE);
    			} else {
    				emailRow.setVisibility(View.GONE);
    			}
    		} else {
                // A license without hunter info shows the hunter placeholder.
                noHunterView.setVisibility(View.VISIBLE);
                hunterView.setVisibility(View.GONE);
    		}
		} else {
		    // With no license, hunter details cannot be shown either, so both placeholders appear.
		    noLicenseView.setVisibility(View.VISIBLE);
		    licenseView.setVisibility(View.GONE);
            noHunterView.setVisibility(View.VISIBLE);
            hunterView.setVisibility(View.GONE);
		}
	}
}
