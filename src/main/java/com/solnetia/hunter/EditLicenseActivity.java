/*
 * Lets the user create or edit a License: its number, notes and an expiration date picked through
 * a DatePickerDialog. The license is shared with a LicenseHolderFragment under the tag "work", so
 * onPause edits land in the object the fragment holds. onResume copies the license into the fields
 * and the dialog, and onPause writes the fields back. The delete menu item shows only for a
 * license with an id and asks for confirmation before going to LicenseDeleteConfirmListener.
 */
package com.solnetia.hunter;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.solnetia.hunter.lifecycle.AdManager;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public class EditLicenseActivity extends FragmentActivity implements DatePickerDialog.OnDateSetListener {
	/**
	 * The same object is given to the fragment in onCreate and is updated in place by onPause.
	 */
	License license;
	EditText licenseNumberInput;
	EditText commentInput;
	TextView expirationView;
	DatePickerDialog datePickerDialog;
	BillingApplication app;
	AdManager adManager;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(LayoutIds.activity_edit_license);
		enableHomeUp();

		app = (BillingApplication)getApplication();

		LicenseHolderFragment frag = (LicenseHolderFragment)getSupportFragmentManager().findFragmentByTag("work");
		if (null == frag) {
			frag = new LicenseHolderFragment();
			getSupportFragmentManager().beginTransaction().add(frag, "work").commit();
		}

		licenseNumberInput = (EditText)findViewById(IdRes.edit_license_license_number);
		commentInput = (EditText)findViewById(IdRes.edit_license_comment);
		expirationView = (TextView)findViewById(IdRes.edit_license_expiration);

		Calendar cal;
		cal = Calendar.getInstance();
		datePickerDialog = new DatePickerDialog(this, this, cal.get(Calendar.YEAR), cal
				.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
		// The expiration view opens this dialog through LicenseDialogShowClickListener; the title
		// names the field being picked.
		datePickerDialog.setTitle(getResources().getString(StringRes.expires));
		datePickerDialog.setCancelable(true);

		expirationView.setOnClickListener(new LicenseDialogShowClickListener(this));

		// Source order: intent extra "licenseRow", then the license kept in the fragment, then a
		// new license with empty number and "Resident Hunting" notes. The intent extra wins
		// whenever present.
		license = (License)getIntent().getSerializableExtra("licenseRow");
		if (null == license) {
			license = frag.getLicense();
			if (null == license) {
				license = new License();
				license.setId(null);
				license.setNumber("");
				license.setNotes("Resident Hunting");
				license.setExpirationDate(null);
			}
		}
		frag.setLicense(license);

		findViewById(IdRes.edit_license_cancel).setOnClickListener(
				new LicenseCancelClickListener(this));
		findViewById(IdRes.edit_license_next).setOnClickListener(
				new LicenseSaveClickListener(this));
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void enableHomeUp() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (null != adManager) {
			adManager.onDestroy();
			adManager = null;
		}

		// Let go of references in case the OS doesn't
		license = null;
		licenseNumberInput = null;
		commentInput = null;
		expirationView = null;
		datePickerDialog = null;

		app = null;
	}

	@Override
	protected void onPause() {
		super.onPause();

		license.setId(license.getId());
		// The license number, the comment and the expiration go into number, notes and
		// expiration date.
		license.setNumber(licenseNumberInput.getText().toString());
		license.setNotes(commentInput.getText().toString());

		final String dateString = expirationView.getText().toString();
		// An empty view clears the expiration. Text that fails to parse also stores null rather
		// than keeping the old date.
		if ((null != dateString) && (dateString.length() > 0)) {
			Date date;
			try {
				date = DateFormat.getDateFormat(this).parse(dateString);
			} catch (final ParseException e) {
				date = null;
			}
			license.setExpirationDate(date);
		} else {
			license.setExpirationDate(null);
		}

		// Called only when adManager is set, after the fields are saved.
		if (null != adManager) {
			adManager.onPause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		licenseNumberInput.setText(license.getNumber());
		commentInput.setText(license.getNotes());
		// Moves the dialog to the stored expiration so it opens there. With no expiration, the
		// dialog keeps its current date, which is today from onCreate or the last pick.
		if (null != license.getExpirationDate()) {
			final Calendar cal = Calendar.getInstance();
			cal.setTime(license.getExpirationDate());
			datePickerDialog.updateDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal
					.get(Calendar.DAY_OF_MONTH));

			final String dateString = DateFormat.getDateFormat(this).format(cal.getTime());
			expirationView.setText(dateString);
		} else {
			expirationView.setText("");
		}

		// A new LicenseStatusCallback built on this activity is handed to queryPurchaseStatus on
		// every resume.
		final LicenseStatusCallback cb = new LicenseStatusCallback(this);
		((BillingApplication)getApplication()).queryPurchaseStatus(cb);
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Only a first, non-repeated BACK press is offered to adManager, and only when adManager
		// exists. A true answer consumes the key.
		final boolean okayToQuit = (null != adManager) && (keyCode == KeyEvent.KEYCODE_BACK)
				&& (0 == event.getRepeatCount());
		if (okayToQuit) {
			if (adManager.handleBackPressed()) {
				return true;
			} else {
				return super.onKeyDown(keyCode, event);
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(MenuRes.edit_license, menu);

		// Hide the delete button if this is a new record
		if ((null == license) || (null == license.getId())) {
			menu.findItem(IdRes.edit_license_delete).setVisible(false);
		} else {
			menu.findItem(IdRes.edit_license_delete).setVisible(true);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		final boolean result;

		if (item.getItemId() == IdRes.edit_license_delete) {
			// Yes goes to LicenseDeleteConfirmListener and No to DialogCancelListener, both built
			// on this activity. The item counts as handled whichever button is pressed.
			new AlertDialog.Builder(this).setTitle(null).setMessage("Delete this license?").setPositiveButton(
					"Yes", new LicenseDeleteConfirmListener(this)).setNegativeButton("No", new DialogCancelListener(this)).show();

			result = true;
		} else {
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	@Override
	public void onDateSet(final DatePicker datePicker, final int year, final int month,
			final int day) {
		// Show the user the changes
		final Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, month);
		cal.set(Calendar.DAY_OF_MONTH, day);

		final String dateString = DateFormat.getDateFormat(this).format(cal.getTime());
		expirationView.setText(dateString);
	}

}
