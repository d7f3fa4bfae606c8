package com.solnetia.hunter;

import android.content.Intent;
import android.view.View;

class MyLicensesClickListener implements View.OnClickListener {
    final MainMenuFragment fragment;

    MyLicensesClickListener(MainMenuFragment mainMenuFragment) {
        this.fragment = mainMenuFragment;
    }

    @Override
    public void onClick(View v) {
        // Passes an explicit Intent for MyLicensesActivity to fragment.startActivity(...), with no extras.
        fragment.startActivity(new Intent(fragment.getActivity(), MyLicensesActivity.class));
    }
}
