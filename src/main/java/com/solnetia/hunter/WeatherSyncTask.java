/*
 * Replaces every stored weather forecast with a new set of reports and records when that happened.
 * All forecast rows are deleted first. Each report's place is then matched to a stored location by
 * coordinates, then by name, or else added as a new location, and its days are inserted under that
 * location id. Finally, locations left without forecasts are removed and the update time is set.
 */
package com.solnetia.hunter;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.Collection;
import java.util.List;

class WeatherSyncTask implements ResultCallback<Void> {
    final HarvestDatabase dao;
    private final SQLiteDatabase database;
    private final LocationCollection update;

    WeatherSyncTask(HarvestDatabase dao, SQLiteDatabase database, LocationCollection update) {
        this.dao = dao;
        this.database = database;
        this.update = update;
    }

    @Override
    public void onResult(Void result) {
        syncWeather(result);
    }

    public void syncWeather(Void result) {
        database.execSQL("delete from weather_forecast");
        if (update.getLocations() != null) {
            for (WeatherReport report : (Collection<WeatherReport>) update.getLocations()) {
                Integer locationId;
                NamedPlace place = report.getLocation();
                // Matching on coordinates first lets a renamed place keep its id; the name
                // fallback lets a moved place keep its id, with the coordinates refreshed.
                locationId = dao.findLocationId(database, place.getLatitude(), place.getLongitude());
                if (locationId != null) {
                    dao.updateLocationName(database, locationId, place.getName());
                } else {
                    locationId = dao.findLocationIdByName(database, place.getName());
                    if (locationId != null) {
                        dao.updateLocationCoords(database, locationId, place.getLatitude(), place.getLongitude());
                    } else {
                        // The new id is set on the location before insertLocation, so the
                        // forecasts inserted below can refer to it.
                        locationId = dao.nextLocationId(database);
                        WeatherLocation location = new WeatherLocation();
                        location.setLocationId(locationId);
                        location.setName(place.getName());
                        location.setLatitude(place.getLatitude());
                        location.setLongitude(place.getLongitude());
                        dao.insertLocation(database, location);
                    }
                }
                int dayCount = 0;
                if (report.getDays() != null) {
                    for (ForecastDay day : (List<ForecastDay>) report.getDays()) {
                        dao.insertForecast(database, locationId, day);
                        dayCount += 1;
                    }
                }
                Log.i(HarvestDatabase.TAG, "Inserted " + dayCount + " days of forecast for " + place.getName());
            }
        }
        // Runs after all inserts, so a location is dropped when this update gave it no forecast
        // day, including a matched place whose report had no days.
        database.execSQL("delete from weather_locations where id not in (select location_id from weather_forecast)");
        ContentValues values = new ContentValues();
        values.put("update_time", Long.valueOf(System.currentTimeMillis()));
        // The null where clause updates every weather_update row, and if the table has no row
        // nothing is written.
        database.update("weather_update", values, null, null);
    }
}
