package com.dalvetix.pm.adapter;

import android.support.v7.widget.dk;
import android.view.View;

/**
 * Holder for the favorite row; it only keeps a reference to its adapter.
 */
class FavoriteViewHolder extends dk {

    final DetailAdapter adapter;

    public FavoriteViewHolder(DetailAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
    }
}
