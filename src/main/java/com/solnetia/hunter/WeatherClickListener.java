package com.solnetia.hunter;

import android.content.Intent;
import android.view.View;

class WeatherClickListener implements View.OnClickListener {
    final MainMenuFragment fragment;
    WeatherClickListener(MainMenuFragment mainMenuFragment) {
        this.fragment = mainMenuFragment;
    }

    @Override
    public void onClick(View v) {
        // Passes an explicit Intent for WeatherActivity to fragment.startActivity(...), with no extras.
        fragment.startActivity(new Intent(fragment.getActivity(), WeatherActivity.class));
    }
}
