/*
 * Copies the deer or turkey fields of the current row of the getGameCheck query into an empty
 * DeerInfo or TurkeyInfo, reading each field by its fixed column position in that query. The
 * caller creates the record, positions the cursor and passes this reader to accept, which calls
 * back the matching read method.
 */
package com.solnetia.hunter.harvest;

import android.database.Cursor;

/**
 * Reads rows from a cursor that represent various types of animal harvest information.
 * 
 */
class HarvestCursorReader implements AnimalInfoVisitor {
    final VirginiaHunterDatabase owner;
    private final Cursor cursor;

    HarvestCursorReader(VirginiaHunterDatabase owner, Cursor cursor) {
        super();
        this.owner = owner;
        this.cursor = cursor;
    }

    @Override
    public Object visitTurkeyInfo(TurkeyInfo turkeyInfo) {
        return readTurkeyHarvest(turkeyInfo);
    }

    @Override
    public Object visitDeerInfo(DeerInfo deerInfo) {
        return readDeerHarvest(deerInfo);
    }

    /**
     * Columns 20 to 26 are the d.* columns of the query, and the setter order follows the select
     * order.
     */
    public Void readDeerHarvest(DeerInfo deerInfo) {
        deerInfo.setId(cursor.getLong(20));
        deerInfo.setDeerType(owner.readEnum(cursor, 21, DeerType.class));
        deerInfo.setWeaponUsed(owner.readEnum(cursor, 22, WeaponType.class));
        deerInfo.setKillLocation(owner.readEnum(cursor, 23, LandType.class));
        deerInfo.setTagType(owner.readEnum(cursor, 24, TagType.class));
        deerInfo.setCountyOfKill(owner.readEnum(cursor, 25, County.class));
        // A NULL antler_points column reads back as 0, not as null.
        deerInfo.setAntlerPoints(Integer.valueOf(cursor.isNull(26) ? 0 : cursor.getInt(26)));
        return null;
    }

    /**
     * Turkey columns are selected as type 28, weapon 29, location 30, time 31 and county 32, and
     * the setters run in a different order. Each index must match the query, not the line above
     * it.
     */
    public Void readTurkeyHarvest(TurkeyInfo turkeyInfo) {
        turkeyInfo.setId(cursor.getLong(27));
        turkeyInfo.setCountyOfKill(owner.readEnum(cursor, 32, County.class));
        turkeyInfo.setKillLocation(owner.readEnum(cursor, 30, LandType.class));
        turkeyInfo.setKillTime(owner.readEnum(cursor, 31, TimeOfDay.class));
        turkeyInfo.setTurkeyType(owner.readEnum(cursor, 28, TurkeyType.class));
        turkeyInfo.setWeapon(owner.readEnum(cursor, 29, WeaponType.class));
        return null;
    }
}
