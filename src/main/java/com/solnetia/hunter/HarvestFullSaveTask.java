/*
 * Saves a new harvest together with its check status, an optional license and extra request data
 * when the callback fires. The id returned by the harvest insert is what links the status and
 * game-check request rows to the harvest, so that insert has to run first.
 */
package com.solnetia.hunter;

import android.database.sqlite.SQLiteDatabase;

class HarvestFullSaveTask implements ResultCallback<Void> {
    final HarvestDatabase dao;
    private final SQLiteDatabase database;
    private final Harvest harvest;
    private final GameCheckStatus status;
    private final License license;
    private final BaseSerializableRecord extras;

    HarvestFullSaveTask(HarvestDatabase dao, SQLiteDatabase database, Harvest harvest, GameCheckStatus status, License license, BaseSerializableRecord extras) {
        this.dao = dao;
        this.database = database;
        this.harvest = harvest;
        this.status = status;
        this.license = license;
        this.extras = extras;
    }

    @Override
    public void onResult(Void result) {
        saveHarvestAll(result);
    }

    public void saveHarvestAll(Void result) {
        // Value returned by insertHarvest, used as the key of both rows written below.
        long harvestId = dao.insertHarvest(database, harvest);
        dao.insertHarvestStatus(database, harvestId, status);
        // The license is written only when a license is given and no license title exists yet for
        // its number.
        if (license != null && !dao.hasLicenseTitle(database, license.getNumber())) {
            dao.insertOrUpdateLicense(database, license);
        }
        dao.insertGameCheckRequest(database, harvestId, extras);
    }
}
