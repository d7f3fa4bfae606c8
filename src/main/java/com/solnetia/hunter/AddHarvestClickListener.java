/*
 * Click handler that opens EditHarvestActivity from the MyHarvestsActivity it holds, using an
 * explicit Intent with no extras.
 */
package com.solnetia.hunter;

import android.content.Intent;
import android.view.View;

class AddHarvestClickListener implements View.OnClickListener {
    final MyHarvestsActivity activity;
    AddHarvestClickListener(MyHarvestsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity, EditHarvestActivity.class);
        activity.startActivity(intent);
    }
}
