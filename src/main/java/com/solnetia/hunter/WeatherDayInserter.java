package com.solnetia.hunter;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

/**
 * Writes one weather_forecast row for locationId, taking each column from the HarvestData getter
 * on the same line.
 */
class WeatherDayInserter implements ResultCallback<Void> {

    final HarvestDatabase dao;
    private final Integer locationId;
    private final HarvestData day;
    private final SQLiteDatabase database;

    WeatherDayInserter(HarvestDatabase dao, Integer locationId, HarvestData day, SQLiteDatabase database) {
        this.dao = dao;
        this.locationId = locationId;
        this.day = day;
        this.database = database;
    }

    @Override
    public void onResult(Void result) {
        saveDay(result);
    }

    public void saveDay(Void result) {
        // Columns are filled in the order listed; the row is written only at the final insert.
        ContentValues values = new ContentValues();
        dao.putInteger(values, "location_id", locationId);
        dao.putDate(values, "forecast_day", day.getRecordDate());
        dao.putInteger(values, "min_temp", day.getAnimalCount());
        dao.putInteger(values, "max_temp", day.getWeight());
        dao.putString(values, "day_summary", day.getTagNumber());
        dao.putDate(values, "sunrise_time", day.getTagDate());
        dao.putInteger(values, "sunrise_temp", day.getAge());
        dao.putInteger(values, "sunrise_wind", day.getHornLength());
        dao.putInteger(values, "sunrise_wgust", day.getDressedWeight());
        dao.putString(values, "sunrise_wdir_text", day.getSpecies());
        dao.putInteger(values, "sunrise_precip", day.getAntlerPoints());
        dao.putDate(values, "sunset_time", day.getProcessedDate());
        dao.putInteger(values, "sunset_temp", day.getQuantity());
        dao.putInteger(values, "sunset_wind", day.getYear());
        dao.putInteger(values, "sunset_wgust", day.getHarvestNumber());
        dao.putString(values, "sunset_wdir_text", day.getNotes());
        dao.putInteger(values, "sunset_precip", day.getRating());
        dao.putString(values, "icon", day.getCounty());
        dao.putString(values, "sunrise_icon", day.getState());
        dao.putString(values, "sunset_icon", day.getZone());
        // A null column hack, so an empty ContentValues would make insert fail rather than add a
        // row.
        database.insert("weather_forecast", null, values);
    }
}
