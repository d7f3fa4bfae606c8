/*
 * Keeps an Android SQLite store of weather locations and forecasts, hunting licenses, and harvests
 * with their animal details and reporting status. Each public method opens a connection from
 * SQLiteOpenHelper, runs queries or a task object, and closes the connection in a finally block.
 * Writes go through runInTransaction. The task objects it runs call back into package-private
 * helpers here, such as insertHarvest, insertLocation or insertOrUpdateLicense, on the same
 * connection. onCreate builds the shared schema and seeds the weather_update row, and subclasses
 * add their own tables, migrations, game-check storage and the mapping from a serialized record to
 * a harvest and license.
 */
package com.solnetia.hunter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The app's one repository. Each public method that opens the helper's one shared connection closes
 * it when done, so those methods are synchronized: no call finds it closed by a call on another thread.
 */
public abstract class HarvestDatabase extends SQLiteOpenHelper {
	/**
	 * Log tag used by every Log call in this class.
	 */
	static final String TAG = HarvestDatabase.class.getSimpleName();

	public HarvestDatabase(Context context, String name, int version) {
		// Passing a null CursorFactory makes every query return the default cursor type.
		super(context, name, null, version);
	}

	/**
	 * Called at the end of onCreate, after the base tables and the weather_update seed row exist
	 * on the same connection.
	 */
	protected abstract void createTables(SQLiteDatabase db);
	/**
	 * onUpgrade delegates to this alone, so every schema change between versions, base tables
	 * included, must be handled here.
	 */
	protected abstract void migrate(SQLiteDatabase db, int oldVersion, int newVersion);
	protected abstract long insertGameCheckRequest(SQLiteDatabase db, long harvestId, BaseSerializableRecord data);
	/**
	 * Used by getLatestGameCheck, which asks for it only when the newest harvest's status is
	 * complete and successful.
	 */
	public abstract BaseSerializableRecord getGameCheck(long harvestId);
	protected abstract License extractLicense(BaseSerializableRecord dataObject);
	/**
	 * saveGameCheckResult throws before opening a connection when this returns null.
	 */
	protected abstract Harvest extractHarvest(BaseSerializableRecord dataObject);

	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.i(HarvestDatabase.TAG, "creating database");
		// Holds a single row with the last weather sync time; the insert further down seeds it.
		db.execSQL("create table weather_update ( update_time integer)");
		db.execSQL("create table weather_locations (id integer primary key, name text unique not null, latitude real not null, longitude real not null)");
		// forecast_day and the sunrise and sunset times are epoch milliseconds; getForecast
		// compares forecast_day against midnight UTC.
		db.execSQL("create table weather_forecast (id integer primary key autoincrement, location_id integer, forecast_day integer not null, min_temp integer, max_temp integer, day_summary text, sunrise_time integer, sunrise_temp integer, sunrise_wind integer, sunrise_wdir_text text, sunrise_wgust integer, sunrise_precip integer, sunset_time integer, sunset_temp integer, sunset_wind integer, sunset_wgust integer, sunset_wdir_text text, sunset_precip integer, icon text, sunrise_icon text, sunset_icon text, constraint fk1weather_forecast foreign key (location_id) references weather_locations (id) on delete cascade)");
		db.execSQL("create table licenses (id integer primary key autoincrement, title text not null, subtitle text, expiration integer, date_created integer)");
		db.execSQL("create table animal ( id integer primary key autoincrement)");
		// Each species table reuses the animal id as its own primary key, so a given animal has at
		// most one row per species table.
		db.execSQL("create table deer ( id integer primary key, deer_type text not null, antler_points integer not null, constraint fk1deer foreign key (id) references animal (id) on delete cascade)");
		db.execSQL("create table turkey ( id integer primary key, sex text not null, beard_length integer not null, constraint fk1turkey foreign key (id) references animal (id) on delete cascade)");
		db.execSQL("create table bear ( id integer primary key, sex text not null, weight integer not null, constraint fk1bear foreign key (id) references animal (id) on delete cascade)");
		db.execSQL("create table bobcat ( id integer primary key, sex text not null, constraint fk1bobcat foreign key (id) references animal (id) on delete cascade)");
		// The unique key on animal_id lets at most one harvest point at each animal row.
		db.execSQL("create table harvest ( id integer primary key autoincrement, created_date integer not null, harvest_date integer not null, animal_id text not null, image text, notes text, constraint fk1harvest foreign key (animal_id) references animal (id) on delete cascade, constraint uk1harvest unique (animal_id) )");
		// At most one status row per harvest and per external id. A second insert for the same
		// harvest breaks uk1harvest_status.
		db.execSQL("create table harvest_status ( id integer primary key autoincrement, harvest_id integer not null, external_id integer, status_date integer not null, success integer not null, complete integer not null, status_msg text not null, constraint fk1harvest_status foreign key (harvest_id) references harvest (id) on delete cascade, constraint uk1harvest_status unique (harvest_id), constraint uk2harvest_status unique (external_id) )");
		
