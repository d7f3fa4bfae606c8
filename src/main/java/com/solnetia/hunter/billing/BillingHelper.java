/*
 * Wraps the billing service's remote interface in blocking queries and a callback-driven purchase
 * flow. startSetup binds the service and sets setupDone from isBillingSupported. Until that
 * succeeds, the queries throw IllegalStateException and launchPurchaseFlow reports the failure to
 * its listener. A purchase flow parks its request code and listener in fields until
 * handleActivityResult or dispose clears them, so one flow is tracked at a time. Query failures
 * are raised as BillingQueryException, and the others are reported to listeners as BillingResult
 * codes.
 */
package com.solnetia.hunter.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Google Play In-app Billing (version 3) for the app's managed products. It binds Play's billing
 * service, reads the owned purchases and the product details, and runs the purchase flow. A
 * purchase counts only when its signature verifies with the app's public key; without a key none
 * does.
 */
public class BillingHelper {

    static final String TAG = BillingHelper.class.getSimpleName();

    /**
     * 0 and 3 are codes the service itself returns; the negative codes from -1001 to -1005 are
     * made here for failures seen on the client side, such as a RemoteException or a bad
     * signature.
     */
    static final int BILLING_RESPONSE_RESULT_OK = 0;
    static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    static final int REMOTE_EXCEPTION = -1001;
    static final int BAD_RESPONSE = -1002;
    static final int VERIFICATION_FAILED = -1003;
    static final int SEND_INTENT_FAILED = -1004;
    static final int USER_CANCELLED = -1005;

    /**
     * Passed as the product type to every service call in this class, so only in-app products are
     * queried or bought.
     */
    static final String ITEM_TYPE_INAPP = "inapp";

    private final Context context;

    /**
     * Null until setPublicKey is called; while it is null or empty, verifyPurchase rejects every
     * purchase.
     */
    private String publicKey;

    private ServiceConnection serviceConnection;

    /**
     * Set when the service connects and nulled on disconnect and in dispose.
     */
    private IInAppBillingService service;

    private boolean setupDone;

    /** The request code and listener of the purchase flow that is under way. */
    private int purchaseRequestCode;

    /**
     * Null when no purchase flow is pending; handleActivityResult ignores results while it is
     * null.
     */
    private PurchaseFinishedListener purchaseListener;

    public BillingHelper(Context context) {
        // Keeps the application context rather than the caller's, so the bound service does not
        // hold on to an Activity.
        this.context = context.getApplicationContext();
    }

