/*
 * Applies a batch of game-check results to stored harvest status rows, matching each row by
 * external id rather than by harvest id. Each status that has an external id is written with its
 * success and completion flags as 1 or 0, its update time in epoch milliseconds and a message. A
 * status with no external id is logged as an error and skipped.
 */
package com.solnetia.hunter;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.Collection;

class HarvestStatusBatchUpdateTask implements ResultCallback<Void> {

    final HarvestDatabase dao;
    private final Collection statuses;
    private final SQLiteDatabase database;

    HarvestStatusBatchUpdateTask(HarvestDatabase dao, Collection updates, SQLiteDatabase database) {
        this.dao = dao;
        this.statuses = updates;
        this.database = database;
    }

    @Override
    public void onResult(Void result) {
        updateStatuses(result);
    }

    public void updateStatuses(Void result) {
        for (GameCheckStatus status : (Collection<GameCheckStatus>) statuses) {
            if (status.getExternalId() != null) {
                ContentValues values = new ContentValues();
                values.put("success", Integer.valueOf(status.isSuccessful() ? 1 : 0));
                values.put("complete", Integer.valueOf(status.isComplete() ? 1 : 0));
                values.put("status_date", Long.valueOf(status.getLastUpdated().getTime()));
                values.put("status_msg", status.getMessage() != null ? status.getMessage() : "Status unknown");
                // Every row carrying this external id is updated, and the count logged below is 0
                // when no row matches.
                int updated = database.update("harvest_status", values, "external_id = ?", new String[]{Long.toString(status.getExternalId().longValue())});
                Log.i(HarvestDatabase.TAG, "Updated "+updated+" harvest status rows with external ID "+ status.getExternalId() +". New status = " + status);
            } else {
                Log.e(HarvestDatabase.TAG, "Attempted to update status of harvest with null external ID (hasn't been submitted successfully?)");
            }
        }
    }
}
