/*
 * Replaces the cached kill-type tables with the contents of a KillTypes value when its callback
 * fires. Each of the three tables is emptied and then refilled with one row per enum constant,
 * holding the constant's name() in the name column.
 */
package com.solnetia.hunter.harvest;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.solnetia.hunter.GameSpecies;
import com.solnetia.hunter.ResultCallback;

class KillTypesWriter implements ResultCallback<Void> {

	private final SQLiteDatabase database;
	private final KillTypes killTypes;
	final VirginiaHunterDatabase parent;
	
	KillTypesWriter(VirginiaHunterDatabase parent, SQLiteDatabase database, KillTypes killTypes) {
		this.parent = parent;
		this.database = database;
		this.killTypes = killTypes;
	}

	@Override
	public void onResult(Void result) {
		writeTypes(result);
	}

	public void writeTypes(Void result) {
		// A null where clause deletes every row. The table is cleared even when the matching list
		// is null, so a null list leaves the table empty rather than keeping the old rows.
		database.delete("va_kill_types", null, new String[0]);
		if(killTypes.getAnimalTypes() != null) {
			for(GameSpecies type : killTypes.getAnimalTypes()) {
				ContentValues values = new ContentValues();
				values.put("name", type.name());
				database.insert("va_kill_types", null, values);
			}
		}
		
		database.delete("va_deer_types", null, new String[0]);
		if(killTypes.getDeerTypes() != null) {
			for(DeerType type : killTypes.getDeerTypes()) {
				ContentValues values = new ContentValues();
				values.put("name", type.name());
				database.insert("va_deer_types", null, values);
			}
		}
		
		database.delete("va_turkey_types", null, new String[0]);
		if(killTypes.getTurkeyTypes() != null) {
			for(TurkeyType type : killTypes.getTurkeyTypes()) {
				ContentValues values = new ContentValues();
				values.put("name", type.name());
				database.insert("va_turkey_types", null, values);
			}
		}
	}

}