		ContentValues values = new ContentValues();
		// Seeded with 0 so a row exists before the first sync; getLastUpdateTime reports 0 until a
		// sync writes a time.
		values.put("update_time", 0);
		db.insert("weather_update", null, values);
		
		createTables(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		migrate(db, oldVersion, newVersion);
	}

	// Returns the enum constant whose name matches the trimmed column value, or null
	public <T extends Enum<T>> T readEnum(Cursor cursor, int columnIndex, Class<T> enumType) {
		if (!cursor.isNull(columnIndex)) {
			String str = StringUtils.trimToNull(cursor.getString(columnIndex));
			if (str != null) {
				for (T constant : enumType.getEnumConstants()) {
					// The match is exact and case-sensitive. A stored name that matches no
					// constant yields null rather than the exception valueOf would throw.
					if (str.equals(constant.name())) {
						return constant;
					}
				}
			}
		}

		return null;
	}

	/**
	 * Stores name(), the form readEnum reads back. After a constant is renamed, older rows read
	 * back as null.
	 */
	public void putEnum(ContentValues values, String fieldName, Enum<?> value) {
		if (value == null) {
			values.putNull(fieldName);
		} else {
			values.put(fieldName, value.name());
		}
	}
	
	/**
	 * Dates are stored as epoch milliseconds, the same form the readers turn back into Date with
	 * getLong.
	 */
	protected void putDate(ContentValues values, String fieldName, Date value) {
		if (value == null) {
			values.putNull(fieldName);
		} else {
			values.put(fieldName, value.getTime());
		}
	}

	/**
	 * An explicit putNull makes an update clear the column; leaving the key out would leave the
	 * column unchanged.
	 */
	public void putInteger(ContentValues values, String fieldName, Integer value) {
		if (value == null) {
			values.putNull(fieldName);
		} else {
			values.put(fieldName, value);
		}
	}

	protected void putString(ContentValues values, String fieldName, String value) {
		if (value == null) {
			values.putNull(fieldName);
		} else {
			values.put(fieldName, value);
		}
	}

	void insertForecast(SQLiteDatabase dbPersist, Integer locationId, ForecastDay dataItem) {
		// When saveWeather's transaction is already open, runInTransaction joins it instead of
		// starting a nested one.
		runInTransaction(dbPersist, new WeatherDayInserter(this, locationId, dataItem, dbPersist));
	}

	void insertLocation(SQLiteDatabase dbPersist, WeatherLocation location) {
		// The caller supplies the id, for instance from nextLocationId. Because name is unique, a
		// duplicate name makes execSQL throw.
		dbPersist.execSQL("insert into weather_locations (id, name, latitude, longitude) values (?, ?, ?, ?)",
				new Object[] { location.getLocationId(), location.getName(), location.getLatitude(), location.getLongitude() });
	}

	private List<WeatherLocation> loadLocations(SQLiteDatabase db) {
		// The caller owns the connection; the cursor is closed here in finally even if mapping a
		// row throws.
		Cursor c = db.rawQuery("select id, name, latitude, longitude from weather_locations order by name", new String[0]);
		try {
			List<WeatherLocation> result = new ArrayList<WeatherLocation>(c.getCount());
			while (c.moveToNext()) {
				WeatherLocation l = new WeatherLocation();
				l.setLocationId(c.getInt(0));
				l.setName(c.getString(1));
				l.setLatitude(c.getFloat(2));
				l.setLongitude(c.getFloat(3));
				result.add(l);
			}
			return result;
		} finally {
			c.close();
		}
	}

	public synchronized List<WeatherLocation> getLocations() {
		SQLiteDatabase db = super.getReadableDatabase();
		try {
			return loadLocations(db);
		} finally {
			db.close();
		}
	}

