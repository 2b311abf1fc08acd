/*
 * Holder for the second detail row; it keeps only its adapter and binds no data.
 */
package com.dalvetix.pm.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class FavoriteViewHolder extends RecyclerView.ViewHolder {

    final DetailAdapter adapter;

    public FavoriteViewHolder(DetailAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
    }
}
