/*
 * Row click handler for the harvest list that opens HarvestDetailActivity for the tapped row.
 */
package com.solnetia.hunter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class HarvestItemClickListener implements AdapterView.OnItemClickListener {
    final MyHarvestsActivity activity;
    HarvestItemClickListener(MyHarvestsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, HarvestDetailActivity.class);
        // The row id that the adapter reports for this position goes along as a long extra under
        // this key.
        intent.putExtra("HarvestDetailActivity.harvestId", id);
        activity.startActivity(intent);
    }
}
