/*
 * Collects a harvested deer's details: deer type, antler points, weapon, kill location, tag type
 * and county. onCreate builds the spinners and finds or adds a retained fragment tagged "work".
 * onResume restarts loader 1 for the deer types and fills the other fields, while onLoadFinished
 * fills and selects the deer type. Both choose between preferences saved in onPause and the
 * DeerInfo in the intent's request, taking the preferences when the fragment's isLoaded() is true
 * (onPause calls setLoaded(true)) or the request carries no deer. An empty deer-type list closes
 * the screen.
 */
package com.solnetia.hunter.harvest;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.solnetia.hunter.BillingApplication;
import com.solnetia.hunter.SpinnerAdapters;

import java.util.ArrayList;
import java.util.List;

public class DeerInfoActivity extends android.support.v4.app.FragmentActivity
        implements android.support.v4.app.LoaderManager.LoaderCallbacks<List<DeerType>> {

	Spinner deerTypeSpinner;
	EditText antlerPoints;
	Spinner weaponSpinner;
	Spinner killLocationSpinner;
	Spinner tagTypeSpinner;
	Spinner countySpinner;
	View antlerPointsRow;
	private Button nextButton;

	final static String logTag = DeerInfoActivity.class.getSimpleName();
	/**
	 * Outlives activity recreation through the fragment manager; its loaded flag decides whether
	 * the form is restored from preferences or from the intent's request.
	 */
	private RetainedFragment workFragment;
	/**
	 * Starts empty; only onLoadFinished adds deer types, and onCreateLoader and onLoaderReset
	 * empty it again.
	 */
	private ArrayAdapter deerTypeAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_deer_info);
		setupActionBar();

		// find the retained fragment on activity restarts
		workFragment = (RetainedFragment) getSupportFragmentManager()
				.findFragmentByTag("work");

		// create the fragment and data the first time
		if (workFragment == null) {
			// add the fragment
			workFragment = new RetainedFragment();
			// The new instance is kept in workFragment directly, so the rest of the activity does
			// not depend on the asynchronous commit having run.
			getSupportFragmentManager().beginTransaction().add(workFragment, "work")
					.commit();
		}

		deerTypeSpinner = (Spinner) findViewById(R.id.deer_info_deer_type);
		antlerPointsRow = findViewById(R.id.deer_info_antler_points_row);
		// Stays hidden until the loaded selection is ANTLERED_MALE; see onLoadFinished.
		antlerPointsRow.setVisibility(View.GONE);
		antlerPoints = (EditText) findViewById(R.id.deer_info_antler_points);
		weaponSpinner = (Spinner) findViewById(R.id.deer_info_weapon_used);
		killLocationSpinner = (Spinner) findViewById(R.id.deer_info_kill_location);
		tagTypeSpinner = (Spinner) findViewById(R.id.deer_info_tag_type);
		countySpinner = (Spinner) findViewById(R.id.deer_info_kill_county);
		nextButton = (Button) findViewById(R.id.btn_deer_info_next);

		deerTypeAdapter = SpinnerAdapters.createListAdapter(this,
				new ArrayList<DeerType>());
		deerTypeSpinner.setAdapter(deerTypeAdapter);
		deerTypeSpinner
				.setOnItemSelectedListener(new DeerSpinnerListener(this));

		ArrayAdapter<WeaponType> weaponAdapter = SpinnerAdapters
				.createArrayAdapter(this, WeaponType.values());
		weaponSpinner.setAdapter(weaponAdapter);

		ArrayAdapter<LandType> landAdapter = SpinnerAdapters.createArrayAdapter(
				this, LandType.values());
		killLocationSpinner.setAdapter(landAdapter);

		ArrayAdapter<TagType> tagAdapter = SpinnerAdapters.createArrayAdapter(
				this, TagType.values());
		tagTypeSpinner.setAdapter(tagAdapter);

		ArrayAdapter<County> countyAdapter = SpinnerAdapters
				.createArrayAdapter(this, County.values());
		countySpinner.setAdapter(countyAdapter);

		// The button's label is set in onResume, where it depends on whether a caller expects a
		// result.
		nextButton.setOnClickListener(new DeerInfoSubmitListener(this));
		findViewById(R.id.btn_deer_info_cancel).setOnClickListener(
				new DeerInfoCancelListener(this));
	}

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
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();
		SharedPreferences prefs = this.getPreferences(Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		// Clearing first drops every key from the previous save, so a field the helpers skip is
		// absent rather than stale when it is restored.
		editor.clear();
		// Nothing is selected while the deer types load or when none came; as with the other
		// spinners, nothing is stored then.
		DeerType deerType = (DeerType) SpinnerAdapters.getSelectedItem(deerTypeSpinner);
		if (deerType != null) {
			editor.putString("deerType", deerType.name());
		}
		ReportHarvestHunterInfoActivity.saveTextField(antlerPoints, editor,
				"antlerPoints");
		ReportHarvestHunterInfoActivity.saveSpinnerSelection(weaponSpinner,
				editor, "weaponUsed");
		ReportHarvestHunterInfoActivity.saveSpinnerSelection(
				killLocationSpinner, editor, "killMadeOn");
		ReportHarvestHunterInfoActivity.saveSpinnerSelection(tagTypeSpinner,
				editor, "typeOfTag");
		ReportHarvestHunterInfoActivity.saveSpinnerSelection(countySpinner,
				editor, "county");
		// commit writes synchronously, so the values are stored before onPause returns.
		editor.commit();
		// onResume and onLoadFinished check isLoaded() on this fragment to choose these
		// preferences over the intent's request, so recreation keeps the user's edits.
		workFragment.setLoaded(true);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();

		// populate the deer type spinner
		getSupportLoaderManager().restartLoader(1, null, this);

		// getCallingActivity is non-null only when this screen was started for a result; then the
		// button reads save, otherwise next.
		boolean addMode = true;
		if (getCallingActivity() != null) {
			addMode = false;
		}
		if (addMode) {
			nextButton.setText(getResources().getString(R.string.next));
		} else {
			nextButton.setText(getResources().getString(R.string.save));
		}
		// A missing extra, or animal info that is not a DeerInfo, leaves preInfo null.
		VaGameCheckRequest gameCheckRequest = (VaGameCheckRequest) getIntent()
				.getSerializableExtra("MainActivity.gameCheckRequest");

		DeerInfo preInfo = null;
		if (gameCheckRequest != null
				&& gameCheckRequest.getAnimalInfo() instanceof DeerInfo) {
			preInfo = (DeerInfo) gameCheckRequest.getAnimalInfo();
		}

		// pre-populate the form from last game report
		if (workFragment.isLoaded() || preInfo == null) {
			// The deer type spinner is not touched here; its selection waits for the loader, which
			// applies a similar rule in onLoadFinished.
			initFromLastVisit();

		} else {
			// populate the form from the deer info in the request
			initFromDeer(preInfo);
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public android.support.v4.content.Loader<List<DeerType>> onCreateLoader(
			int id, Bundle args) {
		// Only loader id 1 is started in this activity; any other id is rejected.
		if (1 != id) {
			throw new IllegalArgumentException("Invalid loader ID: " + id);
		}
		// Clearing the list and hiding the antler row here keeps old types from showing while the
		// new load runs.
		antlerPointsRow.setVisibility(View.GONE);
		deerTypeAdapter.clear();
		deerTypeAdapter.notifyDataSetChanged();
		return (android.support.v4.content.Loader) new DeerInfoLoader((BillingApplication)getApplication());
	}

	@Override
	public void onLoadFinished(
			final android.support.v4.content.Loader<List<DeerType>> loader,
			List<DeerType> deerTypes) {
		if (1 != loader.getId()) {
			throw new IllegalArgumentException("Invalid loader ID: "
					+ loader.getId());
		}
		// An empty result ends the activity at the finish call below, since no deer type could be
		// chosen.
		if (!deerTypes.isEmpty()) {
			SharedPreferences prefs = this
					.getPreferences(Context.MODE_PRIVATE);

			for (int i = 0; i < deerTypes.size(); i++) {
				DeerType deerType = deerTypes.get(i);
				deerTypeAdapter.add(deerType);
			}
			deerTypeAdapter.notifyDataSetChanged();
			// The request is read again here because the load can complete after onResume, and the
			// deer type needs the same choice of source.
			VaGameCheckRequest gameCheckRequest = (VaGameCheckRequest) getIntent()
					.getSerializableExtra("MainActivity.gameCheckRequest");

			DeerInfo preInfo = null;
			if (gameCheckRequest != null
					&& gameCheckRequest.getAnimalInfo() instanceof DeerInfo) {
				preInfo = (DeerInfo) gameCheckRequest.getAnimalInfo();
			}

			// pre-populate the form from last game report
			if (workFragment.isLoaded() || preInfo == null
					|| preInfo.getDeerType() == null) {
				// Unlike onResume, this branch is also taken when the request's deer has no type.
				// The saved name, else DOE, is looked up in the loaded list; getPosition gives -1
				// when it is absent, then DOE is tried, then the first item. Example: with DOE
				// saved and a load holding only ANTLERED_MALE, both lookups return -1 and index 0
				// is selected.
				DeerType selectedDeerType = DeerType.DOE;
				String saved = null;
				try {
					// getString throws ClassCastException when the key holds a non-string value;
					// the default DOE then stays.
					saved = prefs.getString("deerType", null);
				} catch (ClassCastException e) {
				}
				if (saved != null) {
					// onPause stores name(), so valueOf receives a constant name written by this
					// activity.
					selectedDeerType = DeerType.valueOf(saved);

				}
				int index = deerTypeAdapter.getPosition(selectedDeerType);
				if (index < 0 || index >= deerTypeAdapter.getCount()) {
					index = deerTypeAdapter.getPosition(DeerType.DOE);
					if (index < 0 || index >= deerTypeAdapter.getCount()) {
						index = 0;
					}
				}
				deerTypeSpinner.setSelection(index);
			} else {
				SpinnerAdapters.setSelectedItem(deerTypeSpinner,
						preInfo.getDeerType(), DeerType.DOE);
			}
			// Only ANTLERED_MALE shows the antler points row; any other selection, or none, hides
			// it.
			if (DeerType.ANTLERED_MALE.equals(SpinnerAdapters
					.getSelectedItem(deerTypeSpinner))) {
				antlerPointsRow.setVisibility(View.VISIBLE);
			} else {
				antlerPointsRow.setVisibility(View.GONE);
			}

		} else {
			finish();
		}
	}

	@Override
	public void onLoaderReset(android.support.v4.content.Loader<List<DeerType>> loader) {
		if (1 != loader.getId()) {
			throw new IllegalArgumentException("Invalid loader ID: "
					+ loader.getId());
		}
		antlerPointsRow.setVisibility(View.GONE);
		deerTypeAdapter.clear();
		deerTypeAdapter.notifyDataSetChanged();
		// onContentChanged makes a started loader load again, or marks the content changed for a
		// stopped one.
		loader.onContentChanged();
	}

	private void initFromDeer(DeerInfo preInfo) {
		Log.i(logTag, "init deer inputs from Deer object");
		// A null or non-positive antler count leaves the field empty rather than showing 0.
		if (preInfo.getAntlerPoints() != null
				&& preInfo.getAntlerPoints()
						.intValue() > 0) {
			antlerPoints.setText(preInfo.getAntlerPoints()
					.toString());
		} else {
			antlerPoints.setText("");

		}
		// Each call passes a default next to the request's value: RIFLE, PRIVATE_LAND, BIG_GAME
		// and the first County constant.
		SpinnerAdapters.setSelectedItem(weaponSpinner,
				preInfo.getWeaponUsed(), WeaponType.RIFLE);
		SpinnerAdapters.setSelectedItem(killLocationSpinner,
				preInfo.getKillLocation(), LandType.PRIVATE_LAND);
		SpinnerAdapters.setSelectedItem(tagTypeSpinner, preInfo.getTagType(),
				TagType.BIG_GAME);
		SpinnerAdapters.setSelectedItem(countySpinner,
				preInfo.getCountyOfKill(), County.values()[0]);
	}

	private void initFromLastVisit() {
		Log.i(logTag, "init deer inputs from last visit");
		SharedPreferences prefs = this.getPreferences(Context.MODE_PRIVATE);
		ReportHarvestHunterInfoActivity.restoreTextField(antlerPoints, prefs,
				"antlerPoints");
		// The defaults are turned into positions in each spinner's adapter because the restore
		// helper takes an index; the county default is simply position 0.
		int defaultIndex = SpinnerAdapters.getItemPosition(weaponSpinner, WeaponType.RIFLE);
		ReportHarvestHunterInfoActivity.restoreSpinnerSelection(weaponSpinner,
				prefs, "weaponUsed", defaultIndex);
		defaultIndex = SpinnerAdapters.getItemPosition(killLocationSpinner, LandType.PRIVATE_LAND);
		ReportHarvestHunterInfoActivity.restoreSpinnerSelection(
				killLocationSpinner, prefs, "killMadeOn", defaultIndex);
		defaultIndex = SpinnerAdapters.getItemPosition(tagTypeSpinner, TagType.BIG_GAME);
		ReportHarvestHunterInfoActivity.restoreSpinnerSelection(tagTypeSpinner,
				prefs, "typeOfTag", defaultIndex);
		ReportHarvestHunterInfoActivity.restoreSpinnerSelection(countySpinner,
				prefs, "county", 0);
	}

}
