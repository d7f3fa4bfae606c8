/*
 * Supplies the Virginia settings to the shared billing application: a lazily built harvest
 * database and game check client, the kill type sync service and its scheduler, the season bounds,
 * the ad delegate, and the intents that start a report or show the regulations. Which species may
 * be reported comes from the kill type screen's activity map.
 */
package com.solnetia.hunter.harvest;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.solnetia.hunter.BackendClient;
import com.solnetia.hunter.BaseSerializableRecord;
import com.solnetia.hunter.BillingApplication;
import com.solnetia.hunter.GameSpecies;
import com.solnetia.hunter.Harvest;
import com.solnetia.hunter.HarvestDatabase;
import com.solnetia.hunter.SyncIntentService;
import com.solnetia.hunter.lifecycle.AdManager;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;
import java.util.Date;

/**
 * The Virginia edition of the app: its repository, its game check service and its season.
 */
public class VirginiaHunterApplication extends BillingApplication {

    private VirginiaHunterDatabase repository;

    private VaGameCheckClient client;

    @Override
    public synchronized HarvestDatabase getRepository() {
        // Synchronized with getBackendClient's lazy set-up, so concurrent first calls still build
        // just one instance of each.
        if (repository == null) {
            repository = new VirginiaHunterDatabase(this);
        }
        return repository;
    }

    @Override
    public synchronized BackendClient getBackendClient() {
        if (client == null) {
            // The six service addresses come from string resources. A malformed one makes url
            // throw IllegalStateException before anything is stored, so the next call tries again.
            client = new VaGameCheckClient(url(R.string.forecast_url), url(R.string.register_url),
                    url(R.string.kill_types_url), url(R.string.request_status_url),
                    url(R.string.deer_game_check_url), url(R.string.turkey_game_check_url));
        }
        return client;
    }

    private URL url(int resId) {
        try {
            return new URL(getString(resId));
        } catch (MalformedURLException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public SyncIntentService createSyncService(String syncType, Bundle arguments) {
        // Only the killTypes sync type has a service; any other type, or null, gives null.
        return "killTypes".equals(syncType) ? new SyncKillTypesIntentService() : null;
    }

    @Override
    public void startSyncServices() {
        sendBroadcast(new Intent(this, ScheduleKillTypesUpdateBroadcastReceiver.class));
    }

    @Override
    public String getReportTarget() {
        return "Virginia DGIF";
    }

    /**
     * The season runs from July 1 to June 30 of the next year.
     */
    @Override
    public Date getStartDate() {
        Calendar cal = Calendar.getInstance();
        // Months before July still belong to the season that began the previous year. In March of
        // year Y the start is July 1 of Y-1; in August it is July 1 of Y.
        int year = cal.get(Calendar.YEAR) - (cal.get(Calendar.MONTH) < Calendar.JULY ? 1 : 0);
        // Clearing drops the time of day, so the start is at midnight.
        cal.clear();
        cal.set(year, Calendar.JULY, 1);
        return cal.getTime();
    }

    @Override
    public Date getEndDate() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(getStartDate());
        cal.add(Calendar.YEAR, 1);
        // One year on, less one day, gives June 30 at midnight, the start of the season's last
        // day.
        cal.add(Calendar.DAY_OF_MONTH, -1);
        return cal.getTime();
    }

    @Override
    protected AdManager createAdDelegate(Activity activity) {
        return new BannerAdDelegate(activity);
    }

    @Override
    public Intent createReportIntent(BaseSerializableRecord input) {
        // The request rides under the same extra key that the report screens read and pass on.
        return new Intent(this, KillTypeActivity.class).putExtra("MainActivity.gameCheckRequest", input);
    }

    @Override
    public Intent createRegulationsIntent() {
        return new Intent(this, RegulationsActivity.class);
    }

    @Override
    public String getSenderId() {
        return getString(R.string.sender_id);
    }

    @Override
    public String getPackageLabel() {
        return getString(R.string.app_name);
    }

    @Override
    public GameSpecies[] getSpecies() {
        return GameSpecies.values();
    }

    @Override
    public String getNotReportedMessage(Harvest item) {
        return "This harvest was not reported to " + getReportTarget() + ".";
    }

    /**
     * Only the species that the report flow takes have a report status.
     */
    @Override
    public boolean isReportable(Harvest item) {
        GameSpecies species = GameSpecies.fromHarvest(item);
        // A harvest with no species is not reportable.
        return species != null && KillTypeActivity.activityByType.containsKey(species);
    }

    /**
     * The Play licence key is not part of this source tree, so no purchase verifies.
     */
    @Override
    public String getPublicKey() {
        return null;
    }

    @Override
    public String getSku() {
        return "pro_edition";
    }
}
