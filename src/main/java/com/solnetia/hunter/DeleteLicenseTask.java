/*
 * Callback that deletes one license row by id when its result arrives. The result value itself is
 * ignored.
 */
package com.solnetia.hunter;

import android.database.sqlite.SQLiteDatabase;

class DeleteLicenseTask implements ResultCallback<Void> {
    final HarvestDatabase hunterDb;
    private final SQLiteDatabase database;
    private final Long licenseId;
    
    DeleteLicenseTask(final HarvestDatabase hunterDb, final SQLiteDatabase database, final Long licenseId) {
        this.hunterDb = hunterDb;
        this.database = database;
        this.licenseId = licenseId;
    }

    @Override
    public void onResult(Void resultValue) {
        execute(resultValue);
    }

    public void execute(Void resultValue) {
        // licenseId must be non-null, since Long.toString unboxes it. An id with no matching row
        // deletes nothing.
        this.database.delete("licenses", "id = ?", new String[] { Long.toString(this.licenseId) });
    }
}