	public synchronized WeatherForecast getForecast(int locationId) {
		SQLiteDatabase db = super.getReadableDatabase();
		try {
			// Truncates the current time to midnight UTC. At 15:30 UTC, todayTime is 00:00 UTC of
			// that day, so rows for today and later days match and earlier days are skipped.
			Calendar todayCal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
			todayCal.set(Calendar.HOUR_OF_DAY, 0);
			todayCal.set(Calendar.MINUTE, 0);
			todayCal.set(Calendar.SECOND, 0);
			todayCal.set(Calendar.MILLISECOND, 0);

			long todayTime = todayCal.getTimeInMillis();

			WeatherForecast result = new WeatherForecast();
			// rawQuery binds every argument as a string, so the casts make both comparisons
			// numeric.
			Cursor c = db.rawQuery("select forecast_day, min_temp, max_temp, day_summary, "
					+ "sunrise_time, sunrise_temp, sunrise_wind, sunrise_wgust, "
					+ "sunrise_wdir_text, sunrise_precip, sunset_time, sunset_temp, "
					+ "sunset_wind, sunset_wgust, sunset_wdir_text, sunset_precip, "
					+ "icon, sunrise_icon, sunset_icon from weather_forecast " + "where forecast_day >= cast(? as integer) and location_id = cast(? as integer) "
					+ "order by forecast_day", new String[] { Long.toString(todayTime), Integer.toString(locationId) });
			try {
				result.setItems(new ArrayList<ForecastDay>(c.getCount()));
				while (c.moveToNext()) {
					ForecastDay di = new ForecastDay();
					// getInt and getLong return 0 for NULL, so each column is checked first and
					// the setter is left uncalled for missing values.
					if (!c.isNull(0)) {
						di.setDate(new Date(c.getLong(0)));
					}
					if (!c.isNull(1)) {
						di.setMinTemp(c.getInt(1));
					}
					if (!c.isNull(2)) {
						di.setMaxTemp(c.getInt(2));
					}
					if (!c.isNull(3)) {
						di.setDaySummary(c.getString(3));
					}
					if (!c.isNull(4)) {
						di.setSunriseTime(new Date(c.getLong(4)));
					}
					if (!c.isNull(5)) {
						di.setSunriseTemp(c.getInt(5));
					}
					if (!c.isNull(6)) {
						di.setSunriseWind(c.getInt(6));
					}
					if (!c.isNull(7)) {
						di.setSunriseWindGust(c.getInt(7));
					}
					if (!c.isNull(8)) {
						di.setSunriseWindDirection(c.getString(8));
					}
					if (!c.isNull(9)) {
						di.setSunrisePrecip(c.getInt(9));
					}
					if (!c.isNull(10)) {
						di.setSunsetTime(new Date(c.getLong(10)));
					}
					if (!c.isNull(11)) {
						di.setSunsetTemp(c.getInt(11));
					}
					if (!c.isNull(12)) {
						di.setSunsetWind(c.getInt(12));
					}
					if (!c.isNull(13)) {
						di.setSunsetWindGust(c.getInt(13));
					}
					if (!c.isNull(14)) {
						di.setSunsetWindDirection(c.getString(14));
					}
					if (!c.isNull(15)) {
						di.setSunsetPrecip(c.getInt(15));
					}
					if (!c.isNull(16)) {
						// Icon names are trimmed, and a blank icon becomes null.
						di.setIcon(StringUtils.trimToNull(c.getString(16)));
					}
					if (!c.isNull(17)) {
						di.setSunriseIcon(StringUtils.trimToNull(c.getString(17)));
					}
					if (!c.isNull(18)) {
						di.setSunsetIcon(StringUtils.trimToNull(c.getString(18)));
					}
					result.getItems().add(di);
				}
			} finally {
				c.close();
			}
			return result;
		} finally {
			db.close();
		}
	}

	Integer findLocationId(SQLiteDatabase dbPersist, float latitude, float longitude) {
		// Matches only exact stored coordinates, returning the first such id or null. Each float
		// is widened to double before formatting, and the cast compares the values as reals.
		Cursor c = dbPersist.rawQuery("select id from weather_locations where latitude = cast(? as real) and longitude = cast(? as real)", new String[] { Double.toString(latitude),
				Double.toString(longitude) });
		try {
			if (!c.moveToNext()) {
				return null;
			}
			return c.getInt(0);
		} finally {
			c.close();
		}
	}

	Integer findLocationIdByName(SQLiteDatabase dbPersist, String locationName) {
		// Case-insensitive through lower(), which in SQLite's built-in form folds only ASCII
		// letters.
		Cursor c = dbPersist.rawQuery("select id from weather_locations where lower(name) = lower(?)", new String[] { locationName });
		try {
			if (!c.moveToNext()) {
				return null;
			}
			return c.getInt(0);
		} finally {
			c.close();
		}
	}

	void updateLocationName(SQLiteDatabase dbPersist, Integer locationId, String locationName) {
		dbPersist.execSQL("update weather_locations set name = ? where id = ?", new Object[] { locationName, locationId });
	}

	/**
	 * final, so subclasses cannot change how coordinates are rewritten.
	 */
	final void updateLocationCoords(SQLiteDatabase dbPersist, Integer locationId, float latitude, float longitude) {
		dbPersist.execSQL("update weather_locations set latitude = ?, longitude = ? where id = ?", new Object[] { latitude, longitude, locationId });
	}

	Integer nextLocationId(SQLiteDatabase db) {
		// On an empty table, max(id) still yields one row holding NULL, which gives 1. With ids 1,
		// 2 and 5 the result is 6. Callers pair it with insertLocation on the same connection.
		Cursor c = db.rawQuery("select max(id) from weather_locations", new String[0]);
		try {
			if (!c.moveToNext() || c.isNull(0)) {
				return 1;
			}
			return c.getInt(0) + 1;
		} finally {
			c.close();
		}
	}

