package com.solnetia.hunter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

/**
 * Selection of a location from the spinner.
 */
class LocationSelectionListener
    implements AdapterView.OnItemSelectedListener {
    final WeatherActivity activity;

    LocationSelectionListener(WeatherActivity activity) {
        this.activity = activity;
    }

    /**
     * This method will be invoked when an item in the selection has
     * been selected.
     */
    @Override
    public void onItemSelected(final AdapterView parent, final View view, final int position, final long id) {
        // Assumes the spinner adapter holds WeatherLocation items; any other item type throws
        // ClassCastException.
        final WeatherLocation location = (WeatherLocation) activity.locationSpinner.getAdapter().getItem(position);
        final SharedPreferences preferences =
                    activity.getPreferences(Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = preferences.edit();

        // Save the location id.
        editor.putInt("weatherLocationId", location.getLocationId());
        // commit() is synchronous, so the id is stored before the reload below starts.
        editor.commit();

        // Load the weather details for the selected location.
        activity.getSupportLoaderManager().restartLoader(1, null, activity);
    }

    /**
     * Callback method to be invoked when the selection disappears
     * from this view. The selection can disappear for instance
     * when the touch is activated or when the adapter becomes empty.
     * @param parent The AdapterView that now contains no selected item.
     */
    @Override
    public void onNothingSelected(AdapterView parent) {
        // Currently, not implemented.
    }
}
