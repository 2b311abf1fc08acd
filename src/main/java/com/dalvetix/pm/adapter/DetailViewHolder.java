/*
 * Holds the views of the detail row and turns a tap on its copy icon into a call to the listener
 * passed in by the adapter, which is the adapter itself.
 */
package com.dalvetix.pm.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvetix.pm.R;
import com.dalvetix.pm.OnCopyClickListener;

class DetailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    final DetailAdapter adapter;

    TextView accountText;
    TextView passwordText;
    TextView noteText;

    ImageView accountIcon;
    ImageView passwordIcon;
    ImageView noteIcon;
    ImageView copyButton;

    /**
     * Called on copy clicks; the adapter passes itself, so the click ends up in its onCopyClick.
     */
    OnCopyClickListener listener;

    public DetailViewHolder(DetailAdapter adapter, View v, OnCopyClickListener listener) {
        super(v);
        this.adapter = adapter;
        this.listener = listener;

        // These view ids are looked up in the item_detail layout, which the adapter inflates for
        // this holder.
        accountText = (TextView) v.findViewById(R.id.show_account);
        passwordText = (TextView) v.findViewById(R.id.show_password);
        noteText = (TextView) v.findViewById(R.id.show_note);

        accountIcon = (ImageView) v.findViewById(R.id.ic_acc);
        passwordIcon = (ImageView) v.findViewById(R.id.ic_pwd);
        noteIcon = (ImageView) v.findViewById(R.id.ic_note);

        // Only the copy icon is wired to this holder, so onClick sees just that id.
        copyButton = (ImageView) v.findViewById(R.id.ic_copy);
        copyButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A click from any other view id falls through and does nothing.
        switch (v.getId()) {
            case R.id.ic_copy :
                listener.onCopyClick();
                break;
        }
    }
}
