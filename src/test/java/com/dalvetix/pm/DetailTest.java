/*
 * Opens the detail screen by tapping the second row of the main list. It checks what the screen
 * shows, the copy button, the two-step delete and the header colour. Each test runs firstRun first
 * and keeps the main list and the tapped account in fields, so later checks can compare against
 * them.
 */
package com.dalvetix.pm;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;

import com.dalvetix.pm.model.Account;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class DetailTest extends AppTest {
    MainActivity main;
    Account second;

    /** Taps the second row of the main list. */
    DetailActivity openSecond() throws Exception {
        main = firstRun();
        // Read from storage before the tap. accounts() order matches the rows, so index 1 is the
        // row at position 1.
        second = accounts().get(1);
        // Lets queued main-thread work run so the list has a view holder at position 1;
        // findViewHolderForAdapterPosition gives null for a position that is not laid out.
        idle();
        ((RecyclerView) main.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(1).itemView.performClick();
        DetailActivity detail = follow(DetailActivity.class);
        // Runs the detail screen's queued work before the checks.
        idle();
        return detail;
    }

    @Test
    public void tappedRowShowsItsAccount() throws Exception {
        DetailActivity detail = openSecond();
        // The title and fields come from the account that the activity loaded by the tapped row's
        // title.
        assertEquals(second.getTitle(), detail.collapsingToolbarLayout.getTitle().toString());
        assertEquals(second.getAccount(), text(detail, R.id.show_account));
        assertEquals(second.getPassword(), text(detail, R.id.show_password));
        assertEquals(second.getNote(), text(detail, R.id.show_note));
    }

    @Test
    public void copyPutsThePasswordOnTheClipboard() throws Exception {
        openSecond().findViewById(R.id.ic_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard holds the password itself, not the masked text that the list shows.
        assertEquals(second.getPassword(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制到剪切板", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteAsksFirstThenRemovesTheAccount() throws Exception {
        DetailActivity detail = openSecond();
        shadowOf(detail).clickMenuItem(R.id.menu_detail_delete);
        // Cancelling leaves the screen open and all 8 accounts stored.
        MainTest.answer(BUTTON_NEGATIVE);
        assertFalse(detail.isFinishing());
        assertEquals(8, accounts().size());

        shadowOf(detail).clickMenuItem(R.id.menu_detail_delete);
        MainTest.answer(BUTTON_POSITIVE);
        // Confirming finishes the detail screen and removes only this account.
        assertTrue(detail.isFinishing());
        // Runs the main list through pause and resume, as returning to it would, before reading
        // its rows.
        controllerOf(main).pause().resume();
        assertEquals(7, titlesShown(main).size());
        assertFalse(titlesShown(main).contains(second.getTitle()));
    }

    @Test
    public void paletteSetsTheScrimFromTheHeader() throws Exception {
        DetailActivity detail = openSecond();
        // Palette works on a background thread. This loop polls at most 500 times, 10 ms apart
        // (about 5 seconds), and runs the main looper each time so the posted result can arrive.
        for (int i = 0; i < 500 && detail.scrimColor == 0; i++) {
            Thread.sleep(10);
            idle();
        }
        // The header is #607D8B; the palette quantizes it to 5 bits a channel.
        assertEquals(0x607D8B & 0xF8F8F8, detail.scrimColor & 0xF8F8F8);
        // Compared without alpha, since only the low 24 bits are kept.
        assertEquals(detail.scrimColor & 0xFFFFFF,
                ((ColorDrawable) detail.collapsingToolbarLayout.getContentScrim()).getColor() & 0xFFFFFF);
    }
}
