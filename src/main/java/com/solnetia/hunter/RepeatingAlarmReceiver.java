/*
 * On each broadcast, schedules a repeating RTC alarm that starts the service from the subclass's
 * createIntent. The first trigger is a fixed local time, and later ones repeat every
 * getIntervalMillis milliseconds. FLAG_CANCEL_CURRENT cancels any pending intent already held for
 * an equal service intent before the new one is built.
 */
package com.solnetia.hunter;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Calendar;

public abstract class RepeatingAlarmReceiver extends BroadcastReceiver {
	private static final String TAG = RepeatingAlarmReceiver.class
			.getSimpleName();

	public final void onReceive(Context context, Intent intent) {
		Log.i(TAG,
				new StringBuilder().append(getClass().getSimpleName())
						.append(" received a message").toString());
		long firstTrigger = getFirstTriggerTime();
		long interval = getIntervalMillis();
		Intent serviceIntent = createIntent(context);
		((AlarmManager) context.getSystemService(Context.ALARM_SERVICE))
				.setRepeating(AlarmManager.RTC, firstTrigger, interval,
						PendingIntent.getService(context, 0, serviceIntent,
								PendingIntent.FLAG_CANCEL_CURRENT));
	}

	/**
	 * The anchor lies in the past, so the first alarm is due as soon as it is set.
	 */
	protected long getFirstTriggerTime() {
		Calendar calendar = Calendar.getInstance();
		// A fixed wall-clock anchor in local time, at hour 2.
		calendar.set(2013, Calendar.JANUARY, 1, 2, 0, 0);
		// Without clearing it, the current milliseconds would remain in the trigger time.
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTimeInMillis();
	}

	/**
	 * Subclasses name the service to start. It is called on every receipt.
	 */
	protected abstract Intent createIntent(Context context);

	protected abstract long getIntervalMillis();
}
