/*
 * Callback that, when invoked, inserts or updates one license through HarvestDatabase. It then
 * publishes the returned row id through the AtomicReference supplied by its creator.
 */
package com.solnetia.hunter;

import android.database.sqlite.SQLiteDatabase;

import java.util.concurrent.atomic.AtomicReference;

class InsertLicenseTask implements ResultCallback<Void> {
    final HarvestDatabase hunterDb;
    private final SQLiteDatabase database;
    private final License license;
    private final AtomicReference<Long> result;
    
    InsertLicenseTask(final HarvestDatabase hunterDb, final SQLiteDatabase database, final License license, final AtomicReference<Long> result) {
        this.hunterDb = hunterDb;
        this.database = database;
        this.license = license;
        this.result = result;
    }

    @Override
    public void onResult(Void resultValue) {
        execute(resultValue);
    }

    public void execute(Void resultValue) {
        Long id = hunterDb.insertOrUpdateLicense(this.database, this.license);
        // The id from insertOrUpdateLicense is stored even if it is null.
        result.set(id);
    }
}
