/*
 * Walks harvest reports through the screens with Robolectric. Each screen's click records the next
 * start intent, and helpers build the next activity from that intent as the system would. Before
 * each test, kill types are synced from the replacement server so the kind list and type spinners
 * have data. Editing from the summary uses start-for-result: startedForResult keeps the asked
 * intent in a static field that returned() needs, so the two must be called in that order.
 * Submitting goes through My Harvests and then runs the game check sync by hand; the remaining
 * tests check each form's validation through next().
 */
package com.solnetia.hunter.harvest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.solnetia.hunter.MyHarvestsActivity;
import com.solnetia.hunter.SyncGameCheckIntentService;
import com.solnetia.hunter.SyncHarvestStatusIntentService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Date;
import java.util.function.BooleanSupplier;

import server.ReplacementServer;

/** A harvest report from the first screen, as the app starts it, to My Harvests. */
@RunWith(RobolectricTestRunner.class)
public class ReportHarvestTest {
    /**
     * Set in syncKillTypes to the Robolectric application of the running test.
     */
    private VirginiaHunterApplication app;

    /** The kill types, fetched from the replacement server by their sync. */
    @Before
    public void syncKillTypes() throws Exception {
        // Started before each test, after which the kill-type sync runs directly, unforced, with
        // an empty intent.
        ReplacementServer.start();
        app = (VirginiaHunterApplication) RuntimeEnvironment.getApplication();
        new SyncKillTypesIntentService().doSync(app, false, new Intent());
    }

    /** Runs the main looper until done (loaders work on background threads). */
    static void await(BooleanSupplier done) {
        // The condition is checked before the first wait, and the test fails after 500 waits of 10
        // ms.
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue(i < 500);
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new AssertionError(e); }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Starts the activity that the given one asked for, as the system would. */
    static <T extends Activity> ActivityController<T> starting(Activity from, Class<T> type) {
        // Fails on a null intent if the screen started nothing.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    static <T extends Activity> T started(Activity from, Class<T> type) {
        return starting(from, type).get();
    }

    /** Starts the screen that the summary asked for with the given request code, for a result. */
    static <T extends Activity> T startedForResult(Activity summary, int requestCode, Class<T> type) {
        // The request code lets the summary tell which editor returned: these tests use 101 for
        // the animal editor and 301 for the hunter editor.
        ShadowActivity.IntentForResult asked = shadowOf(summary).getNextStartedActivityForResult();
        assertEquals(requestCode, asked.requestCode);
        assertEquals(type.getName(), asked.intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, asked.intent);
        // Set before setup, so getCallingActivity is not null while the editor is being created.
        shadowOf(controller.get()).setCallingActivity(summary.getComponentName());
        // Kept for returned(). A second startedForResult before returned() would overwrite it.
        lastAsked = asked.intent;
        return controller.setup().get();
    }

    private static Intent lastAsked;

