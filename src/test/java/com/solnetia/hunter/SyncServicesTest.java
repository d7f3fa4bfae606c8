/*
 * Drives the app's IntentService syncs against a local replacement server inside Robolectric. The
 * app's own paths start or schedule each service; the tests read the intent the system would
 * deliver from the shadow application or the shadow alarm manager, and execute it with run(). A
 * report goes through MyHarvestsActivity with a request extra, which saves the harvest and starts
 * the game check sync; the stored status is then read back from the repository. Other tests cover
 * registration passkeys, alarm intervals, push broadcasts, and the retry delay when no network is
 * active.
 */
package com.solnetia.hunter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.solnetia.hunter.harvest.AnimalInfo;
import com.solnetia.hunter.harvest.BigGameHuntingLicense;
import com.solnetia.hunter.harvest.County;
import com.solnetia.hunter.harvest.DeerInfo;
import com.solnetia.hunter.harvest.DeerType;
import com.solnetia.hunter.harvest.HunterInfo;
import com.solnetia.hunter.harvest.LandType;
import com.solnetia.hunter.harvest.NameSuffix;
import com.solnetia.hunter.harvest.ScheduleKillTypesUpdateBroadcastReceiver;
import com.solnetia.hunter.harvest.State;
import com.solnetia.hunter.harvest.SyncKillTypesIntentService;
import com.solnetia.hunter.harvest.TagType;
import com.solnetia.hunter.harvest.TimeOfDay;
import com.solnetia.hunter.harvest.TurkeyInfo;
import com.solnetia.hunter.harvest.TurkeyType;
import com.solnetia.hunter.harvest.VaGameCheckRequest;
import com.solnetia.hunter.harvest.VirginiaHunterDatabase;
import com.solnetia.hunter.harvest.WeaponType;

import java.util.Arrays;
import java.util.Date;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import server.ReplacementServer;

