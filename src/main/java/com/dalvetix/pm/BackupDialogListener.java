package com.dalvetix.pm;

import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.Toast;

class BackupDialogListener implements android.content.DialogInterface.OnClickListener{
    final MainActivity activity;

    BackupDialogListener(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.backupData();
        this.activity.drawerLayout.closeDrawer(Gravity.LEFT);
        Toast.makeText(this.activity, "备份数据成功", Toast.LENGTH_SHORT).show();
    }
}
