package com.solnetia.hunter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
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
import org.robolectric.annotation.GraphicsMode;

import server.ReplacementServer;

/** J11 weather sync and J10 weather screen, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WeatherTest {

  private final BillingApplication app = (BillingApplication) RuntimeEnvironment.getApplication();

  @BeforeClass
  public static void startServer() throws Exception {
    ReplacementServer.setForecast(new File("src/test/resources/weather-forecast.json"));
    ReplacementServer.start();
  }

  private void sync() {
    Robolectric.buildIntentService(SyncWeatherIntentService.class,
        new Intent(app, SyncWeatherIntentService.class).putExtra("SyncDataIntentService.forceSync", true)).create().handleIntent();
  }

  @Test
  public void explore() throws Exception {
    sync();
    for (WeatherLocation l : app.getRepository().getLocations()) {
      System.out.println("LOC " + l.getLocationId() + " " + l.getName() + " " + app.getRepository().getForecast(l.getLocationId()).getItems().size());
    }
    System.out.println("NOW " + new Date() + " " + System.currentTimeMillis());
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    main.findViewById(IdRes.main_activity_menu_weather).performClick();
    Intent intent = shadowOf(main).getNextStartedActivity();
    WeatherActivity weather = Robolectric.buildActivity(WeatherActivity.class, intent).setup().get();
    ViewGroup days = weather.findViewById(IdRes.weather_forecastdays);
    PlayHostApplication.idleUntil(() -> weather.findViewById(IdRes.weather_forecast_container).getVisibility() == View.VISIBLE);
    System.out.println("ROWS " + days.getChildCount());
    View root = weather.getWindow().getDecorView();
    root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1400, View.MeasureSpec.EXACTLY));
    root.layout(0, 0, 480, 1400);
    Bitmap bitmap = Bitmap.createBitmap(480, 1400, Bitmap.Config.ARGB_8888);
    root.draw(new android.graphics.Canvas(bitmap));
    new File("/work/build/h7").mkdirs();
    try (FileOutputStream out = new FileOutputStream("/work/build/h7/weather.png")) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
  }
}
