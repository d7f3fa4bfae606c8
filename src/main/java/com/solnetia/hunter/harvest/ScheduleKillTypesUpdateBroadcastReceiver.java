package com.solnetia.hunter.harvest;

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
        // 12 hours is 43,200,000 ms; the trailing L makes the final multiplication long.
        return 1000 * 60 * 60 * 12L;  // 12 hours
    }
}