	public synchronized void saveWeather(LocationCollection locationCollection) {
		SQLiteDatabase dbPersist = super.getWritableDatabase();
		try {
			// The whole sync runs in one transaction, so a throw inside WeatherSyncTask rolls back
			// every location and forecast change.
			runInTransaction(dbPersist, new WeatherSyncTask(this, dbPersist, locationCollection));
		} finally {
			dbPersist.close();
		}
	}

	public synchronized long getLastUpdateTime() {
		long result;
		SQLiteDatabase dbPersist = getReadableDatabase();
		try {
			Cursor cursor = dbPersist.query("weather_update", new String[] { "update_time" }, null, null, null, null, null);
			try {
				// Takes the first row, the one onCreate seeds; an empty table yields 0.
				if (cursor.moveToNext()) {
					result = cursor.getLong(0);
				} else {
					result = 0;
				}
			} finally {
				cursor.close();
			}
		} finally {
			dbPersist.close();
		}
		return result;
	}

	protected void runInTransaction(SQLiteDatabase db, ResultCallback task) {
		// Only the outermost call begins and ends the transaction. A nested call runs inside the
		// caller's transaction and leaves commit or rollback to it.
		boolean beginEndTransaction = !db.inTransaction();

		if (beginEndTransaction) {
			db.beginTransaction();
		}
		try {
			// Tasks get null as their result argument. If the task throws,
			// setTransactionSuccessful is skipped and endTransaction rolls everything back.
			task.onResult(null);
			
			if (beginEndTransaction) {
				db.setTransactionSuccessful();
			}
		} finally {
			if (beginEndTransaction) {
				db.endTransaction();
			}
		}
	}

	void insertHarvestStatus(SQLiteDatabase db, long harvestId, GameCheckStatus data) {
		ContentValues values = new ContentValues();
		values.put("harvest_id", harvestId);
		if (data.getExternalId() != null) {
			values.put("external_id", data.getExternalId());
		} else {
			values.putNull("external_id");
		}
		// getLastUpdated must be non-null, or this line throws.
		values.put("status_date", data.getLastUpdated().getTime());
		values.put("success", data.isSuccessful() ? 1 : 0);
		values.put("complete", data.isComplete() ? 1 : 0);
		// status_msg is declared not null, so a missing message is stored as "Status unknown".
		values.put("status_msg", (data.getMessage() == null) ? "Status unknown" : data.getMessage());
		// insert returns -1 rather than throwing when uk1harvest_status or uk2harvest_status is
		// violated. An existing status for the harvest has to be removed before a new one can be
		// stored.
		db.insert("harvest_status", null, values);

		Log.i(TAG, "Inserted harvest status.");
	}

	public synchronized void saveHarvestStatus(long harvestId, GameCheckStatus data) {
		SQLiteDatabase dbPersist = getWritableDatabase();
		try {
			runInTransaction(dbPersist, new HarvestStatusUpdateTask(this, data, dbPersist, harvestId));
		} finally {
			dbPersist.close();
		}
	}
	
	public synchronized void saveHarvestStatuses(Collection<GameCheckStatus> data) {
		SQLiteDatabase dbPersist = getWritableDatabase();
		try {
			// The whole collection is written in one transaction, so a throw part way leaves none
			// of it saved.
			runInTransaction(dbPersist, new HarvestStatusBatchUpdateTask(this, data, dbPersist));
		} finally {
			dbPersist.close();
		}
	}

	public synchronized GameCheckStatus getHarvestStatus(long harvestId) {
		SQLiteDatabase db = getReadableDatabase();
		try {
			// Column indices below follow this projection order. harvest_id is unique, so at most
			// one row comes back, and no row gives null.
			Cursor c = db.query("harvest_status", new String[] { "complete", "external_id", "status_date", "status_msg", "success" }, "harvest_id = ?",
					new String[] { Long.toString(harvestId) }, null, null, null);
			try {
				if (c.moveToNext()) {
					GameCheckStatus result = new GameCheckStatus();
					// Flags are stored as 1 or 0, so only 1 counts as true.
					result.setComplete(c.getInt(0) == 1);
					if (!c.isNull(1)) {
						result.setExternalId(c.getLong(1));
					}
					result.setLastUpdated(new Date(c.getLong(2)));
					result.setMessage(c.getString(3));
					result.setSuccessful(c.getInt(4) == 1);
					return result;
				}
			} finally {
				c.close();
			}
		} finally {
			db.close();
		}
		return null;
	}

