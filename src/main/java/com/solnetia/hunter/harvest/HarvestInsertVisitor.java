/*
 * Writes the subtype row for one animal, either va_deer or va_turkey, keyed by an id that the
 * caller has already inserted into va_animal. VirginiaHunterDatabase.insertAnimal creates the
 * va_animal row first and then passes this visitor to accept, which routes to the matching insert.
 * Field values go through the owner's putInteger and putEnum helpers.
 */
package com.solnetia.hunter.harvest;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

/**
 * Inserts records representing animal data.
 * 
 */
class HarvestInsertVisitor implements AnimalInfoVisitor {
    final VirginiaHunterDatabase owner;
    private final SQLiteDatabase database;
    /**
     * This is the va_animal id. It becomes the subtype row's own primary key, so one animal has
     * exactly one shared id.
     */
    private final long harvestId;

    HarvestInsertVisitor(VirginiaHunterDatabase owner, long harvestId, SQLiteDatabase database) {
        super();
        this.owner = owner;
        this.harvestId = harvestId;
        this.database = database;
    }

    @Override
    public Object visitTurkeyInfo(TurkeyInfo turkeyInfo) {
        return insertTurkeyHarvest(turkeyInfo);
    }

    @Override
    public Object visitDeerInfo(DeerInfo deerInfo) {
        return insertDeerHarvest(deerInfo);
    }

    public Void insertDeerHarvest(DeerInfo deerInfo) {
        ContentValues values = new ContentValues();
        // The id is put explicitly rather than left to SQLite, because va_deer.id must equal the
        // parent va_animal.id for the foreign key and for the getGameCheck join.
        values.put("id", harvestId);
        owner.putInteger(values, "antler_points", deerInfo.getAntlerPoints());
        owner.putEnum(values, "county", deerInfo.getCountyOfKill());
        owner.putEnum(values, "deer_type", deerInfo.getDeerType());
        owner.putEnum(values, "kill_location", deerInfo.getKillLocation());
        owner.putEnum(values, "tag_type", deerInfo.getTagType());
        owner.putEnum(values, "weapon", deerInfo.getWeaponUsed());
        // The insert result is not read. A failed insert only shows later as a game check that
        // getGameCheck cannot match to an animal.
        database.insert("va_deer", null, values);
        return null;
    }

    public Void insertTurkeyHarvest(TurkeyInfo turkeyInfo) {
        ContentValues values = new ContentValues();
        values.put("id", harvestId);
        owner.putEnum(values, "turkey_type", turkeyInfo.getTurkeyType());
        owner.putEnum(values, "weapon", turkeyInfo.getWeapon());
        owner.putEnum(values, "kill_location", turkeyInfo.getKillLocation());
        owner.putEnum(values, "kill_time", turkeyInfo.getKillTime());
        owner.putEnum(values, "county", turkeyInfo.getCountyOfKill());
        database.insert("va_turkey", null, values);
        return null;
    }
}
