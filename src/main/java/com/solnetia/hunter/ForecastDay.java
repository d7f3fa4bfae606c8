/*
 * Carries one day's forecast as two matching groups of readings, one at sunrise and one at sunset
 * (time, temperature, precipitation, wind, gust, wind direction, icon), plus the day's date, low,
 * high, summary and icon. Every accessor is a plain get or set of one field, with no copying,
 * defaulting or derived values.
 */
package com.solnetia.hunter;

import java.io.Serializable;
import java.util.Date;

/**
 * A serializable holder of one day's forecast with no logic of its own. Every number is an
 * Integer, so null can mark a value that was never set. Nothing here checks ranges or units.
 */
public class ForecastDay implements Serializable {
  /**
   * The fields are declared in a different order from the accessors. Java serialization matches
   * fields by name, so reordering them is harmless, but renaming or retyping one stops earlier
   * serialized copies from reading back into it.
   */
  private Date date;
  private String sunriseWindDirection;
  /**
   * Unboxing a null minTemp or maxTemp into an int throws NullPointerException, so callers must
   * test for null before comparing or doing arithmetic.
   */
  private Integer minTemp;
  private Integer maxTemp;
  private String daySummary;
  /**
   * sunriseTime and sunsetTime are full Date values, and nothing here ties them to the same day as
   * date.
   */
  private Date sunriseTime;
  private Integer sunriseTemp;
  private Integer sunrisePrecip;
  private Integer sunriseWind;
  private Date sunsetTime;
  private Integer sunsetTemp;
  private Integer sunriseWindGust;
  private Integer sunsetWind;
  private Integer sunsetWindGust;
  private String sunsetWindDirection;
  private Integer sunsetPrecip;
  private String sunriseIcon;
  /**
   * The day-wide icon is set separately from sunriseIcon and sunsetIcon, so having one of them set
   * says nothing about the other two.
   */
  private String icon;
  private String sunsetIcon;

  /**
   * Returns the stored Date itself, so a caller that changes it changes this forecast; the same
   * holds for the Date passed to each Date setter.
   */
  public Date getDate() {
    return date;
  }

  public void setDate(Date date) {
    this.date = date;
  }
  
  public Integer getMinTemp() {
    return minTemp;
  }

  public void setMinTemp(Integer minTemp) {
    this.minTemp = minTemp;
  }

  public Integer getMaxTemp() {
    return maxTemp;
  }

  public void setMaxTemp(Integer maxTemp) {
    this.maxTemp = maxTemp;
  }

  public String getDaySummary() {
    return daySummary;
  }

  public void setDaySummary(String daySummary) {
    this.daySummary = daySummary;
  }

  public Date getSunriseTime() {
    return sunriseTime;
  }

  public void setSunriseTime(Date sunriseTime) {
    this.sunriseTime = sunriseTime;
  }

  public Integer getSunriseTemp() {
    return sunriseTemp;
  }

  public void setSunriseTemp(Integer sunriseTemp) {
    this.sunriseTemp = sunriseTemp;
  }

  public Integer getSunrisePrecip() {
    return sunrisePrecip;
  }

  public void setSunrisePrecip(Integer sunrisePrecip) {
    this.sunrisePrecip = sunrisePrecip;
  }

  public Integer getSunriseWind() {
    return sunriseWind;
  }

  public void setSunriseWind(Integer sunriseWind) {
    this.sunriseWind = sunriseWind;
  }

  public Date getSunsetTime() {
    return sunsetTime;
  }

  public void setSunsetTime(Date sunsetTime) {
    this.sunsetTime = sunsetTime;
  }

  public Integer getSunsetTemp() {
    return sunsetTemp;
  }

  public void setSunsetTemp(Integer sunsetTemp) {
    this.sunsetTemp = sunsetTemp;
  }

  public Integer getSunriseWindGust() {
    return sunriseWindGust;
  }

  public void setSunriseWindGust(Integer sunriseWindGust) {
    this.sunriseWindGust = sunriseWindGust;
  }

  public String getSunriseWindDirection() {
    return sunriseWindDirection;
  }

  public void setSunriseWindDirection(String sunriseWindDirection) {
    this.sunriseWindDirection = sunriseWindDirection;
  }

  public Integer getSunsetWind() {
    return sunsetWind;
  }

  public void setSunsetWind(Integer sunsetWind) {
    this.sunsetWind = sunsetWind;
  }

  public Integer getSunsetWindGust() {
    return sunsetWindGust;
  }

  public void setSunsetWindGust(Integer sunsetWindGust) {
    this.sunsetWindGust = sunsetWindGust;
  }

  public String getSunsetWindDirection() {
    return sunsetWindDirection;
  }

  public void setSunsetWindDirection(String sunsetWindDirection) {
    this.sunsetWindDirection = sunsetWindDirection;
  }

  public Integer getSunsetPrecip() {
    return sunsetPrecip;
  }

  public void setSunsetPrecip(Integer sunsetPrecip) {
    this.sunsetPrecip = sunsetPrecip;
  }

  public String getIcon() {
    return icon;
  }

  public void setIcon(String icon) {
    this.icon = icon;
  }

  public String getSunriseIcon() {
    return sunriseIcon;
  }

  public void setSunriseIcon(String sunriseIcon) {
    this.sunriseIcon = sunriseIcon;
  }

  public String getSunsetIcon() {
    return sunsetIcon;
  }

  public void setSunsetIcon(String sunsetIcon) {
    this.sunsetIcon = sunsetIcon;
  }

}
