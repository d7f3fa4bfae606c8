/*
 * Syncs kill types in the background: doSync fetches them through the application's backend client
 * and saves them in its repository.
 */
package com.solnetia.hunter.harvest;

import android.content.Intent;

import com.solnetia.hunter.BillingApplication;
import com.solnetia.hunter.SyncIntentService;

/**
 * IntentService that fetches the kill types and stores them in the database.
 */
public class SyncKillTypesIntentService extends SyncIntentService {
    public SyncKillTypesIntentService() {
        super("SyncKillTypesIntentService");
    }

    @Override
    protected void doSync(BillingApplication app, boolean isBillingEnabled, Intent workIntent) {
        // The casts expect these concrete client and repository types; any other type throws
        // ClassCastException.
        VaGameCheckClient client = (VaGameCheckClient) app.getBackendClient();
        VirginiaHunterDatabase db = (VirginiaHunterDatabase) app.getRepository();
        KillTypes killTypes = client.fetchKillTypes();
        // A null fetch result skips the save, so previously stored kill types remain.
        if (killTypes != null) {
            db.saveHarvest(killTypes);
        }
    }
}