/** Game checks, status polling, kill types, pushes, sync scheduling and the device registration
 * they rest on, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class SyncServicesTest {

  private final BillingApplication app = (BillingApplication) RuntimeEnvironment.getApplication();

  private final AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

  @BeforeClass
  public static void startServer() throws Exception {
    // Started once, before any test of the class.
    ReplacementServer.start();
  }

  /** Runs a service the app started or scheduled, as the system would. */
  @SuppressWarnings("unchecked")
  private static void run(Intent intent) throws Exception {
    // Robolectric does not execute started services on its own. The class named in the intent's
    // component is loaded, built, and handleIntent is called on the test thread, in place of the
    // service's worker thread.
    Class<? extends IntentService> type = (Class<? extends IntentService>) Class.forName(intent.getComponent().getClassName());
    Robolectric.buildIntentService(type, intent).create().handleIntent();
  }

  /** The repeating alarm or the retry set for a service, or null. */
  private ScheduledAlarm alarm(Class<?> service, boolean repeating) {
    // A repeating alarm has an interval above zero; a one-shot retry has 0. The first alarm in the
    // shadow's list whose saved intent targets the service's class is returned.
    for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
      if ((alarm.interval > 0) == repeating && shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().equals(service.getName())) {
        return alarm;
      }
    }
    return null;
  }

  /** Sends a report as the report flow's end does (My Harvests saves it), then runs the sync that it starts. */
  private GameCheckStatus report(AnimalInfo animal, String areaCode) throws Exception {
    HunterInfo hunter = new HunterInfo();
    hunter.setFirstName("Ann");
    hunter.setLastName("Hunt");
    hunter.setNameSuffix(NameSuffix.NONE);
    hunter.setAddress1("1 Main St");
    hunter.setCity("Warm Springs");
    hunter.setState(State.VA);
    hunter.setZipCode("24484");
    hunter.setDateOfBirth(new Date(0));
    hunter.setPhoneAreaCode(areaCode);
    hunter.setPhonePrefix("555");
    hunter.setPhoneSuffix("0123");
    VaGameCheckRequest request = new VaGameCheckRequest(new BigGameHuntingLicense(null, hunter, "1234567"), animal);
    Robolectric.buildActivity(MyHarvestsActivity.class,
        new Intent(app, MyHarvestsActivity.class).putExtra("MyHarvestsActivity.gameCheckRequest", request)).setup();
    // The save and the service start happen off the test thread. The main looper is idled in 10 ms
    // steps, up to 500 times (about 5 s), until a started service shows up; if none does, started
    // stays null and the next line fails.
    Intent started = null;
    for (int i = 0; i < 500 && started == null; i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
      started = shadowOf(app).getNextStartedService();
    }
    assertEquals(SyncGameCheckIntentService.class.getName(), started.getComponent().getClassName());
    run(started);
    // Index 0 is taken to be the harvest just reported.
    long harvestId = app.getRepository().getHarvestSummaries().get(0).getHarvestId();
    return app.getRepository().getHarvestStatus(harvestId);
  }

  @Test
  public void deviceRegistersAndKeepsItsPasskey() {
    // Two fresh managers register in turn, and both end up with the first passkey, which is also
    // the stored one.
    Registration first = new RegistrationManager(app).register();
    assertNotNull(first.passkey);
    assertEquals(first.passkey, new RegistrationManager(app).register().passkey);
    assertEquals(first.passkey, RegistrationManager.getStoredRegistration(app).passkey);

    // After an update of the app the device registers again, with a new passkey that the app then uses.
    RegistrationManager.storeRegistration(app, new Registration(first.passkey, first.registrationId, first.appVersion - 1));
    Registration second = new RegistrationManager(app).register();
    assertFalse(first.passkey.equals(second.passkey));
    assertEquals(second.passkey, RegistrationManager.getStoredRegistration(app).passkey);
    // The backend answers a query made with the new passkey, returning no statuses for request 1.
    assertEquals(0, app.getBackendClient().getRequestStatuses(second.passkey, Arrays.asList(1L)).size());

    // A manager that was unbound binds the billing service again when it registers again.
    RegistrationManager manager = new RegistrationManager(app);
    // Compared with this count, exactly one more connection is bound after the register, unbind,
    // register sequence.
    int bound = shadowOf(app).getBoundServiceConnections().size();
    manager.register();
    manager.unbind();
    manager.register();
    assertEquals(bound + 1, shadowOf(app).getBoundServiceConnections().size());
  }

  @Test
  public void reportOfAHunterWithoutStateOrBirthDateIsReadBack() {
    HunterInfo hunter = new HunterInfo();
    hunter.setFirstName("Ann");
    DeerInfo deer = new DeerInfo();
    deer.setDeerType(DeerType.DOE);
    // Saved with a hunter that has only a first name, so a missing state and birth date must come
    // back as null.
    long harvestId = app.getRepository().saveGameCheckResult(
        new VaGameCheckRequest(new BigGameHuntingLicense(null, hunter, "1234567"), deer), new GameCheckStatus());
    HunterInfo read = ((VaGameCheckRequest) app.getRepository().getGameCheck(harvestId)).getHuntingLicense().getHunterInfo();
    assertNull(read.getState());
    assertNull(read.getDateOfBirth());
  }

  @Test
  public void submittedGameCheckIsReceivedThenConfirmedByPolling() throws Exception {
    DeerInfo deer = new DeerInfo();
    deer.setDeerType(DeerType.ANTLERED_MALE);
    deer.setWeaponUsed(WeaponType.RIFLE);
    deer.setKillLocation(LandType.PRIVATE_LAND);
    deer.setTagType(TagType.BIG_GAME);
    deer.setCountyOfKill(County.Bath_COUNTY);
    deer.setAntlerPoints(8);
    // Area code 540 is given here; the refused-report test passes null instead.
    GameCheckStatus received = report(deer, "540");
    // The first sync only submits the report. The server returns an id, and the status stays
    // incomplete until a poll.
    assertNotNull(received.getExternalId());
    assertTrue(received.isSuccessful());
    assertFalse(received.isComplete());
    assertEquals("Received by the game check service, waiting for confirmation.", received.getMessage());

    // The status alarm's sync polls the pending request.
    run(new Intent(app, SyncHarvestStatusIntentService.class));
    GameCheckStatus confirmed = app.getRepository().getHarvestStatus(app.getRepository().getHarvestSummaries().get(0).getHarvestId());
    assertTrue(confirmed.isComplete() && confirmed.isSuccessful());
    assertEquals("Confirmed by the game check service, confirmation number " + received.getExternalId() + ".", confirmed.getMessage());
  }

  @Test
  public void refusedGameCheckShowsTheServersReason() throws Exception {
    TurkeyInfo turkey = new TurkeyInfo();
    turkey.setTurkeyType(TurkeyType.BEARD_OVER_7_INCHES);
    turkey.setWeapon(WeaponType.SHOTGUN);
    turkey.setKillLocation(LandType.STATE_LAND);
    turkey.setKillTime(TimeOfDay.BEFORE_NOON);
    turkey.setCountyOfKill(County.Bath_COUNTY);
    // With a null area code the server refuses the report. The refusal is stored as complete but
    // not successful, with no external id and the server's reason as the message.
    GameCheckStatus refused = report(turkey, null);
    assertTrue(refused.isComplete());
    assertFalse(refused.isSuccessful());
    assertNull(refused.getExternalId());
    assertEquals("This harvest could not be reported. Phone area code is required.", refused.getMessage());
  }

  @Test
  public void appStartSetsTheRepeatingAlarmsAndKillTypesSync() throws Exception {
    // Lets start-up work queued on the main looper set the alarms before they are read.
    shadowOf(Looper.getMainLooper()).idle();
    // Intervals are in milliseconds: 3 × 3,600,000 is three hours for harvest status and game
    // checks, 24 × 3,600,000 a day for weather, and 12 × 3,600,000 twelve hours for kill types.
    assertEquals(3 * 3600000L, alarm(SyncHarvestStatusIntentService.class, true).interval);
    assertEquals(3 * 3600000L, alarm(SyncGameCheckIntentService.class, true).interval);
    assertEquals(24 * 3600000L, alarm(SyncWeatherIntentService.class, true).interval);
    ScheduledAlarm killTypes = alarm(SyncKillTypesIntentService.class, true);
    assertEquals(12 * 3600000L, killTypes.interval);

    // The kill-type alarm's sync stores the server's kill types.
    run(shadowOf(killTypes.operation).getSavedIntent());
    VirginiaHunterDatabase db = (VirginiaHunterDatabase) app.getRepository();
    assertEquals(Arrays.asList(GameSpecies.DEER, GameSpecies.TURKEY), Arrays.asList(db.getKillTypes()));
    // The server's data gives three turkey types.
    assertEquals(3, db.getTurkeyTypes().size());
  }

  @Test
  public void pushStartsTheSyncItNames() throws Exception {
    // Each push's syncType names a service. Note that killTypes goes to
    // SyncStateSpecificDataIntentService, not to SyncKillTypesIntentService.
    String[][] pushes = { { "weather", SyncWeatherIntentService.class.getName() },
        { "harvestStatus", SyncHarvestStatusIntentService.class.getName() },
        { "killTypes", SyncStateSpecificDataIntentService.class.getName() } };
    Intent started = null;
    for (String[] push : pushes) {
      // Sent as a C2DM receive broadcast with the app's package as its category, so the app's push
      // receiver matches it.
      app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName()).putExtra("syncType", push[0]));
      shadowOf(Looper.getMainLooper()).idle();
      started = shadowOf(app).getNextStartedService();
      assertEquals(push[1], started.getComponent().getClassName());
      // Every push sets the force-sync extra to true.
      assertTrue(started.getBooleanExtra("SyncDataIntentService.forceSync", false));
    }
    // A state-specific push runs the app's own sync for it.
    run(started);
    assertEquals(2, ((VirginiaHunterDatabase) app.getRepository()).getKillTypes().length);
  }

  @Test
  public void failedSyncIsRetriedLaterEachTimeAndKeepsItsSchedule() throws Exception {
    shadowOf(Looper.getMainLooper()).idle();
    // The daily alarm's saved intent, reused below to run the sync by hand several times.
    Intent sync = shadowOf(alarm(SyncWeatherIntentService.class, true).operation).getSavedIntent();
    ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo online = network.getActiveNetworkInfo();
    // With no active network the sync fails and sets a one-shot retry alarm.
    shadowOf(network).setActiveNetworkInfo(null);
    run(sync);
    // The retry delay grows with consecutive failures: 60,000 ms after the first and 180,000 ms
    // after the second. The 2,000 ms tolerance covers the time between scheduling and this check.
    assertEquals(60000, alarm(SyncWeatherIntentService.class, false).triggerAtTime - System.currentTimeMillis(), 2000);
    run(sync);
    assertEquals(180000, alarm(SyncWeatherIntentService.class, false).triggerAtTime - System.currentTimeMillis(), 2000);

    // The daily alarm stays beside the retry, and each starts the sync, which now succeeds.
    shadowOf(network).setActiveNetworkInfo(online);
    // Fires the daily alarm's PendingIntent and then the retry's. Each must start the weather
    // sync, which is taken from the started-service queue and run. The retry alarm is still found
    // after the first success.
    for (boolean repeating : new boolean[] { true, false }) {
      alarm(SyncWeatherIntentService.class, repeating).operation.send();
      Intent started = shadowOf(app).getNextStartedService();
      assertEquals(SyncWeatherIntentService.class.getName(), started.getComponent().getClassName());
      run(started);
    }
    // The successes leave the daily interval as it was.
    assertEquals(24 * 3600000L, alarm(SyncWeatherIntentService.class, true).interval);
    // The success reset the failure count: the next failure waits one minute again.
    shadowOf(network).setActiveNetworkInfo(null);
    run(sync);
    assertEquals(60000, alarm(SyncWeatherIntentService.class, false).triggerAtTime - System.currentTimeMillis(), 2000);
  }
}
