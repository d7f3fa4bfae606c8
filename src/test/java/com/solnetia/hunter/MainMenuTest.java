/*
 * Launches the app from its launcher intent under a billing-hosting application and checks the
 * main menu in its unpaid state: the upgrade text, the entries that open other screens, the
 * upgrade dialog, a cancelled purchase, and the banner ad. start() waits until the body fragment
 * has its purchase controller, which the other tests then read. Expected season texts are built
 * from the application's start and end dates, so they follow whatever season the app reports. One
 * test swaps in a different application class, under which billing fails and no ads are set up.
 */
package com.solnetia.hunter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnetia.hunter.harvest.RegulationsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** Start and menu, upgrade, ads: the app started from its launcher intent. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PlayHostApplication.class)
public class MainMenuTest {

  /** Launches the app as the launcher does and waits for the purchase status. */
  static MainActivity start() {
    // The launch intent comes from the package manager, so this also checks that the manifest's
    // launcher entry is MainActivity.
    Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
        .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
    MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    // The purchase controller is set once the purchase status arrives, and the tests read it
    // later.
    PlayHostApplication.idleUntil(() -> activity.bodyFragment.purchaseController != null);
    return activity;
  }

  private static int seasonYear() {
    Calendar cal = Calendar.getInstance();
    cal.setTime(((BillingApplication) RuntimeEnvironment.getApplication()).getStartDate());
    // The season year is the calendar year of the application's start date.
    return cal.get(Calendar.YEAR);
  }

  @Test
  public void startShowsTheUnpaidMenuAndItsEntriesOpenTheirScreens() {
    MainActivity activity = start();
    assertEquals("Report Harvest to Virginia DGIF",
        ((TextView) activity.findViewById(IdRes.main_activity_menu_report_harvest_txt)).getText().toString());
    assertTrue(activity.findViewById(IdRes.main_activity_report_harvest_pro).isShown());
    TextView upgrade = activity.findViewById(IdRes.main_activity_upgrade_to_pro);
    // With start year Y the text reads "Upgrade to the\nY-(Y+1) season\nPRO edition".
    assertEquals("Upgrade to the\n" + seasonYear() + "-" + (seasonYear() + 1) + " season\nPRO edition",
        upgrade.getText().toString());
    assertTrue(upgrade.isShown());
    // Waits for the background image to load as a bitmap.
    PlayHostApplication.idleUntil(() ->
        ((ImageView) activity.findViewById(IdRes.main_activity_bg)).getDrawable() instanceof android.graphics.drawable.BitmapDrawable);

    int[] entries = {IdRes.main_activity_menu_my_harvests, IdRes.main_activity_menu_my_licenses,
        IdRes.main_activity_menu_weather, IdRes.main_activity_menu_regulations};
    Class<?>[] screens = {MyHarvestsActivity.class, MyLicensesActivity.class, WeatherActivity.class,
        RegulationsActivity.class};
    // The two arrays are parallel: entry i must start screen i, and each start is consumed before
    // the next click.
    for (int i = 0; i < entries.length; i++) {
      activity.findViewById(entries[i]).performClick();
      assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
  }

  @Test
  public void upgradeDialogShowsSeasonAndPriceAndAPurchaseAttemptLeavesTheAppUnpaid() {
    MainActivity activity = start();
    // While unpaid, the report entry opens the upgrade dialog instead of a report screen.
    activity.findViewById(IdRes.main_activity_menu_report_harvest).performClick();
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    assertEquals(seasonYear() + " Pro Edition", shadowOf(dialog).getTitle().toString());
    BillingApplication app = (BillingApplication) activity.getApplication();
    // The expected text uses the device's date format, the same one the dialog is expected to use.
    java.text.DateFormat date = android.text.format.DateFormat.getDateFormat(activity);
    assertEquals("The pro edition will unlock the following features for the " + date.format(app.getStartDate())
            + " - " + date.format(app.getEndDate()) + " hunting season:",
        ((TextView) dialog.findViewById(IdRes.upgrade_dialog_desc)).getText().toString());
    assertEquals("Would you like to purchase the pro edition for $4.99?",
        ((TextView) dialog.findViewById(IdRes.upgrade_dialog_purchase)).getText().toString());

    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    // The positive button launched an intent sender for result with request code 8000; the same
    // code is passed back below.
    assertEquals(8000, shadowOf(activity).getLastIntentSenderRequest().requestCode);
    // Play's purchase screen (the stand-in's) ends without a purchase.
    Intent checkout = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    // Returning RESULT_CANCELED with that code ends the flow without a purchase.
    activity.onActivityResult(8000, Activity.RESULT_CANCELED, checkout);
    assertFalse(activity.bodyFragment.purchaseController.getStatus().purchased);
    assertTrue(activity.findViewById(IdRes.main_activity_upgrade_to_pro).isShown());
    assertTrue(activity.findViewById(IdRes.main_activity_report_harvest_pro).isShown());
  }

  @Test
  public void unpaidUsersSeeTheBannerWhichBackIsOfferedToFirst() {
    MainActivity activity = start();
    ViewGroup ads = activity.findViewById(IdRes.hunter_app_banner_ad_container);
    // The banner is the first child of the ad container.
    TextView banner = (TextView) ads.getChildAt(0);
    assertEquals("Ad", banner.getText().toString());
    assertTrue(banner.isShown());

    // The banner keeps no Back press, so Back still leaves the screen.
    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    assertTrue(activity.isFinishing());

    // A purchase that the purchase flow reports as made hides the banner (the test begins behind the check).
    new PurchaseStatusCallback(activity.bodyFragment).onResult(Boolean.TRUE);
    assertEquals(0, ads.getChildCount());
  }

  @Test
  @Config(application = com.solnetia.hunter.harvest.VirginiaHunterApplication.class)
  public void withoutPlaysBillingServiceTheMenuReportsTheErrorAndShowsNoAds() {
    MainActivity activity = start();
    assertEquals("An error occurred loading the application. Your pro edition purchase could not be confirmed.",
        ShadowToast.getTextOfLatestToast());
    // After the error, no ad manager is created, and the upgrade offer stays visible.
    assertNull(activity.bodyFragment.adManager);
    assertEquals(View.VISIBLE, activity.findViewById(IdRes.main_activity_upgrade_to_pro).getVisibility());
  }
}
