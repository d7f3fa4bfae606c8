/*
 * Collects the hunter's name, address, date of birth, phone and email. onCreate builds the form:
 * it finds or adds a RetainedFragment under the tag "work", fills the suffix and state spinners
 * from enum values, and prepares a date-of-birth picker dialog that opens on yesterday. Every
 * onPause writes the fields into the activity's private preferences and calls setLoaded(true) on
 * that fragment. onResume fills the fields from those preferences once the fragment reports
 * loaded, or when the intent's game-check request has no hunter info; otherwise it uses that
 * hunter info. The static save and restore helpers are also called by the license and turkey
 * screens.
 */
package com.solnetia.hunter.harvest;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.solnetia.hunter.StringUtils;

import java.lang.reflect.Method;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Hunter Information screen.
 */
public class ReportHarvestHunterInfoActivity extends android.support.v4.app.FragmentActivity {
    static final String tag = ReportHarvestHunterInfoActivity.class.getSimpleName();

    /**
     * Found or added under the tag "work" in onCreate. Every onPause sets its loaded flag, and
     * onResume reads the flag to choose where the inputs come from.
     */
    private RetainedFragment workFragment;

    EditText firstNameInput;
    EditText lastNameInput;
    Spinner suffixSpinner;
    EditText address1Input;
    EditText address2Input;
    EditText cityInput;
    Spinner stateSpinner;
    EditText zipInput;
    /**
     * A TextView, not an EditText: it opens the date picker when clicked, and its formatted text
     * is what gets saved to preferences under "dateOfBirth".
     */
    TextView dobView;
    EditText phoneInput;
    EditText emailInput;
    /**
     * Set in onCreate, so displayDateOfBirth must not be called before onCreate has run.
     */
    DateFormat dateFormat;

    private Button nextButton;

    /**
     * Returns null only for a null view; otherwise the view's text after StringUtils.trimToNull.
     */
    public static String textOf(TextView v) {
        return v != null ? StringUtils.trimToNull(v.getText().toString()) : null;
    }

