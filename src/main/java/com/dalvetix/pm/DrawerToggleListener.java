/*
 * Click handler for the toolbar's navigation icon that opens MainActivity's drawer from the start
 * edge.
 */
package com.dalvetix.pm;

import android.view.Gravity;
import android.view.View;

class DrawerToggleListener implements View.OnClickListener{
    final MainActivity activity;

    DrawerToggleListener(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.drawerLayout.openDrawer(Gravity.START);
    }
}
