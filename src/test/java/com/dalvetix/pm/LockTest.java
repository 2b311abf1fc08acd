/*
 * Checks the lock screen and code set-up: the first start, unlocking after a restart, wiping every
 * account after five wrong codes, and the stored database key. The isFirst flag in the config
 * preferences reads true until a code is set.
 */
package com.dalvetix.pm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.widget.EditText;

import com.dalvetix.pm.model.Category;
import com.dalvetix.pm.util.AccountRepository;
import com.dalvetix.pm.util.KeyStoreHelper;

import io.realm.Realm;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.security.Provider;
import java.security.Security;

public class LockTest extends AppTest {

    static SharedPreferences config() {
        return app().getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    @Test
    public void firstRunSetsTheCodeAndStoresTheSamples() throws Exception {
        LockActivity lock = start(launcher());
        // On first run the launcher screen finishes during its own setup and hands over to the
        // set-code screen.
        assertTrue(lock.isFinishing());
        SetOrChangePwdActivity set = follow(SetOrChangePwdActivity.class);

        // Confirming with an empty field is refused. The error shows, no categories or samples are
        // written, the flag is unchanged and no screen is started.
        set.findViewById(R.id.confirm).performClick();
        assertEquals("密码不能为空", ((EditText) set.findViewById(R.id.pwd_hint)).getError().toString());
        assertEquals(0, Realm.getDefaultInstance().where(Category.class).findAll().size());
        assertTrue(config().getBoolean("isFirst", true));
        assertNull(nextStarted());

        setCode(set, "1234");
        assertTrue(set.isFinishing());
        follow(MainActivity.class);
        // Setting the code stores the 8 sample accounts and clears the first-run flag.
        assertEquals(8, accounts().size());
        assertFalse(config().getBoolean("isFirst", true));
    }

    @Test
    public void unlocksWithTheCodeAfterARestart() throws Exception {
        firstRun();
        closeAll();
        // Closing every activity and running the application's onCreate again imitates a restart
        // of the app.
        app().onCreate();

        LockActivity lock = start(launcher());
        // A filled point shows as disabled. After 1, 2, 9 and a delete, two digits remain, so
        // point 2 is off and point 3 is still on.
        type(lock, "129");
        lock.findViewById(R.id.num_delete).performClick();
        assertFalse(lock.findViewById(R.id.point_2).isEnabled());
        assertTrue(lock.findViewById(R.id.point_3).isEnabled());
        // 35 completes the wrong code 1235. The points clear, so point 1 is on again, and nothing
        // is started.
        type(lock, "35");
        assertTrue(lock.findViewById(R.id.point_1).isEnabled());
        assertNull(nextStarted());
        assertFalse(lock.isFinishing());

        // The right code finishes the lock and opens the main list.
        type(lock, "1234");
        assertTrue(lock.isFinishing());
        follow(MainActivity.class);
    }

    @Test
    public void fiveWrongCodesDeleteEveryAccount() throws Exception {
        firstRun();
        LockActivity lock = start(launcher());
        // Sixteen zeros are four wrong four-digit codes, and the accounts survive them.
        type(lock, "0000000000000000");
        assertEquals(8, accounts().size());
        assertNull(nextStarted());

        // The fifth wrong code deletes all accounts and shows a toast, and the main list still
        // opens.
        type(lock, "0000");
        assertEquals(0, accounts().size());
        assertEquals("数据已全部清楚", ShadowToast.getTextOfLatestToast());
        follow(MainActivity.class);
    }

    @Test
    public void databaseKeyIsMadeOnceAndKept() {
        // Gives the device a fixed ANDROID_ID, the value that DatabaseKeyProvider.getKey returns.
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // The phone's provider takes 512-bit AES keys; here only BouncyCastle's key generator does.
        final String generator = Security.getProvider("BC").getService("KeyGenerator", "AES").getClassName();
        Provider aes = new Provider("AES512", "1", "512-bit AES keys") {{
            put("KeyGenerator.AES", generator);
        }};
        // Position 1 puts this provider first, so an AES KeyGenerator lookup without a named
        // provider finds BouncyCastle's class. The finally block removes it again for later tests.
        Security.insertProviderAt(aes, 1);
        try {
            byte[] key = KeyStoreHelper.loadEncryptionKey(app());
            // 64 bytes is a 512-bit key.
            assertEquals(64, key.length);
            assertTrue(new File(app().getFilesDir(), "keystore").exists());
            // A second load returns the same bytes, so the key is kept rather than made again.
            assertArrayEquals(key, KeyStoreHelper.loadEncryptionKey(app()));
        } finally {
            Security.removeProvider("AES512");
        }
    }

    @Test
    public void md5PadsSmallBytes() {
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", AccountRepository.md5(""));
    }
}
