package com.dalvetix.pm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvetix.pm.model.Account;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;

public class MainTest extends AppTest {

    static void pick(MainActivity main, int item) {
        ((NavigationView) main.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(item, 0);
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void answer(int button) {
        dialog().getButton(button).performClick();
        idle();
    }

    static boolean visible(MainActivity main, int id) {
        return main.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void listShowsEveryAccount() throws Exception {
        MainActivity main = firstRun();
        List<Account> accounts = accounts();
        assertEquals(8, accounts.size());
        assertTrue(visible(main, R.id.recyclerView));
        assertFalse(visible(main, R.id.empty_view));

        RecyclerView list = (RecyclerView) main.findViewById(R.id.recyclerView);
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, 1);
        assertEquals(accounts.get(1).getTitle(), ((TextView) row.itemView.findViewById(R.id.main_title)).getText());
        assertEquals(accounts.get(1).getAccount(), ((TextView) row.itemView.findViewById(R.id.main_account)).getText());
        assertEquals("********", ((TextView) row.itemView.findViewById(R.id.main_password)).getText().toString());
        assertNotNull(((ImageView) row.itemView.findViewById(R.id.main_circle)).getDrawable());
        List<String> titles = titlesShown(main);
        for (int i = 0; i < accounts.size(); i++) {
            assertEquals(accounts.get(i).getTitle(), titles.get(i));
        }
    }

    @Test
    public void deleteAllAsksFirst() throws Exception {
        MainActivity main = firstRun();
        pick(main, R.id.menu_delete);
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(8, accounts().size());

        pick(main, R.id.menu_delete);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, accounts().size());
        assertEquals("全部删除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(((DrawerLayout) main.findViewById(R.id.drawerLayout)).isDrawerOpen(Gravity.LEFT));
        assertTrue(visible(main, R.id.empty_view));
        assertFalse(visible(main, R.id.recyclerView));
    }

    @Test
    public void backupWritesEveryAccountToExternalStorage() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity main = firstRun();
        pick(main, R.id.menu_backup);
        String message = ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
        File file = new File(message.split("\n")[1]);
        assertEquals(Environment.getExternalStorageDirectory(), file.getParentFile());
        assertTrue(file.getName().matches("\\d{5}" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + "\\.txt"));

        answer(DialogInterface.BUTTON_POSITIVE);
        StringBuilder expected = new StringBuilder();
        for (Account a : accounts()) {
            expected.append(a.getTitle()).append('\n').append(a.getAccount()).append('\n').append(a.getPassword())
                    .append('\n').append(a.getNote()).append("\n-------------------------------\n");
        }
        assertEquals(expected.toString(), new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        assertEquals("备份数据成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changedCodeUnlocksAndTheOldOneNoLonger() throws Exception {
        MainActivity main = firstRun();
        pick(main, R.id.menu_edit);
        SetOrChangePwdActivity change = follow(SetOrChangePwdActivity.class);
        assertEquals(main.getString(R.string.tip_set_lock), ((TextView) change.findViewById(R.id.tv_first)).getText());
        setCode(change, "5678");
        assertTrue(change.isFinishing());
        assertNull(nextStarted());

        LockActivity lock = start(launcher());
        type(lock, "1234");
        assertNull(nextStarted());
        type(lock, "5678");
        follow(MainActivity.class);
    }

    @Test
    public void aboutShowsTheVersion() throws Exception {
        pick(firstRun(), R.id.menu_about);
        DisplayActivity about = follow(DisplayActivity.class);
        assertEquals("1.0", ((TextView) about.findViewById(R.id.display_version)).getText().toString());
    }

    static void press(MainActivity main, int key) {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawerLayout);
        for (int i = 0; i < 100; i++) {
            drawer.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    @Test
    public void exitWithTheDrawerItemOrBackTwice() throws Exception {
        MainActivity main = firstRun();
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawerLayout);
        press(main, KeyEvent.KEYCODE_MENU);
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
        press(main, KeyEvent.KEYCODE_MENU);
        assertFalse(drawer.isDrawerOpen(Gravity.LEFT));
        press(main, KeyEvent.KEYCODE_MENU);
        press(main, KeyEvent.KEYCODE_BACK);
        assertFalse(drawer.isDrawerOpen(Gravity.LEFT));
        assertFalse(main.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        TextView snackbar = (TextView) main.findViewById(android.support.design.R.id.snackbar_text);
        assertEquals("再按一次退出", snackbar.getText().toString());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());

        MainActivity again = start(new Intent(main, MainActivity.class));
        pick(again, R.id.menu_exit);
        assertTrue(again.isFinishing());
    }

    @Test
    public void returnFromTheBackgroundAsksForTheCode() throws Exception {
        MainActivity main = firstRun();
        controllerOf(main).pause().stop();
        assertNull(nextStarted());
        controllerOf(main).restart();
        LockActivity lock = follow(LockActivity.class);
        assertNotNull(lock.getIntent().getStringExtra("isLock"));
        lock.onBackPressed();
        assertFalse(lock.isFinishing());

        type(lock, "1234");
        assertTrue(lock.isFinishing());
        assertNull(nextStarted());
    }
}
