package com.solnetia.hunter;

import android.util.Log;
import android.view.ViewGroup;

import com.solnetia.hunter.lifecycle.AdManager;

/**
 * Forwards events to a delegate {@link AdManager}, if there is one.
 */
class AdHandlerProxy implements AdManager {

    /**
     * Every call is a no-op when delegate is null, and showAd and handleBackPressed then return false.
     */
    final BillingApplication app;

    private final AdManager delegate;

    /**
     * Wraps the given instance. It may be null, in which case no action will be taken.
     */
    public AdHandlerProxy(BillingApplication app, AdManager delegate) {
        this.app = app;
        this.delegate = delegate;
    }

    @Override
    public void onResume() {
        if (delegate != null) {
            delegate.onResume();
        }
    }

    @Override
    public void onPause() {
        if (delegate != null) {
            delegate.onPause();
        }
    }

    @Override
    public void onActivityCreated() {
        Log.i(BillingApplication.LOG_TAG, "AdHandlerProxy.onActivityCreated()");
        if (delegate != null) {
            delegate.onActivityCreated();
        }
    }

    @Override
    public void onStart() {
        if (delegate != null) {
            delegate.onStart();
        }
    }

    @Override
    public void onStop() {
        if (delegate != null) {
            delegate.onStop();
        }
    }

    @Override
    public void onDestroy() {
        // The proxy unregisters after forwarding. Until then the application keeps it reachable
        // through listeners.
        if (delegate != null) {
            delegate.onDestroy();
        }
        app.listeners.remove(this);
    }

    @Override
    public boolean showAd(ViewGroup target, int layoutResId) {
        boolean result = false;
        if (delegate != null) {
            result = delegate.showAd(target, layoutResId);
        }
        return result;
    }

    @Override
    public boolean handleBackPressed() {
        boolean result = false;
        if (delegate != null) {
            result = delegate.handleBackPressed();
        }
        return result;
    }
}
