/*
 * Collects the hunting license type, license number and last four of an ID. The lifecycle follows
 * the hunter info screen: a fragment tagged "work" carries a loaded flag, onPause saves the inputs
 * to private preferences and sets the flag, and onResume restores from those preferences, or from
 * the game-check request's license while the flag is unset. After restoring, onResume shows either
 * the exempt row or the big game row according to the selected type. The spinner and text helpers
 * are the static ones on ReportHarvestHunterInfoActivity.
 */
package com.solnetia.hunter.harvest;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.solnetia.hunter.SpinnerAdapters;

public class ReportHarvestHuntingLicenseActivity extends android.support.v4.app.FragmentActivity {
    static final String tag = ReportHarvestHuntingLicenseActivity.class
            .getSimpleName();

    private RetainedFragment workFragment;

    Spinner licenseTypeSpinner;
    EditText licenseIdInput;
    EditText lastFourInput;

    /**
     * onResume makes exactly one of these two rows visible, based on the license type position.
     */
    View biggameLicenseRow;
    View exemptLicenseRow;

    private Button nextButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_harvest_hunting_license);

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

        biggameLicenseRow = findViewById(R.id.biggame_license_row);
        exemptLicenseRow = findViewById(R.id.exempt_license_row);

        licenseIdInput = (EditText) findViewById(R.id.hunting_license_license_id);
        licenseTypeSpinner = (Spinner) findViewById(R.id.hunting_license_license_type);
        lastFourInput = (EditText) findViewById(R.id.hunting_license_last_four_id);
        nextButton = (Button) findViewById(R.id.hunting_license_next_btn);

        // Items come from the string array resource, so the saved "licenseType" value is an index
        // into that array and depends on its order.
        ArrayAdapter licenseTypesAdapter = SpinnerAdapters.createArrayAdapter(this,
                getResources().getStringArray(R.array.license_types));
        licenseTypeSpinner.setAdapter(licenseTypesAdapter);

        licenseTypeSpinner.setOnItemSelectedListener(
                new HuntingLicenseSpinnerListener(this));

        nextButton.setOnClickListener(new HuntingLicenseSubmitListener(this));
        findViewById(R.id.hunting_license_cancel_btn).setOnClickListener(
                new HuntingLicenseCancelListener(this));
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void enableActionBarHomeUp() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ActionBar actionBar = getActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // save state
        SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Cleared so that inputs emptied by the user drop their keys instead of restoring old
        // values.
        editor.clear();
        ReportHarvestHunterInfoActivity.saveSpinnerSelection(licenseTypeSpinner, editor, "licenseType");
        ReportHarvestHunterInfoActivity.saveTextField(licenseIdInput, editor, "licenseNumber");
        ReportHarvestHunterInfoActivity.saveTextField(lastFourInput, editor, "lastFourOfId");

        // Commit the edits!
        editor.commit();

        // From now on, onResume restores from preferences, not from the request's license.
        workFragment.setLoaded(true);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Started for a result means the screen edits existing data, so the button reads Save;
        // otherwise it reads Next.
        if (getCallingActivity() == null) {
            nextButton.setText(getResources().getString(R.string.next));
        } else {
            nextButton.setText(getResources().getString(R.string.save));
        }

        VaGameCheckRequest gameCheckRequest = (VaGameCheckRequest) getIntent()
                .getSerializableExtra("MainActivity.gameCheckRequest");
        BaseLicense license = null;
        if (gameCheckRequest != null) {
            license = gameCheckRequest.getHuntingLicense();
        }

        // once the inputs have been saved, restore them instead of the
        // request's license info.
        if (workFragment.isLoaded() || license == null) {
            restoreInputsFromPreferences();
        } else {
            restoreInputsFromLicense(license);
        }
        
        // Runs after the restore so the rows match the restored selection. Position 1 shows the
        // exempt row; every other position, including the default 0, shows the big game row.
        if (licenseTypeSpinner.getSelectedItemPosition() == 1) {
        	biggameLicenseRow.setVisibility(View.GONE);
        	exemptLicenseRow.setVisibility(View.VISIBLE);
        } else {
        	biggameLicenseRow.setVisibility(View.VISIBLE);
        	exemptLicenseRow.setVisibility(View.GONE);
        }
    }

    private void restoreInputsFromLicense(BaseLicense license) {
        Log.i(tag, "init license inputs from License object");
        // Passes a HuntingLicenseFormFiller bound to this activity to the license's accept method;
        // the license type decides which filler call is made.
        license.accept(new HuntingLicenseFormFiller(this));
    }

    private void restoreInputsFromPreferences() {
        Log.i(tag, "init license inputs from last visit");

        // get previously save state
        SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);

        // With no stored value, the first license type (position 0) is selected.
        ReportHarvestHunterInfoActivity.restoreSpinnerSelection(licenseTypeSpinner, prefs, "licenseType", 0);
        ReportHarvestHunterInfoActivity.restoreTextField(licenseIdInput, prefs, "licenseNumber");
        ReportHarvestHunterInfoActivity.restoreTextField(lastFourInput, prefs, "lastFourOfId");
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        // The Up button goes to the parent activity within the same task.
        case android.R.id.home:
            // the Up button navigates to the parent activity
            android.support.v4.app.NavUtils.navigateUpFromSameTask(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
