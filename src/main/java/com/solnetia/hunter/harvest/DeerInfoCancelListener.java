/*
 * Closes the deer details screen on a click, reporting a canceled result with an empty intent to
 * whichever screen started it.
 */
package com.solnetia.hunter.harvest;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Cancel the request
 * 
 *
 */
class DeerInfoCancelListener implements View.OnClickListener {
    private final DeerInfoActivity activity;
    
    /**
     * @param activity
     */
    DeerInfoCancelListener(DeerInfoActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        Intent intent = new Intent();
        // No request extra is set, so the caller gets none back.
        activity.setResult(Activity.RESULT_CANCELED, intent);
        activity.finish();
    }

}
