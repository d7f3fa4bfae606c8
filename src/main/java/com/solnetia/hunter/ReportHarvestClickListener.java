/*
 * Report menu click. It does nothing until the purchase status is known; buyers restart loader 1,
 * whose BillingLoader fetches the report Intent, and everyone else gets the upgrade dialog.
 */
package com.solnetia.hunter;

import android.view.View;

class ReportHarvestClickListener implements View.OnClickListener {
    final MainMenuFragment fragment;

    ReportHarvestClickListener(MainMenuFragment mainMenuFragment) {
        this.fragment = mainMenuFragment;
    }

    @Override
    public void onClick(View v) {
        if ((fragment.purchaseController != null)
                && (fragment.purchaseController.getStatus() != null)) {
            if (fragment.purchaseController.getStatus().purchased) {
                // restartLoader discards any earlier result, so each click loads a fresh Intent.
                fragment.getActivity().getSupportLoaderManager().restartLoader(1, null, fragment);
            } else {
                fragment.showUpgradeDialog();
            }
        }
    }
}
