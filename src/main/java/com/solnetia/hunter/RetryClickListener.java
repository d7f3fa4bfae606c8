/*
 * Retry click: shows the menu again and hides the load-failure view; it reloads nothing itself.
 */
package com.solnetia.hunter;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final MainMenuFragment fragment;
    RetryClickListener(MainMenuFragment mainMenuFragment) {
        this.fragment = mainMenuFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.menuView.setVisibility(View.VISIBLE);
        fragment.loadFailView.setVisibility(View.GONE);
    }
}
