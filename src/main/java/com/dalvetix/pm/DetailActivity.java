/*
 * Shows one account, chosen by the title extra of its intent, in a list under a collapsing
 * toolbar, and offers deletion from the menu after a confirmation dialog. Palette works out the
 * header image's colours in the background and reports them to PaletteListener, which is given
 * this activity. collapsingToolbarLayout and scrimColor are package-visible, and DetailTest reads
 * both.
 */
package com.dalvetix.pm;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import androidx.palette.graphics.Palette;

import com.dalvetix.pm.adapter.DetailAdapter;
import com.dalvetix.pm.model.Account;
import com.dalvetix.pm.util.AccountRepository;

import io.realm.Realm;

public class DetailActivity extends AppCompatActivity {
    CollapsingToolbarLayout collapsingToolbarLayout;
    /**
     * Starts at 0. DetailTest polls until it changes, then expects it to match the header colour
     * and the toolbar's content scrim.
     */
    int scrimColor;
    /**
     * Loaded once in onCreate; deleteAccount uses its title as the key.
     */
    private Account account;

    /**
     * 删除当前账户
     */
    final void deleteAccount() {
        // Opens its own Realm instance and closes it at the end, so the activity holds no database
        // handle between calls. The write sits between begin and commit, and it removes every
        // record with this title. That is one record at most for titles added through AddActivity,
        // which refuses duplicates.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.where(Account.class).equalTo("title", account.getTitle()).findAll().clear();
        realm.commitTransaction();
        realm.close();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_detail, menu);
        // Returning true makes the menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_detail_delete) {
            // Deletion only happens from the positive button's listener. The negative button has
            // no listener, so it just closes the dialog.
            new AlertDialog.Builder(this)
                    .setTitle("警告")
                    .setIcon(R.drawable.ic_error_red_24dp)
                    .setMessage("您将删除此账户")
                    .setPositiveButton(getResources().getString(R.string.ok), new DetailDialogListener(this))
                    .setNegativeButton(getResources().getString(R.string.cancel), null)
                    .show();
            return true;
        }
        // Any other item goes to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        // The intent must carry a "title" extra that names a stored account. The toolbar title,
        // the list adapter and the delete all use this object.
        account = AccountRepository.copyAccountByTitle(this, getIntent().getStringExtra("title"));
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsingToolbarLayout);
        collapsingToolbarLayout.setTitle(account.getTitle());
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new DetailAdapter(this, account));
        ImageView header = (ImageView) findViewById(R.id.detail_header);
        // The header's drawable must be a BitmapDrawable, or the cast fails. generate runs off the
        // main thread and reports to the listener later, so scrimColor is still 0 when onCreate
        // returns.
        Palette.from(((BitmapDrawable) header.getDrawable()).getBitmap()).generate(new PaletteListener(this));
    }
}
