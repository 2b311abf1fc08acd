/*
 * Base for the app's Robolectric tests. It starts activities from intents the way the system
 * would, tracks their controllers in start order, and tears down finished ones as it goes and the
 * rest after each test. Helpers enter codes on the lock and code screens, run the main looper, and
 * read the main list by binding each adapter row directly. A typical test calls firstRun, then
 * follow for each screen the app opens.
 */
package com.dalvetix.pm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvetix.pm.model.Account;
import com.dalvetix.pm.util.AccountRepository;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Runs the app as a phone would: from its launcher, following each activity it starts. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Indexed by digit value: '7' - '0' is 7, which picks R.id.num_7. Any character other than 0
     * to 9 gives an index outside the array.
     */
    private static final int[] KEYS = {R.id.num_0, R.id.num_1, R.id.num_2, R.id.num_3, R.id.num_4,
            R.id.num_5, R.id.num_6, R.id.num_7, R.id.num_8, R.id.num_9};
    /**
     * Controllers of activities still alive, oldest first; start adds to it and close removes from
     * it.
     */
    final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static Intent launcher() {
        return app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
    }

    static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Creates and shows the activity that the intent names, then closes the ones that finished. */
    <T extends Activity> T start(Intent intent) throws ClassNotFoundException {
        // The intent must name its component explicitly. The class comes from that name and the
        // cast is unchecked, so T is whatever the caller assigns. setup then runs the activity
        // through create, start and resume until it is visible.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        // Iterates over a copy because close removes from controllers. An activity that finished
        // during its own setup, like the lock screen on first run, is closed in this same call,
        // yet the returned object still reports isFinishing.
        for (ActivityController<? extends Activity> c : new ArrayList<>(controllers)) {
            if (c.get().isFinishing()) {
                close(c);
            }
        }
        return controller.get();
    }

    <T extends Activity> T follow(Class<T> expected) throws ClassNotFoundException {
        // Takes the next started intent not yet consumed. If nothing was started it is null, and
        // the next line throws a NullPointerException.
        Intent intent = nextStarted();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return start(intent);
    }

    ActivityController<? extends Activity> controllerOf(Activity activity) {
        for (ActivityController<? extends Activity> c : controllers) {
            // Matches by identity, not by equals.
            if (c.get() == activity) return c;
        }
        // Also thrown for an activity that was already closed because it finished.
        throw new IllegalArgumentException(activity + " was not started");
    }

    private void close(ActivityController<? extends Activity> controller) {
        controller.pause().stop().destroy();
        // Removing the controller is what lets closeAll's loop end, and it keeps start from
        // closing the same activity twice.
        controllers.remove(controller);
    }

    @After
    public void closeAll() {
        // Closes the newest first, so each activity is torn down before the one that started it.
        // LockTest also calls this directly before it imitates a restart.
        while (!controllers.isEmpty()) {
            close(controllers.get(controllers.size() - 1));
        }
    }

    static void type(Activity lock, String digits) {
        for (char digit : digits.toCharArray()) {
            // Each digit is a separate key click, as a user would tap it.
            lock.findViewById(KEYS[digit - '0']).performClick();
        }
    }

    static void setCode(SetOrChangePwdActivity screen, String code) {
        ((EditText) screen.findViewById(R.id.pwd_hint)).setText(code);
        // The confirm tap is what checks and stores the code.
        screen.findViewById(R.id.confirm).performClick();
    }

    /** The first start: the launcher asks for a new code, 1234, and the main list opens. */
    MainActivity firstRun() throws ClassNotFoundException {
        // On first run the launcher screen finishes at once and opens the set-code screen, which
        // opens the main list after 1234. follow asserts each step.
        start(launcher());
        setCode(follow(SetOrChangePwdActivity.class), "1234");
        return follow(MainActivity.class);
    }

    static List<Account> accounts() {
        // Reads the stored accounts from the repository rather than from the screen, in stored
        // order.
        return AccountRepository.getAllAccounts(app());
    }

    static void idle() {
        // Runs every task that is due on the main looper now, without moving the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        // Looks up the id from the window's root view.
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Binds every row of the main list. */
    static List<View> rows(MainActivity main) {
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recyclerView);
        RecyclerView.Adapter adapter = list.getAdapter();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each position gets a new holder of its own view type. This works whether or not the
            // list has been laid out, and it does not touch the list's own views.
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            rows.add(row.itemView);
        }
        return rows;
    }

    static List<String> titlesShown(MainActivity main) {
        List<String> titles = new ArrayList<>();
        for (View row : rows(main)) {
            titles.add(text(row, R.id.main_title));
        }
        return titles;
    }
}
