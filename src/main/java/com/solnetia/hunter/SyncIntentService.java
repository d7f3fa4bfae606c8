package com.solnetia.hunter;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

/**
 * Base class for services that synchronize data.
 */
public abstract class SyncIntentService extends IntentService {
    private static final String TAG =
            SyncIntentService.class.getSimpleName();

    /**
     * Preference file name per runtime class, so each subclass keeps its own failure count.
     */
    private final String className = getClass().getName();

    /**
     * Initialize an instance.
     * @param name the name of the worker thread for debugging
     */
    public SyncIntentService(final String name) {
        super(name);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void onHandleIntent(final Intent intent) {
        Log.i(TAG, getClass().getSimpleName() + " received a message");
        // The outer finally always releases the wake lock and stops the service, even if the sync
        // or retry scheduling throws.
        try {
            // If the application is not a BillingApplication, this cast throws before the inner
            // try, so no retry is scheduled.
            final BillingApplication application =
                    (BillingApplication) getApplication();
            // Stays false when there is no network or doSync throws, so both cases lead to a
            // retry.
            boolean success = false;

            try {
                if (isNetworkAvailable()) {
                    // Senders must use this exact key; a missing extra means no forced sync.
                    final boolean forceSync = intent.getBooleanExtra(
                            "SyncDataIntentService.forceSync", false);

                    try {
                        doSync(application, forceSync, intent);
                        success = true;
                    } catch (final SyncException e) {
                        Log.w(TAG, "Error syncing data", e);
                    } catch (final RuntimeException e) {
                        Log.wtf(TAG, "Error syncing data", e);
                    }
                } else {
                    Log.i(TAG, getClass().getSimpleName()
                            + ": no network connection");
                }
            } finally {
                // Success clears the backoff count; any failure increments it and reschedules the
                // same intent.
                if (success) {
                    resetFailedAttempts();
                } else {
                    scheduleRetry(intent, System.currentTimeMillis());
                }
            }
        } finally {
            try {
                // Releases the wake lock held for this intent by WakefulBroadcastReceiver;
                // stopSelf still runs if this throws.
                WakefulBroadcastReceiver.completeWakefulIntent(intent);
            } finally {
                stopSelf();
            }
        }
    }

    /**
     * Performs the actual sync operation.
     * @param application application instance
     * @param forceSync true if the sync was requested with the force flag
     * @param intent the intent received by this service
     * @throws AggregateException if one or more errors occur
     */
    protected abstract void doSync(
            final BillingApplication application,
            final boolean forceSync,
            final Intent intent)
                    throws AggregateException;

    private void resetFailedAttempts() {
        final SharedPreferences preferences = getSharedPreferences(className, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = preferences.edit();
        final int failedAttempts = 0;
        editor.putInt("failedAttempts", failedAttempts);
        editor.commit();
    }

    private void scheduleRetry(final Intent intent, final long t) {
        final SharedPreferences preferences = getSharedPreferences(className, Context.MODE_PRIVATE);
        // The count is saved before the alarm is set so the next run reads the incremented value.
        final int failedAttempts = preferences.getInt("failedAttempts", 0) + 1;
        // One minute, plus two more per earlier failure, capped at 30 minutes.
        final long delay = Math.min(60L * 1000L
                + ((failedAttempts - 1) * 60L * 1000L * 2L),
                30L * 60L * 1000L);
        // Example delays: 1st failure 1 min, 2nd 3 min, 15th 29 min; from the 16th on, the cap
        // gives 30 min.
        final long triggerAtTime = delay + t;

        final SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("failedAttempts", failedAttempts);
        editor.commit();

        final AlarmManager mgr = (AlarmManager) getSystemService(
                Context.ALARM_SERVICE);
        // Request code 1 with FLAG_CANCEL_CURRENT replaces any pending retry for a matching
        // intent, so only one stays scheduled; the repeating alarm's code 0 is left in place.
        final PendingIntent pendingIntent = PendingIntent.getService(
                this, 1,
                intent,
                PendingIntent.FLAG_CANCEL_CURRENT);

        // RTC uses wall-clock time and does not wake the device; the retry runs once it is awake.
        mgr.set(AlarmManager.RTC, triggerAtTime, pendingIntent);
    }

    /**
     * Returns true if a network connection is available.
     * @return true if a network connection is available
     */
    protected boolean isNetworkAvailable() {
        final ConnectivityManager connectivityManager =
                (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        final NetworkInfo activeNetworkInfo =
                connectivityManager.getActiveNetworkInfo();
        // A null active network means there is no connection at all.
        return (activeNetworkInfo != null) && activeNetworkInfo.isConnected();
    }
}
