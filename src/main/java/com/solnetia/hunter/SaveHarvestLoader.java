/*
 * Saves a pending harvest in the background and then signals the waiting threads. The harvest
 * comes from the shared reference and is stored with a new incomplete, unsuccessful game-check
 * status carrying the app's reporting message. Then SyncGameCheckIntentService is started and the
 * reference is cleared. After that the new id, or -1 when there was no harvest, is published, and
 * saveDone is set, each with notifyAll. HarvestReferenceLoader waits for the cleared reference,
 * and PhotoUriLoader waits for saveDone and a non-negative id.
 */
package com.solnetia.hunter;

import android.content.Intent;

import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

class SaveHarvestLoader extends ValueAsyncLoader {
    private AtomicReference harvestRef;
    private AtomicBoolean saveDone;
    private AtomicLong harvestId;

    public SaveHarvestLoader(BillingApplication application,
            AtomicReference harvestRef, AtomicBoolean saveDone,
            AtomicLong harvestId) {
        super(application);
        this.harvestRef = harvestRef;
        this.saveDone = saveDone;
        this.harvestId = harvestId;
    }

    public void setHarvestRef(AtomicReference harvestRef) {
        this.harvestRef = harvestRef;
    }

    public void setSaveDone(AtomicBoolean saveDone) {
        this.saveDone = saveDone;
    }

    public void setHarvestId(AtomicLong harvestId) {
        this.harvestId = harvestId;
    }

    @Override
    public Object loadValue() {
        BillingApplication application = (BillingApplication) getContext();
        // -1 means nothing was saved; PhotoUriLoader treats a negative id as having no harvest to
        // attach to.
        long id = -1;
        synchronized (harvestRef) {
            BaseSerializableRecord harvest = (BaseSerializableRecord) harvestRef.get();
            if (harvest != null) {
                HarvestDatabase repo = application.getRepository();
                String message = application.getReportingMessage();
                GameCheckStatus status = new GameCheckStatus();
                status.setComplete(false);
                status.setExternalId(null);
                status.setLastUpdated(new Date());
                status.setMessage(message);
                status.setSuccessful(false);
                id = repo.saveGameCheckResult(harvest, status);
                Intent intent = new Intent(getContext(), SyncGameCheckIntentService.class);
                getContext().startService(intent);

                // Cleared while holding the lock, so a thread woken on this reference sees null.
                harvestRef.set(null);
                harvestRef.notifyAll();
            }
        }
        synchronized (harvestId) {
            harvestId.set(id);
            harvestId.notifyAll();
        }
        // saveDone is set last, after the id, so a waiter that sees it true can read the id.
        synchronized (saveDone) {
            saveDone.set(true);
            saveDone.notifyAll();
        }
        return id;
    }
}
