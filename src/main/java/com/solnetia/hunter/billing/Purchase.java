/*
 * Keeps the raw JSON for toString and reads productId and purchaseState once, in the constructor,
 * where malformed JSON throws JSONException.
 */
package com.solnetia.hunter.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase as the billing service describes it (its INAPP_PURCHASE_DATA JSON).
 */
public class Purchase {

    private final String json;

    private final String sku;

    private final int purchaseState;

    Purchase(String json) throws JSONException {
        this.json = json;
        JSONObject data = new JSONObject(json);
        // The opt getters fall back to defaults instead of throwing, so a missing purchaseState
        // reads as 0, which means purchased.
        sku = data.optString("productId");
        purchaseState = data.optInt("purchaseState");
    }

    public String getSku() {
        return sku;
    }

    /** 0 purchased, 1 canceled, 2 refunded. */
    public int getPurchaseState() {
        return purchaseState;
    }

    @Override
    public String toString() {
        return "Purchase:" + json;
    }
}
