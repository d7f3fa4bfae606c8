package com.solnetia.hunter;

import android.content.Intent;
import android.view.View;

class MyHarvestsClickListener implements View.OnClickListener {
    final MainMenuFragment fragment;

    MyHarvestsClickListener(MainMenuFragment mainMenuFragment) {
        this.fragment = mainMenuFragment;
    }

    @Override
    public void onClick(View v) {
        // Passes an explicit Intent for MyHarvestsActivity to fragment.startActivity(...), with no extras.
        fragment.startActivity(new Intent(fragment.getActivity(), MyHarvestsActivity.class));
    }
}
