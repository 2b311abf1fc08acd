/*
 * Confirm handler for DetailActivity's delete dialog: removes the shown account through the
 * activity, then closes that activity.
 */
package com.dalvetix.pm;

import android.content.DialogInterface;

class DetailDialogListener implements DialogInterface.OnClickListener{
    final DetailActivity activity;

    DetailDialogListener(DetailActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.deleteAccount();
        this.activity.finish();
    }
}
