/*
 * Upgrade button click that shows the fragment's upgrade dialog, reusing the same dialog instance.
 */
package com.solnetia.hunter;

import android.view.View;

class UpgradeClickListener implements View.OnClickListener {
    final MainMenuFragment fragment;

    UpgradeClickListener(MainMenuFragment mainMenuFragment) {
        this.fragment = mainMenuFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showUpgradeDialog();
    }
}
