/*
 * Lets the user add or edit a Harvest, which is kept in the harvest field of a fragment found by
 * the tag "work", so the same object outlives recreation of the activity. onCreate wires views,
 * adapters and listeners and fills harvest on first start. onResume copies harvest into the form
 * and selects a species, and onPause reads the date, notes and species fields back into harvest. A
 * species choice flows through selectAnimalType to onAnimalTypeChanged, which hides the other
 * species' input groups and hands a record to a HarvestFormPopulator. Loader id 2 runs a
 * HarvestValueLoader on harvest and finishes the activity when it completes.
 */
package com.solnetia.hunter;

import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.app.NavUtils;
import android.support.v4.content.Loader;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.solnetia.hunter.lifecycle.AdManager;

import java.text.ParseException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class EditHarvestActivity extends FragmentActivity implements
		DatePickerDialog.OnDateSetListener, LoaderManager.LoaderCallbacks {

	private static final String logTag = EditHarvestActivity.class.getSimpleName();

	Spinner animalTypeSpinner;

	View deerInputs1;
	Spinner deerTypeSpinner;
	private View deerInputs2;
	EditText antlerPointsInput;

	View turkeyInputs1;
	Spinner turkeySexSpinner;
	private View turkeyInputs2;
	EditText beardLengthInput;

	View bearInputs1;
	Spinner bearSexSpinner;
	View bearInputs2;
	EditText bearWeightInput;

	View bobcatInputs;
	Spinner bobcatSexSpinner;

	TextView dateView;
	EditText notesInput;
	private View loadingView;
	private View loadedView;

	private BillingApplication app;
	/**
	 * Never given a non-null value in this class, so onKeyDown, onPause and onDestroy test it for
	 * null before use.
	 */
	AdManager adManager;
	/**
	 * Starts on today's date; onDateSet writes the picked date into dateView, which is the only
	 * place the pick is kept until onPause parses it.
	 */
	DatePickerDialog datePickerDialog;

	/**
	 * Every lifecycle method reads and writes the harvest through this fragment's harvest field
	 * rather than through a field of the activity.
	 */
	EditHarvestImageFragment workFragment;

	/**
	 * Maps each species registered in onCreate (deer, bear, turkey, bobcat) to the list of its
	 * container views; showOnlyAnimal walks it, and onDestroy empties it because the final field
	 * cannot be nulled.
	 */
	private final Map inputGroups = new HashMap();

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_edit_harvest);
		enableHomeUp();

		app = (BillingApplication)getApplication();

		// The fragment under tag "work" keeps the Harvest being edited in harvest across activity
		// recreation, so it is created only when none exists yet.
		workFragment = (EditHarvestImageFragment)getSupportFragmentManager().findFragmentByTag("work");
		if (null == workFragment) {
			workFragment = new EditHarvestImageFragment();
			getSupportFragmentManager().beginTransaction().add(workFragment, "work").commit();
			// Runs the add at once instead of on a later pass of the main thread, so the fragment
			// is attached before the rest of onCreate uses workFragment.
			getSupportFragmentManager().executePendingTransactions();
		}

		// Wire up basic field handling
		loadingView = findViewById(IdRes.edit_harvest_loading);
		// The form starts visible; onCreateLoader and onLoaderReset swap these two views while
		// loader 2 runs.
		loadingView.setVisibility(View.GONE);

		loadedView = findViewById(IdRes.edit_harvest_loaded);
		loadedView.setVisibility(View.VISIBLE);

		// Default the date to today
		final Calendar cal = Calendar.getInstance();
		// Calendar.MONTH is zero-based (0 is January), as DatePickerDialog expects, so the three
		// values pass straight through.
		datePickerDialog = new DatePickerDialog(this, this, cal.get(Calendar.YEAR), cal
				.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
		datePickerDialog.setCancelable(true);

		dateView = (TextView)findViewById(IdRes.edit_harvest_date);
		dateView.setOnClickListener(new ShowDialogClickListener(this));

		notesInput = (EditText)findViewById(IdRes.edit_harvest_notes);

		// Wire up image handling
		final View imgMissingView = findViewById(IdRes.edit_harvest_img_missing);
		// No image shows until onResume finds an image Uri on harvest. The placeholder and the
		// image view each get their own EditHarvestPhotoClickListener.
		imgMissingView.setVisibility(View.VISIBLE);

		findViewById(IdRes.edit_harvest_image).setVisibility(View.GONE);

		imgMissingView.setOnClickListener(new EditHarvestPhotoClickListener(this));
		findViewById(IdRes.edit_harvest_image).setOnClickListener(
				new EditHarvestPhotoClickListener(this));

		final View clearImageBtn = findViewById(IdRes.edit_harvest_clear_image);
		clearImageBtn.setOnClickListener(new ImageClearClickListener(this, clearImageBtn));

		// Wire up animal-specific fields
		animalTypeSpinner = (Spinner)findViewById(IdRes.edit_harvest_animaltype);

		deerInputs1 = findViewById(IdRes.edit_harvest_deer_inputs1);
		deerInputs2 = findViewById(IdRes.edit_harvest_deer_inputs2);
		// updateDeerInputs toggles deerInputs2, and updateSexInputs toggles turkeyInputs2. Bobcat
		// has a single group in its list.
		inputGroups.put(GameSpecies.DEER, Arrays.asList(deerInputs1, deerInputs2));

		bearInputs1 = findViewById(IdRes.edit_harvest_bear_inputs1);
		bearInputs2 = findViewById(IdRes.edit_harvest_bear_inputs2);
		inputGroups.put(GameSpecies.BEAR, Arrays.asList(bearInputs1, bearInputs2));

		turkeyInputs1 = findViewById(IdRes.edit_harvest_turkey_inputs1);
		turkeyInputs2 = findViewById(IdRes.edit_harvest_turkey_inputs2);
		inputGroups.put(GameSpecies.TURKEY, Arrays.asList(turkeyInputs1, turkeyInputs2));

		bobcatInputs = findViewById(IdRes.edit_harvest_bobcat_inputs1);
		inputGroups.put(GameSpecies.BOBCAT, Arrays.asList(bobcatInputs));

		deerTypeSpinner = (Spinner)findViewById(IdRes.edit_harvest_deertype);
		// The adapter lists every DeerType value in enum order. The turkey, bear and bobcat
		// adapters list every Gender value the same way.
		final ArrayAdapter deerAdapter = new ArrayAdapter(this,
				android.R.layout.simple_spinner_item, DeerType.values());
		deerAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
		deerTypeSpinner.setAdapter(deerAdapter);

		antlerPointsInput = (EditText)findViewById(IdRes.edit_harvest_antlerpoints);

		deerTypeSpinner.setOnItemSelectedListener(new HarvestTypeSelectedListener(this));

		turkeySexSpinner = (Spinner)findViewById(IdRes.edit_harvest_turkeysex);
		final ArrayAdapter turkeyAdapter = new ArrayAdapter(this,
				android.R.layout.simple_spinner_item, Gender.values());
		turkeyAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
		turkeySexSpinner.setAdapter(turkeyAdapter);

		// Only the deer type and turkey sex spinners get listeners here; onCreate sets none on the
		// bear or bobcat sex spinners.
		turkeySexSpinner.setOnItemSelectedListener(new HarvestSexSelectedListener(this,
				turkeyAdapter));

		beardLengthInput = (EditText)findViewById(IdRes.edit_harvest_beardlength);

		bearSexSpinner = (Spinner)findViewById(IdRes.edit_harvest_bearsex);
		final ArrayAdapter bearAdapter = new ArrayAdapter(this,
				android.R.layout.simple_spinner_item, Gender.values());
		bearAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
		bearSexSpinner.setAdapter(bearAdapter);

		bearWeightInput = (EditText)findViewById(IdRes.edit_harvest_bearweight);

		bobcatSexSpinner = (Spinner)findViewById(IdRes.edit_harvest_bobcatsex);
		final ArrayAdapter bobcatAdapter = new ArrayAdapter(this,
				android.R.layout.simple_spinner_item, Gender.values());
		bobcatAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
		bobcatSexSpinner.setAdapter(bobcatAdapter);

		// Wire up category handling; depends on specific views
		final ArrayAdapter animalTypeAdapter = new ArrayAdapter(this,
				android.R.layout.simple_spinner_item);
		animalTypeAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
		for (final GameSpecies species : app.getSpecies()) {
			animalTypeAdapter.add(species);
		}
		animalTypeSpinner.setAdapter(animalTypeAdapter);

		animalTypeSpinner.setOnItemSelectedListener(new HarvestCategorySelectedListener(this));

		// Wire up save handling
		findViewById(IdRes.edit_harvest_cancel).setOnClickListener(
				new ActivityFinishClickListener(this));
		findViewById(IdRes.edit_harvest_next).setOnClickListener(
				new HarvestSaveClickListener(this));

		// harvest is null only on first start. The intent extra is used if present, else an empty
		// Harvest, so later lifecycle methods can read harvest without a null check.
		if (null == workFragment.harvest) {
			// We're just starting; get the values from the parent
			workFragment.harvest = (Harvest)getIntent().getSerializableExtra(
					"EditHarvestActivity.harvest");
			if (null == workFragment.harvest) {
				workFragment.harvest = new Harvest();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The adManager is destroyed before references are dropped so its resources are released
		// with the activity.
		if (null != adManager) {
			adManager.onDestroy();
			adManager = null;
		}

		// Let go of references in case the OS doesn't
		loadingView = null;
		loadedView = null;
		dateView = null;
		notesInput = null;
		animalTypeSpinner = null;
		inputGroups.clear();
		deerInputs1 = null;
		deerTypeSpinner = null;
		deerInputs2 = null;
		antlerPointsInput = null;
		turkeyInputs1 = null;
		turkeySexSpinner = null;
		turkeyInputs2 = null;
		beardLengthInput = null;
		bearInputs1 = null;
		bearSexSpinner = null;
		bearInputs2 = null;
		bearWeightInput = null;
		bobcatInputs = null;
		bobcatSexSpinner = null;
		datePickerDialog = null;

		app = null;
	}

	@Override
	protected void onPause() {
		super.onPause();

		// trimToNull turns blank text into null, so an empty date view stores a null date on
		// harvest.
		final String dateString = StringUtils.trimToNull(dateView.getText().toString());
		Date date = null;
		if (null != dateString) {
			try {
				// Uses the locale's short date format, the same one onResume and onDateSet use to
				// write the view, so any text they wrote parses back.
				date = DateFormat.getDateFormat(this).parse(dateString);
			} catch (final ParseException e) {
				// This should never happen because our date editor has no input
			}
		}
		workFragment.harvest.setDate(date);

		final String notes = StringUtils.trimToNull(notesInput.getText().toString());
		workFragment.harvest.setNotes(notes);

		// Builds a fresh Animal from the form for the selected species. A null result, which means
		// no species is selected, leaves the stored animal unchanged.
		final Animal record = resolveSelectedRecord(workFragment.harvest.getAnimal());
		if (null != record) {
			workFragment.harvest.setAnimal(record);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		final ImageView imgView = (ImageView)findViewById(IdRes.edit_harvest_image);

		// Basic fields
		if ((null != workFragment.harvest) && (null != workFragment.harvest.getHarvestId())) {
			setTitle(StringRes.title_activity_edit_harvest);
		} else {
			setTitle(StringRes.add_harvest);
		}

		if (null != workFragment.harvest.getDate()) {
			final String dateString = DateFormat.getDateFormat(this).format(
					workFragment.harvest.getDate());
			dateView.setText(dateString);
		} else {
			dateView.setText(null);
		}

		if (null != workFragment.harvest.getNotes()) {
			// Notes are trimmed for display, so text made only of spaces shows as an empty field.
			final String notes = StringUtils.trimToNull(workFragment.harvest.getNotes());
			notesInput.setText(notes);
		} else {
			notesInput.setText(null);
		}

		// Image fields
		final Uri imageUri = workFragment.harvest.getImageUri();

		final View imgMissingView = findViewById(IdRes.edit_harvest_img_missing);
		final View clearImageBtn = findViewById(IdRes.edit_harvest_clear_image);
		// With a Uri, the placeholder is hidden, and ImageLoadUtils gets the image view, a
		// progress drawable and an EditHarvestImageResetListener built on this activity. Without
		// one, the placeholder shows and the clear button hides.
		if (hasImageUri(imageUri)) {
			final EditHarvestImageResetListener viewUpdater = new EditHarvestImageResetListener(this);
			imgMissingView.setVisibility(View.GONE);
			imgView.setVisibility(View.VISIBLE);
			ImageLoadUtils.loadImageFromUri(this, imageUri, imgView,
					DrawableIds.progress_medium_holo, viewUpdater);

			clearImageBtn.setVisibility(View.VISIBLE);
		} else {
			imgMissingView.setVisibility(View.VISIBLE);
			imgView.setVisibility(View.GONE);

			clearImageBtn.setVisibility(View.GONE);
		}

		// Animal-specific fields
		final GameSpecies initialCategory = GameSpecies.DEER;

		// A harvest with no animal falls back to DEER. For example, a new Harvest opens with the
		// deer inputs, while a stored bear record opens on BEAR.
		final GameSpecies category = ((null != workFragment.harvest) && (null != workFragment.harvest
				.getAnimal())) ? GameSpecies.fromAnimal(workFragment.harvest.getAnimal())
				: initialCategory;

		// Runs on every resume, so the spinner position and the hidden groups are rebuilt from
		// harvest each time the activity returns.
		selectAnimalType(category);

		// A new HarvestStatusCallback built on this activity is handed to queryPurchaseStatus on
		// every resume.
		final HarvestStatusCallback cb = new HarvestStatusCallback(this);
		((BillingApplication)getApplication()).queryPurchaseStatus(cb);
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Only the first BACK press, not auto-repeats, is offered to the adManager, and only when one
		// exists. If the adManager handles it, the key is consumed.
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
	public void onDateSet(final DatePicker datePicker, final int year, final int month,
			final int day) {
		// Show the user the changes
		final Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, month);
		cal.set(Calendar.DAY_OF_MONTH, day);

		final String dateString = DateFormat.getDateFormat(this).format(cal.getTime());
		dateView.setText(dateString);
	}

	/**
	 * Moves the species spinner to the given species, or to the first adapter entry when type is
	 * null, then updates the form. The null path needs at least one species in the adapter, since
	 * getItem(0) fails on an empty list.
	 */
	void selectAnimalType(final GameSpecies type) {
		GameSpecies category = type;
		if (category == null) {
			final ArrayAdapter<GameSpecies> adapter = (ArrayAdapter<GameSpecies>)animalTypeSpinner
					.getAdapter();
			category = adapter.getItem(0);
			// Force the display, if necessary
			animalTypeSpinner.setSelection(0);
		} else {
			final ArrayAdapter<GameSpecies> adapter = (ArrayAdapter<GameSpecies>)animalTypeSpinner
					.getAdapter();
			final int idx = adapter.getPosition(category);
			// Force the display, if necessary
			animalTypeSpinner.setSelection(idx);
		}
		onAnimalTypeChanged(category);
	}

	@Override
	public Loader onCreateLoader(final int id, final Bundle args) {
		// Only id 2 is known. It shows the loading view and builds a HarvestValueLoader over the
		// app and the current harvest; any other id throws.
		switch (id) {
		case 2:
			loadingView.setVisibility(View.VISIBLE);
			loadedView.setVisibility(View.GONE);
			return new HarvestValueLoader(app, workFragment.harvest);
		default:
			throw new IllegalArgumentException("Invalid loader ID - " + id);
		}
	}

	@Override
	public void onLoadFinished(final Loader loader, final Object result) {
		switch (loader.getId()) {
		case 2:
			// Completion closes the editor without reading the result.
			finish();
			break;
		default:
			throw new IllegalArgumentException("Invalid loader ID - " + loader.getId());
		}
	}

	@Override
	public void onLoaderReset(final Loader loader) {
		switch (loader.getId()) {
		case 2:
			loadingView.setVisibility(View.VISIBLE);
			loadedView.setVisibility(View.GONE);
			break;
		default:
			throw new IllegalArgumentException("Invalid loader ID - " + loader.getId());
		}
	}

	private boolean hasImageUri(final Uri uri) {
		return null != uri;
	}

	/**
	 * Shows the stored animal when it belongs to the chosen category, otherwise a fresh
	 * Animal.forType(category). For example, a stored deer with category DEER keeps its entered
	 * values, but switching to BEAR shows a new bear record.
	 */
	private void onAnimalTypeChanged(final GameSpecies category) {
		final Animal animal = Animal.forType(category);
		final Animal record = (null != category)
				&& ((null != workFragment.harvest) && (null != workFragment.harvest.getAnimal()))
				&& category
						.equals(GameSpecies.fromAnimal(workFragment.harvest.getAnimal())) ? workFragment.harvest
				.getAnimal() : animal;
		// record goes straight to accept, so it must not be null.
		attachRecordListener(record);

		// Only the other species' groups are hidden; the chosen species' groups keep whatever
		// visibility they already have.
		showOnlyAnimal(category);
	}

	/**
	 * Returns harvest's animal only when it is an instance of recordType, where isAssignableFrom
	 * also accepts subclasses. Otherwise it returns null, which the update methods treat as having
	 * no earlier values.
	 */
	private Animal findRecord(final Class recordType) {
		Animal result = null;

		final Animal current = (null != workFragment.harvest) ? workFragment.harvest.getAnimal()
				: null;
		if ((null != current) && recordType.isAssignableFrom(current.getClass())) {
			result = current;
		}

		return result;
	}

	/**
	 * ANTLERED_MALE prefills the points only from a stored deer that was also an antlered male
	 * with a count of 0 or more. For example, a stored 8 shows "8", while a stored -1 clears the
	 * field. Any other type hides the second deer group.
	 */
	void updateDeerInputs(final DeerType type) {
		if (DeerType.ANTLERED_MALE.equals(type)) {
			final Deer oldRecord = (Deer)findRecord(Deer.class);
			if ((null != oldRecord) && DeerType.ANTLERED_MALE.equals(oldRecord.getDeerType())
					&& (oldRecord.getAntlerPoints() >= 0)) {
				antlerPointsInput.setText(Integer.toString(oldRecord.getAntlerPoints()));
			} else {
				antlerPointsInput.setText("");
			}

			deerInputs2.setVisibility(View.VISIBLE);
		} else {
			deerInputs2.setVisibility(View.GONE);
		}
	}

	/**
	 * Reads a stored Turkey and toggles turkeyInputs2, so a non-male choice hides the beard length
	 * group.
	 */
	void updateSexInputs(final Gender gender) {
		if (Gender.MALE.equals(gender)) {
			final Turkey oldRecord = (Turkey)findRecord(Turkey.class);
			// The beard length field is prefilled from getBeardLength() only for a stored male with
			// a value of 0 or more. Otherwise it is cleared.
			if ((null != oldRecord) && Gender.MALE.equals(oldRecord.getGender())
					&& (oldRecord.getBeardLength() >= 0)) {
				beardLengthInput.setText(Integer.toString(oldRecord.getBeardLength()));
			} else {
				beardLengthInput.setText("");
			}

			turkeyInputs2.setVisibility(View.VISIBLE);
		} else {
			turkeyInputs2.setVisibility(View.GONE);
		}
	}

	/**
	 * Sends record to a new HarvestFormPopulator built on this activity through the record's
	 * accept call.
	 */
	private void attachRecordListener(final Animal record) {
		final HarvestFormPopulator visitor = new HarvestFormPopulator(this);
		record.accept(visitor);
	}

	private void showOnlyAnimal(final GameSpecies category) {
		for (final Map.Entry entry : (Set<Map.Entry>)inputGroups.entrySet()) {
			// With a null category every group is hidden, because no key equals null.
			if (!((GameSpecies)entry.getKey()).equals(category)) {
				// Disable the inputs
				for (final View item : (Collection<View>)entry.getValue()) {
					item.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Called from onPause with harvest's current animal. The id carries over only when the old
	 * record has one and is of the selected category. For example, a saved deer still on DEER
	 * keeps its id, while a switch to TURKEY yields a turkey with no id. HarvestFormReader then
	 * fills the new record from the form.
	 */
	Animal resolveSelectedRecord(final Animal oldRecord) {
		Animal record;
		final GameSpecies category = (GameSpecies)animalTypeSpinner.getSelectedItem();
		if (category == null) {
			record = null;
		} else {
			// Always start with a new record
			record = Animal.forType(category);

			// Keep the old record's ID if it matches the new category
			if ((null != oldRecord) && (null != oldRecord.getId())
					&& GameSpecies.fromAnimal(oldRecord).equals(category)) {
				record.setId(oldRecord.getId());
			}
			record.accept(new HarvestFormReader(this));
		}
		return record;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void enableHomeUp() {
		// getActionBar exists only from Honeycomb on, so older versions skip the up arrow.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(MenuRes.edit_harvest, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		final boolean result;

		switch (item.getItemId()) {
		case android.R.id.home:
			// Goes to the parent activity declared for this one. Nothing is saved here, though
			// onPause still copies the form into harvest as the activity leaves.
			NavUtils.navigateUpFromSameTask(this);
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}

		return result;
	}

}
