/*
 * Tests the weather sync and screen against the replacement server, which serves a forecast file
 * that a test can swap. sync() runs SyncWeatherIntentService directly with the force extra.
 * openWeather() goes from the main menu to WeatherActivity and waits for its locations.
 * locations() and row() turn stored repository data, and a forecast row's views, into single
 * strings so that each check is one assertEquals. The screen test runs under PlayHostApplication.
 */
package com.solnetia.hunter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.ReplacementServer;

/** The weather sync and the weather screen, on the forecast that the replacement server serves from our data file. */
@RunWith(RobolectricTestRunner.class)
public class WeatherTest {

  private final BillingApplication app = (BillingApplication) RuntimeEnvironment.getApplication();

  /**
   * Relative to the working directory, so the tests must run from the module root.
   */
  private static final File FORECAST = new File("src/test/resources/weather-forecast.json");

  @BeforeClass
  public static void startServer() throws Exception {
    // Set before the start. The test that changes it sets it back.
    ReplacementServer.setForecast(FORECAST);
    ReplacementServer.start();
  }

  /** A forced start of the weather sync, as a push starts it. */
  private void sync() {
    // Built and handled on the test thread, with the force extra that a push sets.
    Robolectric.buildIntentService(SyncWeatherIntentService.class,
        new Intent(app, SyncWeatherIntentService.class).putExtra("SyncDataIntentService.forceSync", true)).create().handleIntent();
  }