	public synchronized List<Long> getPendingExternalIds() {
		List<Long> result = new ArrayList<Long>();

		SQLiteDatabase db = getReadableDatabase();
		try {
			// Rows with an external id that are not yet complete, oldest status first. The join
			// drops status rows whose harvest no longer exists.
			Cursor c = db.rawQuery("select hs.external_id from harvest h join harvest_status hs on (hs.harvest_id = h.id) where hs.external_id is not null and hs.complete = 0 order by hs.status_date", new String[0]);
			try {
				while (c.moveToNext()) {
					if (c.isNull(0)) {
						continue;
					}
					// The stored integer is read as text and parsed back into a long.
					result.add(Long.parseLong(c.getString(0)));
				}
			} finally {
				c.close();
			}
		} finally {
			db.close();
		}
		return result;
	}

	public synchronized List<HarvestSummary> getHarvestSummaries() {
		List<HarvestSummary> result = new ArrayList<HarvestSummary>();

		SQLiteDatabase db = super.getReadableDatabase();
		try {
			// Left joins keep harvests that lack a status or a species row; the newest
			// harvest_date comes first.
			Cursor c = db.rawQuery("select h.id as harvest_id, h.harvest_date, h.image, hs.status_msg, deer.deer_type, "
					+ "deer.antler_points, bear.sex as bear_sex, bear.weight as bear_weight, " + "turkey.sex as turkey_sex, turkey.beard_length as turkey_beard_len,"
					+ " bobcat.sex as bobcat_sex, hs.complete, hs.success from " + "harvest h left join harvest_status hs on (hs.harvest_id = h.id) "
					+ "left join animal a on (a.id = h.animal_id) left join deer on (deer.id = a.id) "
					+ "left join bear on (bear.id = a.id) left join turkey on (turkey.id = a.id) "
					+ "left join bobcat on (bobcat.id = a.id) order by h.harvest_date desc", new String[0]);
			try {
				while (c.moveToNext()) {
					HarvestSummary s = new HarvestSummary();
					if (!c.isNull(0)) {
						s.setHarvestId(c.getLong(0));
					}
					if (!c.isNull(1)) {
						s.setHarvestDate(new Date(c.getLong(1)));
					}
					if (!c.isNull(2)) {
						String str = StringUtils.trimToNull(c.getString(2));
						if (str != null) {
							Uri imageUri;
							try {
								// An unparseable image string is logged and leaves the summary's
								// photo as null instead of failing the whole list.
								imageUri = Uri.parse(str);
							} catch (RuntimeException ex) {
								Log.wtf(TAG, "Invalid harvest image URI found in database - " + str, ex);
								imageUri = null;
							}
							s.setPhotoUri(imageUri);
						}
					}

					// A harvest with no status row counts as neither complete nor successful.
					boolean complete = !c.isNull(11) && c.getInt(11) == 1;
					boolean success = !c.isNull(12) && c.getInt(12) == 1;

					// The summary's notes come from the status message, not from the harvest's own
					// notes column.
					String notes = c.isNull(3) ? null : c.getString(3);
					// A finished but failed report replaces the status message with a fixed
					// failure text.
					if (complete && !success) {
						notes = "Failed to report harvest";
					}
					s.setNotes(notes);

					GameSpecies gameSpecies = null;
					String found = null;

					// The species is taken from the first non-null species column, checked in the
					// order deer, bear, turkey, bobcat.
					if (!c.isNull(4)) {
						// DEER
						gameSpecies = GameSpecies.DEER;
						// valueOf throws IllegalArgumentException on a name that matches no
						// constant, which ends the whole listing.
						DeerType t = DeerType.valueOf(c.getString(4));
						int antlerPoints = c.getInt(5);
						found = "";
						switch (t) {
						case ANTLERED_MALE:
							// ANTLERED_MALE with 8 points gives "8-pt Buck"; with 0 points it
							// gives "Buck".
							if (antlerPoints > 0) {
								found = antlerPoints + "-pt ";
							}
							found += "Buck";
							break;
						case BUTTON_BUCK:
							found = "Button Buck";
							break;
						case DOE:
							found = "Doe";
							break;
						}
					} else if (!c.isNull(6)) {
						// BEAR
						gameSpecies = GameSpecies.BEAR;
						Gender gender = Gender.valueOf(c.getString(6));
						int weight = c.getInt(7);
						found = "";
						// A weight of 250 gives "250-lb " followed by the gender label. A negative
						// weight leaves the weight out.
						if (weight >= 0) {
							found += Integer.toString(weight) + "-lb ";
						}
						found += gender.getLabel();
					} else if (!c.isNull(8)) {
						// TURKEY
						gameSpecies = GameSpecies.TURKEY;
						found = "";
						Gender gender = Gender.valueOf(c.getString(8));
						int beardLength = c.getInt(9);
						// MALE with a beard of 9 gives "Tom, 9\"". FEMALE gives "Hen" whatever the
						// beard. Any other gender leaves an empty title.
						switch (gender) {
						case MALE:
							found = "Tom";
							if (beardLength > 0) {
								found += ", " + beardLength + "\"";
							}
							break;
						case FEMALE:
							found = "Hen";
							break;
						}
					} else if (!c.isNull(10)) {
						// BOBCAT
						gameSpecies = GameSpecies.BOBCAT;
						Gender bobcatGender = Gender.valueOf(c.getString(10));
						found = bobcatGender.getLabel();
					} else {
						// A harvest with no species row is still listed, but with no category or
						// title.
						Log.wtf(TAG, "Unknown animal type in database");
					}
					if (gameSpecies != null) {
						s.setCategory(gameSpecies);
						s.setTitle(found);
					}

					result.add(s);
				}
			} finally {
				c.close();
			}
		} finally {
			db.close();
		}
		return result;
	}
	
