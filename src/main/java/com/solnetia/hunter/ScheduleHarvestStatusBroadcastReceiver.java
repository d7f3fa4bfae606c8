/*
 * Sets up a repeating alarm every 3 × 3,600,000 ms that starts SyncHarvestStatusIntentService.
 */
package com.solnetia.hunter;

import android.content.Context;
import android.content.Intent;

public class ScheduleHarvestStatusBroadcastReceiver
    extends RepeatingAlarmReceiver {

  @Override
  protected long getIntervalMillis() {
    /* three hours */
    return 10800000L;
  }


  @Override
  protected Intent createIntent( final Context context ) {
    return new Intent( context, SyncHarvestStatusIntentService.class );
  }
}
