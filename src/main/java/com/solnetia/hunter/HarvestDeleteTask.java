/*
 * Deletes one harvest when the callback fires: its status rows, then the harvest row, then every
 * animal row no remaining harvest refers to, and finally tells the HarvestDatabase the harvest was
 * removed.
 */
package com.solnetia.hunter;

import android.database.sqlite.SQLiteDatabase;

class HarvestDeleteTask implements ResultCallback<Void> {
    final HarvestDatabase dao;
    private final SQLiteDatabase database;
    private final Long harvestId;

    HarvestDeleteTask(HarvestDatabase dao, SQLiteDatabase database, Long harvestId) {
        this.dao = dao;
        this.database = database;
        this.harvestId = harvestId;
    }

    @Override
    public void onResult(Void result) {
        deleteHarvest(result);
    }

    public void deleteHarvest(Void result) {
        database.delete("harvest_status", "harvest_id = ?", new String[]{Long.toString(harvestId)});
        database.delete("harvest", "id = ?", new String[]{Long.toString(harvestId)});
        // Runs after the harvest row is gone, so the animal only that harvest used now counts as
        // unreferenced; the empty argument array fits a clause with no placeholders.
        database.delete("animal", "id not in (select animal_id from harvest)", new String[]{});
        dao.onHarvestRemoved(database, harvestId);
    }
}
