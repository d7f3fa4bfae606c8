/*
 * Base for lifecycle listeners that record whether their activity is resumed and hold that
 * activity only weakly. onResume and onPause are final, so the flag is always set before the
 * subclass hooks onResumed and onPaused run. The other callbacks do nothing, and the ad and
 * back-press hooks report that nothing was handled.
 */
package com.solnetia.hunter.lifecycle;

import android.app.Activity;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

public abstract class BaseLifecycleListener implements AdManager {

    private final WeakReference activityRef;
    private boolean resumed;

    public BaseLifecycleListener(Activity activity, boolean resumed) {
        this.resumed = resumed;
        this.activityRef = new WeakReference(activity);
    }

    /**
     * Returns null once the activity has been garbage collected.
     */
    public Activity getActivity() {
        return (Activity) activityRef.get();
    }

    @Override
    public final void onResume() {
        resumed = true;
        onResumed();
    }

    protected void onResumed() {}

    @Override
    public final void onPause() {
        resumed = false;
        onPaused();
    }

    protected void onPaused() {}

    @Override
    public void onActivityCreated() {}

    @Override
    public void onDestroy() {}

    @Override
    public void onStop() {}

    @Override
    public void onStart() {}

    @Override
    public boolean showAd(ViewGroup parent, int position) {
        return false;
    }

    @Override
    public boolean handleBackPressed() {
        return false;
    }
}
