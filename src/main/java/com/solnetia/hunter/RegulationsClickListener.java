package com.solnetia.hunter;

import android.content.Intent;
import android.view.View;

class RegulationsClickListener implements View.OnClickListener {
    final MainMenuFragment fragment;

    RegulationsClickListener(MainMenuFragment mainMenuFragment) {
        this.fragment = mainMenuFragment;
    }

    @Override
    public void onClick(View v) {
        // fragment.app is assigned in onActivityCreated(Bundle). It must be non-null here or the click throws.
        Intent regulationsIntent = fragment.app.createRegulationsIntent();
        fragment.startActivity(regulationsIntent);
    }
}
