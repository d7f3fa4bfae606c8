/*
 * Checks the rating prompt against the stored launch count and first launch time. launched writes
 * both into the apprater preferences; the prompt is then raised either by starting the main screen
 * or by calling AppRater directly. Its buttons are clicked through the dialog's view tree.
 */
package com.solnetia.hunter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The rating prompt, and the rule of when it comes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PlayHostApplication.class)
public class AppRaterTest {

  private static final long HOUR = 60 * 60 * 1000L;

  private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("apprater", 0);

  /** As if the app had been started {@code launches} times, the first {@code hoursAgo} ago. */
  private void launched(long launches, long hoursAgo) {
    // commit writes synchronously, so the values are in place before the code under test reads
    // them.
    prefs.edit().putLong("launch_count", launches)
        .putLong("date_firstlaunch", System.currentTimeMillis() - hoursAgo * HOUR).commit();
  }

  /** The prompt's text and three buttons, in order. */
  private static LinearLayout prompt() {
    // Child 0 is the text; children 1 to 3 are Rate, Remind me later and No, thanks.
    return (LinearLayout) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
  }

  @Test
  public void theFifthLaunchADayLaterPromptsAndRateOpensTheStorePage() {
    // Five launches with the first one 25 hours back meets both thresholds, so starting the main
    // screen shows the prompt.
    launched(5, 25);
    MainActivity activity = MainMenuTest.start();
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertEquals("Rate Hunter", shadowOf(dialog).getTitle().toString());
    LinearLayout buttons = prompt();
    assertEquals("Rate Hunter", ((Button) buttons.getChildAt(1)).getText().toString());
    assertEquals("Remind me later", ((Button) buttons.getChildAt(2)).getText().toString());
    assertEquals("No, thanks", ((Button) buttons.getChildAt(3)).getText().toString());

    buttons.getChildAt(1).performClick();
    Intent store = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, store.getAction());
    assertEquals("market://details?id=com.solnetia.hunter", store.getDataString());
    assertFalse(dialog.isShowing());
    // Rating also sets the flag that blocks any later prompt.
    assertTrue(prefs.getBoolean("dontshowagain", false));
  }

  @Test
  public void promptsOnlyFromTheFifthLaunchAndADayOnUntilDeclined() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    // Each case misses one threshold: 23 hours is under a day, and 4 launches is under five.
    long[][] launchesAndHours = {{5, 23}, {4, 25}};
    for (long[] c : launchesAndHours) {
      launched(c[0], c[1]);
      AppRater.maybeShowRatingPrompt(activity, "Hunter", "com.solnetia.hunter");
      assertEquals(0, ShadowDialog.getShownDialogs().size());
    }

    launched(5, 25);
    AppRater.maybeShowRatingPrompt(activity, "Hunter", "com.solnetia.hunter");
    prompt().getChildAt(2).performClick(); // Remind me later: counting starts over
    assertEquals(0, prefs.getLong("launch_count", -1));

    launched(5, 25);
    AppRater.maybeShowRatingPrompt(activity, "Hunter", "com.solnetia.hunter");
    prompt().getChildAt(3).performClick(); // No, thanks: never again, and no more counting
    // After No, thanks, a launch leaves the count at 5 and no third prompt appears, so two dialogs
    // are shown in all.
    AppRater.incrementLaunchCount(activity);
    AppRater.maybeShowRatingPrompt(activity, "Hunter", "com.solnetia.hunter");
    assertEquals(2, ShadowDialog.getShownDialogs().size());
    assertEquals(5, prefs.getLong("launch_count", -1));
  }
}
