package com.solnetia.hunter;

import android.content.Context;
import android.content.Intent;

public class ScheduleWeatherUpdateBroadcastReceiver
    extends RepeatingAlarmReceiver {

  @Override
  protected long getIntervalMillis() {
    /* one day */
    return 86400000L;
  }


  @Override
  protected Intent createIntent( final Context context ) {
    // Each alarm starts the weather sync service.
    return new Intent( context, SyncWeatherIntentService.class );
  }
}