    /** Hands the finished editor's result to the summary, which shows it when it resumes. */
    static void returned(ActivityController<ReportHarvestActivity> summary, Activity editor) {
        assertTrue(editor.isFinishing());
        // Passes on the editor's result code and result intent; the summary then pauses and
        // resumes, because it shows the result when it resumes.
        shadowOf(summary.get()).receiveResult(lastAsked, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        summary.pause().resume();
    }

    static KillTypeActivity killTypes(VirginiaHunterApplication app) {
        // Built from the latest saved game check. On a second report this carries the earlier
        // licence and hunter, as the turkey part shows.
        Intent intent = app.createReportIntent(app.getRepository().getLatestGameCheck());
        KillTypeActivity activity = Robolectric.buildActivity(KillTypeActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.kill_type_list);
        // The list stays hidden until its loader has delivered the kill types.
        await(() -> list.getVisibility() == View.VISIBLE);
        return activity;
    }

    static void pick(Activity activity, int spinnerId, Object item) {
        Spinner spinner = activity.findViewById(spinnerId);
        for (int i = 0; i < spinner.getCount(); i++) {
            // Compared with equals, so enum constants and strings both work as items.
            if (item.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
                // Idling lets the selection listener run; it shows or hides dependent rows such as
                // antler points.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(item + " not offered");
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static CharSequence text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText();
    }

    static CharSequence error(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getError();
    }

    static void fillHunter(ReportHarvestHunterInfoActivity hunter) {
        type(hunter, R.id.hunter_info_first_name, "Jane");
        type(hunter, R.id.hunter_info_last_name, "Hunter");
        type(hunter, R.id.hunter_info_address1, "12 Main Street");
        type(hunter, R.id.hunter_info_city, "Lexington");
        type(hunter, R.id.hunter_info_zip, "24450");
        type(hunter, R.id.hunter_info_phone, "540-555-0123");
        type(hunter, R.id.hunter_info_email, "jane@example.com");
        // The date is set through the picker dialog. Month 2 is March, since DatePicker months
        // start at 0.
        hunter.findViewById(R.id.hunter_info_dob).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(1980, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Submits the report: My Harvests saves it and starts its sync, which sends it to the replacement server.
     * Returns the saved harvest's id.
     */
    static long submit(VirginiaHunterApplication app, ReportHarvestActivity summary) {
        // Counted first, so the wait below knows when one more start of the sync has been
        // recorded.
        int reports = app.getRepository().getHarvestSummaries().size();
        summary.findViewById(R.id.report_harvest_submit).performClick();
        started(summary, MyHarvestsActivity.class);
        Intent sync = new Intent(app, SyncGameCheckIntentService.class);
        // Waits until the recorded starts of the sync intent (compared with filterEquals, which
        // ignores extras) reach reports + 1.
        await(() -> shadowOf(app).getAllStartedServices().stream().filter(sync::filterEquals).count() == reports + 1);
        // Runs the service with a plain intent built here, not with the recorded one.
        Robolectric.buildIntentService(SyncGameCheckIntentService.class, sync).create().handleIntent();
        // Index 0 is taken to be the newest summary.
        long harvestId = app.getRepository().getHarvestSummaries().get(0).getHarvestId();
        assertTrue(app.getRepository().getHarvestStatus(harvestId).isSuccessful());
        return harvestId;
    }

    @Test
    public void deerThenTurkeyEndInMyHarvests() {
        // Deer, the first report: licence and hunter are asked for.
        KillTypeActivity kinds = killTypes(app);
        ListView list = kinds.findViewById(R.id.kill_type_list);
        assertEquals("Deer", list.getItemAtPosition(0).toString());
        assertEquals("Turkey", list.getItemAtPosition(1).toString());
        // Position 0 is Deer.
        list.performItemClick(null, 0, 0);
        DeerInfoActivity deer = started(kinds, DeerInfoActivity.class);
        // Waits until the three deer types have loaded into the spinner.
        await(() -> ((Spinner) deer.findViewById(R.id.deer_info_deer_type)).getCount() == 3);
        pick(deer, R.id.deer_info_deer_type, DeerType.ANTLERED_MALE);
        // Choosing an antlered male shows the antler points row.
        assertEquals(View.VISIBLE, deer.findViewById(R.id.deer_info_antler_points_row).getVisibility());
        pick(deer, R.id.deer_info_kill_county, County.Bath_COUNTY);
        // 0 is below the allowed range of 1 to 50, so the form stays open with an error.
        type(deer, R.id.deer_info_antler_points, "0");
        deer.findViewById(R.id.btn_deer_info_next).performClick();
        assertEquals("Enter 1 to 50 antler points.", error(deer, R.id.deer_info_antler_points));
        type(deer, R.id.deer_info_antler_points, "8");
        deer.findViewById(R.id.btn_deer_info_next).performClick();

        ReportHarvestHuntingLicenseActivity license = started(deer, ReportHarvestHuntingLicenseActivity.class);
        // The VA prefix is dropped; the summary shows only 1234567.
        type(license, R.id.hunting_license_license_id, "VA1234567");
        license.findViewById(R.id.hunting_license_next_btn).performClick();
        ReportHarvestHunterInfoActivity hunter = started(license, ReportHarvestHunterInfoActivity.class);
        fillHunter(hunter);
        hunter.findViewById(R.id.btn_hunter_info_next).performClick();

        ActivityController<ReportHarvestActivity> summary = starting(hunter, ReportHarvestActivity.class);
        assertEquals("Deer", text(summary.get(), R.id.report_harvest_animal_type));
        assertEquals("Antlered Male", text(summary.get(), R.id.report_harvest_deer_type));
        assertEquals("1234567", text(summary.get(), R.id.report_harvest_license_number));
        assertEquals("Jane Hunter", text(summary.get(), R.id.report_harvest_hunter_name));
        // One edit from the summary: the county.
        summary.get().findViewById(R.id.report_harvest_edit_animal).performClick();
        DeerInfoActivity editDeer = startedForResult(summary.get(), 101, DeerInfoActivity.class);
        await(() -> ((Spinner) editDeer.findViewById(R.id.deer_info_deer_type)).getCount() == 3);
        // Opened for a result, the editor's button reads Save instead of Next.
        assertEquals("Save", text(editDeer, R.id.btn_deer_info_next));
        pick(editDeer, R.id.deer_info_kill_county, County.Rockbridge_COUNTY);
        editDeer.findViewById(R.id.btn_deer_info_next).performClick();
        returned(summary, editDeer);
        // After the result is handed back, the summary shows the edited county.
        assertEquals("Rockbridge County", text(summary.get(), R.id.report_harvest_deer_county));

        long deerHarvest = submit(app, summary.get());
        // The notes are composed from the weapon, land type, county, licence number and tag type.
        assertEquals("Killed with a rifle on private land in Rockbridge County. Reported to Virginia DGIF"
                + " under license # 1234567 using a Big Game tag.", app.getRepository().getHarvest(deerHarvest).getNotes());
        // The status poll brings the confirmation.
        Robolectric.buildIntentService(SyncHarvestStatusIntentService.class).create().handleIntent();
        assertTrue(app.getRepository().getHarvestStatus(deerHarvest).isComplete());

        // Turkey, the second report: it starts with the last one's licence and hunter.
        kinds = killTypes(app);
        ((ListView) kinds.findViewById(R.id.kill_type_list)).performItemClick(null, 1, 1);
        TurkeyInfoActivity turkey = started(kinds, TurkeyInfoActivity.class);
        await(() -> ((Spinner) turkey.findViewById(R.id.turkey_info_turkey_type)).getCount() == 3);
        pick(turkey, R.id.turkey_info_turkey_type, TurkeyType.BEARD_OVER_7_INCHES);
        pick(turkey, R.id.turkey_info_kill_time, TimeOfDay.AFTERNOON);
        turkey.findViewById(R.id.turkey_info_next).performClick();
        // The licence and hunter screens are skipped: the summary follows the turkey form
        // directly.
        summary = starting(turkey, ReportHarvestActivity.class);
        assertEquals("Turkey", text(summary.get(), R.id.report_harvest_animal_type));
        assertEquals("Beard >= 7 Inches", text(summary.get(), R.id.report_harvest_turkey_type));
        assertEquals("1234567", text(summary.get(), R.id.report_harvest_license_number));
        // One edit from the summary: the hunter has moved; a wrong ZIP code is corrected.
        summary.get().findViewById(R.id.report_harvest_edit_hunter).performClick();
        // The hunter editor opens with the last report's values.
        ReportHarvestHunterInfoActivity editHunter = startedForResult(summary.get(), 301, ReportHarvestHunterInfoActivity.class);
        assertEquals("Jane", text(editHunter, R.id.hunter_info_first_name).toString());
        type(editHunter, R.id.hunter_info_address1, "40 Oak Lane");
        // Four digits fail the ZIP check and keep the editor open.
        type(editHunter, R.id.hunter_info_zip, "2440");
        editHunter.findViewById(R.id.btn_hunter_info_next).performClick();
        assertEquals("Enter a 5-digit ZIP code.", error(editHunter, R.id.hunter_info_zip));
        type(editHunter, R.id.hunter_info_zip, "24401");
        editHunter.findViewById(R.id.btn_hunter_info_next).performClick();
        returned(summary, editHunter);
        assertEquals("40 Oak Lane", text(summary.get(), R.id.report_harvest_address1));

        long turkeyHarvest = submit(app, summary.get());
        // What the game check service is sent: each report as entered.
        VaGameCheckRequest sent = (VaGameCheckRequest) app.getRepository().getGameCheck(turkeyHarvest);
        // The turkey check has the new address, while the deer check below still has the first
        // one, so editing the second report left the saved first report unchanged.
        assertEquals(TurkeyType.BEARD_OVER_7_INCHES, ((TurkeyInfo) sent.getAnimalInfo()).getTurkeyType());
        assertEquals("40 Oak Lane", sent.getHuntingLicense().getHunterInfo().getAddress1());
        assertEquals("1234567", ((BigGameHuntingLicense) sent.getHuntingLicense()).getLicenseNumber());
        sent = (VaGameCheckRequest) app.getRepository().getGameCheck(deerHarvest);
        assertEquals(Integer.valueOf(8), ((DeerInfo) sent.getAnimalInfo()).getAntlerPoints());
        assertEquals("12 Main Street", sent.getHuntingLicense().getHunterInfo().getAddress1());
    }

    @Test
    public void typeFormsCloseWhenTheServiceOffersNoTypes() {
        ((VirginiaHunterDatabase) app.getRepository()).saveHarvest(new KillTypes(null, null, null));
        for (Class<? extends Activity> form : Arrays.asList(DeerInfoActivity.class, TurkeyInfoActivity.class)) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(form).setup();
            // Each form finishes itself once it finds no types to offer.
            await(controller.get()::isFinishing);
            // Torn down before the next form is built.
            controller.pause().stop().destroy();
        }
    }

    /** Clicks the button; returns the request passed on, or null when the form stayed (a check failed). */
    static VaGameCheckRequest next(Activity form, int buttonId) {
        form.findViewById(buttonId).performClick();
        Intent intent = shadowOf(form).getNextStartedActivity();
        // Null means no next screen was started. Otherwise the request is read from the
        // MainActivity.gameCheckRequest extra.
        return intent == null ? null : (VaGameCheckRequest) intent.getSerializableExtra("MainActivity.gameCheckRequest");
    }

    @Test
    public void antlerPointsAreCheckedForAnAntleredMaleOnly() {
        DeerInfoActivity deer = Robolectric.buildActivity(DeerInfoActivity.class).setup().get();
        await(() -> ((Spinner) deer.findViewById(R.id.deer_info_deer_type)).getCount() == 3);
        pick(deer, R.id.deer_info_deer_type, DeerType.ANTLERED_MALE);
        // Empty, non-numeric, 0 and 51 are all refused; 50 is accepted.
        for (String wrong : new String[] {"", "x", "0", "51"}) {
            type(deer, R.id.deer_info_antler_points, wrong);
            assertNull(wrong, next(deer, R.id.btn_deer_info_next));
        }
        type(deer, R.id.deer_info_antler_points, "50");
        assertEquals(Integer.valueOf(50), ((DeerInfo) next(deer, R.id.btn_deer_info_next).getAnimalInfo()).getAntlerPoints());
        // After switching to doe, the row hides and an empty value passes, giving null antler
        // points.
        pick(deer, R.id.deer_info_deer_type, DeerType.DOE);
        assertEquals(View.GONE, deer.findViewById(R.id.deer_info_antler_points_row).getVisibility());
        type(deer, R.id.deer_info_antler_points, "");
        assertNull(((DeerInfo) next(deer, R.id.btn_deer_info_next).getAnimalInfo()).getAntlerPoints());
    }

    @Test
    public void licenceNumberOrLastFourOfIdIsChecked() {
        ReportHarvestHuntingLicenseActivity license = Robolectric.buildActivity(ReportHarvestHuntingLicenseActivity.class).setup().get();
        // Refused: empty, six digits, eight digits, VA with six digits, and another two-letter
        // prefix.
        for (String wrong : new String[] {"", "123456", "12345678", "VA123456", "VB1234567"}) {
            type(license, R.id.hunting_license_license_id, wrong);
            assertNull(wrong, next(license, R.id.hunting_license_next_btn));
            assertEquals("Enter your 7-digit license number, with or without VA.", error(license, R.id.hunting_license_license_id));
        }
        // The state's prefix is left out of the number kept.
        for (String right : new String[] {"1234567", "va1234567"}) {
            type(license, R.id.hunting_license_license_id, right);
            assertEquals("1234567", ((BigGameHuntingLicense) next(license, R.id.hunting_license_next_btn).getHuntingLicense()).getLicenseNumber());
        }
        // License Exempt asks for the last four characters of an id instead of a licence number.
        pick(license, R.id.hunting_license_license_type, "License Exempt");
        assertEquals(View.VISIBLE, license.findViewById(R.id.exempt_license_row).getVisibility());
        // Refused: empty, three characters, a space, and five digits. Four mixed-case letters and
        // digits pass and are kept as typed.
        for (String wrong : new String[] {"", "123", "12 45", "12345"}) {
            type(license, R.id.hunting_license_last_four_id, wrong);
            assertNull(wrong, next(license, R.id.hunting_license_next_btn));
        }
        type(license, R.id.hunting_license_last_four_id, "A1b2");
        assertEquals("A1b2", ((ExemptHuntingLicense) next(license, R.id.hunting_license_next_btn).getHuntingLicense()).getLastFourOfId());
    }

    @Test
    public void hunterInfoIsChecked() {
        ReportHarvestHunterInfoActivity hunter = Robolectric.buildActivity(ReportHarvestHunterInfoActivity.class).setup().get();
        // Every missing required field is marked at once.
        assertNull(next(hunter, R.id.btn_hunter_info_next));
        for (int id : new int[] {R.id.hunter_info_first_name, R.id.hunter_info_last_name, R.id.hunter_info_address1,
                R.id.hunter_info_city, R.id.hunter_info_zip, R.id.hunter_info_dob}) {
            assertTrue(error(hunter, id) != null);
        }
        // Today's date in the device's date format, used below as an invalid birth date.
        String today = android.text.format.DateFormat.getDateFormat(hunter).format(new Date());
        // Each row breaks one field of an otherwise valid hunter: a digits-only address, a city
        // containing a period, ZIP+4, an eight-digit phone, an email with no dotted domain, and a
        // birth date of today.
        Object[][] wrongs = {{R.id.hunter_info_address1, "123"}, {R.id.hunter_info_city, "St. Louis"},
                {R.id.hunter_info_zip, "24450-1234"}, {R.id.hunter_info_phone, "555-01234"},
                {R.id.hunter_info_email, "jane@example"}, {R.id.hunter_info_dob, today}};
        for (Object[] wrong : wrongs) {
            // Refilled each time, so that only the row's field is wrong.
            fillHunter(hunter);
            type(hunter, (Integer) wrong[0], (String) wrong[1]);
            assertNull((String) wrong[1], next(hunter, R.id.btn_hunter_info_next));
            assertTrue((String) wrong[1], error(hunter, (Integer) wrong[0]) != null);
        }
        fillHunter(hunter);
        type(hunter, R.id.hunter_info_phone, "");
        type(hunter, R.id.hunter_info_email, "");
        // Phone and email are optional: left empty, they come back null. The state, which the form
        // never sets, comes back as VA.
        HunterInfo info = next(hunter, R.id.btn_hunter_info_next).getHuntingLicense().getHunterInfo();
        assertEquals("Jane|Lexington|VA|24450|null|null", info.getFirstName() + "|" + info.getCity() + "|" + info.getState()
                + "|" + info.getZipCode() + "|" + info.getPhoneSuffix() + "|" + info.getEmailAddress());
    }
}
