/*
 * Drives the add-account form from the main list's floating button and checks what the list shows
 * afterwards. The add helper returns the form even when it refused the input, so a test can read
 * its error and finishing state. The helper passes the result back to the main list by hand,
 * because Robolectric does not deliver it on its own.
 */
package com.dalvetix.pm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

public class AddTest extends AppTest {

    /** Opens AddActivity from the fab, saves the title and hands its result back to the list. */
    AddActivity add(MainActivity main, String title) throws Exception {
        main.findViewById(R.id.fab).performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        // The main list asks for a result with request code 100; the assert fails if it starts the
        // form any other way.
        assertEquals(100, request.requestCode);
        AddActivity add = start(request.intent);
        ((EditText) add.findViewById(R.id.add_title)).setText(title);
        ((EditText) add.findViewById(R.id.add_password)).setText("pw-" + title);
        add.findViewById(R.id.add_save).performClick();
        // Passes the form's result code to the main list. For a refused title no result was set,
        // so the code is RESULT_CANCELED.
        shadowOf(main).receiveResult(request.intent, shadowOf(add).getResultCode(), null);
        return add;
    }

    @Test
    public void addedAccountsShowInTheList() throws Exception {
        MainActivity main = firstRun();
        add(main, "Mail");
        add(main, "Bank");
        // The first-run samples fill rows 0 to 7, so the two new titles are rows 8 and 9, in the
        // order they were added.
        assertEquals(Arrays.asList("Mail", "Bank"), titlesShown(main).subList(8, 10));
        // accounts() lists records in the same order, so index 9 is Bank, with the password
        // pw-Bank that add typed.
        assertEquals("pw-Bank", accounts().get(9).getPassword());
    }

    @Test
    public void emptyOrKnownTitlesAreRefused() throws Exception {
        MainActivity main = firstRun();
        AddActivity empty = add(main, "");
        assertFalse(empty.isFinishing());
        assertEquals("标题不能为空", ((EditText) empty.findViewById(R.id.add_title)).getError().toString());

        // This title is among the first-run samples, so it counts as already stored.
        AddActivity known = add(main, "京东");
        assertFalse(known.isFinishing());
        assertEquals("该标题已存在", ((EditText) known.findViewById(R.id.add_title)).getError().toString());
        // Neither refusal adds a row; the list keeps its 8 samples.
        assertEquals(8, titlesShown(main).size());
    }
}
