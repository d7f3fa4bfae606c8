package com.solnetia.hunter;

import java.io.Serializable;

/**
 * The in-app billing status of one product.
 */
public class LoadState implements Serializable {

    public final String sku;

    /** Null while the price is unknown. */
    public final String price;

    /** True when the status was loaded from the billing service. */
    public final boolean success;

    public final String errorMsg;

    public final boolean purchased;

    public LoadState(String sku, String price, boolean success, String errorMsg,
            boolean purchased) {
        this.sku = sku;
        this.price = price;
        this.success = success;
        this.errorMsg = errorMsg;
        this.purchased = purchased;
    }

    @Override
    public String toString() {
        return "LoadState [sku=" + sku + ", price=" + price + ", success=" + success
                + ", errorMsg=" + errorMsg + ", purchased=" + purchased + "]";
    }
}
