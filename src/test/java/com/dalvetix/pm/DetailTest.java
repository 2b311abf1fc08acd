package com.dalvetix.pm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dalvetix.pm.model.Account;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class DetailTest extends AppTest {

    /** Taps the second row of the main list. */
    DetailActivity openSecond(MainActivity main) throws Exception {
        idle();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recyclerView);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        DetailActivity detail = follow(DetailActivity.class);
        idle();
        return detail;
    }

    static String text(DetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    @Test
    public void tappedRowShowsItsAccount() throws Exception {
        MainActivity main = firstRun();
        Account second = accounts().get(1);
        DetailActivity detail = openSecond(main);
        assertEquals(second.getTitle(), detail.collapsingToolbarLayout.getTitle().toString());
        assertEquals(second.getAccount(), text(detail, R.id.show_account));
        assertEquals(second.getPassword(), text(detail, R.id.show_password));
        assertEquals(second.getNote(), text(detail, R.id.show_note));
    }

    @Test
    public void copyPutsThePasswordOnTheClipboard() throws Exception {
        MainActivity main = firstRun();
        Account second = accounts().get(1);
        openSecond(main).findViewById(R.id.ic_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(second.getPassword(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制到剪切板", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteAsksFirstThenRemovesTheAccount() throws Exception {
        MainActivity main = firstRun();
        String title = accounts().get(1).getTitle();
        DetailActivity detail = openSecond(main);
        shadowOf(detail).clickMenuItem(R.id.menu_detail_delete);
        MainTest.answer(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(detail.isFinishing());
        assertEquals(8, accounts().size());

        shadowOf(detail).clickMenuItem(R.id.menu_detail_delete);
        MainTest.answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(detail.isFinishing());
        controllerOf(main).pause().resume();
        assertEquals(7, titlesShown(main).size());
        assertFalse(titlesShown(main).contains(title));
    }

    @Test
    public void paletteSetsTheScrimFromTheHeader() throws Exception {
        DetailActivity detail = openSecond(firstRun());
        for (int i = 0; i < 500 && detail.scrimColor == 0; i++) {
            Thread.sleep(10);
            idle();
        }
        int header = 0xff607d8b;
        assertEquals(Color.red(header), Color.red(detail.scrimColor), 8);
        assertEquals(Color.green(header), Color.green(detail.scrimColor), 8);
        assertEquals(Color.blue(header), Color.blue(detail.scrimColor), 8);
        ColorDrawable scrim = (ColorDrawable) detail.collapsingToolbarLayout.getContentScrim();
        assertEquals(detail.scrimColor & 0xffffff, scrim.getColor() & 0xffffff);
    }
}
