package com.solnetia.hunter;

import android.widget.ImageView;

class IconSetterCallback implements ResultCallback {
    private final GameSpecies icon;
    public IconSetterCallback(GameSpecies icon) {
        this.icon = icon;
    }

    @Override
    public void onResult(Object result) {
        // The result must be an ImageView.
        applyIcon((ImageView) result);
    }

    public void applyIcon(ImageView result) {
        result.setImageResource(icon.getInsetResId());
    }
};
