/*
 * Reports harvests that have not yet been submitted. It registers once to obtain a passkey. Then,
 * for each unreported harvest id, it sends the stored game check request, turns the outcome or
 * failure into a GameCheckStatus, saves that status and broadcasts it locally. Backend failures do
 * not stop the loop: they are collected and thrown together as one AggregateException after every
 * id has been tried.
 */
package com.solnetia.hunter;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SyncGameCheckIntentService extends SyncIntentService {
    private static final String TAG = SyncGameCheckIntentService.class.getSimpleName();
    
    public SyncGameCheckIntentService() {
        super(SyncGameCheckIntentService.class.getSimpleName());
    }

    /* (non-Javadoc)
     * @see com.solnetia.hunter.SyncIntentService#doSync(com.solnetia.hunter.BillingApplication, boolean, android.content.Intent)
     */
    @Override
    protected synchronized void doSync(final BillingApplication app, final boolean forceUpdate, final Intent intent) throws AggregateException {
        final HarvestDatabase hunterDb = app.getRepository();
        final BackendClient backendClient = app.getBackendClient();
        
        final String harvestReportingMessage = app.getReportingMessage();
        final String harvestSubmittingMessage = "Submitting to " + app.getReportTarget();
        // A null list and an empty list both mean there is nothing to do; the log line then
        // reports 0.
        final List<Long> harvestIds = hunterDb.getUnreportedHarvestIds();
        Log.i(TAG, "Found " + (harvestIds == null ? 0 : harvestIds.size()) + " game check requests to submit.");
        List<BackendException> exceptions = new ArrayList<BackendException>();
        
        if (harvestIds != null && !harvestIds.isEmpty()) {
            final LocalBroadcastManager localBroadcaster = LocalBroadcastManager.getInstance(this);
            // need to register to submit the request
            final RegistrationManager registrationManager = new RegistrationManager(app);
            final Registration registration;
            try {
                registration = registrationManager.register();
            } finally {
                registrationManager.unbind();
            }
            
            for (Long harvestId : harvestIds) {
                // Null ids are skipped without a status.
                if (harvestId != null) {
                    // The harvest record is used only for logging.
                    Harvest record = hunterDb.getHarvest(harvestId);
                    Log.i(TAG, "Submitting harvest: " + record);
                    
                    // The stored status is only logged here; every path that reaches the save
                    // below replaces it.
                    GameCheckStatus status = hunterDb.getHarvestStatus(harvestId);
                    Log.i(TAG, "Status: " + status);
                    
                    // Without a registration nothing is sent. The harvest gets an incomplete,
                    // unsuccessful status carrying the app's reporting message.
                    if (registration == null) {
                        status = new GameCheckStatus();
                        status.setExternalId(null);
                        status.setComplete(false);
                        status.setLastUpdated(new Date());
                        status.setMessage(harvestReportingMessage);
                        status.setSuccessful(false);
                        
                    } else {
                        BaseSerializableRecord gameCheck = hunterDb.getGameCheck(harvestId);
                        
                        // A harvest with no linked request is skipped, so no status is saved or
                        // broadcast for it.
                        if (gameCheck == null) {
                            Log.wtf(TAG, "Harvest exists in database that isn't linked to a GameCheckRequest");
                            continue;
                            
                        } else {
                            Log.i(TAG, "Submitting " + gameCheck);
                            try {
                                // On success the backend's own status is used. If sendRequest
                                // returns null, the null check further down skips both saving and
                                // broadcasting.
                                status = backendClient.sendRequest(registration.passkey, gameCheck);
                            } catch (BackendException e) {
                                Log.e(TAG, "Couldn't submit game check request", e);
                                // Every caught failure counts toward the final aggregate, whatever
                                // status is recorded for it.
                                exceptions.add(e);
                                // AppException marks the report complete and unsuccessful. A user
                                // message of X yields "This harvest could not be reported. X"; a
                                // null user message yields only the first sentence.
                                if (e instanceof AppException) {
                                    status = new GameCheckStatus();
                                    status.setExternalId(null);
                                    status.setComplete(true);
                                    status.setLastUpdated(new Date());
                                    status.setMessage(
                                        ((AppException) e).getUserMessage() == null ? "This harvest could not be reported." :
                                            "This harvest could not be reported. " + ((AppException) e).getUserMessage()
                                    );
                                    status.setSuccessful(false);
        
                                } else if (e instanceof SyncTimeoutException) {
                                    status = new GameCheckStatus();
                                    status.setExternalId(null);
                                    status.setComplete(false);
                                    status.setLastUpdated(new Date());
                                    status.setMessage(harvestReportingMessage);
                                    status.setSuccessful(false);
                                    
                                } else {
                                    status = new GameCheckStatus();
                                    status.setExternalId(null);
                                    status.setComplete(false);
                                    status.setLastUpdated(new Date());
                                    status.setMessage(harvestSubmittingMessage);
                                    status.setSuccessful(true);
                                }
                            }
                        }
                    }
        
                    if (status != null) {
                        hunterDb.saveHarvestStatus(harvestId, status);
                        // Each broadcast carries a one-element list under "statuses" on the
                        // "harvest-report-statuses" action, so receivers get updates harvest by
                        // harvest as they happen.
                        ArrayList<GameCheckStatus> updates = new ArrayList<GameCheckStatus>(1);
                        updates.add(status);
                        
                        final Intent localIntent = new Intent("harvest-report-statuses");
                        localIntent.putExtra("statuses", updates);
                        localBroadcaster.sendBroadcast(localIntent);
                    }
                }
            }
        }
        
        if (!exceptions.isEmpty()) {
            // The message counts the failures: for example, three caught exceptions give "3 game
            // check requests failed."
            throw AggregateException.aggregate(null, exceptions.size() + " game check requests failed.", exceptions);
        }
    }

}
