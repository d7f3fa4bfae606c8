package com.solnetia.hunter;

import java.io.Serializable;

/**
 * The in-app billing status of one product.
 */
public class PurchaseStatus implements Serializable {

    public final String sku;

    /** Null while the price is unknown. */
    public final String price;

    /** True when the status was loaded from the billing service. */
    public final boolean success;

    public final String errorMsg;

    public final boolean purchased;

    public PurchaseStatus(String sku, String price, boolean success, String errorMsg,
            boolean purchased) {
        this.sku = sku;
        this.price = price;
        this.success = success;
        this.errorMsg = errorMsg;
        this.purchased = purchased;
    }

    @Override
    public String toString() {
        return "PurchaseStatus [sku=" + sku + ", price=" + price + ", success=" + success
                + ", errorMsg=" + errorMsg + ", purchased=" + purchased + "]";
    }
}
