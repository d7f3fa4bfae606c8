/*
 * Callback that, when invoked, sets or clears the image column of one harvest row. The callback's
 * own value is ignored.
 */
package com.solnetia.hunter;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

class UpdateHarvestImageTask implements ResultCallback<Void> {
    final HarvestDatabase hunterDb;
    private final String image;
    private final SQLiteDatabase database;
    private final long harvestId;
    
    UpdateHarvestImageTask(final HarvestDatabase hunterDb, final String image, final SQLiteDatabase database, final long harvestId) {
        this.hunterDb = hunterDb;
        this.image = image;
        this.database = database;
        this.harvestId = harvestId;
    }

    @Override
    public void onResult(Void resultValue) {
        execute(resultValue);
    }

    public void execute(Void resultValue) {
        ContentValues values = new ContentValues();
        // A null image is written as SQL NULL through putNull, which clears any stored value.
        if (this.image == null) {
            values.putNull("image");
        } else {
            values.put("image", this.image);
        }
        // The row is matched by id, so a missing row updates nothing and raises no error.
        this.database.update("harvest", values, "id = ?", new String[] { Long.toString(this.harvestId) });
    }
}
