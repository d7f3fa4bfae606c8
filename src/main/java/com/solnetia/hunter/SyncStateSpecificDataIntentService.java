/*
 * Dispatches a sync request to another SyncIntentService chosen by the intent's "syncType" extra.
 * The chosen service's doSync runs directly on the current thread with the same app, flag and
 * intent.
 */
package com.solnetia.hunter;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class SyncStateSpecificDataIntentService extends SyncIntentService {
    private static final String TAG = SyncStateSpecificDataIntentService.class.getSimpleName();
    
    public SyncStateSpecificDataIntentService() {
        super("Sync State Data");
    }

    /* (non-Javadoc)
     * @see com.solnetia.hunter.SyncIntentService#doSync(com.solnetia.hunter.BillingApplication, boolean, android.content.Intent)
     */
    @Override
    protected synchronized void doSync(final BillingApplication app, final boolean forceUpdate, final Intent intent) throws AggregateException {
        Log.i(TAG, "Syncing state-specific data");
        
        // The intent must carry extras, because getString is called on them with no null check.
        Bundle extras = intent.getExtras();
        String syncType = extras.getString("syncType");
        
        // The application decides which service matches the type, and it gets the full extras
        // bundle.
        SyncIntentService intentService = app.createSyncService(syncType, extras);
        
        if (intentService != null) {
            intentService.doSync(app, forceUpdate, intent);
        } else {
            // An unknown type is only logged; no exception reaches the caller.
            Log.wtf(TAG, "Unexpected sync type - " + syncType);
        }
    }

}