  /** Main menu → Weather, then waits until its locations are loaded. */
  private WeatherActivity openWeather() {
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    main.findViewById(IdRes.main_activity_menu_weather).performClick();
    // The click only records the start intent; the weather screen is then built from that intent,
    // as the system would do.
    WeatherActivity weather = Robolectric.buildActivity(WeatherActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    // Locations load in the background; the loading view becoming GONE marks the moment they are
    // shown.
    PlayHostApplication.idleUntil(() -> weather.findViewById(IdRes.weather_locations_loading).getVisibility() == View.GONE);
    return weather;
  }

  /**
   * Formats the date daysFromToday days from now, in GMT, as "EEEE, MMM d". For example, day(1)
   * adds 86,400,000 ms to now.
   */
  private static String day(int daysFromToday) {
    SimpleDateFormat format = new SimpleDateFormat("EEEE, MMM d");
    format.setTimeZone(TimeZone.getTimeZone("GMT"));
    return format.format(new Date(System.currentTimeMillis() + daysFromToday * 86400000L));
  }

  /** A forecast row's texts, and its icon's drawable name. */
  private static String row(View row) {
    // The row's views in order. Their texts are joined with '|', and the icon's resource entry
    // name is appended last, so a whole row compares as one string.
    int[] ids = {IdRes.weather_forecast_date, IdRes.weather_forecast_daysummary, IdRes.weather_forecast_mintemp,
        IdRes.weather_forecast_maxtemp, IdRes.weather_forecast_sunrisetime, IdRes.weather_forecast_sunrisetemp,
        IdRes.weather_forecast_sunriseprecip, IdRes.weather_forecast_sunrisewind, IdRes.weather_forecast_sunsettime,
        IdRes.weather_forecast_sunsettemp, IdRes.weather_forecast_sunsetprecip, IdRes.weather_forecast_sunsetwind};
    StringBuilder s = new StringBuilder();
    for (int id : ids) {
      s.append(((TextView) row.findViewById(id)).getText()).append('|');
    }
    ImageView icon = row.findViewById(IdRes.weather_forecast_image);
    // The shadow gives the drawable's resource id, which is turned into an entry name such as
    // sunny.
    return s + row.getResources().getResourceEntryName(shadowOf(icon.getDrawable()).getCreatedFromResId());
  }

  /** Each stored location's id, name and number of days from today on. */
  private String locations() {
    List<String> names = new ArrayList<>();
    for (WeatherLocation location : app.getRepository().getLocations()) {
      // Appends the number of forecast items read back for each location, alongside its id and
      // name.
      names.add(location.getLocationId() + " " + location.getName() + " " + app.getRepository().getForecast(location.getLocationId()).getItems().size());
    }
    return names.toString();
  }

  @Test
  public void forcedSyncStoresEachLocationsDaysAndMatchesThemAgainNextTime() throws Exception {
    sync();
    // Ids in the order of the data file; days before today are stored but not read back.
    assertEquals("[2 Blacksburg 2, 1 Fredericksburg 3, 3 Winchester 0]", locations());
    ForecastDay today = (ForecastDay) app.getRepository().getForecast(1).getItems().get(0);
    // The first item for location 1: its summary, minimum and maximum temperature, and icon name.
    assertEquals("Clear and cold. 28-47 sunny", today.getDaySummary() + " " + today.getMinTemp() + "-" + today.getMaxTemp() + " " + today.getIcon());

    // The next sync finds the same places again by their coordinates, though one has a new name.
    File renamed = File.createTempFile("forecast", ".json");
    // A temporary copy of the data file with one location's quoted name replaced.
    Files.write(renamed.toPath(), new String(Files.readAllBytes(FORECAST.toPath()), StandardCharsets.UTF_8)
        .replace("\"Fredericksburg\"", "\"Fredericksburg Station\"").getBytes(StandardCharsets.UTF_8));
    ReplacementServer.setForecast(renamed);
    try {
      sync();
    } finally {
      // Restored in finally, so that a failed sync does not leave the renamed file in place for
      // later tests.
      ReplacementServer.setForecast(FORECAST);
    }
    // Same ids and day counts as before; only location 1's name has changed.
    assertEquals("[2 Blacksburg 2, 1 Fredericksburg Station 3, 3 Winchester 0]", locations());
    // Locations compare by name, one without a name first.
    assertTrue(app.getRepository().getLocations().get(0).compareTo(new WeatherLocation()) > 0);
  }

  @Test
  @Config(application = PlayHostApplication.class)
  public void weatherScreenShowsEachLocationsDaysWithInlineAdsAfterASync() {
    sync();
    WeatherActivity weather = openWeather();
    Spinner locations = weather.findViewById(IdRes.weather_location);
    // Three locations, with Blacksburg (id 2) first and selected.
    assertEquals(3, locations.getCount());
    assertEquals("Blacksburg", locations.getSelectedItem().toString());
    // The ad manager is set in the background. Waiting for it ensures ads are there when the days
    // are listed.
    PlayHostApplication.idleUntil(() -> weather.adManager != null);

    ViewGroup days = weather.findViewById(IdRes.weather_forecastdays);
    locations.setSelection(1);
    // Fredericksburg's three days, each followed by an ad, make six children.
    PlayHostApplication.idleUntil(() -> days.getChildCount() == 6);
    // Texts come from the data file, formatted by the screen with ℉, mph and AM/PM times.
    assertEquals(day(0) + "|Clear and cold.|28℉|47℉|7:05 AM|29℉|No precipitation.|4 mph winds from the NW, gusts up to 9 mph.|"
        + "5:02 PM|44℉|5% chance precipitation.|8 mph winds from the W.|sunny", row(days.getChildAt(0)));
    assertEquals(day(1) + "|Showers by evening.|35℉|51℉|7:06 AM|36℉|30% chance precipitation.|No wind.|"
        + "5:01 PM|49℉|60% chance precipitation.|12 mph winds, gusts up to 21 mph.|rain", row(days.getChildAt(2)));
    // The third day shows image_missing_background as its icon.
    assertEquals(day(2) + "|Patchy fog.|38℉|50℉|7:07 AM|39℉|No precipitation.|No wind.|"
        + "5:00 PM|47℉|No precipitation.|No wind.|image_missing_background", row(days.getChildAt(4)));
    // The odd children 1, 3 and 5 are the ad rows.
    for (int i = 1; i < 6; i += 2) {
      assertEquals("Ad", ((TextView) ((ViewGroup) days.getChildAt(i).findViewById(IdRes.inline_ad_container)).getChildAt(0)).getText());
    }

    // A location whose days are all past has no forecast; the choice is kept for the next visit.
    locations.setSelection(2);
    // Winchester has 0 current days, so the no-forecast view is shown.
    PlayHostApplication.idleUntil(() -> weather.findViewById(IdRes.weather_no_forecastdays).isShown());
    // A second openWeather builds a new screen, which starts on the stored choice.
    assertEquals("Winchester", openWeather().locationSpinner.getSelectedItem().toString());
  }

  @Test
  public void beforeAnySyncTheWeatherScreenSaysThereIsNoData() {
    // No sync has run in this test, so there are no stored locations.
    WeatherActivity weather = openWeather();
    assertTrue(weather.findViewById(IdRes.weather_no_data).isShown());
    assertEquals(View.GONE, weather.findViewById(IdRes.weather_data_container).getVisibility());
  }
}
