/*
 * Inserts one harvest row when the callback fires, passing the stored database and harvest to
 * HarvestDatabase.insertHarvest and discarding the id it returns.
 */
package com.solnetia.hunter;

import android.database.sqlite.SQLiteDatabase;

class HarvestInsertTask implements ResultCallback<Void> {
    final HarvestDatabase dao;
    private final SQLiteDatabase database;
    private final Harvest harvest;

    HarvestInsertTask(HarvestDatabase dao, SQLiteDatabase database, Harvest harvest) {
        this.dao = dao;
        this.database = database;
        this.harvest = harvest;
    }

    @Override
    public void onResult(Void result) {
        insertHarvest(result);
    }

    public void insertHarvest(Void result) {
        dao.insertHarvest(database, harvest);
    }
}
