/*
 * Gives six drawable IDs public names in this package, each equal to the R.drawable field of the
 * same name.
 */
package com.solnetia.hunter;

/**
 * Drawable resource IDs.
 */
public final class DrawableIds {
    public static final int alarm = R.drawable.alarm;
    public static final int check = R.drawable.check;
    public static final int image_missing_background = R.drawable.image_missing_background;
    public static final int progress_medium_holo = R.drawable.progress_medium_holo;
    public static final int stickpile = R.drawable.stickpile;
    public static final int x = R.drawable.x;
}
