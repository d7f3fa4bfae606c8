/*
 * Drives the harvest screens (list, detail and edit) under Robolectric against the application's
 * repository, from the main menu through saving, deleting, photos and report statuses. Helpers
 * write harvests and report statuses straight into the database, start whichever activity a screen
 * asked for, and pump the main looper until background loaders and image loads deliver. Before
 * each test the static broadcast manager is reset and external storage is mounted with a
 * media-store provider, so camera captures can be stored and scanned. After writing a status,
 * tests send the "harvest-report-statuses" local broadcast so open screens reload it.
 */
package com.solnetia.hunter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import com.solnetia.hunter.harvest.BigGameHuntingLicense;
import com.solnetia.hunter.harvest.DeerInfo;
import com.solnetia.hunter.harvest.HunterInfo;
import com.solnetia.hunter.harvest.VaGameCheckRequest;

import device.CameraApp;
import device.MediaStoreProvider;

/** My Harvests from the main menu; add and edit, detail and delete, photos. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMediaScanner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HarvestsTest {

  /** The device: external storage mounted, and its media store. */
  @Before
  public void device() throws Exception {
    // The support library's broadcast manager is a static: drop the receivers of earlier tests' screens.
    Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
    // The field is reached by reflection, and setAccessible lets the write go through whatever its
    // access modifier is.
    instance.setAccessible(true);
    // With the static set to null, the next getInstance builds a fresh manager, so receivers
    // registered by screens from earlier tests in this JVM no longer get this test's broadcasts.
    instance.set(null, null);
    // Screens that check the external storage state see it as mounted, so a captured photo has
    // somewhere to go.
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    // Registers MediaStoreProvider under the MediaStore authority, so inserts and queries against
    // media URIs resolve inside the test.
    Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
  }

  private static HarvestDatabase db() {
    // The repository hangs off the application object, so the helpers and the screens under test
    // share one database.
    return ((BillingApplication) RuntimeEnvironment.getApplication()).getRepository();
  }

  /** Saves a harvest as the edit screen would, harvested the given number of days ago. */
  private static long save(Animal animal, int daysAgo) {
    Harvest harvest = new Harvest();
    harvest.setAnimal(animal);
    // The long literal makes the product a long and avoids int overflow. For example, 3 days gives
    // 259,200,000 ms before now.
    harvest.setDate(new Date(System.currentTimeMillis() - daysAgo * 86400000L));
    harvest.setNotes("Ridge behind the barn");
    db().saveHarvest(harvest);
    // The id is read only after saveHarvest, so the caller gets the id the save gave this harvest.
    return harvest.getHarvestId();
  }

  private static Deer buck(int points) {
    Deer deer = new Deer();
    deer.setDeerType(DeerType.ANTLERED_MALE);
    deer.setAntlerPoints(points);
    return deer;
  }

  /** Gives the harvest a report status, as the game-check sync does. */
  private static void report(long harvestId, boolean complete, boolean success, Long externalId, String message) {
    GameCheckStatus status = new GameCheckStatus();
    status.setComplete(complete);
    status.setSuccessful(success);
    status.setExternalId(externalId);
    // A fixed timestamp keeps any text built from lastUpdated independent of the clock.
    status.setLastUpdated(new Date(1700000000000L));
    status.setMessage(message);
    // The first report for a harvest inserts a status row and later ones update it, so one harvest
    // can be reported repeatedly, as the status-text loop does.
    if (db().getHarvestStatus(harvestId) == null) {
      db().insertHarvestStatus(db().getWritableDatabase(), harvestId, status);
    } else {
      db().saveHarvestStatus(harvestId, status);
    }
  }

  /** Runs the main thread until the condition holds: loaders and image loads work on other threads. */
  private static void await(BooleanSupplier condition) {
    // Up to 1000 rounds of a 10 ms sleep (roughly ten seconds). Each round idles the main looper,
    // so results posted by background threads are delivered. The final assert fails the test if
    // the condition never held.
    for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
      try { Thread.sleep(10); } catch (InterruptedException e) { throw new AssertionError(e); }
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertTrue(condition.getAsBoolean());
  }

  /** Starts the activity the given one asked for, as the system would. */
  private static <T extends Activity> ActivityController<T> started(Activity from, Class<T> type) {
    // getNextStartedActivity takes the recorded intent off the queue, so each start is checked
    // once. The class check catches a screen that started something else.
    Intent intent = shadowOf(from).getNextStartedActivity();
    assertEquals(type.getName(), intent.getComponent().getClassName());
    // Building from that same intent carries its extras over. setup runs the activity through
    // create, start and resume.
    return Robolectric.buildActivity(type, intent).setup();
  }

  private static ActivityController<MyHarvestsActivity> list() {
    ActivityController<MyHarvestsActivity> list = Robolectric.buildActivity(MyHarvestsActivity.class).setup();
    // The list hides its loading view once the loader has delivered, so after this either rows or
    // the empty view are in place.
    await(() -> list.get().findViewById(IdRes.my_harvests_loading).getVisibility() == View.GONE);
    return list;
  }

  private static ListView rows(Activity list) {
    ListView rows = (ListView) list.findViewById(IdRes.harvests_list);
    // An explicit measure and layout at 480x800 makes the ListView create its visible child rows,
    // which getChildAt needs.
    rows.measure(0, 0);
    rows.layout(0, 0, 480, 800);
    return rows;
  }

  private static String text(View parent, int id) {
    return ((TextView) parent.findViewById(id)).getText().toString();
  }

  /** Opens the detail screen of the list's row, as a tap does. */
  private static ActivityController<HarvestDetailActivity> detail(Activity list, int position) {
    ListView rows = rows(list);
    // Passing the row view, its position and the adapter's id for it goes through the list's
    // item-click listener the way a tap would.
    rows.performItemClick(rows.getChildAt(position), position, rows.getItemIdAtPosition(position));
    ActivityController<HarvestDetailActivity> detail = started(list, HarvestDetailActivity.class);
    await(() -> detail.get().findViewById(IdRes.harvest_detail_loading).getVisibility() == View.GONE);
    return detail;
  }

  /** Plays the camera app for the capture the activity asked for. */
  private static void takePhoto(Activity activity, int color) throws Exception {
    // The activity asked for the capture for a result. The recorded request is taken and its
    // action checked before answering it.
    ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
    // CameraApp.capture builds the result data for that request, a picture of the given colour.
    // receiveResult then delivers it to the activity's onActivityResult.
    shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, CameraApp.capture(activity, request.intent, color));
  }

  private static boolean showsPhoto(ImageView image) {
    // Counts as shown only when the view is visible and holds a BitmapDrawable, not a placeholder
    // or a loading drawable.
    return image.getVisibility() == View.VISIBLE && image.getDrawable() instanceof BitmapDrawable;
  }

  @Test
  public void listFromMainMenu() {
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    main.findViewById(IdRes.main_activity_menu_my_harvests).performClick();
    ActivityController<MyHarvestsActivity> list = started(main, MyHarvestsActivity.class);
    await(() -> list.get().findViewById(IdRes.harvests_empty).getVisibility() == View.VISIBLE);
    // The empty view's add button opens the edit screen; only that it was started is checked here.
    list.get().findViewById(IdRes.harvests_add).performClick();
    started(list.get(), EditHarvestActivity.class);

    // The two harvests are written straight to the database while the list is open; the pause and
    // resume below make it reload them.
    long deerId = save(buck(8), 3);
    Turkey tom = new Turkey();
    tom.setGender(Gender.MALE);
    tom.setBeardLength(9);
    save(tom, 1);
    list.pause().resume();
    await(() -> list.get().findViewById(IdRes.harvests_list).getVisibility() == View.VISIBLE);
    ListView rows = rows(list.get());
    assertEquals(2, rows.getCount());
    // The turkey, saved last and harvested 1 day ago, is row 0; the deer from 3 days ago is row 1.
    assertEquals("Turkey (Tom, 9\")", text(rows.getChildAt(0), IdRes.my_harvests_title));
    assertEquals("Deer (8-pt Buck)", text(rows.getChildAt(1), IdRes.my_harvests_title));
    assertEquals(View.GONE, list.get().findViewById(IdRes.harvests_empty).getVisibility());

    // A status update comes in: the list shows it.
    report(deerId, true, true, 17L, "Confirmation 4711");
    LocalBroadcastManager.getInstance(list.get())
        .sendBroadcast(new Intent("harvest-report-statuses"));
    // Idling delivers the broadcast and the reload it causes, so the deer row (position 1) now
    // carries the status message.
    shadowOf(Looper.getMainLooper()).idle();
    rows = rows(list.get());
    assertEquals("Confirmation 4711", text(rows.getChildAt(1), IdRes.my_harvests_status));
  }

  @Test
  public void addHarvestThroughTheForm() {
    ActivityController<MyHarvestsActivity> list = list();
    // This time the toolbar menu item starts the form instead of the empty view's button.
    shadowOf(list.get()).clickMenuItem(IdRes.my_harvests_add);
    EditHarvestActivity edit = started(list.get(), EditHarvestActivity.class).get();
    assertEquals("Add Harvest", edit.getTitle().toString());
    // A new form starts on deer, with the deer inputs showing.
    assertEquals(View.VISIBLE, edit.findViewById(IdRes.edit_harvest_deer_inputs1).getVisibility());

    ((Spinner) edit.findViewById(IdRes.edit_harvest_animaltype)).setSelection(GameSpecies.BEAR.ordinal());
    // Idling lets the selection listener run, and it swaps the deer inputs for the bear inputs.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(View.GONE, edit.findViewById(IdRes.edit_harvest_deer_inputs1).getVisibility());
    assertEquals(View.VISIBLE, edit.findViewById(IdRes.edit_harvest_bear_inputs2).getVisibility());
    ((Spinner) edit.findViewById(IdRes.edit_harvest_bearsex)).setSelection(Gender.MALE.ordinal());
    ((EditText) edit.findViewById(IdRes.edit_harvest_bearweight)).setText("250");
    edit.findViewById(IdRes.edit_harvest_date).performClick();
    DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
    // DatePicker months are zero-based, so 10 is November; the list therefore shows "11/21/26".
    picker.updateDate(2026, 10, 21);
    picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    ((EditText) edit.findViewById(IdRes.edit_harvest_notes)).setText("Laurel thicket");
    edit.findViewById(IdRes.edit_harvest_next).performClick();
    // Saving may finish on a later looper turn, so the test polls until the form is finishing.
    await(edit::isFinishing);

    list.pause().resume();
    await(() -> list.get().findViewById(IdRes.harvests_list).getVisibility() == View.VISIBLE);
    View row = rows(list.get()).getChildAt(0);
    assertEquals("Bear (250-lb Male)", text(row, IdRes.my_harvests_title));
    assertEquals("11/21/26", text(row, IdRes.my_harvests_date));
  }

  @Test
  public void detailThenDeleteWithConfirmation() {
    save(buck(8), 2);
    ActivityController<MyHarvestsActivity> list = list();
    HarvestDetailActivity detail = detail(list.get(), 0).get();
    assertEquals("Deer", text(detail.getWindow().getDecorView(), IdRes.harvest_detail_animal_title));
    assertEquals("8-pt Buck", text(detail.getWindow().getDecorView(), IdRes.harvest_detail_animal_subtitle));
    assertEquals("Ridge behind the barn", text(detail.getWindow().getDecorView(), IdRes.harvest_detail_harvest_notes));
    // A harvest without a photo shows the missing-image placeholder.
    assertEquals(View.VISIBLE, detail.findViewById(IdRes.harvest_detail_img_missing).getVisibility());

    shadowOf(detail).clickMenuItem(IdRes.harvest_detail_delete);
    AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
    assertEquals("Delete this harvest?", shadowOf(confirm).getMessage().toString());
    confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // Idling runs the confirmed delete, which finishes the screen and shows the toast.
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(detail.isFinishing());
    assertEquals("Harvest deleted.", ShadowToast.getTextOfLatestToast());

    list.pause().resume();
    await(() -> list.get().findViewById(IdRes.harvests_empty).getVisibility() == View.VISIBLE);
    // The repository itself is checked as well as the list's empty view.
    assertTrue(db().getHarvestSummaries().isEmpty());
  }

  @Test
  public void cameraPhotoAndRetakeOnDetailShownInListAndEditWhereItIsCleared() throws Exception {
    // Background threads (media scan, loaders) must not die either.
    List<Throwable> crashes = new CopyOnWriteArrayList<>();
    // The previous default handler is kept and restored in finally, so later tests are not
    // affected.
    Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
    // Collects exceptions that escape any thread, such as the media scan or loaders, instead of
    // letting them pass unseen.
    Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
    long id = save(buck(8), 2);
    ActivityController<MyHarvestsActivity> list = list();
    ActivityController<HarvestDetailActivity> controller = detail(list.get(), 0);
    HarvestDetailActivity detail = controller.get();
    ImageView image = (ImageView) detail.findViewById(IdRes.harvest_detail_image);
    try {
      // The placeholder, then the photo, starts the camera; the screen pauses while it runs, gets its result, resumes.
      Uri[] saved = { null };
      // The first pass taps the missing-photo placeholder; the second taps the shown photo, which
      // retakes it.
      for (View tapped : new View[] { detail.findViewById(IdRes.harvest_detail_img_missing), image }) {
        // Remembering the URI from the previous pass makes the retake wait for a different URI,
        // not the old one.
        Uri previous = saved[0];
        tapped.performClick();
        // Pausing before the result and resuming after it follows what the screen goes through
        // while the camera app is in front.
        controller.pause();
        takePhoto(detail, Color.rgb(120, 90, 40));
        controller.resume();
        // A one-element array lets the lambda store the URI it read. The condition needs a stored
        // URI that differs from the previous one, and the photo on screen.
        await(() -> (saved[0] = db().getHarvest(id).getImageUri()) != null && !saved[0].equals(previous) && showsPhoto(image));
        assertEquals(View.GONE, detail.findViewById(IdRes.harvest_detail_img_missing).getVisibility());
      }
    } finally {
      Thread.setDefaultUncaughtExceptionHandler(handler);
    }
    // An empty list prints as "[]"; anything else names the exceptions caught.
    assertEquals("[]", crashes.toString());

    // A view that tints its picture, and a collection before the photo is handed over, lose no photo.
    ImageView tinted = new ImageView(detail);
    tinted.setColorFilter(Color.GRAY);
    // Loads the saved photo into the tinted view, with a progress drawable showing until it
    // arrives.
    ImageLoadUtils.loadImageFromUri(detail, db().getHarvest(id).getImageUri(), tinted, DrawableIds.progress_medium_holo, null);
    ((AsyncDrawable) tinted.getDrawable()).getTask().get();
    // The collection runs between the task finishing and the looper handing over its result; the
    // wait below still requires the bitmap to arrive.
    System.gc();
    await(() -> showsPhoto(tinted));

    list.pause().resume();
    await(() -> list.get().findViewById(IdRes.harvests_list).getVisibility() == View.VISIBLE);
    // The list row for the harvest must show the same photo as its thumbnail.
    ImageView thumbnail = (ImageView) rows(list.get()).getChildAt(0).findViewById(IdRes.my_harvests_list_image);
    await(() -> showsPhoto(thumbnail));

    shadowOf(detail).clickMenuItem(IdRes.harvest_detail_edit);
    EditHarvestActivity edit = started(detail, EditHarvestActivity.class).get();
    await(() -> showsPhoto((ImageView) edit.findViewById(IdRes.edit_harvest_image)));
    // Clearing the image brings back the placeholder; saving then stores the harvest with no image
    // URI.
    edit.findViewById(IdRes.edit_harvest_clear_image).performClick();
    assertEquals(View.VISIBLE, edit.findViewById(IdRes.edit_harvest_img_missing).getVisibility());
    edit.findViewById(IdRes.edit_harvest_next).performClick();
    await(edit::isFinishing);
    assertNull(db().getHarvest(id).getImageUri());
  }

  @Test
  public void detailOfARemovedHarvestReturnsToTheList() {
    long id = save(buck(8), 2);
    ActivityController<HarvestDetailActivity> detail = detail(list().get(), 0);
    // The harvest is deleted behind the open detail screen.
    db().deleteHarvest(id);
    // A status update keeps the screen as it was; the next load closes it and goes back to the list.
    LocalBroadcastManager.getInstance(detail.get()).sendBroadcast(new Intent("harvest-report-statuses"));
    shadowOf(Looper.getMainLooper()).idle();
    // No running loaders means the reload caused by the broadcast has finished, yet the subtitle
    // still shows the deleted harvest.
    await(() -> !detail.get().getSupportLoaderManager().hasRunningLoaders());
    assertEquals("8-pt Buck", text(detail.get().getWindow().getDecorView(), IdRes.harvest_detail_animal_subtitle));
    // The reload on resume finds the harvest gone: the screen finishes and opens the list.
    detail.pause().resume();
    await(detail.get()::isFinishing);
    // The flags must equal FLAG_ACTIVITY_CLEAR_TOP exactly, with no other flag set.
    assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, started(detail.get(), MyHarvestsActivity.class).getIntent().getFlags());
  }

  @Test
  public void rowOfAHarvestWithoutASpeciesShowsUnknown() {
    save(buck(8), 2);
    // The animal's species row is gone, which the list reads as an unknown animal type.
    db().getWritableDatabase().delete("deer", null, null);
    View row = rows(list().get()).getChildAt(0);
    assertEquals("Unknown", text(row, IdRes.my_harvests_title));
    // With no known species, the row gets no picture at all.
    assertNull(((ImageView) row.findViewById(IdRes.my_harvests_list_image)).getDrawable());
  }

  @Test
  public void photoPromptAfterAReportAttachesThePhotoToTheNewHarvest() throws Exception {
    DeerInfo deer = new DeerInfo();
    deer.setDeerType(com.solnetia.hunter.harvest.DeerType.ANTLERED_MALE);
    deer.setAntlerPoints(6);
    HunterInfo hunter = new HunterInfo();
    hunter.setFirstName("Jane");
    // The game-check request goes in as an extra under this key, as a finished report hands it to
    // the list. The licence's first argument is null.
    Intent report = new Intent(RuntimeEnvironment.getApplication(), MyHarvestsActivity.class).putExtra(
        "MyHarvestsActivity.gameCheckRequest", new VaGameCheckRequest(
            new BigGameHuntingLicense(null, hunter, "1234567"), deer));
    MyHarvestsActivity list = Robolectric.buildActivity(MyHarvestsActivity.class, report).setup().get();
    // Idling lets the list act on the extra and show the photo prompt.
    shadowOf(Looper.getMainLooper()).idle();
    AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
    assertEquals("Add a picture of this harvest?", shadowOf(prompt).getMessage().toString());
    // Answering yes starts the camera request that takePhoto answers.
    prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    takePhoto(list, Color.rgb(60, 110, 50));

    // The report is saved, the list loaded, then the photo attached to the saved harvest's row.
    ListView rows = (ListView) list.findViewById(IdRes.harvests_list);
    // The wait covers saving the report, loading the list and attaching the photo; the row only
    // passes once its summary carries a photo URI.
    await(() -> rows.getCount() == 1 && ((HarvestSummary) rows.getItemAtPosition(0)).getPhotoUri() != null);
    assertEquals("Deer (6-pt Buck)", text(rows(list).getChildAt(0), IdRes.my_harvests_title));
    ImageView thumbnail = (ImageView) rows.getChildAt(0).findViewById(IdRes.my_harvests_list_image);
    await(() -> showsPhoto(thumbnail));
    // The photo URI is stored on the harvest itself, found through the row's id.
    assertNotNull(db().getHarvest(rows.getItemIdAtPosition(0)).getImageUri());
  }

  @Test
  public void editFromDetailKeepsTheHarvestAndItsId() {
    long id = save(buck(8), 2);
    ActivityController<HarvestDetailActivity> detail = detail(list().get(), 0);
    shadowOf(detail.get()).clickMenuItem(IdRes.harvest_detail_edit);
    EditHarvestActivity edit = started(detail.get(), EditHarvestActivity.class).get();
    // Idling lets the form fill in from the loaded harvest before its fields are read.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("Edit Harvest", edit.getTitle().toString());
    assertEquals(DeerType.ANTLERED_MALE, ((Spinner) edit.findViewById(IdRes.edit_harvest_deertype)).getSelectedItem());
    EditText points = (EditText) edit.findViewById(IdRes.edit_harvest_antlerpoints);
    assertEquals("8", points.getText().toString());
    points.setText("10");
    edit.findViewById(IdRes.edit_harvest_next).performClick();
    await(edit::isFinishing);

    // Still one summary means the save updated the harvest and did not add a new one.
    assertEquals(1, db().getHarvestSummaries().size());
    assertEquals(10, ((Deer) db().getHarvest(id).getAnimal()).getAntlerPoints());
    detail.pause().resume();
    // The detail screen reloads on resume and shows the new point count.
    await(() -> "10-pt Buck".equals(text(detail.get().getWindow().getDecorView(), IdRes.harvest_detail_animal_subtitle)));
  }

  @Test
  public void harvestWithoutASpeciesIsNotSaved() {
    EditHarvestActivity edit = Robolectric.buildActivity(EditHarvestActivity.class).setup().get();
    ((ArrayAdapter) ((Spinner) edit.findViewById(IdRes.edit_harvest_animaltype)).getAdapter()).clear();
    edit.findViewById(IdRes.edit_harvest_next).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    // The form stays open and nothing is stored.
    assertFalse(edit.isFinishing());
    assertTrue(db().getHarvestSummaries().isEmpty());
  }

  @Test
  public void reportStatusTextFollowsTheReportAndIsShownForReportableSpeciesOnly() {
    long deerId = save(buck(8), 2);
    Bear bear = new Bear();
    bear.setGender(Gender.MALE);
    bear.setWeight(150);
    save(bear, 1);
    ActivityController<MyHarvestsActivity> list = list();
    // The bear was saved later and is row 0, so position 1 opens the deer.
    HarvestDetailActivity detail = detail(list.get(), 1).get();
    View screen = detail.getWindow().getDecorView();
    assertEquals("This harvest was not reported to Virginia DGIF.", text(screen, IdRes.harvest_detail_status_not_reported_txt));
    // Columns: complete, successful, external id, message, the expected start of the first text,
    // and the expected second text (null when it is hidden). For example, row 3 (complete, not
    // successful, null message) expects "Failed to report..." with "Status unknown" shown. Since
    // each row's texts differ from the last, the wait cannot pass on the previous state.
    Object[][] cases = { // consecutive cases show different texts
        { true, true, 5L, "Confirmation 4711", "Reported to Virginia DGIF on ", "Confirmation 4711" },
        { false, true, null, "Sending", "Reporting harvest to Virginia DGIF.", null },
        { true, false, 5L, null, "Failed to report harvest to Virginia DGIF.", "Status unknown" },
        { false, false, 5L, "Received", "Reporting harvest to Virginia DGIF.", null },
        { false, false, null, "Queued", "This harvest will be reported to Virginia DGIF when your device connects to the internet.", null },
        { false, true, 5L, "Received", "Reporting harvest to Virginia DGIF.", "Received" } };
    for (Object[] c : cases) {
      report(deerId, (Boolean) c[0], (Boolean) c[1], (Long) c[2], (String) c[3]);
      LocalBroadcastManager.getInstance(detail)
          .sendBroadcast(new Intent("harvest-report-statuses"));
      // startsWith is needed because the first text can go on past the prefix, as "Reported to
      // Virginia DGIF on " does.
      await(() -> text(screen, IdRes.harvest_detail_status_reported_txt1).startsWith((String) c[4])
          && detail.findViewById(IdRes.harvest_detail_status_reported_txt2).getVisibility() == (c[5] == null ? View.GONE : View.VISIBLE));
      assertEquals(View.GONE, detail.findViewById(IdRes.harvest_detail_status_not_reported).getVisibility());
      if (c[5] != null) {
        assertEquals(c[5], text(screen, IdRes.harvest_detail_status_reported_txt2));
      }
    }

    HarvestDetailActivity bearDetail = detail(list.get(), 0).get();
    assertEquals("150-lb. Male", text(bearDetail.getWindow().getDecorView(), IdRes.harvest_detail_animal_subtitle));
    // Bear is not reported, so its detail screen hides the whole status section.
    assertEquals(View.GONE, bearDetail.findViewById(IdRes.harvest_detail_status_container).getVisibility());
  }
}