	public synchronized List<License> getLicenses() {
		SQLiteDatabase db = getReadableDatabase();
		try {
			// Newest expiration first. In SQLite NULL sorts lowest, so licenses without an
			// expiration come last in descending order, and ties fall back to the newest
			// date_created.
			Cursor c = db.query("licenses", new String[] { "id", "title", "subtitle", "expiration"}, null, null, null, null, "expiration desc, date_created desc");
			try {
				List<License> licenses = new ArrayList<License>();
				while (c.moveToNext()) {
					License l = new License();
					l.setId(c.getLong(0));
					// The title column holds the license number and subtitle holds its notes.
					l.setNumber(c.getString(1));
					l.setNotes(c.getString(2));
					if (!c.isNull(3)) {
						l.setExpirationDate(new Date(c.getLong(3)));
					}
					
					licenses.add(l);
				}
				
				return licenses;
			} finally {
				c.close();
			}
		} finally {
			db.close();
		}
	}

	Long insertOrUpdateLicense(SQLiteDatabase db, License l) {
		ContentValues values = new ContentValues();
		values.put("title", l.getNumber());
		values.put("subtitle", l.getNotes());
		if (l.getExpirationDate() != null) {
			values.put("expiration", l.getExpirationDate().getTime());
		} else {
			values.putNull("expiration");
		}
		// getCreatedDate must be non-null, or this line throws.
		values.put("date_created", l.getCreatedDate().getTime());
		
		Long licenseId = l.getId();
		
		// A license counts as valid when it has a non-blank number, non-blank notes, or an
		// expiration date.
		boolean isValid = (StringUtils.trimToNull(l.getNumber()) != null) || (StringUtils.trimToNull(l.getNotes()) != null) || (l.getExpirationDate() != null);
		
		// Known id and valid: update. Known id and invalid: delete the row but still return the
		// id. New and valid: insert. New and invalid: nothing is written and null is returned. For
		// example, license 4 saved with blank number and notes and no expiry deletes row 4 and
		// returns 4.
		if (licenseId != null) {
			if (isValid) {
				db.update("licenses", values, "id = ?", new String[] { Long.toString(licenseId) });
			} else {
				db.delete("licenses", "id = ?", new String[] { Long.toString(licenseId)});
			}
		} else {
			if (isValid) {
				licenseId = db.insert("licenses", null, values);
			} else {
				return null;
			}
		}
		
		// Writes the id back onto the caller's object, so a newly inserted license carries its row
		// id afterwards.
		l.setId(licenseId);
		return l.getId();
	}
	
	public synchronized Long saveLicense(License record) {
		SQLiteDatabase db = getWritableDatabase();
		try {
			// Holder that lets the task pass a value out of the callback. It starts as null, and
			// whatever it holds after the transaction is returned.
			AtomicReference<Long> result = new AtomicReference<Long>(null);
			runInTransaction(db, new InsertLicenseTask(this, db, record, result));
			return result.get();
		} finally {
			db.close();
		}
	}
	
	public synchronized void deleteLicense(Long id) {
		// A null id returns without opening a connection.
		if (id == null) {
			return;
		}
		
		SQLiteDatabase db = getWritableDatabase();
		try {
			runInTransaction(db, new DeleteLicenseTask(this, db, id));
		} finally {
			db.close();
		}
	}

	public synchronized void setHarvestImage(long harvestId, Uri origImageUri) {
		// A null Uri is stored as NULL, which clears the harvest's image.
		final String uriString = (origImageUri == null) ? null : origImageUri.toString();
		SQLiteDatabase dbWrite = this.getWritableDatabase();
		try {
			runInTransaction(dbWrite, new UpdateHarvestImageTask(this, uriString, dbWrite, harvestId));
		} finally {
			dbWrite.close();
		}
	}

