/*
 * Reloads the regulations page on a click by restarting loader 1, with the activity as callbacks.
 * It uses the same id the web view client restarts.
 */
package com.solnetia.hunter.harvest;

import android.view.View;

/**
 * Run the regulations loader again
 * 
 *
 */
class RefreshClickListener implements View.OnClickListener {
    final RegulationsActivity activity;
    
    RefreshClickListener(RegulationsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.getSupportLoaderManager().restartLoader(1, null, activity);
    }
}
