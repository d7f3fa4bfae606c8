/*
 * Stores Virginia game check reports in SQLite and reads them back, using the schema, save, load
 * and cleanup hooks of HarvestDatabase. A report is kept as a va_game_check_request row that links
 * a harvest to an animal (va_animal plus a va_deer or va_turkey row with the same id) and to a
 * license (va_hunting_license plus an exempt or big game row with the same id, owned by a
 * va_hunter row). The visitor classes do the per-type work: insert visitors write subtype rows,
 * HarvestCursorReader reads them back, and LicenseMapper, LicenseSuffixBuilder and
 * HarvestDescriptionBuilder turn a report into the app's License and Harvest. Public methods are
 * synchronized and open and close the database for each call.
 */
package com.solnetia.hunter.harvest;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.solnetia.hunter.BaseSerializableRecord;
import com.solnetia.hunter.GameSpecies;
import com.solnetia.hunter.Harvest;
import com.solnetia.hunter.HarvestDatabase;
import com.solnetia.hunter.License;
import com.solnetia.hunter.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Database for recording Virginia gamecheck information and retrieving
 * previously stored information.
 */
public class VirginiaHunterDatabase extends
		HarvestDatabase {
	static final String TAG = VirginiaHunterDatabase.class.getSimpleName();
	/**
	 * This is read once from the license_prefix string resource. LicenseMapper prepends it to big
	 * game numbers that lack it.
	 */
	final String licensePrefix;

	public VirginiaHunterDatabase(
			Context context) {
		super(context, "vahunter", 1);
		licensePrefix = context.getResources()
				.getString(
						R.string.license_prefix);
	}

	@Override
	protected void createTables(
			SQLiteDatabase database) {
		// The three lookup tables hold enum constant names that are read back with valueOf. Each
		// stored name must therefore match a constant exactly. The unique constraint keeps out
		// duplicates.
		database.execSQL("create table va_kill_types ( "
				+ "name text, "
				+ "constraint uk1va_kill_types unique (name))");
		database.execSQL("create table va_deer_types ( "
				+ "name text, "
				+ "constraint uk1va_deer_types unique (name))");
		database.execSQL("create table va_turkey_types ( "
				+ "name text, "
				+ "constraint uk1va_turkey_types unique (name))");

		// animal
		database.execSQL("create table va_animal (id integer primary key autoincrement)");
		// va_deer and va_turkey have no ids of their own. Each row borrows its va_animal id as its
		// primary key, and the cascade is declared on that link.
		database.execSQL("create table va_deer ("
				+ " id integer primary key,"
				+ " deer_type text,"
				+ " weapon text,"
				+ " kill_location text,"
				+ " tag_type text,"
				+ " county text,"
				+ " antler_points integer,"
				+ " constraint fk1va_deer foreign key (id) references va_animal (id) on delete cascade)");
		database.execSQL("create table va_turkey ("
				+ " id integer primary key,"
				+ " turkey_type text,"
				+ " weapon text,"
				+ " kill_location text,"
				+ " kill_time text,"
				+ " county text,"
				+ " constraint fk1va_turkey foreign key (id) references va_animal (id) on delete cascade)");

		// hunting license
		database.execSQL("create table va_hunter ("
				+ "id integer primary key autoincrement, "
				+ "first_name text, "
				+ "middle_initial text, "
				+ "last_name text, "
				+ "name_suffix text, "
				+ "address1 text, "
				+ "address2 text, "
				+ "city text, "
				+ "us_state text, "
				+ "zip_code text, "
				+ "dob integer, "
				+ "phone_area_code text, "
				+ "phone_prefix text, "
				+ "phone_suffix text, "
				+ "email text)");
		// This is the base license row. va_exempt_license and va_biggame_license rows share its
		// id, and getGameCheck checks which of them exists.
		database.execSQL("create table va_hunting_license ( "
				+ "id integer primary key autoincrement, "
				+ "hunter_id integer, "
				+ "constraint fk1va_hunting_license foreign key (hunter_id) references va_hunter (id) on delete cascade)");
		database.execSQL("create table va_exempt_license ("
				+ "id integer primary key, "
				+ "last_four text, "
				+ "constraint fk1va_exempt_license foreign key (id) references va_hunting_license (id) on delete cascade)");
		database.execSQL("create table va_biggame_license ("
				+ "id integer primary key, "
				+ "license_num text, "
				+ "constraint fk1va_biggame_license foreign key (id) references va_hunting_license (id) on delete cascade)");

		// game check
		database.execSQL("create table va_game_check_request ("
				+ " id integer primary key autoincrement,"
				+ " harvest_id integer not null,"
				+ " license_id integer not null,"
				+ " animal_id integer not null,"
				+ " constraint fk1va_game_check_request foreign key (harvest_id) references harvest (id) on delete cascade,"
				+ " constraint fk2va_game_check_request foreign key (license_id) references va_hunting_license (id),"
				+ " constraint fk3va_game_check_request foreign key (animal_id) references va_animal (id),"
				+ " constraint uk1va_game_check_request unique (harvest_id) )");
	}

	@Override
	protected void migrate(
			SQLiteDatabase database,
			int oldVersion,
			int newVersion) {
	}

	/**
	 * If the hunter already has an id, that id is returned and no row is written. Otherwise only
	 * non-null fields are put, so the other columns stay NULL. The new row id is stored back on
	 * the hunter.
	 */
	private long insertHunterInfo(
			SQLiteDatabase database,
			HunterInfo hunterInfo) {
		if (hunterInfo.getId() != null) {
			return hunterInfo.getId();
		}
		ContentValues values = new ContentValues();
		if (hunterInfo.getFirstName() != null) {
			values.put("first_name", hunterInfo.getFirstName());
		}
		if (hunterInfo.getMiddleInitial() != null) {
			// The middle initial is kept as a one-character string, and getGameCheck restores it
			// with charAt(0).
			values.put("middle_initial", Character.toString(hunterInfo.getMiddleInitial()));
		}
		if (hunterInfo.getLastName() != null) {
			values.put("last_name", hunterInfo.getLastName());
		}
		if (hunterInfo.getNameSuffix() != null) {
			// Enums are stored by constant name, so that valueOf in getGameCheck can restore them.
			values.put("name_suffix", hunterInfo.getNameSuffix().name());
		}
		if (hunterInfo.getAddress1() != null) {
			values.put("address1", hunterInfo.getAddress1());
		}
		if (hunterInfo.getAddress2() != null) {
			values.put("address2", hunterInfo.getAddress2());
		}
		if (hunterInfo.getCity() != null) {
			values.put("city", hunterInfo.getCity());
		}
		if (hunterInfo.getState() != null) {
			values.put("us_state", hunterInfo.getState().name());
		}
		if (hunterInfo.getZipCode() != null) {
			values.put("zip_code", hunterInfo.getZipCode());
		}
		if (hunterInfo.getDateOfBirth() != null) {
			// The date of birth is stored as milliseconds since the epoch and read back with new
			// Date(long).
			values.put("dob", hunterInfo.getDateOfBirth().getTime());
		}
		if (hunterInfo.getEmailAddress() != null) {
			values.put("email", hunterInfo.getEmailAddress());
		}
		if (hunterInfo.getPhoneAreaCode() != null) {
			values.put("phone_area_code", hunterInfo.getPhoneAreaCode());
		}
		if (hunterInfo.getPhonePrefix() != null) {
			values.put("phone_prefix", hunterInfo.getPhonePrefix());
		}
		if (hunterInfo.getPhoneSuffix() != null) {
			values.put("phone_suffix", hunterInfo.getPhoneSuffix());
		}
		// SQLiteDatabase.insert returns the new row id, or -1 on error. That value is stored on
		// the hunter as it is.
		long hunterInfoId = database.insert("va_hunter", null, values);
		hunterInfo.setId(hunterInfoId);
		return hunterInfoId;
	}

	/**
	 * The order is required by the foreign keys: first the hunter, then the base license that
	 * points at it, then the subtype row that reuses the license id.
	 */
	private long insertLicense(
			SQLiteDatabase database,
			BaseLicense license) {
		HunterInfo hunterInfo = license.getHunterInfo();
		insertHunterInfo(database, hunterInfo);

		ContentValues values = new ContentValues();
		values.put("hunter_id", hunterInfo.getId());
		long licenseId = database.insert("va_hunting_license", null, values);

		license.accept(new LicenseInsertVisitor(this, licenseId, database));
		license.setLicenseId(licenseId);
		return licenseId;
	}

	/**
	 * The animal is reused if it already has an id. Otherwise a va_animal row is created, and its
	 * generated id keys the va_deer or va_turkey row.
	 */
	private long insertAnimal(
			SQLiteDatabase database,
			AnimalInfo animalInfo) {
		if (animalInfo.getId() != null) {
			return animalInfo.getId();
		}
		ContentValues values = new ContentValues();
		// With id explicitly NULL, the values are not empty, and the autoincrement key assigns the
		// next id.
		values.put("id", (Long) null);
		long animalId = database.insert("va_animal", "id", values);

		animalInfo.accept(new HarvestInsertVisitor(this, animalId, database));
		animalInfo.setId(animalId);
		return animalId;
	}

	/**
	 * @see com.solnetia.hunter.HarvestDatabase#getGameCheck(long)
	 */
	@Override
	public synchronized VaGameCheckRequest getGameCheck(
			long harvestId) {
		SQLiteDatabase database = getReadableDatabase();
		try {
			// The column positions of this select are relied on by number here and in
			// HarvestCursorReader. The trailing // N marks help keep them aligned. Subtype tables
			// are left-joined, so the columns of the absent subtypes come back NULL.
			Cursor cursor = database.rawQuery("select"
					+ " h.id as request_id,"
					+ " ehl.id as exempt_license_id,"
					+ " ehl.last_four as exempt_license_last_four,"
					+ " bghl.id as biggame_license_id,"
					+ " bghl.license_num as biggame_license_num,"
					+ " hu.id as hunter_id," // 5
					+ " hu.first_name as hunter_first_name,"
					+ " hu.middle_initial as hunter_middle_initial,"
					+ " hu.last_name as hunter_last_name,"
					+ " hu.name_suffix as hunter_name_suffix,"
					+ " hu.address1 as hunter_address1," // 10
					+ " hu.address2 as hunter_address2,"
					+ " hu.city as hunter_city,"
					+ " hu.us_state as hunter_state,"
					+ " hu.zip_code as hunter_zip_code,"
					+ " hu.dob as hunter_dob," // 15
					+ " hu.phone_area_code as hunter_phone_area,"
					+ " hu.phone_prefix as hunter_phone_prefix,"
					+ " hu.phone_suffix as hunter_phone_suffix,"
					+ " hu.email as hunter_email,"
					+ " d.id as deer_id," // 20
					+ " d.deer_type as deer_type,"
					+ " d.weapon as deer_weapon,"
					+ " d.kill_location as deer_kill_location,"
					+ " d.tag_type as deer_tag_type,"
					+ " d.county as deer_county," // 25
					+ " d.antler_points as deer_antler_points,"
					+ " t.id as turkey_id,"
					+ " t.turkey_type as turkey_type,"
					+ " t.weapon as turkey_weapon,"
					+ " t.kill_location as turkey_kill_location," // 30
					+ " t.kill_time as turkey_kill_time,"
					+ " t.county as turkey_county"
					+ " from va_game_check_request h"
					+ " join va_hunting_license hl on (hl.id = h.license_id)"
					+ " left join va_exempt_license ehl on (hl.id = ehl.id)"
					+ " left join va_biggame_license bghl on (hl.id = bghl.id)"
					+ " join va_hunter hu on (hu.id = hl.hunter_id)"
					+ " join va_animal a on (a.id = h.animal_id)"
					+ " left join va_deer d on (d.id = a.id)"
					+ " left join va_turkey t on (t.id = a.id)" + " where (h.harvest_id = ?)",
					new String[] { Long.toString(harvestId) });
			try {
				// Only the first row is read. The unique constraint on harvest_id allows one
				// request per harvest, and no row gives null.
				if (cursor.moveToNext()) {
					long id = cursor.getLong(0);
					HunterInfo hunterInfo = new HunterInfo();
					hunterInfo.setId(cursor.getLong(5));
					hunterInfo.setFirstName(cursor.getString(6));
					String middleInitial = cursor.getString(7);
					// A NULL or empty stored value leaves the middle initial unset. Name suffix is
					// handled the same way below.
					if ((middleInitial != null) && (middleInitial.length() > 0)) {
						hunterInfo.setMiddleInitial(middleInitial.charAt(0));
					}
					hunterInfo.setLastName(cursor.getString(8));
					String nameSuffix = cursor.getString(9);
					if ((nameSuffix != null) && (nameSuffix.length() > 0)) {
						hunterInfo.setNameSuffix(NameSuffix.valueOf(nameSuffix));
					}
					hunterInfo.setAddress1(cursor.getString(10));
					hunterInfo.setAddress2(cursor.getString(11));
					hunterInfo.setCity(cursor.getString(12));
					// A hunter saved without a state or a date of birth has NULL there and reads
					// back without them.
					if (!cursor.isNull(13)) {
						hunterInfo.setState(State.valueOf(cursor.getString(13)));
					}
					hunterInfo.setZipCode(cursor.getString(14));
					if (!cursor.isNull(15)) {
						hunterInfo.setDateOfBirth(new Date(cursor.getLong(15)));
					}
					hunterInfo.setPhoneAreaCode(cursor.getString(16));
					hunterInfo.setPhonePrefix(cursor.getString(17));
					hunterInfo.setPhoneSuffix(cursor.getString(18));
					hunterInfo.setEmailAddress(cursor.getString(19));

					BaseLicense license = null;
					// The exempt license is checked before big game. If neither subtype row
					// exists, the license stays null and the request is still returned.
					if (!cursor.isNull(1)) {
						long licenseId = cursor.getLong(1);
						String lastFour = cursor.getString(2);
						license = new ExemptHuntingLicense(licenseId, hunterInfo, lastFour);
					} else if (!cursor.isNull(3)) {
						long licenseId = cursor.getLong(3);
						String licenseNum = cursor.getString(4);
						license = new BigGameHuntingLicense(licenseId, hunterInfo,
								licenseNum);
					}

					AnimalInfo animalInfo;
					// A deer row wins over a turkey row. With neither, the request is dropped and
					// null is returned.
					if (!cursor.isNull(20)) {
						animalInfo = new DeerInfo();
					} else if (!cursor.isNull(27)) {
						animalInfo = new TurkeyInfo();
					} else {
						Log.wtf(TAG, "GameCheckRequest exists with no animal");
						return null;
					}

					// The reader uses this same cursor row, so it must run before the finally
					// block closes the cursor.
					animalInfo.accept(new HarvestCursorReader(this, cursor));
					return new VaGameCheckRequest(id, license, animalInfo);
				}
				return null;
			} finally {
				cursor.close();
			}
		} finally {
			database.close();
		}
	}

	@Override
	protected long insertGameCheckRequest(
			SQLiteDatabase database,
			long harvestId,
			BaseSerializableRecord record) {
		// The record must be a VaGameCheckRequest, or the cast throws ClassCastException.
		VaGameCheckRequest request = (VaGameCheckRequest) record;
		// A new report gets its own rows: ids carried over from the last report it was filled from
		// would point at that report's animal and hunter.
		request.getAnimalInfo().setId(null);
		request.getHuntingLicense().getHunterInfo().setId(null);
		// The animal and the license are inserted before the request row, because the request
		// stores both of their ids.
		long animalId = insertAnimal(database, request.getAnimalInfo());
		long licenseId = insertLicense(database, request.getHuntingLicense());
		ContentValues values = new ContentValues();
		values.put("animal_id", animalId);
		values.put("license_id", licenseId);
		values.put("harvest_id", harvestId);
		long requestId = database.insert("va_game_check_request", null, values);
		request.setId(requestId);
		return requestId;
	}

	@Override
	protected License extractLicense(
			BaseSerializableRecord record) {
		VaGameCheckRequest request = (VaGameCheckRequest) record;
		if (request.getHuntingLicense() == null) {
			return null;
		}
		// Exempt licenses map to null, so only big game licenses yield a License.
		return (License) request.getHuntingLicense().accept(new LicenseMapper(this));
	}

	@Override
	protected Harvest extractHarvest(
			BaseSerializableRecord record) {
		VaGameCheckRequest request = (VaGameCheckRequest) record;
		Harvest harvest = null;
		// The date is set to the current time, not to anything stored in the request.
		if (request != null) {
			harvest = new Harvest();
			harvest.setDate(new Date());

			StringBuffer description = new StringBuffer();
			String licenseSuffix = null;
			// The license suffix is computed first so that the description builder can place it
			// after the kill sentence.
			if (request.getHuntingLicense() != null) {
				licenseSuffix = (String) request.getHuntingLicense().accept(
						new LicenseSuffixBuilder(this));
			}
			if (request.getAnimalInfo() != null) {
				request.getAnimalInfo().accept(
						new HarvestDescriptionBuilder(this, harvest, description,
								licenseSuffix));

				// Every fragment starts with a space, so the text begins with one, and the result
				// is trimmed before it is stored.
				harvest.setNotes(StringUtils.trimToNull(description.toString()));
			}
		}
		return harvest;
	}

	@Override
	protected void onHarvestRemoved(
			SQLiteDatabase database,
			long id) {
		// Orphans are removed from the top down. Deleting licenses no longer used by any request
		// comes first, so that hunters freed by that step are caught by the next delete.
		database.delete(
				"va_hunting_license",
				"id not in (select license_id from va_game_check_request)",
				new String[0]);
		database.delete(
				"va_hunter",
				"id not in (select hunter_id from va_hunting_license)",
				new String[0]);
		// Animals are removed when no request refers to them. Their va_deer and va_turkey rows are
		// linked with on delete cascade.
		database.delete("va_animal", "id not in (select animal_id from va_game_check_request)",
				new String[0]);
	}

	/**
	 * Rows are ordered by name. A name with no matching TurkeyType constant makes valueOf throw
	 * IllegalArgumentException.
	 */
	private List readTurkeyTypes(
			SQLiteDatabase database) {
		List turkeyTypes = new ArrayList();
		Cursor cursor = database.query("va_turkey_types", new String[] { "name" }, null,
				new String[0], null, null, "name");
		try {
			while (cursor.moveToNext()) {
				turkeyTypes.add(TurkeyType.valueOf(cursor.getString(0)));
			}
			return turkeyTypes;
		} finally {
			cursor.close();
		}
	}

	private List readDeerTypes(
			SQLiteDatabase database) {
		List deerTypes = new ArrayList();
		Cursor cursor = database.query("va_deer_types", new String[] { "name" }, null,
				new String[0], null, null, "name");
		try {
			while (cursor.moveToNext()) {
				deerTypes.add(DeerType.valueOf(cursor.getString(0)));
			}
			return deerTypes;
		} finally {
			cursor.close();
		}
	}

	/**
	 * The list holds DeerType values in name order and is empty when the lookup table has no rows.
	 */
	public synchronized List getDeerTypes() {
		SQLiteDatabase database = getReadableDatabase();
		try {
			return readDeerTypes(database);
		} finally {
			database.close();
		}
	}

	public synchronized List getTurkeyTypes() {
		SQLiteDatabase database = getReadableDatabase();
		try {
			return readTurkeyTypes(database);
		} finally {
			database.close();
		}
	}

	/**
	 * Species are listed in name order, and a species whose subtype table is empty is removed.
	 */
	public synchronized GameSpecies[] getKillTypes() {
		List killTypes = new ArrayList();
		SQLiteDatabase database = getReadableDatabase();
		try {
			Cursor cursor = database.query("va_kill_types", new String[] { "name" }, null,
					new String[0], null, null, "name");
			try {
				while (cursor.moveToNext()) {
					killTypes.add(GameSpecies.valueOf(cursor.getString(0)));
				}
			} finally {
				cursor.close();
			}
			// check to see if subtypes are available
			if (killTypes.contains(GameSpecies.DEER)) {
				// For example, va_kill_types holding DEER and TURKEY with va_deer_types empty
				// returns only TURKEY.
				if (readDeerTypes(database).isEmpty()) {
					killTypes.remove(GameSpecies.DEER);
				}
			}
			if (killTypes.contains(GameSpecies.TURKEY)) {
				if (readTurkeyTypes(database).isEmpty()) {
					killTypes.remove(GameSpecies.TURKEY);
				}
			}
		} finally {
			database.close();
		}
		// The array is built after the database is closed, from the list that was already filled.
		return (GameSpecies[]) killTypes.toArray(new GameSpecies[0]);
	}

	/**
	 * A null argument does nothing. Otherwise KillTypesWriter runs inside runInTransaction on a
	 * writable database, which is closed afterward.
	 */
	public synchronized void saveHarvest(
			KillTypes killTypes) {
		if (killTypes != null) {
			SQLiteDatabase database = getWritableDatabase();
			try {
				runInTransaction(database, new KillTypesWriter(this, database, killTypes));
			} finally {
				database.close();
			}
		}
	}
}
