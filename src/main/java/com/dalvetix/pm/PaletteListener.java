/*
 * When palette generation finishes, stores the muted colour, or colorPrimary if there is none, in
 * DetailActivity and applies it as the collapsing toolbar's content scrim.
 */
package com.dalvetix.pm;

import androidx.palette.graphics.Palette;

class PaletteListener implements Palette.PaletteAsyncListener {
    final DetailActivity activity;

    PaletteListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGenerated(Palette palette) {
        activity.scrimColor = palette.getMutedColor(activity.getResources().getColor(R.color.colorPrimary));
        activity.collapsingToolbarLayout.setContentScrimColor(activity.scrimColor);
    }
}