	public synchronized Harvest getHarvest(long harvestId) {
		SQLiteDatabase db = this.getReadableDatabase();
		try {
			// Fetches one harvest by primary key, with left joins to each species table so the
			// right animal subtype can be rebuilt.
			Cursor result = db.rawQuery("select h.id, h.harvest_date, h.image, h.notes, h.animal_id, "
					+ "deer.deer_type, deer.antler_points, bear.sex as bear_sex, bear.weight as bear_weight"
					+ ", turkey.sex as turkey_sex, turkey.beard_length as turkey_beard_len, bobcat.sex as "
					+ "bobcat_sex from harvest h left join animal a on (a.id = h.animal_id) left join "
					+ "deer on (deer.id = a.id) left join bear on (bear.id = a.id) left join turkey on"
					+ " (turkey.id = a.id) left join bobcat on (bobcat.id = a.id) where (h.id = ?)",
					new String[] { Long.toString(harvestId) });
			try {
				if (result.moveToNext()) {
					Harvest r = new Harvest();
					r.setHarvestId(result.getLong(0));
					r.setDate(new Date(result.getLong(1)));
					String imageUriStr = result.getString(2);
					// Unlike getHarvestSummaries, the stored string is parsed as is, without
					// trimming or catching parse errors.
					if (imageUriStr != null) {
						r.setImageUri(Uri.parse(imageUriStr));
					}
					r.setNotes(result.getString(3));
	
					// we have 1:0..1:0..1:0..1 relationship here
					Animal animal;
					// Species precedence matches getHarvestSummaries: deer, then bear, turkey,
					// bobcat.
					if (!result.isNull(5)) {
						// DEER
						Deer de = new Deer();
						de.setDeerType(DeerType.valueOf(result.getString(5)));
						de.setAntlerPoints(result.getInt(6));
						animal = de;
					} else if (!result.isNull(7)) {
						// BEAR
						Bear b = new Bear();
						b.setGender(Gender.valueOf(result.getString(7)));
						b.setWeight(result.getInt(8));
						animal = b;
					} else if (!result.isNull(9)) {
						// TURKEY
						Turkey t = new Turkey();
						t.setGender(Gender.valueOf(result.getString(9)));
						t.setBeardLength(result.getInt(10));
						animal = t;
					} else if (!result.isNull(11)) {
						// BOBCAT
						Bobcat b = new Bobcat();
						b.setGender(Gender.valueOf(result.getString(11)));
						animal = b;
					} else {
						// Unlike the summary listing, a harvest with no species row fails here.
						// Both finally blocks still close the cursor and the connection.
						throw new IllegalStateException("Unknown animal type saved in database");
					}
					animal.setId(result.getLong(4));
				 	r.setAnimal(animal);
	
				 	return r;
				}
			} finally {
				result.close();
			}
		} finally {
			db.close();
		}
		return null;
	}

	public HarvestWithStatus getHarvestDetails(long harvestId) {
		// Two separate synchronized calls, each with its own connection. Either part can be null
		// when its row is missing.
		Harvest record = getHarvest(harvestId);
		GameCheckStatus status = getHarvestStatus(harvestId);
		return new HarvestWithStatus(record, status);
	}

	public synchronized List<Long> getUnreportedHarvestIds() {
		SQLiteDatabase db = this.getReadableDatabase();
		try {
			// Harvests whose status has no external id and is not complete, oldest status first.
			// These are the ones getPendingExternalIds leaves out.
			Cursor cursor = db.rawQuery("select h.id from harvest h join harvest_status hs "
					+ "on (hs.harvest_id = h.id) where hs.external_id is null and "
					+ "hs.complete = 0 order by hs.status_date", new String[] {});
			try {
				List<Long> result = new ArrayList<Long>(cursor.getCount());
				while (cursor.moveToNext()) {
					result.add(cursor.getLong(0));
				}
				return result;
			} finally {
				cursor.close();
			}
		} finally {
			db.close();
		}
	}

	private long insertAnimal(SQLiteDatabase db, Animal data) {
		long animalId;
		boolean isNew;
		
		// An animal that already has an id keeps it. Otherwise an empty animal row is inserted
		// with "id" as the null-column hack, so autoincrement assigns the id.
		if (data.getId() != null) {
			animalId = data.getId();
			isNew = false;
		} else {
			ContentValues values = new ContentValues();
			animalId = db.insert("animal", "id", values);
			isNew = true;
		}
		
		// The visitor writes the species-specific row under animalId, and isNew tells it whether
		// that row is new.
		data.accept(new AnimalSaveVisitor(this, isNew, animalId, db));
		
		return animalId;
	}

