/*
 * Passes each lifecycle callback on to a list of AdManager listeners in list order, skipping null
 * entries. For showAd and handleBackPressed, the first listener that returns true ends the loop
 * and makes the group return true. If no listener returns true, or the list is empty, the group
 * returns false.
 */
package com.solnetia.hunter.lifecycle;

import android.util.Log;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class LifecycleListenerGroup implements AdManager {

    private final static String TAG = LifecycleListenerGroup.class.getSimpleName();

    /**
     * A raw mutable list that getListeners hands out as is, so callers can change it directly. Its
     * elements must be AdManager, or the casts in the loops below throw.
     */
    private final List listeners = new ArrayList();

    public List getListeners() {
        return listeners;
    }

    @Override
    public void onResume() {
        for (AdManager listener : (List<AdManager>) listeners) {
            if (listener != null) {
                listener.onResume();
            }
        }
    }

    @Override
    public void onPause() {
        for (AdManager listener : (List<AdManager>) listeners) {
            if (listener != null) {
                listener.onPause();
            }
        }
    }

    @Override
    public void onActivityCreated() {
        for (AdManager listener : (List<AdManager>) listeners) {
            if (listener != null) {
                // Logs once for each non-null listener, not once per call.
                Log.i(TAG, "onActivityCreated()");
                listener.onActivityCreated();
            }
        }
    }

    @Override
    public void onDestroy() {
        for (AdManager listener : (List<AdManager>) listeners) {
            if (listener != null) {
                listener.onDestroy();
            }
        }
    }

    @Override
    public void onStop() {
        for (AdManager listener : (List<AdManager>) listeners) {
            if (listener != null) {
                listener.onStop();
            }
        }
    }

    @Override
    public void onStart() {
        for (AdManager listener : (List<AdManager>) listeners) {
            if (listener != null) {
                listener.onStart();
            }
        }
    }

    @Override
    public boolean showAd(ViewGroup parent, int position) {
        for (AdManager listener : (List<AdManager>) listeners) {
            // Once one listener has shown the ad for this parent and position, the later listeners
            // are not asked.
            if (listener != null && listener.showAd(parent, position)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean handleBackPressed() {
        for (AdManager listener : (List<AdManager>) listeners) {
            if (listener != null && listener.handleBackPressed()) {
                return true;
            }
        }
        return false;
    }
}
