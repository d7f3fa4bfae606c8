/*
 * Callback that sets this species' inset icon on the ImageView it receives as its result; any
 * other result type fails the cast.
 */
package com.solnetia.hunter;

import android.widget.ImageView;

class IconSetterCallback implements ResultCallback {
    private final GameSpecies species;
    public IconSetterCallback(GameSpecies species) {
        this.species = species;
    }

    @Override
    public void onResult(Object result) {
        applyIcon((ImageView) result);
    }

    public void applyIcon(ImageView result) {
        result.setImageResource(species.getInsetResId());
    }
};
