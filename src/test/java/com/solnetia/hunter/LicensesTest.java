/*
 * Works through the licences screens under Robolectric: the main menu opens the list, licences are
 * added, edited and deleted through the edit form, and the list reloads on each pause and resume.
 * A small poll waits for the background loader to finish before rows are read. The save helper
 * needs the list to have just asked for the edit screen, because it consumes that start request.
 * Rows are compared as one joined string of title, subtitle and expiry.
 */
package com.solnetia.hunter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My Licenses from the main menu; add, edit and delete a licence. */
@RunWith(RobolectricTestRunner.class)
public class LicensesTest {

  /** Starts the activity the given one asked for, as the system would. */
  private static <T extends Activity> ActivityController<T> started(Activity from, Class<T> type) {
    // The recorded start is taken off the queue and its class checked; building from that intent
    // keeps its extras, such as which licence to edit.
    Intent intent = shadowOf(from).getNextStartedActivity();
    assertEquals(type.getName(), intent.getComponent().getClassName());
    return Robolectric.buildActivity(type, intent).setup();
  }

  /** Waits for the licences loader (a background thread) to fill the list. */
  private static MyLicensesActivity loaded(ActivityController<MyLicensesActivity> list) {
    // Polls for up to 500 rounds of 10 ms, idling the main looper each time. There is no assert,
    // so the caller's own checks fail if loading never ended.
    for (int i = 0; i < 500 && list.get().findViewById(IdRes.licenses_load_in_progress).getVisibility() == View.VISIBLE; i++) {
      try { Thread.sleep(10); } catch (InterruptedException e) { throw new AssertionError(e); }
      shadowOf(Looper.getMainLooper()).idle();
    }
    return list.get();
  }

  /** Fills the form and saves it; back on the list, which reloads. */
  private static void save(ActivityController<MyLicensesActivity> list, String number, String comment) {
    // The caller must have just triggered the edit screen's start, because this consumes it.
    EditLicenseActivity edit = started(list.get(), EditLicenseActivity.class).get();
    ((EditText) edit.findViewById(IdRes.edit_license_license_number)).setText(number);
    if (comment != null) {
      ((EditText) edit.findViewById(IdRes.edit_license_comment)).setText(comment);
    }
    edit.findViewById(IdRes.edit_license_next).performClick();
    // The form is expected to save and finish straight from the click, with no waiting.
    assertTrue(edit.isFinishing());
    assertEquals("License saved.", ShadowToast.getTextOfLatestToast());
    // Pausing and resuming the list makes it reload the saved licence.
    list.pause().resume();
  }

  private static String row(ListView rows, int position) {
    View view = rows.getChildAt(position);
    // Title, subtitle and expiry are joined with "|", so one assert checks a whole row.
    return ((TextView) view.findViewById(IdRes.licenses_license_title)).getText() + "|"
        + ((TextView) view.findViewById(IdRes.licenses_license_subtitle)).getText() + "|"
        + ((TextView) view.findViewById(IdRes.licenses_expiration_date)).getText();
  }

  @Test
  public void addTwoEditOneDeleteTheOther() {
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    main.findViewById(IdRes.main_activity_menu_my_licenses).performClick();
    ActivityController<MyLicensesActivity> list = started(main, MyLicensesActivity.class);
    assertEquals(View.VISIBLE, loaded(list).findViewById(IdRes.licenses_empty).getVisibility());

    // First licence: the empty view's button, the default comment and an expiry from the picker.
    list.get().findViewById(IdRes.licenses_add).performClick();
    EditLicenseActivity edit = started(list.get(), EditLicenseActivity.class).get();
    assertEquals("Resident Hunting", ((EditText) edit.findViewById(IdRes.edit_license_comment)).getText().toString());
    ((EditText) edit.findViewById(IdRes.edit_license_license_number)).setText("111");
    edit.findViewById(IdRes.edit_license_expiration).performClick();
    DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
    // Months are zero-based, so 2 is March, which is why the row shows "exp 03/2027".
    picker.updateDate(2027, 2, 31);
    picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    edit.findViewById(IdRes.edit_license_next).performClick();
    // The first save is not checked here; the row checks below cover it.
    list.pause().resume();

    // Second licence: the menu item.
    shadowOf(list.get()).clickMenuItem(IdRes.my_licenses_add);
    save(list, "222", "Nonresident");
    ListView rows = (ListView) loaded(list).findViewById(IdRes.licenses_list);
    assertEquals(2, rows.getCount());
    assertEquals("111|Resident Hunting|exp 03/2027", row(rows, 0));

    // Edit the first through its row.
    rows.performItemClick(rows.getChildAt(0), 0, rows.getItemIdAtPosition(0));
    save(list, "111", "Lifetime");

    // Delete the second through the menu, confirming.
    rows = (ListView) loaded(list).findViewById(IdRes.licenses_list);
    rows.performItemClick(rows.getChildAt(1), 1, rows.getItemIdAtPosition(1));
    edit = started(list.get(), EditLicenseActivity.class).get();
    shadowOf(edit).clickMenuItem(IdRes.edit_license_delete);
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(edit.isFinishing());
    assertEquals("License deleted.", ShadowToast.getTextOfLatestToast());
    list.pause().resume();

    rows = (ListView) loaded(list).findViewById(IdRes.licenses_list);
    assertEquals(1, rows.getCount());
    assertEquals("111|Lifetime|exp 03/2027", row(rows, 0));
  }

  @Test
  public void emptyFormSavesNothing() {
    ActivityController<MyLicensesActivity> list = Robolectric.buildActivity(MyLicensesActivity.class).setup();
    loaded(list).findViewById(IdRes.licenses_add).performClick();
    // A blank number and an empty comment still close the form with "License saved.", yet nothing
    // is stored.
    save(list, " ", "");
    assertEquals(View.VISIBLE, loaded(list).findViewById(IdRes.licenses_empty).getVisibility());
    assertEquals(0, ((BillingApplication) list.get().getApplication()).getRepository().getLicenses().size());
  }
}
