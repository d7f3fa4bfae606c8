/*
 * Overwrites the status row of one harvest, found by harvest id, with a single game-check status
 * when the callback fires.
 */
package com.solnetia.hunter;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

class HarvestStatusUpdateTask implements ResultCallback<Void> {

    final HarvestDatabase dao;
    private final GameCheckStatus status;
    private final SQLiteDatabase database;
    private final long harvestId;

    HarvestStatusUpdateTask(HarvestDatabase dao, GameCheckStatus status, SQLiteDatabase database, long harvestId) {
        this.dao = dao;
        this.status = status;
        this.database = database;
        this.harvestId = harvestId;
    }

    @Override
    public void onResult(Void result) {
        updateHarvestStatus(result);
    }

    public void updateHarvestStatus(Void result) {
        ContentValues values = new ContentValues();
        // A missing external id is written as SQL NULL, so any external id already on the row is
        // cleared rather than kept.
        if (status.getExternalId() != null) {
            values.put("external_id", status.getExternalId());
        } else {
            values.putNull("external_id");
        }
        values.put("success", Integer.valueOf(status.isSuccessful() ? 1 : 0));
        values.put("complete", Integer.valueOf(status.isComplete() ? 1 : 0));
        values.put("status_date", Long.valueOf(status.getLastUpdated().getTime()));
        // Flags are stored as 1 or 0 and the date as epoch milliseconds from getLastUpdated. A
        // null message becomes the text Status unknown, the same way the batch update writes it.
        values.put("status_msg", status.getMessage() != null ? status.getMessage() : "Status unknown");
        database.update("harvest_status", values, "harvest_id = ?", new String[]{Long.toString(harvestId)});
    }
}