    /** The Base64 X.509 RSA key of the app's Play listing. */
    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    /**
     * Binds Play's billing service. The listener is told on the main thread whether it supports
     * in-app billing v3, or at once when the device has no billing service.
     */
    public void startSetup(final SetupFinishedListener listener) {
        if (serviceConnection != null) {
            throw new IllegalStateException("Billing setup was already started.");
        }
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service = IInAppBillingService.Stub.asInterface(binder);
                BillingResult result;
                try {
                    // Asks for API version 3 and in-app products; any code but 0 leaves setupDone
                    // false, and the message then says v3 is unsupported.
                    int response = service.isBillingSupported(3, context.getPackageName(),
                            ITEM_TYPE_INAPP);
                    setupDone = response == BILLING_RESPONSE_RESULT_OK;
                    result = new BillingResult(response, setupDone ? "Setup successful."
                            : "In-app billing v3 is not supported.");
                } catch (RemoteException e) {
                    result = new BillingResult(REMOTE_EXCEPTION,
                            "RemoteException while setting up in-app billing.");
                }
                // Reached on success, on an unsupported answer and on RemoteException, so the
                // listener hears once for each connection.
                listener.onSetupFinished(result);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Queries now throw IllegalStateException. If Android reconnects the service,
                // onServiceConnected runs again and calls the listener a second time.
                setupDone = false;
                service = null;
            }
        };
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Restricting the intent to the Play Store package keeps any other app's service from
        // answering it.
        intent.setPackage("com.android.vending");
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
        // If no service is found or the bind fails, code 3 is reported at once. serviceConnection
        // stays set, so another startSetup throws until dispose is called.
        if (services == null || services.isEmpty()
                || !context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)) {
            listener.onSetupFinished(new BillingResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing service unavailable on device."));
        }
    }

    /**
     * The owned purchases whose signature verifies, and, if querySkuDetails is set, the details
     * of moreSkus. Blocks on the service: not for the main thread.
     */
    public Inventory queryInventory(boolean querySkuDetails, List moreSkus)
            throws BillingQueryException {
        checkSetupDone("queryInventory");
        Inventory inventory = new Inventory();
        // Purchases are read before details; a failure in either throws, and the partly filled
        // inventory is dropped.
        queryPurchases(inventory);
        if (querySkuDetails) {
            querySkuDetails(inventory, moreSkus);
        }
        return inventory;
    }

    /** The details (price, title) of one product. Blocks on the service. */
    public Inventory querySkuDetails(String sku) throws BillingQueryException {
        checkSetupDone("querySkuDetails");
        Inventory inventory = new Inventory();
        querySkuDetails(inventory, Collections.singletonList(sku));
        return inventory;
    }

    private void queryPurchases(Inventory inventory) throws BillingQueryException {
        // The first call passes a null token, and each page may return a token for the next one.
        // Two pages therefore mean two service calls, and the loop ends when the token is null or
        // empty.
        String continueToken = null;
        do {
            Bundle owned;
            try {
                owned = service.getPurchases(3, context.getPackageName(), ITEM_TYPE_INAPP,
                        continueToken);
            } catch (RemoteException e) {
                throw new BillingQueryException(new BillingResult(REMOTE_EXCEPTION,
                        "Remote exception while querying owned items."));
            }
            int response = getResponseCode(owned);
            ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
            // A missing list counts as an error even when the response code is 0.
            if (response != BILLING_RESPONSE_RESULT_OK || data == null || signatures == null) {
                throw new BillingQueryException(new BillingResult(response,
                        "Error querying owned items."));
            }
            // Signature i is read for purchase i, so the two lists must be the same length.
            for (int i = 0; i < data.size(); i++) {
                // A bad signature only skips and logs that purchase, but bad JSON in a verified
                // purchase throws from parsePurchase and ends the whole query.
                if (verifyPurchase(data.get(i), signatures.get(i))) {
                    inventory.addPurchase(parsePurchase(data.get(i)));
                } else {
                    Log.w(TAG, "Purchase signature verification failed: " + data.get(i));
                }
            }
            continueToken = owned.getString("INAPP_CONTINUATION_TOKEN");
        } while (!TextUtils.isEmpty(continueToken));
    }

    private void querySkuDetails(Inventory inventory, List skus) throws BillingQueryException {
        Bundle query = new Bundle();
        // The raw list is copied into the ArrayList that a Bundle needs. It must hold Strings, and
        // a null list throws NullPointerException here.
        query.putStringArrayList("ITEM_ID_LIST", new ArrayList<String>(skus));
        Bundle details;
        try {
            details = service.getSkuDetails(3, context.getPackageName(), ITEM_TYPE_INAPP, query);
        } catch (RemoteException e) {
            throw new BillingQueryException(new BillingResult(REMOTE_EXCEPTION,
                    "Remote exception while querying product details."));
        }
        ArrayList<String> list = details.getStringArrayList("DETAILS_LIST");
        if (getResponseCode(details) != BILLING_RESPONSE_RESULT_OK || list == null) {
            throw new BillingQueryException(new BillingResult(getResponseCode(details),
                    "Error querying product details."));
        }
        // One entry that is not valid JSON fails the whole call, so none of the details reach the
        // caller.
        for (String json : list) {
            try {
                inventory.addSkuDetails(new SkuDetails(ITEM_TYPE_INAPP, json));
            } catch (JSONException e) {
                throw new BillingQueryException(new BillingResult(BAD_RESPONSE,
                        "Bad product details: " + json));
            }
        }
    }

    /**
     * Starts Play's purchase screen for the product; its result comes back through
     * handleActivityResult with the same request code.
     */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                   PurchaseFinishedListener listener) {
        // Unlike the queries, this reports an unfinished setup to the listener instead of
        // throwing.
        if (!setupDone) {
            listener.onPurchaseFinished(new BillingResult(
                    BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing is not set up."), null);
            return;
        }
        try {
            Bundle buy = service.getBuyIntent(3, context.getPackageName(), sku, ITEM_TYPE_INAPP,
                    "");
            int response = getResponseCode(buy);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                listener.onPurchaseFinished(new BillingResult(response,
                        "Unable to buy item."), null);
                return;
            }
            PendingIntent buyIntent = buy.getParcelable("BUY_INTENT");
            // Stored only after getBuyIntent succeeded, so a RemoteException leaves no pending
            // flow. A second launch before the first ends replaces this pair.
            purchaseRequestCode = requestCode;
            purchaseListener = listener;
            activity.startIntentSenderForResult(buyIntent.getIntentSender(), requestCode,
                    new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            // The purchase screen never starts, so the pending flow is dropped before the listener
            // is told.
            purchaseListener = null;
            listener.onPurchaseFinished(new BillingResult(SEND_INTENT_FAILED,
                    "Failed to send the purchase intent."), null);
        } catch (RemoteException e) {
            listener.onPurchaseFinished(new BillingResult(REMOTE_EXCEPTION,
                    "Remote exception while starting the purchase flow."), null);
        }
    }

    /**
     * Ends the purchase flow started with this request code: the listener gets the purchase only
     * when Play returned one and its signature verifies.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        PurchaseFinishedListener listener = purchaseListener;
        // Results for other request codes, or results arriving when no flow is pending, are
        // ignored and leave any pending flow in place.
        if (requestCode != purchaseRequestCode || listener == null) {
            return;
        }
        // Cleared before the listener runs, so each flow ends with exactly one callback.
        purchaseListener = null;
        int response = data == null ? BAD_RESPONSE : getResponseCode(data.getExtras());
        // Any result code but RESULT_OK is reported as USER_CANCELLED (-1005), with the service's
        // own code kept in the message; for example, a canceled result carrying code 1 gives
        // "Purchase canceled (response 1)."
        if (resultCode != Activity.RESULT_OK) {
            listener.onPurchaseFinished(new BillingResult(USER_CANCELLED,
                    "Purchase canceled (response " + response + ")."), null);
        } else if (response != BILLING_RESPONSE_RESULT_OK) {
            listener.onPurchaseFinished(new BillingResult(response, "Problem purchasing item."),
                    null);
        } else {
            String json = data.getStringExtra("INAPP_PURCHASE_DATA");
            String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
            Purchase purchase;
            try {
                purchase = json == null ? null : parsePurchase(json);
            } catch (BillingQueryException e) {
                purchase = null;
            }
            if (purchase == null) {
                listener.onPurchaseFinished(new BillingResult(BAD_RESPONSE,
                        "No purchase data in the result."), null);
            } else if (!verifyPurchase(json, signature)) {
                listener.onPurchaseFinished(new BillingResult(VERIFICATION_FAILED,
                        "Signature verification failed for " + purchase.getSku() + "."), purchase);
            } else {
                listener.onPurchaseFinished(new BillingResult(BILLING_RESPONSE_RESULT_OK,
                        "Success."), purchase);
            }
        }
    }

    /** Unbinds the billing service. */
    public void dispose() {
        // Unbinding happens only while the service is connected; otherwise the connection object
        // is just dropped.
        if (serviceConnection != null && service != null) {
            context.unbindService(serviceConnection);
        }
        // Clearing serviceConnection below lets startSetup run again on this instance.
        setupDone = false;
        service = null;
        serviceConnection = null;
        purchaseListener = null;
    }

    private void checkSetupDone(String operation) {
        if (!setupDone) {
            throw new IllegalStateException("Billing is not set up; can't " + operation + ".");
        }
    }

    private static Purchase parsePurchase(String json) throws BillingQueryException {
        try {
            return new Purchase(json);
        } catch (JSONException e) {
            throw new BillingQueryException(new BillingResult(BAD_RESPONSE,
                    "Bad purchase data: " + json));
        }
    }

    /** Play leaves RESPONSE_CODE out when it is 0, and has sent it as an Integer or a Long. */
    private static int getResponseCode(Bundle bundle) {
        Object code = (bundle == null) ? null : bundle.get("RESPONSE_CODE");
        if (code == null) {
            // A null bundle also counts as success, so callers check for their own required keys
            // separately.
            return BILLING_RESPONSE_RESULT_OK;
        }
        // Integer 7 and Long 7L both give 7, while a value of any other type, such as a String,
        // gives BAD_RESPONSE.
        return (code instanceof Number) ? ((Number) code).intValue() : BAD_RESPONSE;
    }

    /** SHA1withRSA over the purchase data, checked with the public key; false without a key. */
    private boolean verifyPurchase(String json, String signature) {
        if (TextUtils.isEmpty(publicKey) || TextUtils.isEmpty(signature)) {
            return false;
        }
        try {
            // The key is decoded again on every check; a malformed key throws into the catch
            // blocks below, and the method returns false.
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            verifier.update(json.getBytes());
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (GeneralSecurityException e) {
            Log.e(TAG, "Signature check failed", e);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "Bad Base64 in the key or signature", e);
        }
        return false;
    }
}
