/*
 * Keeps a GCM registration id and a backend passkey in private shared preferences, refreshing them
 * when they are absent or when the app's version code changes. register reads the stored
 * Registration and, when needed, calls registerWithServer, which gets an id, sends it to the
 * backend client and stores the result. Every step goes through bindContext, so using the manager
 * binds the billing service once; unbind releases it, and RegistrationConnection keeps
 * billingService in step with the connection.
 */
package com.solnetia.hunter;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

public class RegistrationManager {
	    private static final String TAG = RegistrationManager.class.getSimpleName();
		private final BillingApplication context;
	    /**
	     * Null until a bind happens and after unbind, and the bound context otherwise; bindContext
	     * locks on this object so that only one caller can bind.
	     */
	    private final AtomicReference<Context> contextRef = new AtomicReference<Context>();
	    private final ServiceConnection serviceConnection = new RegistrationConnection(this);
	    IInAppBillingService billingService;
	    public RegistrationManager(BillingApplication context) {
	        this.context = context;
	    }

	    /**
	     * Binds at most once until unbind: the lock makes a second caller wait, so it sees the
	     * stored context instead of binding again. With create false, nothing is bound and the
	     * result is null if no bind has happened yet.
	     */
	    private Context bindContext(boolean create) {
	        synchronized (contextRef) {
	            if (create && contextRef.get() == null) {
	                context.bindService(new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
	                        serviceConnection, Context.BIND_AUTO_CREATE);
	                contextRef.set(context);
	            }
	        }

	        return contextRef.get();
	    }

	    /**
	     * Returns the stored registration unless it needs refreshing, and otherwise whatever
	     * registerWithServer gives, which is null on failure. A failing version lookup in
	     * getAppVersion throws from here, outside registerWithServer's catch.
	     */
	    public Registration register() {
	        Log.i(TAG, "Registering...");
	        final Context c = bindContext(true);
	        final Registration current = getStoredRegistration(c);
	        final int appVersion = getAppVersion();
	        // Refreshes when no passkey is stored, or when version, id and passkey are all stored
	        // and the version differs. For example, stored version 3 with both strings present and
	        // current version 4 re-registers, while a passkey with no stored id is returned
	        // unchanged.
	        if(current.passkey == null || (current.appVersion != null && current.registrationId != null && current.passkey != null && appVersion != current.appVersion.intValue())) {
	        	return registerWithServer(current, appVersion);
	        }
	        return current;
	    }

	    public void unbind() {
	        // Passing false means that if nothing is bound, nothing is unbound, which avoids an
	        // IllegalArgumentException from unbindService. The stored context is cleared, so the
	        // next call that needs it binds again.
	        final Context ctx = bindContext(false);
	        if (ctx != null && contextRef.compareAndSet(ctx, null)) {
	            ctx.unbindService(serviceConnection);
	        }
	    }

	    private GoogleCloudMessaging getGoogleInstance() {
	        return GoogleCloudMessaging.getInstance(bindContext(true));
	    }

	    /**
	     * Turns the defaults used for missing keys into null: a version of -1 or an empty string
	     * becomes null, so a Registration with all three fields null means nothing is stored.
	     */
	    public static Registration getStoredRegistration(Context c) {
	        final SharedPreferences prefs = getPreferences(c);
	        Integer appVersion = prefs.getInt("app_version", -1);
	        if (appVersion == -1) {
	            // -1 means no version is stored
	            appVersion = null;
	        }

	        String registrationId = prefs.getString("registration_id", "");
	        if (registrationId != null && registrationId.length() == 0) {
	            registrationId = null;
	        }

	        String passkey = prefs.getString("passkey", "");
	        if (passkey != null && passkey.length() == 0) {
	            passkey = null;
	        }

	        return new Registration(passkey, registrationId, appVersion);
	    }

	    private int getAppVersion() {
	        final Context ctx = bindContext(true);
	        try {
	            PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
	            return packageInfo.versionCode;
	        } catch (PackageManager.NameNotFoundException e) {
	            throw new RuntimeException("Could not get package name: " + e);
	        }
	    }

	    /**
	     * Reuses the stored id only when its stored version equals the current one; after a
	     * version change it asks GCM for a new id with the sender id. The backend gets the old
	     * passkey, the old id and the id now in use, and the returned passkey is saved with them.
	     */
	    private Registration registerWithServer(Registration current, int appVersion) {
	        Registration result;
	        try {
	            String registrationId = null;
	            if(current.appVersion != null && current.appVersion.intValue() == appVersion) {
		        	
		            registrationId = current.registrationId;
	            }
	            if (registrationId == null) {
	                final String senderId = context.getSenderId();
	                registrationId = getGoogleInstance().register(senderId);
	                
	            }
	            // we have an ID now
	            final String passkey = context.getBackendClient().registerWithBackend(current.passkey, current.registrationId, registrationId);

	            result = new Registration(passkey, registrationId, appVersion);
	            storeRegistration(bindContext(true), new Registration(passkey, registrationId, appVersion));
	        }catch(IOException e) {
	            Log.e(TAG, "Error during registration: " + e);
	            result = null;
	        }catch (RuntimeException e) {
	            Log.e(TAG, "Error during registration: " + e);
	            result = null;
	        }

	        return result;
	    }

	    private static SharedPreferences getPreferences(Context c) {
	        return c.getSharedPreferences("RegistrationManager", Context.MODE_PRIVATE);
	    }

	    /**
	     * Removes the key of each null field so that getStoredRegistration reads it back as null;
	     * commit writes synchronously before returning.
	     */
	    public static void storeRegistration(Context c, Registration r) {
	        SharedPreferences prefs = getPreferences(c);
	        SharedPreferences.Editor editor = prefs.edit();
	        if (r.appVersion != null) {
	            editor.putInt("app_version", r.appVersion);
	        } else {
	            editor.remove("app_version");
	        }
	        if (r.passkey != null) {
	            editor.putString("passkey", r.passkey);
	        } else {
	            editor.remove("passkey");
	        }
	        if (r.registrationId != null) {
	            editor.putString("registration_id", r.registrationId);
	        } else {
	            editor.remove("registration_id");
	        }
	        editor.commit();
	        
	    }
	
}
