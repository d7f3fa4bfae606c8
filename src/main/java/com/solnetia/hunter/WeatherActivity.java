/*
 * Shows weather forecasts for a chosen location using two loaders. Each resume restarts the
 * location-list loader. When that loader finishes, showLocations fills the spinner and restores
 * the earlier choice, and the forecast loader is restarted for whichever location is then
 * selected. showForecast renders the forecast result as one inflated row per day, with inline ad
 * rows mixed in when an ad manager is present. onCreateLoader, onLoadFinished and onLoaderReset
 * switch the loading, empty and content views so a loading view shows while each loader works.
 */
package com.solnetia.hunter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.solnetia.hunter.lifecycle.AdManager;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Weather activity
 */
public class WeatherActivity extends FragmentActivity implements LoaderManager.LoaderCallbacks {
    private static final String TAG = WeatherActivity.class.getSimpleName();
    // loader ids
    private static final int WEATHER_FORECAST_LOADER = 1;
    /**
     * These two ids also select the branch in each LoaderCallbacks method; any other id throws
     * IllegalArgumentException.
     */
    private static final int WEATHER_LOADER = 2;
    private BillingApplication app;
    private LayoutInflater inflater;
    /**
     * Holds WeatherLocation entries through the ArrayAdapter set in onCreate, and both loaders
     * read the current selection from it.
     */
    Spinner locationSpinner;
    private View locationsLoadingView, forecastLoadingView;
    private View forecastContainer;
    private ViewGroup forecastDaysContainer;
    private View noForecastDaysView;
    private View dataContainer, noDataView;
    private ScrollView forecastScrollView;
    /**
     * May be null. Every use here checks for null, and while it is null showForecast adds no ad
     * rows.
     */
    AdManager adManager;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(LayoutIds.activity_weather);
        
        app = (BillingApplication)getApplication();
        inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        enableHomeUp();
        
        locationSpinner = (Spinner)findViewById(IdRes.weather_location);
        locationsLoadingView = findViewById(IdRes.weather_locations_loading);
        forecastLoadingView = findViewById(IdRes.weather_forecast_loading);
        forecastContainer = findViewById(IdRes.weather_forecast_container);
        forecastDaysContainer = (ViewGroup)findViewById(IdRes.weather_forecastdays);
        noForecastDaysView = findViewById(IdRes.weather_no_forecastdays);
        dataContainer = findViewById(IdRes.weather_data_container);
        noDataView = findViewById(IdRes.weather_no_data);
        forecastScrollView = (ScrollView)findViewById(IdRes.weather_forecast_scrollview);
        
