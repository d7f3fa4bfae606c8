/*
 * Polls the backend for the current status of harvests that are awaiting a result. It saves all
 * returned statuses in one call and broadcasts them together on the local
 * "harvest-report-statuses" action. Registration is attempted only when there are pending ids.
 */
package com.solnetia.hunter;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SyncHarvestStatusIntentService extends SyncIntentService {

    public SyncHarvestStatusIntentService() {
        super(SyncHarvestStatusIntentService.class.getSimpleName());
    }
    
    @Override
    protected synchronized void doSync(final BillingApplication app, final boolean forceUpdate, final Intent intent) {
        final HarvestDatabase hunterDb = app.getRepository();
        final BackendClient backendClient = app.getBackendClient();
    
        final List<Long> pendingHarvestIds = hunterDb.getPendingExternalIds();
        
        // Nothing is fetched unless there are pending ids, a registration and a passkey.
        if (pendingHarvestIds != null && !pendingHarvestIds.isEmpty()) {
            final RegistrationManager registrationManager = new RegistrationManager(app);
            final Registration registration;
            try {
                // unbind runs in finally, so the manager is released even if register throws.
                registration = registrationManager.register();
            } finally {
                registrationManager.unbind();
            }
            
            if (registration != null && registration.passkey != null) {
                // All pending ids go in a single request. A null result means nothing is saved or
                // broadcast.
                final Collection<GameCheckStatus> statuses = backendClient.getRequestStatuses(registration.passkey, pendingHarvestIds);
                if (statuses != null) {
                    hunterDb.saveHarvestStatuses(statuses);
                    // Copying into an ArrayList, sized to the number of statuses, gives putExtra a
                    // Serializable value.
                    ArrayList<GameCheckStatus> updates = new ArrayList<GameCheckStatus>(statuses.size());
                    updates.addAll(statuses);
                    final Intent localIntent = new Intent("harvest-report-statuses");
                    localIntent.putExtra("statuses", updates);
                    
                    // LocalBroadcastManager delivers only to receivers registered inside this
                    // app's process.
                    final LocalBroadcastManager localBroadcaster = LocalBroadcastManager.getInstance(this);
                    localBroadcaster.sendBroadcast(localIntent);
                }
            }
        }
    }

}
