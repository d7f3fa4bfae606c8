/*
 * Stores one forecast day for a weather location as a single row in weather_forecast when the
 * callback fires. Values are added through HarvestDatabase helper methods chosen by type, so
 * converting dates and handling null getters is left to those helpers.
 */
package com.solnetia.hunter;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

/**
 * Writes one weather_forecast row for locationId, taking each column from the ForecastDay getter
 * on the same line.
 */
class WeatherDayInserter implements ResultCallback<Void> {

    final HarvestDatabase dao;
    /**
     * Stored as location_id, the column the weather sync uses when it removes locations that have
     * no forecast rows.
     */
    private final Integer locationId;
    private final ForecastDay day;
    private final SQLiteDatabase database;

    WeatherDayInserter(HarvestDatabase dao, Integer locationId, ForecastDay day, SQLiteDatabase database) {
        this.dao = dao;
        this.locationId = locationId;
        this.day = day;
        this.database = database;
    }

    @Override
    public void onResult(Void result) {
        saveDay(result);
    }

    /**
     * Puts all twenty columns into one ContentValues and writes them with a single insert, so the
     * day is stored as exactly one row.
     */
    public void saveDay(Void result) {
        ContentValues values = new ContentValues();
        dao.putInteger(values, "location_id", locationId);
        dao.putDate(values, "forecast_day", day.getDate());
        dao.putInteger(values, "min_temp", day.getMinTemp());
        dao.putInteger(values, "max_temp", day.getMaxTemp());
        dao.putString(values, "day_summary", day.getDaySummary());
        // The sunrise group holds time, temperature, wind, gust, direction text and precipitation,
        // and the sunset group below repeats the same six fields in the same order.
        dao.putDate(values, "sunrise_time", day.getSunriseTime());
        dao.putInteger(values, "sunrise_temp", day.getSunriseTemp());
        dao.putInteger(values, "sunrise_wind", day.getSunriseWind());
        dao.putInteger(values, "sunrise_wgust", day.getSunriseWindGust());
        dao.putString(values, "sunrise_wdir_text", day.getSunriseWindDirection());
        dao.putInteger(values, "sunrise_precip", day.getSunrisePrecip());
        dao.putDate(values, "sunset_time", day.getSunsetTime());
        dao.putInteger(values, "sunset_temp", day.getSunsetTemp());
        dao.putInteger(values, "sunset_wind", day.getSunsetWind());
        dao.putInteger(values, "sunset_wgust", day.getSunsetWindGust());
        dao.putString(values, "sunset_wdir_text", day.getSunsetWindDirection());
        dao.putInteger(values, "sunset_precip", day.getSunsetPrecip());
        dao.putString(values, "icon", day.getIcon());
        dao.putString(values, "sunrise_icon", day.getSunriseIcon());
        dao.putString(values, "sunset_icon", day.getSunsetIcon());
        database.insert("weather_forecast", null, values);
    }
}
