package com.dalvetix.pm;

import android.support.v7.c.e;
import android.support.v7.c.k;

class PaletteListener implements k {
    final DetailActivity activity;

    PaletteListener(DetailActivity acivity) {
        this.activity = acivity;
    }

    @Override
    public void a(e palette) {
        activity.scrimColor = palette.a(activity.getResources().getColor(R.color.colorPrimary));
        activity.collapsingToolbarLayout.setContentScrimColor(activity.scrimColor);
    }
}
