/*
 * Exercises the main list and its navigation drawer. It covers the rows, deleting everything, the
 * backup file, changing the code, the about screen, leaving the app, and the lock that appears
 * when the app comes back from the background. Static helpers pick drawer items, answer the latest
 * dialog, and send key presses that give the drawer animation time to finish; DetailTest reuses
 * answer.
 */
package com.dalvetix.pm;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.dalvetix.pm.model.Account;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;

public class MainTest extends AppTest {

    /**
     * Runs a drawer menu item's action directly, without opening the drawer.
     */
    static void pick(MainActivity main, int item) {
        ((NavigationView) main.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(item, 0);
    }

    /**
     * Clicks a button of the latest AlertDialog, then runs the main looper so that toasts and list
     * updates posted by the click are done before the caller checks.
     */
    static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    /**
     * True only for VISIBLE; INVISIBLE and GONE both count as hidden.
     */
    static boolean shown(MainActivity main, int id) {
        return main.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void listShowsEveryAccount() throws Exception {
        MainActivity main = firstRun();
        List<Account> accounts = accounts();
        List<View> rows = rows(main);
        // Eight rows, one per first-run sample, each matching accounts() at the same index.
        assertEquals(8, rows.size());
        for (int i = 0; i < rows.size(); i++) {
            assertEquals(accounts.get(i).getTitle(), text(rows.get(i), R.id.main_title));
            assertEquals(accounts.get(i).getAccount(), text(rows.get(i), R.id.main_account));
            // Each sample row shows eight asterisks instead of its password.
            assertEquals("********", text(rows.get(i), R.id.main_password));
            assertNotNull(((ImageView) rows.get(i).findViewById(R.id.main_circle)).getDrawable());
        }
        assertTrue(shown(main, R.id.recyclerView));
        assertFalse(shown(main, R.id.empty_view));
    }

    @Test
    public void deleteAllAsksFirst() throws Exception {
        MainActivity main = firstRun();
        pick(main, R.id.menu_delete);
        // Cancelling keeps all 8 accounts.
        answer(BUTTON_NEGATIVE);
        assertEquals(8, accounts().size());

        pick(main, R.id.menu_delete);
        answer(BUTTON_POSITIVE);
        assertEquals(0, accounts().size());
        assertEquals("全部删除成功", ShadowToast.getTextOfLatestToast());
        // With no accounts, the empty view replaces the list.
        assertTrue(shown(main, R.id.empty_view));
        assertFalse(shown(main, R.id.recyclerView));
    }

    @Test
    public void backupWritesEveryAccount() throws Exception {
        MainActivity main = firstRun();
        pick(main, R.id.menu_backup);
        // The dialog message's second line is the backup file's path. The test keeps this path
        // from the first dialog and later expects the second backup to write the same file.
        File file = new File(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message).split("\n")[1]);
        assertEquals(Environment.getExternalStorageDirectory(), file.getParentFile());
        // The name is five digits, then today's date as yyyyMMdd, then .txt.
        assertTrue(file.getName().matches("\\d{5}" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + "\\.txt"));
        // Storage is not yet reported as mounted, so this backup fails: no file is written and a
        // failure toast shows.
        answer(BUTTON_POSITIVE);
        assertFalse(file.exists());
        assertEquals("备份数据失败", ShadowToast.getTextOfLatestToast());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        pick(main, R.id.menu_backup);
        answer(BUTTON_POSITIVE);
        assertEquals("备份数据成功", ShadowToast.getTextOfLatestToast());
        // Expected text for each account is its title, account, password and note, each on its own
        // line, then the dashed line. An account T, A, P, N gives "T\nA\nP\nN\n" followed by the
        // dashes and a newline, since the separator string itself ends in \n.
        StringBuilder expected = new StringBuilder();
        for (Account a : accounts()) {
            expected.append(String.join("\n", a.getTitle(), a.getAccount(), a.getPassword(), a.getNote(),
                    "-------------------------------\n"));
        }
        // The file must be UTF-8 and contain exactly these blocks, in accounts() order.
        assertEquals(expected.toString(), new String(Files.readAllBytes(file.toPath()), "UTF-8"));
    }

    @Test
    public void changedCodeUnlocksAndTheOldOneNoLonger() throws Exception {
        // The edit item opens the same screen used to set the first code, showing the set-lock
        // tip.
        pick(firstRun(), R.id.menu_edit);
        SetOrChangePwdActivity change = follow(SetOrChangePwdActivity.class);
        assertEquals(change.getString(R.string.tip_set_lock), text(change, R.id.tv_first));
        setCode(change, "5678");
        assertTrue(change.isFinishing());

        LockActivity lock = start(launcher());
        // The old code now starts nothing.
        type(lock, "1234");
        assertNull(nextStarted());
        type(lock, "5678");
        follow(MainActivity.class);
    }

    @Test
    public void aboutShowsTheVersion() throws Exception {
        pick(firstRun(), R.id.menu_about);
        assertEquals("1.0", text(follow(DisplayActivity.class), R.id.display_version));
    }

    /**
     * Sends only a key-down event. For each frame it lets the drawer compute its scroll and
     * advances the main looper 16 ms, about one 60 Hz frame, so 60 frames give the drawer about
     * 960 ms to open or close.
     */
    static void press(MainActivity main, int key, int frames) {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        for (int i = 0; i < frames; i++) {
            main.findViewById(R.id.drawerLayout).computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    @Test
    public void exitWithTheDrawerItemOrBackTwice() throws Exception {
        MainActivity main = firstRun();
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawerLayout);
        // The menu key toggles the drawer open, then closed. With the drawer open again, back
        // closes it.
        press(main, KeyEvent.KEYCODE_MENU, 60);
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
        press(main, KeyEvent.KEYCODE_MENU, 60);
        assertFalse(drawer.isDrawerOpen(Gravity.LEFT));
        press(main, KeyEvent.KEYCODE_MENU, 60);
        press(main, KeyEvent.KEYCODE_BACK, 60);
        assertFalse(drawer.isDrawerOpen(Gravity.LEFT));

        // Lets three seconds pass on the looper clock before the back presses that leave the app.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The first back with the drawer closed only shows a snackbar. The second, 16 ms later,
        // finishes the activity.
        press(main, KeyEvent.KEYCODE_BACK, 1);
        assertEquals("再按一次退出", text(main, android.support.design.R.id.snackbar_text));
        assertFalse(main.isFinishing());
        press(main, KeyEvent.KEYCODE_BACK, 1);
        assertTrue(main.isFinishing());

        // On a fresh list, the exit item finishes the activity directly.
        MainActivity again = start(new Intent(main, MainActivity.class));
        pick(again, R.id.menu_exit);
        assertTrue(again.isFinishing());
    }

    @Test
    public void returnFromTheBackgroundAsksForTheCode() throws Exception {
        MainActivity main = firstRun();
        // Stopping the only visible activity brings the count in ActivityLifecycleTracker to 0,
        // without starting anything.
        controllerOf(main).pause().stop();
        assertNull(nextStarted());
        // restart runs onRestart and onStart, so the tracker sees a start from 0 and opens the
        // lock with the isLock extra.
        controllerOf(main).restart();
        LockActivity lock = follow(LockActivity.class);
        assertNotNull(lock.getIntent().getStringExtra("isLock"));
        // When the lock is opened this way, back does not close it.
        lock.onBackPressed();
        assertFalse(lock.isFinishing());

        type(lock, "1234");
        assertTrue(lock.isFinishing());
        // Unlocking finishes the lock without opening another main list, so the user returns to
        // the one underneath.
        assertNull(nextStarted());
    }
}
