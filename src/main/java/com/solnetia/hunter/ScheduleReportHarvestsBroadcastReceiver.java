/*
 * Gives RepeatingAlarmReceiver a 10,800,000 ms interval and an intent for
 * SyncGameCheckIntentService.
 */
package com.solnetia.hunter;

import android.content.Context;
import android.content.Intent;

public class ScheduleReportHarvestsBroadcastReceiver
    extends RepeatingAlarmReceiver {

  @Override
  protected long getIntervalMillis() {
    /* three hours */
    return 10800000L;
  }


  @Override
  protected Intent createIntent( final Context context ) {
    return new Intent( context, SyncGameCheckIntentService.class );
  }
}