	long insertHarvest(SQLiteDatabase db, Harvest harvest) {
		ContentValues values = new ContentValues();
		// A missing date defaults to now and is written back onto the caller's harvest.
		if (harvest.getDate() == null) {
			harvest.setDate(new Date());
		}
		values.put("harvest_date", harvest.getDate().getTime());
		// The animal is saved first so its id is available for the harvest's animal_id column.
		values.put("animal_id", insertAnimal(db, harvest.getAnimal()));

		if (harvest.getImageUri() != null) {
			values.put("image", harvest.getImageUri().toString());
		} else {
			values.putNull("image");
		}

		String trimmedNotes = StringUtils.trimToNull(harvest.getNotes());
		// Trimmed notes are written back to the caller's object, and blank notes become null.
		harvest.setNotes(trimmedNotes);
		if (trimmedNotes != null) {
			values.put("notes", trimmedNotes);
		} else {
			values.putNull("notes");
		}
		// An update leaves created_date unchanged; only a new row gets it, and the new row id is
		// stored back on the harvest.
		if (harvest.getHarvestId() != null) {
			db.update("harvest", values, "id = ?", new String[] { Long.toString(harvest.getHarvestId()) });
		} else {
			values.put("created_date", System.currentTimeMillis());
			harvest.setHarvestId(db.insert("harvest", null, values));
		}

		// Removes animal rows that no harvest references anymore, such as the previous animal
		// after an edit gave the harvest a new one.
		int count = db.delete("animal", "id not in (select animal_id from harvest)", new String[0]);
		Log.i(TAG, "Deleted " + count + " orphan animal rows");
		// Runs on the same connection, inside the caller's transaction, after the harvest row and
		// its id are in place.
		onHarvestSaved(db, harvest.getHarvestId());
		
		return harvest.getHarvestId();
	}
	
	/**
	 * Empty hook that subclasses may override to save related rows in the same transaction.
	 */
	protected void onHarvestSaved(SQLiteDatabase db, long harvestId) {
	}
	
	public synchronized void saveHarvest(Harvest harvest) {
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			// The animal, harvest and subclass hook writes commit or roll back together.
			runInTransaction(db, new HarvestInsertTask(this, db, harvest));
		} finally {
			db.close();
		}
	}

	/**
	 * Empty hook that subclasses may override; it receives the open connection and the harvest id.
	 */
	protected void onHarvestRemoved(SQLiteDatabase db, long harvestId) {}
	
	boolean hasLicenseTitle(SQLiteDatabase db, String licenseTitle) {
		return (findLicenseIdByTitle(db, licenseTitle) != null);
	}
	
	private Long findLicenseIdByTitle(SQLiteDatabase db, String licenseTitle) {
		// Case-insensitive title match, limited to the first matching row.
		Cursor c = db.query("licenses", new String[] { "id" }, "lower(title) = lower(?)", new String[] { licenseTitle }, null, null, null, "1");
		try {
			if (c.moveToNext() && !c.isNull(0)) {
				return c.getLong(0);
			}
		} finally {
			c.close();
		}
		return null;
	}
	
	public synchronized long saveGameCheckResult(BaseSerializableRecord data, GameCheckStatus status) {
		// Both extractions run before any connection is opened, so a null harvest throws without
		// touching the database.
		Harvest harvest = extractHarvest(data);
		if (harvest == null) {
			throw new RuntimeException("Couldn't extract harvest from game check request: " + data);
		}
		
		License license = extractLicense(data);
		
		SQLiteDatabase db = getWritableDatabase();
		try {
			// Harvest, status, license and request are saved by one task in one transaction.
			runInTransaction(db, new HarvestFullSaveTask(this, db, harvest, status, license, data));
		} finally {
			db.close();
		}
		// insertHarvest writes the new id back onto the harvest object, which is how it is read
		// here after the transaction.
		return harvest.getHarvestId();
	}

	public synchronized void deleteHarvest(Long harvestId) {
		// A null id returns without opening a connection.
		if (harvestId == null) {
			return;
		}
		
		SQLiteDatabase db = getWritableDatabase();
		try {
			runInTransaction(db, new HarvestDeleteTask(this, db, harvestId));
		} finally {
			db.close();
		}
	}

	public synchronized BaseSerializableRecord getLatestGameCheck() {
		SQLiteDatabase db = getReadableDatabase();
		try {
			// Looks only at the most recently created harvest that has a status. If that one is
			// not both complete and successful, the result is null even when an older harvest
			// succeeded.
			Cursor c = db.rawQuery("select h.id, hs.complete, hs.success from harvest h "
					+ "join harvest_status hs on (hs.harvest_id = h.id) order by "
					+ "h.created_date desc limit 1", new String[0]);
			try {
				if (c.moveToNext()) {
					long harvestId = c.getLong(0);
					boolean complete = c.getInt(1) == 1;
					boolean success = c.getInt(2) == 1;
					if (complete && success) {
						return getGameCheck(harvestId);
					}
				}
			} finally {
				c.close();
			}
		} finally {
			db.close();
		}
		return null;
	}
}
