/*
 * Handles confirmation of the delete-all dialog by wiping every stored account, closing the
 * drawer, reloading the adapter and showing a toast.
 */
package com.dalvetix.pm;

import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.Toast;

import com.dalvetix.pm.util.AccountRepository;

class DeleteDialogListener implements DialogInterface.OnClickListener{
    final MainActivity activity;

    DeleteDialogListener(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AccountRepository.clearAccounts(activity);
        this.activity.drawerLayout.closeDrawer(Gravity.LEFT);
        this.activity.adapter.reload();
        Toast.makeText(this.activity, "全部删除成功", Toast.LENGTH_SHORT).show();
        // refreshList queries the accounts again, so with none left it hides the list and shows
        // the empty view.
        this.activity.refreshList();
    }
}
