/*
 * Provides RepeatingAlarmReceiver with the intent that starts SyncKillTypesIntentService and a
 * repeat interval of half a day.
 */
package com.solnetia.hunter.harvest;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.solnetia.hunter.RepeatingAlarmReceiver;

public class ScheduleKillTypesUpdateBroadcastReceiver extends RepeatingAlarmReceiver {

    @Override
    protected Intent createIntent(Context context) {
        return new Intent(context, SyncKillTypesIntentService.class);
    }

    @Override
    protected long getIntervalMillis() {
        return AlarmManager.INTERVAL_HALF_DAY;
    }
}
