/*
 * Writes the subtype row for one hunting license, either va_exempt_license or va_biggame_license.
 * The row reuses the id of the va_hunting_license row that VirginiaHunterDatabase.insertLicense
 * has just inserted. That method passes this visitor to accept, which dispatches to the insert for
 * the license's concrete type.
 */
package com.solnetia.hunter.harvest;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

/**
 * Inserts records representing various types of licenses.
 * 
 */
class LicenseInsertVisitor implements LicenseVisitor {
    final VirginiaHunterDatabase owner;
    private final SQLiteDatabase database;
    /**
     * This is the va_hunting_license id, reused as the subtype row's primary key.
     */
    private final long licenseId;

    LicenseInsertVisitor(VirginiaHunterDatabase owner, long licenseId, SQLiteDatabase database) {
        super();
        this.owner = owner;
        this.licenseId = licenseId;
        this.database = database;
    }

    @Override
    public Object visit(BigGameHuntingLicense bigGameLicense) {
        return insertBigGameLicense(bigGameLicense);
    }

    @Override
    public Object visit(ExemptHuntingLicense exemptLicense) {
        return insertExemptLicense(exemptLicense);
    }

    public Void insertExemptLicense(ExemptHuntingLicense exemptLicense) {
        ContentValues values = new ContentValues();
        // getGameCheck tells the two license types apart only by which subtype table has a row
        // with this id.
        values.put("id", licenseId);
        values.put("last_four", exemptLicense.getLastFourOfId());
        database.insert("va_exempt_license", null, values);
        return null;
    }

    public Void insertBigGameLicense(BigGameHuntingLicense bigGameLicense) {
        ContentValues values = new ContentValues();
        values.put("id", licenseId);
        values.put("license_num", bigGameLicense.getLicenseNumber());
        database.insert("va_biggame_license", null, values);
        return null;
    }
}
