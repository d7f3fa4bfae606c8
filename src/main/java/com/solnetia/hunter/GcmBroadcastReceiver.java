/*
 * Receives GCM broadcasts and, for a message of type "gcm" with extras, starts a sync service
 * chosen by the "syncType" extra while a wake lock is held. "weather" and "harvestStatus" each map
 * to their own service. Any other value, including a missing one, goes to the state-specific
 * service, which is the only one given the message extras. Every started intent carries forceSync
 * true.
 */
package com.solnetia.hunter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

	private static final String logTag = GcmBroadcastReceiver.class.getSimpleName();

	@Override
	public void onReceive(final Context context, final Intent intent) {
		Log.i(logTag, "Received GCM message");
		final Bundle extras = intent.getExtras();
		final GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
		// The getMessageType() intent parameter must be the intent you received
		// in your BroadcastReceiver.
		final String messageType = gcm.getMessageType(intent);

		// Other message types, and messages with no extras, are acknowledged without starting a
		// service.
		if (!extras.isEmpty() && "gcm".equals(messageType)) {
			Intent serviceIntent;
			final String payloadType = extras.getString("syncType");
			if ("weather".equals(payloadType)) {
				serviceIntent = new Intent(context, SyncWeatherIntentService.class);
			} else if ("harvestStatus".equals(payloadType)) {
				serviceIntent = new Intent(context, SyncHarvestStatusIntentService.class);
			} else {
				serviceIntent = new Intent(context, SyncStateSpecificDataIntentService.class);
				serviceIntent.putExtras(extras);
			}

			serviceIntent.putExtra("SyncDataIntentService.forceSync", true);

			// startWakefulService holds a wake lock until the service calls completeWakefulIntent.
			// setResultCode then reports OK whether or not a service was started.
			startWakefulService(context, serviceIntent);
		}
		setResultCode(Activity.RESULT_OK);
	}

}
