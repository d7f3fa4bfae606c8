/*
 * Takes the purchase status provider once the application's query finishes and applies it to the
 * main menu. Only weak references to the fragment and the application are kept, so a late result
 * keeps neither alive. If both are still present, with an attached activity, it stores the
 * controller and updates the pro status. It then either starts an ad manager, for a successful
 * check with no purchase, or drops it, and finally ends the progress count from onResume.
 */
package com.solnetia.hunter;

import android.util.Log;

import java.lang.ref.WeakReference;

class PurchaseControllerCallback implements ResultCallback {
    private final WeakReference<BillingApplication> appRef;
    private final WeakReference<MainMenuFragment> fragmentRef;

    public PurchaseControllerCallback(MainMenuFragment fragment, BillingApplication app) {
        this.fragmentRef = new WeakReference<MainMenuFragment>(fragment);
        this.appRef = new WeakReference<BillingApplication>(app);
    }

    @Override
    public void onResult(Object result) {
        onPurchaseControllerReady((PurchaseStatusProvider)result);
    }

    public void onPurchaseControllerReady(PurchaseStatusProvider result) {
        Log.i(MainActivity.TAG, "Got purchaseController: " + result);
        MainMenuFragment fragment = fragmentRef.get();
        // The result is dropped when the fragment is gone, when getActivity() is null, or when the
        // application is collected.
        if ((fragment != null) && (fragment.getActivity() != null)) {
            BillingApplication app = appRef.get();
            if (app != null) {
                fragment.purchaseController = result;

                PurchaseStatus status = result.getStatus();
                fragment.updateProStatus(status);
                Log.i(MainActivity.TAG, "Purchase status: " + status);
                if ((status != null) && status.success && !status.purchased) {
                    // The ad manager is created once and moved through its created and started
                    // states. Its onResume is forwarded only if the fragment is already resumed,
                    // because the fragment's own onResume does not call it.
                    if (fragment.adManager == null) {
                        fragment.adManager = app.createAdProxy(fragment.getActivity());
                        fragment.adManager.onActivityCreated();
                        fragment.adManager.onStart();
                    }
                    if (fragment.isResumed()) {
                        fragment.adManager.onResume();
                    }
                } else {
                    fragment.adManager = null;
                }
                // Balances the showProgress() call in onResume().
                fragment.hideProgress();
            }
        }
    }
}
