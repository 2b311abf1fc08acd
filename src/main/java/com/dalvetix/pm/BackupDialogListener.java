/*
 * Handles the backup dialog's confirm button: it asks MainActivity to write the backup file,
 * closes the navigation drawer and shows a toast saying whether the write succeeded.
 */
package com.dalvetix.pm;

import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.Toast;

class BackupDialogListener implements DialogInterface.OnClickListener{
    final MainActivity activity;

    BackupDialogListener(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        boolean written = this.activity.backupData();
        this.activity.drawerLayout.closeDrawer(Gravity.LEFT);
        Toast.makeText(this.activity, written ? "备份数据成功" : "备份数据失败", Toast.LENGTH_SHORT).show();
    }
}
