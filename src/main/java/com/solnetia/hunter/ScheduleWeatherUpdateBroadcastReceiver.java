/*
 * Gives RepeatingAlarmReceiver an interval of AlarmManager.INTERVAL_DAY (86,400,000 ms) and an
 * intent for SyncWeatherIntentService.
 */
package com.solnetia.hunter;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

public class ScheduleWeatherUpdateBroadcastReceiver
    extends RepeatingAlarmReceiver {

  @Override
  protected long getIntervalMillis() {
    return AlarmManager.INTERVAL_DAY;
  }


  @Override
  protected Intent createIntent( final Context context ) {
    return new Intent( context, SyncWeatherIntentService.class );
  }
}
