/*
 * Main screen that lists stored accounts and offers drawer actions. onCreate fixes one backup file
 * name for the instance, then initViews wires the toolbar, drawer, adapter and add button. Drawer
 * items open confirm dialogs whose listeners call back into backupData, refreshList, adapter and
 * drawerLayout, which is why those members are package-private. The list is rebuilt in onResume
 * and after AddActivity returns for request code 100, and the back key needs two presses within
 * two seconds to exit.
 */
package com.dalvetix.pm;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.dalvetix.pm.adapter.MainAdapter;
import com.dalvetix.pm.model.Account;
import com.dalvetix.pm.util.AccountRepository;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {
    private Toolbar toolbar;
    private NavigationView navigationView;
    private RecyclerView recyclerView;
    private LinearLayout emptyView;
    private FloatingActionButton fab;
    DrawerLayout drawerLayout;
    MainAdapter adapter;
    private List<Account> entries;
    /**
     * Set once in onCreate, so the path shown in the backup dialog is the same path backupData
     * writes to.
     */
    private String backupFileName;
    /**
     * Static, so the double-press timing is shared by every instance in the process; the starting
     * value of zero makes the first press always show the prompt.
     */
    private static long lastBackPressTime = 0L;

    /**
     * 显示Snackbar提示
     *
     * @param text Snackbar文本
     */
    private void showSnackbar(String text) {
        Snackbar.make(recyclerView, text, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * 创建备份文件名
     */
    private String buildBackupFileName() {
        // The name is a five-digit random number followed by the yyyyMMdd date: nextDouble 0.5
        // gives 0.5*90000+10000 = 55000, and the int cast keeps the range at 10000 to 99999.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
        String prefix = df.format(new Date());
        int num = (int) (new Random().nextDouble() * 90000) + 10000;
        return num + prefix;
    }

    /**
     * 初始化界面组件
     */
    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
        }

        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        // setupDrawer uses toolbar and the support action bar, so it must run after
        // setSupportActionBar above.
        setupDrawer();
        navigationView = (NavigationView) findViewById(R.id.navigationView);
        navigationView.setNavigationItemSelectedListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // The adapter starts from this list; refreshList and the dialog listeners bring it up to
        // date through adapter.reload().
        entries = AccountRepository.getAllAccounts(this);
        adapter = new MainAdapter(this, entries);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        emptyView = (LinearLayout) findViewById(R.id.empty_view);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(this);
    }

    /**
     * 设置并响应抽屉导航
     */
    private void setupDrawer() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // The navigation icon replaces the up arrow and opens the drawer through
        // DrawerToggleListener instead of navigating up.
        toolbar.setNavigationIcon(R.drawable.ic_menu_white_24dp);
        toolbar.setNavigationOnClickListener(new DrawerToggleListener(this));
    }

    /**
     * 刷新列表
     */
    final void refreshList() {
        adapter.reload();
        // Visibility follows a fresh account query rather than entries, so an empty store shows
        // emptyView in place of the list.
        if (AccountRepository.getAllAccounts(this).size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 备份数据至文本文件
     *
     * @return 是否写成了备份文件
     */
    final boolean backupData() {
        // Each account becomes four lines (title, account, password, note) followed by a dashed
        // separator line; with no accounts the file is written empty.
        StringBuilder sb = new StringBuilder("");
        for (Account t : AccountRepository.getAllAccounts(this)) {
            sb.append(t.getTitle() + "\n"
                            + t.getAccount() + "\n"
                            + t.getPassword() + "\n"
                            + t.getNote() + "\n-------------------------------\n"
            );
        }
        try {
            // Without mounted external storage nothing is written and false is returned.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File sdDir = Environment.getExternalStorageDirectory();
                File file = new File(sdDir.getPath() + File.separator + backupFileName);
                // An existing file of the same name is deleted and recreated, so the backup
                // replaces it rather than appending.
                if (!file.exists()) {
                    file.createNewFile();
                } else {
                    file.delete();
                    file.createNewFile();
                }
                FileOutputStream fos = new FileOutputStream(file);
                try {
                    // getBytes() uses the platform default charset; close runs in finally even if
                    // write throws, and the exception then reaches the catch below.
                    fos.write(sb.toString().getBytes());
                } finally {
                    fos.close();
                }
                return true;
            }
        } catch (Exception e) {
            // Any I/O or permission failure is only logged, and the caller sees false.
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 导航栏中选项的响应事件
     *
     * @param menuItem
     * @return boolean
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // The drawer is closed before any item is handled, and true is returned for every item so
        // the selection counts as handled.
        drawerLayout.closeDrawer(Gravity.LEFT);

        switch (menuItem.getItemId()) {
            case R.id.menu_delete:
                // Deletion happens only in DeleteDialogListener when OK is pressed; Cancel has no
                // listener and just dismisses the dialog.
                new AlertDialog.Builder(this)
                        .setTitle("警告")
                        .setIcon(R.drawable.ic_error_red_24dp)
                        .setMessage("您将删除全部数据")
                        .setPositiveButton(getResources().getString(R.string.ok), new DeleteDialogListener(this))
                        .setNegativeButton(getResources().getString(R.string.cancel), null)
                        .show();
                break;
            case R.id.menu_backup:
                // The path is built the same way as in backupData, so the dialog shows the exact
                // file that will be written.
                File sdDir = Environment.getExternalStorageDirectory();
                File file = new File(sdDir.getPath() + File.separator + backupFileName);
                new AlertDialog.Builder(this)
                        .setTitle(getResources().getString(R.string.prompt))
                        .setIcon(R.drawable.ic_warning_amber_24dp)
                        .setMessage("您将备份全部数据至\n" + file.getPath() + "\n(即文件管理的本机最外层目录)\n请及时移至他处")
                        .setPositiveButton(getResources().getString(R.string.ok), new BackupDialogListener(this))
                        .setNegativeButton(getResources().getString(R.string.cancel), null)
                        .show();
                break;
            case R.id.menu_edit:
                startActivity(new Intent(MainActivity.this, SetOrChangePwdActivity.class));
                break;
            case R.id.menu_about:
                startActivity(new Intent(MainActivity.this, DisplayActivity.class));
                break;
            case R.id.menu_exit:
                finish();
                break;
        }

        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return for request 100, the code the fab uses to start AddActivity,
        // reloads the adapter; onResume then refreshes the list as well.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    adapter.reload();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab:
                Intent intent = new Intent(this, AddActivity.class);
                startActivityForResult(intent, 100);
                // Custom grow-from-top animations replace the default transition into AddActivity.
                overridePendingTransition(R.anim.grow_from_top, R.anim.grow_from_top_exit);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        backupFileName = buildBackupFileName() + ".txt";
        initViews();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key toggles the drawer; both handled keys return true so the system does not
        // act on them too.
        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                drawerLayout.closeDrawer(Gravity.LEFT);
            } else {
                drawerLayout.openDrawer(Gravity.LEFT);
            }
            return true;
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                drawerLayout.closeDrawer(Gravity.LEFT);
            } else if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                showSnackbar("再按一次退出");
                lastBackPressTime = System.currentTimeMillis();
            } else finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so changes made in other activities show up in the
        // list.
        refreshList();
    }
}
