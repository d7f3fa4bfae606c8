// Stand-in for Google Play's in-app billing service (Play is not rebuilt here). It sells the
// app's one product at a fixed price and has no checkout: its purchase screen ends as a user who
// backs out. It holds only the purchases that addPurchase puts there, and those carry no
// signature, since the stand-in has no Play signing key.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class BillingServiceStandIn extends IInAppBillingService.Stub {

    static final String PRODUCT = "pro_edition";

    static final String PRICE = "$4.99";

    private final Context context;

    private final ArrayList<String> purchases = new ArrayList<String>();

    public BillingServiceStandIn(Context context) {
        this.context = context;
    }

    /** Records an owned, unsigned purchase of the product, as Play's data JSON. */
    public synchronized void addPurchase(String sku) throws JSONException {
        purchases.add(new JSONObject().put("orderId", "stand-in." + purchases.size())
                .put("packageName", context.getPackageName()).put("productId", sku)
                .put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                .put("purchaseToken", "stand-in-token." + purchases.size()).toString());
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return (apiVersion >= 3 && "inapp".equals(type)) ? 0 : 3;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skus) {
        ArrayList<String> details = new ArrayList<String>();
        for (String sku : skus.getStringArrayList("ITEM_ID_LIST")) {
            if (PRODUCT.equals(sku)) {
                try {
                    details.add(new JSONObject().put("productId", sku).put("type", "inapp")
                            .put("price", PRICE).put("title", "Pro Edition")
                            .put("description", "Harvest reporting, no ads").toString());
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        Bundle result = new Bundle();
        result.putInt("RESPONSE_CODE", 0);
        result.putStringArrayList("DETAILS_LIST", details);
        return result;
    }

    @Override
    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type,
                                            String continuationToken) {
        ArrayList<String> signatures = new ArrayList<String>();
        for (String data : purchases) {
            signatures.add("");
        }
        Bundle result = new Bundle();
        result.putInt("RESPONSE_CODE", 0);
        result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>(purchases));
        result.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return result;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
                               String developerPayload) {
        Bundle result = new Bundle();
        if (!PRODUCT.equals(sku)) {
            result.putInt("RESPONSE_CODE", 4); // item unavailable
            return result;
        }
        // The purchase screen; its Intent is also what the screen returns: response 1, canceled.
        Intent checkout = new Intent("com.android.vending.billing.PURCHASE")
                .setPackage("com.android.vending").putExtra("RESPONSE_CODE", 1)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        result.putInt("RESPONSE_CODE", 0);
        result.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, checkout, 0));
        return result;
    }
}
