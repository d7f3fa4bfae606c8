/*
 * Handles the outcome of a purchase attempt. It refreshes the menu from the controller's current
 * status and, when the result is Boolean.TRUE, stops the ad manager if there is one.
 */
package com.solnetia.hunter;

class PurchaseStatusCallback implements ResultCallback {
    final MainMenuFragment fragment;
    PurchaseStatusCallback(MainMenuFragment mainMenuFragment) {
        this.fragment = mainMenuFragment;
    }

    @Override
    public void onResult(Object result) {
        onPurchaseChecked(((Boolean)result));
    }

    public void onPurchaseChecked(Boolean result) {
        fragment.updateProStatus(fragment.purchaseController.getStatus());
        if (Boolean.TRUE.equals(result)) {
            if (fragment.adManager != null) {
                fragment.adManager.onStop();
            }
        }
    }
}