        // The adapter starts empty and is refilled by showLocations. The drop-down uses the
        // platform's single-choice list item layout.
        ArrayAdapter<WeatherLocation> areaAdapter = new ArrayAdapter<WeatherLocation>(
                this, LayoutIds.weather_location_spinner, new ArrayList<WeatherLocation>());
        areaAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
        locationSpinner.setAdapter(areaAdapter);
        locationSpinner.setOnItemSelectedListener(new LocationSelectionListener(this));
    }
    
    @Override
    public void onBackPressed() {
        // The ad manager handles Back first; the normal back behaviour runs only when it is absent
        // or declines.
        if (adManager == null || !adManager.handleBackPressed()) {
            super.onBackPressed();
        }
    }
    
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void enableHomeUp() {
        // The action bar call is made only on Honeycomb or later, matching the TargetApi
        // annotation above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }
    
    /* (non-Javadoc)
     * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
            // The home button navigates to the parent activity in the same task rather than just
            // finishing.
            android.support.v4.app.NavUtils.navigateUpFromSameTask(this);
            return true;
            
        default:
            return super.onOptionsItemSelected(item);
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();

        // restartLoader, unlike initLoader, discards any earlier result, so the location list
        // reloads on every resume. The forecast then follows from onLoadFinished.
        getSupportLoaderManager().restartLoader(WEATHER_LOADER, null, this);
        
        WeatherLoaderCallback callback = new WeatherLoaderCallback(this);
        ((BillingApplication)getApplication()).queryPurchaseStatus(callback);
    }
    
    /* (non-Javadoc)
     * @see android.app.Activity#onPause()
     */
    @Override
    protected void onPause() {
        super.onPause();
        
        if (adManager != null) {
            adManager.onPause();
        }
    }
    
    /* (non-Javadoc)
     * @see android.support.v4.app.FragmentActivity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        // The ad manager is released and cleared before the view references are dropped.
        if (adManager != null) {
            adManager.onDestroy();
            adManager = null;
        }
        
        // Clearing these references lets the application object and the views be released once the
        // activity is destroyed.
        app = null;
        inflater = null;
        locationSpinner = null;
        locationsLoadingView = null;
        forecastLoadingView = null;
        forecastContainer = null;
        forecastDaysContainer = null;
        noForecastDaysView = null;
        dataContainer = null;
        noDataView = null;
        forecastScrollView = null;
    }
    
    /* (non-Javadoc)
     * @see android.support.v4.app.LoaderManager.LoaderCallbacks#onCreateLoader(int, android.os.Bundle)
     */
    @Override
    public Loader onCreateLoader(final int id, final Bundle args) {
        final ValueAsyncLoader loader;
        // Location loader: hide the empty and content views and show the loading view, then load
        // through the application.
        if (WEATHER_LOADER == id) {
            noDataView.setVisibility(View.GONE);
            locationsLoadingView.setVisibility(View.VISIBLE);
            dataContainer.setVisibility(View.GONE);
            loader = new WeatherListLoader(app);
            
        } else if (WEATHER_FORECAST_LOADER == id) {
            // Forecast loader: the loading view is shown, and the empty and content views stay
            // hidden until onLoadFinished.
            forecastLoadingView.setVisibility(View.VISIBLE);
            noForecastDaysView.setVisibility(View.GONE);
            forecastContainer.setVisibility(View.GONE);
            
            // The location is read from the spinner when the loader is created, so the forecast
            // always matches the selection made at that moment.
            WeatherLocation location = (WeatherLocation)SpinnerAdapters.getSelectedItem(locationSpinner);
            loader = new WeatherDetailLoader(app, location);
            
        } else {
            throw new IllegalArgumentException("Unknown loader ID: " + id);
        }
        
        return loader;
    }
    
    /* (non-Javadoc)
     * @see android.support.v4.app.LoaderManager.LoaderCallbacks#onLoadFinished(android.support.v4.content.Loader, java.lang.Object)
     */
    @Override
    @SuppressWarnings("unchecked")
    public void onLoadFinished(final Loader loader, Object aData) {
        if (loader.getId() == WEATHER_LOADER) {
            List<WeatherLocation> data = (List<WeatherLocation>)aData;
            showLocations(data);
            locationsLoadingView.setVisibility(View.GONE);
            
            // The forecast loader is restarted rather than reused, so it rebuilds for the location
            // just selected by showLocations.
            getSupportLoaderManager().restartLoader(WEATHER_FORECAST_LOADER, null, this);
            
        } else if (loader.getId() == WEATHER_FORECAST_LOADER) {
            WeatherForecast data = (WeatherForecast)aData;
            showForecast(data);
            
            // Scrolling to the top before the container is revealed makes each new forecast start
            // at its first day.
            forecastScrollView.scrollTo(0, 0);
            forecastLoadingView.setVisibility(View.GONE);
            forecastContainer.setVisibility(View.VISIBLE);
            
        } else {
            throw new IllegalArgumentException("Unknown loader ID: " + loader.getId());
        }
    }
    
    /* (non-Javadoc)
     * @see android.support.v4.app.LoaderManager.LoaderCallbacks#onLoaderReset(android.support.v4.content.Loader)
     */
    @Override
    public void onLoaderReset(final Loader loader) {
        if (loader.getId() == WEATHER_LOADER) {
            noDataView.setVisibility(View.GONE);
            locationsLoadingView.setVisibility(View.VISIBLE);
            dataContainer.setVisibility(View.GONE);
            // onContentChanged marks the loader's data as changed, so it loads again when started.
            loader.onContentChanged();
            
        } else if (loader.getId() == WEATHER_FORECAST_LOADER) {
            forecastLoadingView.setVisibility(View.VISIBLE);
            noForecastDaysView.setVisibility(View.GONE);
            forecastContainer.setVisibility(View.GONE);
            
            // Instead of a new loader being created, the existing one is pointed at the currently
            // selected location.
            WeatherLocation location = (WeatherLocation)SpinnerAdapters.getSelectedItem(locationSpinner);
            WeatherDetailLoader dataLoader = (WeatherDetailLoader)loader;
            dataLoader.setLocation(location);
            
        } else {
            throw new IllegalArgumentException("Unknown loader ID: " + loader.getId());
        }
    }
    
    private void showForecast(final WeatherForecast forecast) {
        // Old day and ad rows are removed first, so repeated loads do not stack rows.
        forecastDaysContainer.removeAllViews();
        
        // A null forecast, a null item list and an empty list all show the empty view.
        if (forecast == null || forecast.getItems() == null || forecast.getItems().isEmpty()) {
            noForecastDaysView.setVisibility(View.VISIBLE);
            forecastDaysContainer.setVisibility(View.GONE);
            
        } else {
            // index counts day rows since the last ad. adIndex is passed to the ad manager and
            // grows by one for each ad actually shown.
            int index = 0, adIndex = 0;
            for (ForecastDay data : (List<ForecastDay>) forecast.getItems()) {
                // Null entries are skipped and do not count toward ad spacing.
                if (data == null) {
                    continue;
                }
                
                View row = createForecastRow(data);
                forecastDaysContainer.addView(row);
                ++index;
                
                // After a day row, index becomes 1, so (1 + 1) % 2 == 0 and an ad is tried after
                // that row. If the ad is added, index resets to 0 and the same happens after the
                // next row. If createAdRow returns null, index stays at 1: the next row makes it 2
                // and no ad is tried, and the row after makes it 3 and an ad is tried again.
                if ((index + 1) % 2 == 0) {
                    // add an ad
                    View adRow = createAdRow(adIndex);
                    if (adRow != null) {
                        forecastDaysContainer.addView(adRow);
                        ++adIndex;
                        index = 0;
                    }
                }
            }
            
            noForecastDaysView.setVisibility(View.GONE);
            forecastDaysContainer.setVisibility(View.VISIBLE);
        }
    }

    private View createAdRow(final int adIndex) {
        // With no ad manager there is no ad row at all.
        if (adManager == null) {
            return null;
        }
        
        // The row is inflated without a parent; showForecast adds it to the day container.
        View adRow = inflater.inflate(LayoutIds.weather_forecast_row_ad, null);
        ViewGroup adContainer = (ViewGroup)adRow.findViewById(IdRes.inline_ad_container);
        // Only a row the ad manager actually filled is returned. Otherwise the method returns
        // null, so the caller neither adds a row nor advances adIndex.
        if (adManager.showAd(adContainer, adIndex)) {
            return adRow;
        }
        
        return null;
    }

    @SuppressLint("SimpleDateFormat")
    private View createForecastRow(final ForecastDay data) {
        View row = inflater.inflate(LayoutIds.weather_forecast_row, null);
        
        // Both the day and time formats use GMT, so dates and sunrise/sunset times show their GMT
        // fields whatever the device time zone is.
        TimeZone timeZone = TimeZone.getTimeZone("GMT");
        // Weekday name, short month name and day of month, in the default locale.
        SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE, MMM d");
        dayFormat.setTimeZone(timeZone);
        
        // The time format follows the device's 12- or 24-hour setting.
        DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(this);
        timeFormat.setTimeZone(timeZone);
        // A whole-number temperature followed by the quoted unit symbol; for example, 45 formats
        // as 45 with that symbol appended.
        DecimalFormat temperatureFormat = new DecimalFormat("0'\u2109'");
        
        // Missing values fall back per field: "???" for the date, "?" for temperatures and times,
        // and an empty string for text.
        setDateText(row, IdRes.weather_forecast_date, data.getDate(), dayFormat, "???");
        setText(row, IdRes.weather_forecast_daysummary, data.getDaySummary(), "");
        
        setNumberText(row, IdRes.weather_forecast_mintemp, data.getMinTemp(), temperatureFormat, "?");
        setNumberText(row, IdRes.weather_forecast_maxtemp, data.getMaxTemp(), temperatureFormat, "?");
        
        setDateText(row, IdRes.weather_forecast_sunrisetime, data.getSunriseTime(), timeFormat, "?");
        
        // Sunrise and sunset temperatures show blank when absent, not "?" as the minimum and
        // maximum do.
        String sunriseTemp = data.getSunriseTemp() == null ? "" : temperatureFormat.format(data.getSunriseTemp());
        setText(row, IdRes.weather_forecast_sunrisetemp, sunriseTemp, "");
        
        String sunrisePrecip = formatPrecipitation(data.getSunrisePrecip());
        setText(row, IdRes.weather_forecast_sunriseprecip, sunrisePrecip, "");
        
        String sunriseWind = formatWind(data.getSunriseWind(), data.getSunriseWindDirection(), 
                data.getSunriseWindGust());
        setText(row, IdRes.weather_forecast_sunrisewind, sunriseWind, "");
        
        setDateText(row, IdRes.weather_forecast_sunsettime, data.getSunsetTime(), timeFormat, "?");

        String sunsetTemp = data.getSunsetTemp() == null ? "" : temperatureFormat.format(data.getSunsetTemp());
        setText(row, IdRes.weather_forecast_sunsettemp, sunsetTemp, "");
        
        String sunsetPrecip = formatPrecipitation(data.getSunsetPrecip());
        setText(row, IdRes.weather_forecast_sunsetprecip, sunsetPrecip, "");
        
        String sunsetWind = formatWind(data.getSunsetWind(), data.getSunsetWindDirection(), data.getSunsetWindGust());
        setText(row, IdRes.weather_forecast_sunsetwind, sunsetWind, "");
        
        ImageView backgroundImage = (ImageView)row.findViewById(IdRes.weather_forecast_image);
        // Falls back to the missing-image drawable when there is no icon name, or when
        // getIdentifier returns 0 because no drawable has that name.
        int resId = DrawableIds.image_missing_background;
        if (data.getIcon() != null) {
            // The icon string is used directly as a drawable resource name in this package.
            resId = getResources().getIdentifier(data.getIcon(), "drawable", getPackageName());
            if (resId <= 0) {
                resId = DrawableIds.image_missing_background;
            }
        }
        
        backgroundImage.setImageResource(resId);
        return row;
    }

    private String formatPrecipitation(Integer chance) {
        final DecimalFormat whole = new DecimalFormat("0");
        
        // A null, zero or negative chance reads "No precipitation."; for example, 30 gives "30%
        // chance precipitation."
        if (chance == null || chance <= 0) {
            return "No precipitation.";
            
        } else {
            return whole.format(chance) + "% chance precipitation.";
        }
    }
    
    /**
     * e.g. speed 10, direction NW, gust 18 → "10 mph winds from the NW, gusts up to 18 mph." A
     * gust not above the speed and a blank direction are left out, and a null or non-positive
     * speed gives "No wind."
     */
    private String formatWind(Integer speed, String directionString, Integer gust) {
        final DecimalFormat whole = new DecimalFormat("0");
        
        String result;
        if (speed == null || speed <= 0) {
            result = "No wind";
            
        } else {
            result = whole.format(speed) + " mph winds";
            
            directionString = StringUtils.trimToNull(directionString);
            if (directionString != null) {
                result += " from the " + directionString;
            }
            
            if (gust != null && gust > speed) {
                result += ", gusts up to " + whole.format(gust) + " mph";
            }
        }
     
        return result + ".";
    }

    private void setDateText(View row, int resId, Date aDate, DateFormat format, String unknown) {
        // A null date skips formatting and goes to setText as null, which shows the placeholder.
        String s = aDate == null ? null : format.format(aDate);
        setText(row, resId, s, unknown);
    }
    
    private void setNumberText(View row, int resId, Integer aNumber, NumberFormat format, String unknown) {
        // A null number goes through setText the same way, so it shows the placeholder.
        String s = aNumber == null ? null : format.format(aNumber);
        setText(row, resId, s, unknown);
    }
    
    /**
     * Shared by every row field: the text is trimmed, and null or blank text shows the supplied
     * placeholder.
     */
    private void setText(View row, int resId, String text, String unknown) {
        TextView temperatureText = (TextView)row.findViewById(resId);
        String s = StringUtils.trimToNull(text);
        temperatureText.setText(s == null ? unknown : s);
    }

    private void showLocations(List<WeatherLocation> locations) {
        // A null or empty list shows the no-data view and leaves the spinner's previous entries in
        // place.
        if (locations == null || locations.size() <= 0) {
            dataContainer.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
            
        } else {
            // look up the currently selected item
            WeatherLocation currentLocation = (WeatherLocation)SpinnerAdapters.getSelectedItem(locationSpinner);
            // With a current selection, its location id is kept so a reload does not move the
            // choice. Without one, the id stored in this activity's private preferences under
            // "weatherLocationId" is used, defaulting to 0.
            int currentAreaId = currentLocation == null ? 
                    getPreferences(Context.MODE_PRIVATE).getInt("weatherLocationId", 0) : currentLocation.getLocationId();
            
            ArrayAdapter<WeatherLocation> locationAdapter = SpinnerAdapters.getSpinnerAdapter(locationSpinner);
            locationAdapter.clear();
            // index counts only entries actually added, so it matches adapter positions even when
            // entries are skipped.
            int index = 0, selectedIndex = -1;
            for (WeatherLocation weatherLocation : locations) {
                // Entries that are null or have no location id are left out.
                if (weatherLocation == null || weatherLocation.getLocationId() == null) {
                    continue;
                    
                } else {
                    locationAdapter.add(weatherLocation);
                    
                    // The == unboxes the location id and compares it numerically with the int.
                    if (weatherLocation.getLocationId() == currentAreaId) {
                        selectedIndex = index;
                    }
                    ++index;
                }
            }
            
            locationAdapter.notifyDataSetChanged();
            // When the earlier location is no longer listed, the first entry is selected and the
            // forecast loader is restarted directly for it.
            if (selectedIndex < 0) {
                locationSpinner.setSelection(0);
                getSupportLoaderManager().restartLoader(WEATHER_FORECAST_LOADER, null, this);
            } else {
                locationSpinner.setSelection(selectedIndex);
            }
            
            dataContainer.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
        }
    }
    
}
