/*
 * Immutable pair of a purchase status and the millisecond time it was cached; needsRefresh
 * compares cacheDate with the current time, and the status itself may be null.
 */
package com.solnetia.hunter;

import java.io.Serializable;

/**
 * A purchase status together with the time it was cached.
 */
class CachedPurchaseStatus implements Serializable {

    public final long cacheDate;

    public final PurchaseStatus status;

    public CachedPurchaseStatus(long cacheDate, PurchaseStatus status) {
        this.cacheDate = cacheDate;
        this.status = status;
    }

    @Override
    public String toString() {
        return "CachedPurchaseStatus [cacheDate=" + cacheDate + ", purchaseStatus=" + status
                + "]";
    }
}
