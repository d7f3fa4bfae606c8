/*
 * Loads the forecast for one location from the application's repository on the loader's background
 * path. A null location yields null, and replacing the location marks the content as changed.
 */
package com.solnetia.hunter;

import java.util.ArrayList;

class WeatherDetailLoader extends ValueAsyncLoader {
    private WeatherLocation location;

    public WeatherDetailLoader(final BillingApplication application, final WeatherLocation location) {
        super(application);
        this.location = location;
    }

    public void setLocation(WeatherLocation location) {
        this.location = location;
        // For a started loader this forces a new load with the new location; otherwise the change
        // is picked up the next time the loader starts.
        super.onContentChanged();
    }

    @Override
    public Object loadValue() {
        WeatherForecast weather = null;

        // No location means no forecast at all rather than an empty one.
        if (this.location == null) {
            weather = null;
        } else {
            final BillingApplication application = (BillingApplication) getContext();
            final HarvestDatabase repository =
                    application.getRepository();
            weather = new WeatherForecast();
            weather.setItems(new ArrayList(0));

            if (this.location != null) {
                // Get the weather details.  
                weather = repository.getForecast(location.getLocationId());
            }
        }
        return weather;
    }
}
