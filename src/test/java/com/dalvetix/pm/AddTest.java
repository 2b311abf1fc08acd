package com.dalvetix.pm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.dalvetix.pm.model.Account;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

public class AddTest extends AppTest {

    static void fill(AddActivity add, int field, String text) {
        ((EditText) add.findViewById(field)).setText(text);
    }

    /** Opens AddActivity from the fab, saves the title and hands the result back to the list. */
    AddActivity add(MainActivity main, String title) throws Exception {
        main.findViewById(R.id.fab).performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(100, request.requestCode);
        AddActivity add = start(request.intent);
        fill(add, R.id.add_title, title);
        fill(add, R.id.add_account, title + "@mail");
        fill(add, R.id.add_password, "pw-" + title);
        fill(add, R.id.add_note, "note");
        add.findViewById(R.id.add_save).performClick();
        if (add.isFinishing()) {
            shadowOf(main).receiveResult(request.intent, shadowOf(add).getResultCode(), null);
        }
        return add;
    }

    @Test
    public void addedAccountsShowInTheList() throws Exception {
        MainActivity main = firstRun();
        add(main, "Mail");
        add(main, "Bank");
        assertEquals(Activity.RESULT_OK, shadowOf(add(main, "Shop")).getResultCode());

        assertEquals(11, titlesShown(main).size());
        assertTrue(titlesShown(main).containsAll(Arrays.asList("Mail", "Bank", "Shop")));
        Account bank = accounts().get(titlesShown(main).indexOf("Bank"));
        assertEquals(Arrays.asList("Bank@mail", "pw-Bank", "note", 1),
                Arrays.asList(bank.getAccount(), bank.getPassword(), bank.getNote(), bank.getType()));
    }

    @Test
    public void emptyOrKnownTitlesAreRefused() throws Exception {
        MainActivity main = firstRun();
        AddActivity empty = add(main, "");
        assertFalse(empty.isFinishing());
        assertEquals("标题不能为空", ((EditText) empty.findViewById(R.id.add_title)).getError().toString());

        AddActivity known = add(main, "京东");
        assertFalse(known.isFinishing());
        assertEquals("该标题已存在", ((EditText) known.findViewById(R.id.add_title)).getError().toString());
        assertEquals(8, titlesShown(main).size());
        assertEquals(8, accounts().size());
    }
}
