/*
 * Opens the screen registered for the tapped game species and passes along the game check request
 * this screen received. The activity class comes from KillTypeActivity.activityByType, which is
 * keyed by species.
 */
package com.solnetia.hunter.harvest;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.solnetia.hunter.BaseSerializableRecord;
import com.solnetia.hunter.GameSpecies;

/**
 * Open the activity for the selected kill type, or log when nothing is
 * selected
 * 
 */
class KillTypeItemClickListener implements AdapterView.OnItemClickListener {
    final KillTypeActivity activity;
    private final KillTypeAdapter adapter;
    
    KillTypeItemClickListener(KillTypeActivity activity, KillTypeAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }
    
    @SuppressWarnings("rawtypes")
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        GameSpecies type = (GameSpecies) adapter
                .getItem(position);
        // Logs instead of starting anything when the adapter item at this position is null.
        if (type == null) {
            Log.i(KillTypeActivity.logTag,
                    "No kill type selected");
        } else {
            // Read as the general record type and sent on unchanged under the same key; it is null
            // when this screen got none.
            BaseSerializableRecord request = (BaseSerializableRecord) activity
                    .getIntent().getSerializableExtra(
                            "MainActivity.gameCheckRequest");
            
            Class<?> clazz = KillTypeActivity.activityByType.get(type);
            
            // Prepare and send a request to the appropriate activity
            Intent intent = new Intent(activity, clazz);
            intent.putExtra("MainActivity.gameCheckRequest", request);
            
            activity.startActivity(intent);
        }
    }
}
