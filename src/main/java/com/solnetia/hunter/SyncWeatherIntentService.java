/*
 * Refreshes the stored weather forecast at most once every twelve hours unless forced, then
 * announces the refresh with a global broadcast.
 */
package com.solnetia.hunter;

import android.content.Intent;
import android.util.Log;

public class SyncWeatherIntentService extends SyncIntentService {
    private static final String TAG = SyncWeatherIntentService.class.getSimpleName();
    
    public SyncWeatherIntentService() {
        super(SyncWeatherIntentService.class.getSimpleName());
    }

    /* (non-Javadoc)
     * @see com.solnetia.hunter.SyncIntentService#doSync(com.solnetia.hunter.BillingApplication, boolean, android.content.Intent)
     */
    @Override
    protected synchronized void doSync(final BillingApplication app, final boolean forceUpdate, final Intent intent) {
        final BackendClient backendClient = app.getBackendClient();
        final HarvestDatabase hunterDb = app.getRepository();
        
        final long lastWeatherUpdateTime = hunterDb.getLastUpdateTime();
        
        // 12 × 60 × 60 × 1000 = 43,200,000 ms. For example, a last update 10 hours ago is skipped
        // without forceUpdate, while one 13 hours ago triggers a fetch.
        final long millis = 12 * 60 * 60 * 1000; /* update twice a day */
        if (!forceUpdate && System.currentTimeMillis() - lastWeatherUpdateTime <= millis) {
            Log.i(TAG, 
                    "Not updating weather: " +
                            "lastWeatherUpdateTime=" + lastWeatherUpdateTime + ", " +
                            (System.currentTimeMillis() - lastWeatherUpdateTime) + " ms ago, not > " + 
                            millis + " ms ago");
            
        } else {
            // A null forecast leaves the stored weather unchanged, but the broadcast below still
            // goes out.
            LocationCollection weather = backendClient.fetchForecast();
            if (weather != null) {
                hunterDb.saveWeather(weather);
            }
            
            // This goes through the context's sendBroadcast, not LocalBroadcastManager as the
            // harvest status services use.
            sendBroadcast(new Intent("com.solnetia.hunter.WEATHER_UPDATE"));
        }
    }

}