    /**
     * Shows the date in the user's locale date format, the same format restoreInputsFromHunter
     * uses, so both paths put the same kind of text in the field.
     */
    void displayDateOfBirth(Date date) {
        dobView.setText(dateFormat.format(date));
    }

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_harvest_hunter_info);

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

        dateFormat = android.text.format.DateFormat.getDateFormat(this);

        firstNameInput = (EditText) findViewById(R.id.hunter_info_first_name);
        lastNameInput = (EditText) findViewById(R.id.hunter_info_last_name);
        suffixSpinner = (Spinner) findViewById(R.id.hunter_info_suffix);
        address1Input = (EditText) findViewById(R.id.hunter_info_address1);
        address2Input = (EditText) findViewById(R.id.hunter_info_address2);
        cityInput = (EditText) findViewById(R.id.hunter_info_city);
        stateSpinner = (Spinner) findViewById(R.id.hunter_info_state);
        zipInput = (EditText) findViewById(R.id.hunter_info_zip);
        dobView = (TextView) findViewById(R.id.hunter_info_dob);
        phoneInput = (EditText) findViewById(R.id.hunter_info_phone);
        emailInput = (EditText) findViewById(R.id.hunter_info_email);
        nextButton = (Button) findViewById(R.id.btn_hunter_info_next);
        // The items are NameSuffix.values(), so a spinner position equals the enum ordinal.
        // Positions are stored in preferences, which means reordering the enum changes what a
        // stored position selects.
        ArrayAdapter<NameSuffix> suffixAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, NameSuffix.values());
        suffixAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
        suffixSpinner.setAdapter(suffixAdapter);
        ArrayAdapter<State> stateAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, State.values());
        stateAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
        stateSpinner.setAdapter(stateAdapter);

        final DatePickedListener datePickedListener = new DatePickedListener(this);
        Calendar today = Calendar.getInstance();
        today.add(Calendar.DAY_OF_MONTH, -1);  // the picker starts at yesterday
        final DatePickerDialog dialog = new DatePickerDialog(this, datePickedListener, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));

        dialog.setTitle("Date of Birth");
        // getDatePicker and setCalendarViewShown are called through reflection; if either lookup
        // or call throws, the exception is caught and the picker keeps its default look.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            try {
                Method getDatePicker = dialog.getClass().getMethod("getDatePicker");
                DatePicker datePicker = (DatePicker) getDatePicker.invoke(dialog);
                Method setCalendarViewShown = datePicker.getClass().getMethod("setCalendarViewShown", boolean.class);
                setCalendarViewShown.invoke(datePicker, false);
            } catch (Exception e) {
                // not available; keep the default picker
            }
        }

        dobView.setOnClickListener(new DatePickerClickListener(this, dialog));
        nextButton.setOnClickListener(new HunterInfoSubmitListener(this));
        findViewById(R.id.btn_hunter_info_cancel).setOnClickListener(new HunterInfoCancelListener(this));
    }
    
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void enableActionBarHomeUp() {
        // Up navigation in the action bar is turned on only from Honeycomb onward.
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
        editor.clear();
        saveTextField(firstNameInput, editor, "firstName");
        saveTextField(lastNameInput, editor, "lastName");
        saveSpinnerSelection(suffixSpinner, editor, "nameSuffix");
        saveTextField(address1Input, editor, "address1");
        saveTextField(address2Input, editor, "address2");
        saveTextField(cityInput, editor, "city");
        saveSpinnerSelection(stateSpinner, editor, "state");
        saveTextField(zipInput, editor, "zipCode");
        saveTextField(dobView, editor, "dateOfBirth");
        saveTextField(phoneInput, editor, "phone");
        saveTextField(emailInput, editor, "email");

        // Commit the edits!
        editor.commit();

        // Set after the save so that every later onResume restores from these preferences rather
        // than from the request.
        workFragment.setLoaded(true);
    }

    
    @Override
    protected void onResume() {
        super.onResume();

        // A non-null calling activity means the screen was started for a result, so the button
        // reads Save instead of Next.
        if (getCallingActivity() == null) {
            nextButton.setText(getResources().getString(R.string.next));
        } else {
            nextButton.setText(getResources().getString(R.string.save));
        }

        VaGameCheckRequest gameCheckRequest = (VaGameCheckRequest) getIntent()
                .getSerializableExtra("MainActivity.gameCheckRequest");
        HunterInfo hunterInfo = null;
        // The hunter info sits two levels deep; either level may be missing, and hunterInfo then
        // stays null.
        if (gameCheckRequest != null && gameCheckRequest.getHuntingLicense() != null) {
            hunterInfo = gameCheckRequest.getHuntingLicense().getHunterInfo();
        }

        // once the inputs have been saved, restore them instead of the
        // request's hunter info.
        if (workFragment.isLoaded() || hunterInfo == null) {
            restoreInputsFromPreferences();
        } else {
            restoreInputsFromHunter(hunterInfo);
        }
    }

    /**
     * A missing or empty text key leaves that field unchanged. Missing spinner keys fall back to
     * the positions of NameSuffix.NONE and State.VA.
     */
    private void restoreInputsFromPreferences() {
        Log.i(tag, "Init hunter inputs from last visit");

        // get previously save state
        SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);

        restoreTextField(firstNameInput, prefs, "firstName");
        restoreTextField(lastNameInput, prefs, "lastName");

        ArrayAdapter<NameSuffix> adapter = (ArrayAdapter<NameSuffix>) suffixSpinner.getAdapter();
        int position = adapter.getPosition(NameSuffix.NONE);
        restoreSpinnerSelection(suffixSpinner, prefs, "nameSuffix", position);

        restoreTextField(address1Input, prefs, "address1");
        restoreTextField(address2Input, prefs, "address2");
        restoreTextField(cityInput, prefs, "city");

        ArrayAdapter<State> stateAdapter = (ArrayAdapter<State>) stateSpinner.getAdapter();
        position = stateAdapter.getPosition(State.VA);
        restoreSpinnerSelection(stateSpinner, prefs, "state", position);

        restoreTextField(zipInput, prefs, "zipCode");
        restoreTextField(dobView, prefs, "dateOfBirth");
        restoreTextField(phoneInput, prefs, "phone");
        restoreTextField(emailInput, prefs, "email");
    }

    /**
     * Fills in the input fields based on the supplied hunter object
     * @param hunterInfo the information to fill in. Can not be null.
     */
    private void restoreInputsFromHunter(HunterInfo hunterInfo) {
        Log.i(tag, "Init hunter inputs from Hunter object");

        firstNameInput.setText(hunterInfo.getFirstName());
        lastNameInput.setText(hunterInfo.getLastName());

        // A null suffix or state on the hunter selects NONE or VA, so the spinners never look up a
        // null item.
        NameSuffix suffix = (hunterInfo.getNameSuffix() != null) ? hunterInfo.getNameSuffix() : NameSuffix.NONE;
        suffixSpinner.setSelection(((ArrayAdapter<NameSuffix>) suffixSpinner.getAdapter()).getPosition(suffix));

        address1Input.setText(hunterInfo.getAddress1());
        address2Input.setText(hunterInfo.getAddress2());
        cityInput.setText(hunterInfo.getCity());
        State state = (hunterInfo.getState() != null) ? hunterInfo.getState() : State.VA;
        stateSpinner.setSelection(((ArrayAdapter<State>) stateSpinner.getAdapter()).getPosition(state));
        zipInput.setText(hunterInfo.getZipCode());
        String dob = (hunterInfo.getDateOfBirth() != null) ? android.text.format.DateFormat.getDateFormat(this).format(hunterInfo.getDateOfBirth()) : null;
        dobView.setText(dob);

        // Joins whichever pieces are present, then formats the result. For example, "540", "555"
        // and "1234" join to "5405551234" before formatNumber. If all three pieces are null, the
        // field is set to null.
        String phoneNumber = null;
        if ((hunterInfo.getPhoneAreaCode() != null)
                || (hunterInfo.getPhonePrefix() != null)
                || (hunterInfo.getPhoneSuffix() != null)) {
            phoneNumber = "";
            if (hunterInfo.getPhoneAreaCode() != null) {
                phoneNumber += hunterInfo.getPhoneAreaCode();
            }
            if (hunterInfo.getPhonePrefix() != null) {
                phoneNumber += hunterInfo.getPhonePrefix();
            }
            if (hunterInfo.getPhoneSuffix() != null) {
                phoneNumber += hunterInfo.getPhoneSuffix();
            }
            phoneNumber = PhoneNumberUtils.formatNumber(phoneNumber);
        }
        phoneInput.setText(phoneNumber);
        emailInput.setText(hunterInfo.getEmailAddress());
    }

    /**
     * Reverses the join in restoreInputsFromHunter. It strips separators, takes the last 4 digits
     * as piece 2, the 3 before them as piece 1, and the rest as piece 0. "(540) 555-1234" gives
     * ["540", "555", "1234"]. "55512" gives [null, "5", "5512"]. Null input gives three nulls.
     */
    static String[] splitPhoneNumber(String phone) {
        String[] phoneNumPieces = new String[3];
        if (phone != null) {
            phone = PhoneNumberUtils.stripSeparators(phone);
            phoneNumPieces[2] = phone.substring(Math.max(0, phone.length() - 4), phone.length());
            phoneNumPieces[1] = (phone.length() > 4) ? phone.substring(Math.max(0, phone.length() - 7), phone.length() - 4) : null;
            phoneNumPieces[0] = (phone.length() > 7) ? phone.substring(0, phone.length() - 7) : null;
        }
        return phoneNumPieces;
    }

    /**
     * Writes nothing when textOf yields null, so a blank field leaves the key absent.
     */
    public static void saveTextField(TextView view, SharedPreferences.Editor editor, String key) {
        String text = textOf(view);
        if (text != null) {
            editor.putString(key, text);
        }
    }
    /**
     * Missing or empty values leave the view's current text in place.
     */
    public static void restoreTextField(TextView view, SharedPreferences prefs, String key) {
        String value = prefs.getString(key, null);
        if (value != null && value.length() > 0) {
            view.setText(value);
        }
    }
    public static void saveSpinnerSelection(Spinner spinner, SharedPreferences.Editor editor, String key) {
        // INVALID_POSITION means nothing is selected, for example with an empty adapter; the key
        // is left absent then.
        if (spinner.getSelectedItemPosition() != Spinner.INVALID_POSITION) {
            editor.putInt(key, spinner.getSelectedItemPosition());
        }
    }
    public static void restoreSpinnerSelection(Spinner spinner, SharedPreferences prefs, String key, int defaultSelectedItemPosition) {
        // The stored position is applied as it is; the default is used only when the key is
        // absent.
        int selection = prefs.getInt(key, defaultSelectedItemPosition);
        spinner.setSelection(selection);
    }
}
