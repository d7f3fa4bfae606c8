/*
 * Background loader that returns the repository's harvest summaries, but first blocks on the
 * shared reference until another thread clears it and notifies, for up to 10 seconds.
 * SaveHarvestLoader clears its harvest reference and calls notifyAll after a save, which wakes
 * this wait when both hold the same object.
 */
package com.solnetia.hunter;

import java.util.concurrent.atomic.AtomicReference;

class HarvestReferenceLoader extends ValueAsyncLoader {
    private AtomicReference ref;

    public HarvestReferenceLoader(BillingApplication application, AtomicReference ref) {
        super(application);
        this.ref = ref;
    }

    @Override
    public Object loadValue() {
        BillingApplication application = (BillingApplication) this.getContext();
        // wait needs this monitor held; after the timeout the summaries are loaded even if the
        // reference never cleared.
        synchronized (ref) {
            long startTime = System.currentTimeMillis();
            // Wait at most 10 seconds for a pending save to clear the reference.
            while ((ref.get() != null)
                    &&
                (System.currentTimeMillis() - startTime < 10000)) {
                try {
                    ref.wait(10000);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        return application.getRepository().getHarvestSummaries();
    }

    public void setRef(AtomicReference ref) {
        this.ref = ref;
    }
}
