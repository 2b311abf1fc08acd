/*
 * Holds one list row's views and reports a tap anywhere on the row, with the row's current adapter
 * position, to its listener.
 */
package com.dalvetix.pm.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvetix.pm.R;

class MainViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    TextView titleText;
    TextView passwordText;
    TextView accountText;

    ImageView circleIcon;

    OnItemClickListener listener;

    public MainViewHolder(View view, OnItemClickListener listener) {
        super(view);
        this.listener = listener;

        circleIcon = (ImageView) view.findViewById(R.id.main_circle);
        titleText = (TextView) view.findViewById(R.id.main_title);
        accountText = (TextView) view.findViewById(R.id.main_account);
        passwordText = (TextView) view.findViewById(R.id.main_password);

        // The whole row view is the click target, not a single child.
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The null check lets a holder be built without a listener; clicks then do nothing.
        if(listener != null) listener.onItemClick(view, getAdapterPosition());
    }
}
