/*
 * Gives fourteen layout IDs public names in this package, each equal to the R.layout field of the
 * same name; the final class has no methods and only renames values. Removing or renaming a layout
 * resource means changing the matching line here, or this class stops compiling.
 */
package com.solnetia.hunter;

/**
 * Layout resource IDs.
 */
public final class LayoutIds {
    public static final int activity_edit_harvest = R.layout.activity_edit_harvest;
    public static final int activity_edit_license = R.layout.activity_edit_license;
    public static final int activity_harvest_detail = R.layout.activity_harvest_detail;
    public static final int activity_main = R.layout.activity_main;
    public static final int activity_main_container = R.layout.activity_main_container;
    public static final int activity_my_harvests = R.layout.activity_my_harvests;
    public static final int activity_my_licenses = R.layout.activity_my_licenses;
    public static final int activity_weather = R.layout.activity_weather;
    public static final int my_harvests_row = R.layout.my_harvests_row;
    public static final int my_licenses_row = R.layout.my_licenses_row;
    public static final int upgrade_dialog = R.layout.upgrade_dialog;
    public static final int weather_forecast_row = R.layout.weather_forecast_row;
    public static final int weather_forecast_row_ad = R.layout.weather_forecast_row_ad;
    public static final int weather_location_spinner = R.layout.weather_location_spinner;
}
