/*
 * Collects turkey harvest details. The weapon, land, time-of-day and county spinners are filled
 * from enum values in onCreate. The turkey type spinner starts empty and is filled by loader 1, a
 * HarvestInfoLoader. onResume restores the four fixed spinners from private preferences, or from
 * the request's TurkeyInfo before the fragment tagged "work" is marked loaded. onLoadFinished
 * applies the same rule to the turkey type once items exist. onPause saves the turkey type by name
 * and the others by position, then sets the loaded flag.
 */
package com.solnetia.hunter.harvest;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.solnetia.hunter.BillingApplication;
import com.solnetia.hunter.SpinnerAdapters;

import java.util.ArrayList;
import java.util.List;

/**
 * Turkey Information screen.
 */
public class TurkeyInfoActivity extends android.support.v4.app.FragmentActivity
        implements android.support.v4.app.LoaderManager.LoaderCallbacks {

    private RetainedFragment workFragment;

    Spinner turkeyTypeSpinner;
    Spinner weaponSpinner;
    Spinner killLocationSpinner;
    Spinner killTimeSpinner;
    Spinner killCountySpinner;

    private Button nextButton;

    /**
     * Starts with no items. It is cleared when the loader is created or reset, and filled in
     * onLoadFinished.
     */
    private ArrayAdapter<TurkeyType> turkeyTypeAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_turkey_info);

        enableActionBarHomeUp();

        // find the retained fragment on activity restarts
        workFragment = (RetainedFragment) getSupportFragmentManager().findFragmentByTag("work");

        // create or attach the retained fragment if it hasn't been created yet
        if (workFragment == null) {
            workFragment = new RetainedFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(workFragment, "work")
                    .commit();
        }

        turkeyTypeSpinner = (Spinner) findViewById(R.id.turkey_info_turkey_type);
        turkeyTypeAdapter = SpinnerAdapters.createListAdapter(this, new ArrayList<TurkeyType>());
        turkeyTypeSpinner.setAdapter(turkeyTypeAdapter);

        weaponSpinner = (Spinner) findViewById(R.id.turkey_info_weapon_used);
        ArrayAdapter<WeaponType> weaponTypeAdapter = SpinnerAdapters.createArrayAdapter(this, WeaponType.values());
        weaponSpinner.setAdapter(weaponTypeAdapter);

        killLocationSpinner = (Spinner) findViewById(R.id.turkey_info_kill_location);
        ArrayAdapter<LandType> landTypeAdapter = SpinnerAdapters.createArrayAdapter(this, LandType.values());
        killLocationSpinner.setAdapter(landTypeAdapter);

        killTimeSpinner = (Spinner) findViewById(R.id.turkey_info_kill_time);
        ArrayAdapter<TimeOfDay> timeOfDayAdapter = SpinnerAdapters.createArrayAdapter(this, TimeOfDay.values());
        killTimeSpinner.setAdapter(timeOfDayAdapter);

        killCountySpinner = (Spinner) findViewById(R.id.turkey_info_kill_county);
        // The county default is position 0, the first County value.
        ArrayAdapter<County> countyAdapter = SpinnerAdapters.createArrayAdapter(this, County.values());
        killCountySpinner.setAdapter(countyAdapter);

        nextButton = (Button) findViewById(R.id.turkey_info_next);

        findViewById(R.id.turkey_info_cancel).setOnClickListener(new TurkeyInfoCancelListener(this));
        nextButton.setOnClickListener(new TurkeyInfoSubmitListener(this));

        // Loader ID 1 is the only ID the callbacks accept. restartLoader discards any earlier
        // loader with that ID and starts a fresh load each time onCreate runs.
        getSupportLoaderManager().restartLoader(1, null, this);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void enableActionBarHomeUp() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ActionBar actionBar = getActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public android.support.v4.content.Loader onCreateLoader(int id, Bundle args) {
        if (1 != id) {
            throw new IllegalArgumentException("Invalid loader ID: " + id);
        }
        // Empties the spinner while the new load runs, so items from an earlier load are not
        // shown.
        turkeyTypeAdapter.clear();
        turkeyTypeAdapter.notifyDataSetChanged();

        return new HarvestInfoLoader((BillingApplication) getApplication());
    }

    @Override
    public void onLoadFinished(android.support.v4.content.Loader loader, Object data) {
        TurkeyType turkeyType;
        
        if (1 != loader.getId()) {
            throw new IllegalArgumentException("Invalid loader ID: " + loader.getId());
        }

        // The loader's result is taken as a list of turkey types; the cast is unchecked.
        @SuppressWarnings("unchecked")
        List<TurkeyType> turkeyTypes = (List<TurkeyType>) data;
        // With no turkey types to choose from, the screen closes itself.
        if (turkeyTypes.isEmpty()) {
            finish();
        } else {
            for (int i = 0; i < turkeyTypes.size(); i++) {
                turkeyType = turkeyTypes.get(i);
                turkeyTypeAdapter.add(turkeyType);
            }
            turkeyTypeAdapter.notifyDataSetChanged();

            SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);

            VaGameCheckRequest request =
                    (VaGameCheckRequest) getIntent().getSerializableExtra("MainActivity.gameCheckRequest");
            TurkeyInfo animalInfo = null;
            if (request != null && request.getAnimalInfo() instanceof TurkeyInfo) {
                animalInfo = (TurkeyInfo) request.getAnimalInfo();
            }

            // once the inputs have been saved, restore them instead of the
            // request's turkey info.
            if (workFragment.isLoaded() || animalInfo == null) {
                TurkeyType itemType = TurkeyType.BEARD_UNDER_7_INCHES;
                TurkeyType type = null;
                int position;
                try {
                    String name = prefs.getString("turkeyType", null);
                    if (name != null) {
                        type = TurkeyType.valueOf(name);
                    }
                } catch (ClassCastException e) {
                    /* ignore */
                }

                if (type == null) {
                    type = itemType;
                }
                // The fallback order is the stored type, then BEARD_UNDER_7_INCHES, then position
                // 0. For example, a stored type missing from the loaded list gives getPosition -1.
                // The code then tries BEARD_UNDER_7_INCHES, and if that is also missing, selects
                // 0.
                position = turkeyTypeAdapter.getPosition(type);
                if (position < 0 || position >= turkeyTypeAdapter.getCount()) {
                    position = turkeyTypeAdapter.getPosition(TurkeyType.BEARD_UNDER_7_INCHES);
                    if (position < 0 || position >= turkeyTypeAdapter.getCount()) {
                        position = 0;
                    }
                }
                turkeyTypeSpinner.setSelection(position);
            } else {
                TurkeyType itemType = TurkeyType.BEARD_UNDER_7_INCHES;
                // Passes the request's turkey type, with BEARD_UNDER_7_INCHES as the fallback
                // argument.
                SpinnerAdapters.setSelectedItem(turkeyTypeSpinner,
                        animalInfo.getTurkeyType(), itemType);
            }
        }
    }

    @Override
    public void onLoaderReset(android.support.v4.content.Loader loader) {
        if (1 != loader.getId()) {
            throw new IllegalArgumentException("Invalid loader ID: " + loader.getId());
        }
        // Drops the items from the old data, then tells the loader its content has changed.
        turkeyTypeAdapter.clear();
        turkeyTypeAdapter.notifyDataSetChanged();
        loader.onContentChanged();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // persist the selected spinner items
        SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Cleared so that a spinner with nothing selected leaves no stale key behind.
        editor.clear();
        // The turkey type is stored by enum name rather than by position, because its items come
        // from the loader and not from a fixed enum array. Nothing is selected while they load or
        // when none came; as with the other spinners, nothing is stored then.
        TurkeyType turkeyType = (TurkeyType) SpinnerAdapters.getSelectedItem(turkeyTypeSpinner);
        if (turkeyType != null) {
            editor.putString("turkeyType", turkeyType.name());
        }
        ReportHarvestHunterInfoActivity.saveSpinnerSelection(weaponSpinner, editor, "weapon");
        ReportHarvestHunterInfoActivity.saveSpinnerSelection(killLocationSpinner, editor, "killLocation");
        ReportHarvestHunterInfoActivity.saveSpinnerSelection(killTimeSpinner, editor, "killTime");
        ReportHarvestHunterInfoActivity.saveSpinnerSelection(killCountySpinner, editor, "county");
        editor.commit();

        // Later calls to onResume and onLoadFinished restore from these preferences rather than
        // from the request.
        workFragment.setLoaded(true);
    }

    
    @Override
    protected void onResume() {
        super.onResume();
        // A calling activity means the screen was started for a result, so the button reads Save;
        // otherwise it reads Next.
        if (getCallingActivity() == null) {
            nextButton.setText(getResources().getString(R.string.next));
        } else {
            nextButton.setText(getResources().getString(R.string.save));
        }

        VaGameCheckRequest request = (VaGameCheckRequest) getIntent()
                .getSerializableExtra("MainActivity.gameCheckRequest");
        TurkeyInfo turkeyInfo = null;
        if (request != null && request.getAnimalInfo() instanceof TurkeyInfo) {
            turkeyInfo = (TurkeyInfo) request.getAnimalInfo();
        }

        // once the inputs have been saved, restore them instead of the
        // request's turkey info.
        if (workFragment.isLoaded() || turkeyInfo == null) {
            restoreInputsFromPreferences();
        } else {
            restoreInputsFromTurkeyInfo(turkeyInfo);
        }
    }

    /**
     * Each request value goes to setSelectedItem with a fallback item: SHOTGUN, PRIVATE_LAND,
     * BEFORE_NOON, and the first county.
     */
    private void restoreInputsFromTurkeyInfo(TurkeyInfo turkeyInfo) {
        SpinnerAdapters.setSelectedItem(weaponSpinner,
                turkeyInfo.getWeapon(), WeaponType.SHOTGUN);
        SpinnerAdapters.setSelectedItem(killLocationSpinner,
                turkeyInfo.getKillLocation(), LandType.PRIVATE_LAND);
        SpinnerAdapters.setSelectedItem(killTimeSpinner,
                turkeyInfo.getKillTime(), TimeOfDay.BEFORE_NOON);
        SpinnerAdapters.setSelectedItem(killCountySpinner,
                turkeyInfo.getCountyOfKill(), County.values()[0]);
    }

    /**
     * Stored values are positions in the enum values() arrays. When a key is absent, the positions
     * of SHOTGUN, PRIVATE_LAND and BEFORE_NOON are used, and position 0 for the county.
     */
    private void restoreInputsFromPreferences() {
        int position;
        SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);

        position = SpinnerAdapters.getItemPosition(weaponSpinner, WeaponType.SHOTGUN);
        ReportHarvestHunterInfoActivity.restoreSpinnerSelection(weaponSpinner, prefs, "weapon", position);

        position = SpinnerAdapters.getItemPosition(killLocationSpinner, LandType.PRIVATE_LAND);
        ReportHarvestHunterInfoActivity.restoreSpinnerSelection(killLocationSpinner, prefs, "killLocation", position);

        position = SpinnerAdapters.getItemPosition(killTimeSpinner, TimeOfDay.BEFORE_NOON);
        ReportHarvestHunterInfoActivity.restoreSpinnerSelection(killTimeSpinner, prefs, "killTime", position);

        ReportHarvestHunterInfoActivity.restoreSpinnerSelection(killCountySpinner, prefs, "county", 0);
    }
}
