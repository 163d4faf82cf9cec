/*
 * Tests the persistence of the static data-holder classes against one private, cleared
 * SharedPreferences file, installed as RunConfig.SHARED_PREF. Each class keeps its values in
 * static fields. load reads them back, and update or updateSP writes them on a worker thread. For
 * that reason each test waits with await until the preferences show a write before it reloads.
 * Other checks cover the launch counter, the full-version and billing downgrades, and two classes
 * that share keys.
 */
package com.jg.spongeminds.halloweencoloring.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.jg.toolbox.RunConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** Values survive a save (on the classes' worker threads) and a new load. */
@RunWith(RobolectricTestRunner.class)
public class SavedDataTest {
    SharedPreferences prefs;

    @Before
    public void setUp() {
        // commit writes synchronously, so every test starts with no stored keys and sees the
        // defaults. The no-argument load methods read RunConfig.SHARED_PREF, which is why the file
        // is installed there.
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("saved_data_test", Context.MODE_PRIVATE);
        prefs.edit().clear().commit();
        RunConfig.SHARED_PREF = prefs;
        RunConfig.FULL_VERSION = false;
        UserData.APP_RATED = false;
    }

    /** The save threads write a moment later: wait until the preferences show it. */
    static void await(BooleanSupplier saved) throws InterruptedException {
        // Polls for up to 200 × 10 ms (about 2 s). The last check after the loop turns a timeout
        // into a failure with a message.
        for (int i = 0; i < 200 && !saved.getAsBoolean(); i++) Thread.sleep(10);
        assertTrue("not saved in time", saved.getAsBoolean());
    }

    @Test
    public void userDataSurvivesSaveAndLoad() throws Exception {
        // From empty preferences: music on, first run, difficulty 9. load also counts the launch,
        // taking the counter from absent to 1 and writing it back, which is awaited below.
        UserData.load(prefs);
        assertTrue(UserData.MUSIC_ON);
        assertTrue(UserData.FIRST_RUN);
        assertEquals(9, UserData.puzzle_difficulty);
        assertEquals(1, UserData.RATE_APP_COUNTER);
        await(() -> prefs.getInt("rate_app_counter", 0) == 1);

        UserData.puzzle_difficulty = 16;
        UserData.MUSIC_ON = false;
        UserData.animals_memory_time = 12.5f;
        UserData.colors_memory_guesses = 7;
        UserData.updateSP();
        await(() -> prefs.getInt("puzzle_difficulty", 0) == 16);

        // Set to 4 so that the reload can only yield 16 by reading the stored value. The second
        // load counts a second launch, giving 2.
        UserData.puzzle_difficulty = 4;
        UserData.load(prefs);
        assertEquals(16, UserData.puzzle_difficulty);
        assertFalse(UserData.MUSIC_ON);
        assertEquals(12.5f, UserData.animals_memory_time, 0f);
        assertEquals(7, UserData.colors_memory_guesses);
        assertEquals(2, UserData.RATE_APP_COUNTER);
    }

    @Test
    public void userDataStopsCountingLaunchesOnceRated() throws Exception {
        // With app_rated stored, load leaves RATE_APP_COUNTER at the 0 set here rather than taking
        // the stored 5 or counting.
        prefs.edit().putBoolean("app_rated", true).putInt("rate_app_counter", 5).commit();
        UserData.RATE_APP_COUNTER = 0;
        UserData.load(prefs);
        assertTrue(UserData.APP_RATED);
        assertEquals(0, UserData.RATE_APP_COUNTER);
    }

    @Test
    public void upgradeAndDowngradeStoreFullVersion() throws Exception {
        UserData.load(prefs);
        // Lets load's own background write of the counter finish before the flags are written.
        await(() -> prefs.contains("rate_app_counter"));
        UserData.upgrade();
        assertTrue(RunConfig.FULL_VERSION);
        // Checked without await, so upgrade has written the flag by the time it returns.
        assertTrue(prefs.getBoolean("full_version", false));

        UserData.UPGRADE_SUCCESS_SHOWN = true;
        UserData.downgrade();
        assertFalse(RunConfig.FULL_VERSION);
        assertFalse(UserData.UPGRADE_SUCCESS_SHOWN);
        assertFalse(prefs.getBoolean("full_version", true));

        // The reload must overwrite this stale true with the stored false.
        RunConfig.FULL_VERSION = true;
        UserData.load(prefs);
        assertFalse("load reads the stored flag", RunConfig.FULL_VERSION);
    }

    @Test
    public void dataUserSurvivesSaveAndLoad() throws Exception {
        // DataUser has the same defaults and launch counting as UserData, but it reads
        // RunConfig.SHARED_PREF.
        DataUser.load();
        assertTrue(DataUser.MUSIC_ON);
        assertTrue(DataUser.FIRST_RUN);
        assertEquals(9, DataUser.puzzle_difficulty);
        assertEquals(1, DataUser.RATE_APP_COUNTER);
        await(() -> prefs.getInt("rate_app_counter", 0) == 1);

        DataUser.FIRST_RUN = false;
        DataUser.numbers_memory_time = 3.25f;
        DataUser.shapes_memory_guesses = 11;
        DataUser.updateSP();
        await(() -> !prefs.getBoolean("first_run", true));

        DataUser.load();
        assertFalse(DataUser.FIRST_RUN);
        assertEquals(3.25f, DataUser.numbers_memory_time, 0f);
        assertEquals(11, DataUser.shapes_memory_guesses);
        assertEquals(2, DataUser.RATE_APP_COUNTER);
    }

    @Test
    public void dataAppKeepsTheInstallTime() {
        long before = System.currentTimeMillis();
        // With no stored timestamp, load stores the current time. Once one is stored, as with the
        // 1234 below, load keeps it.
        DataApp.load();
        long installed = DataApp.APP_INSTALL_TIMESTAMP;
        assertTrue(installed >= before && installed <= System.currentTimeMillis());
        assertEquals(installed, prefs.getLong("app_install_timestamp", 0));

        prefs.edit().putLong("app_install_timestamp", 1234L).commit();
        DataApp.load();
        assertEquals(1234L, DataApp.APP_INSTALL_TIMESTAMP);
    }

    @Test
    public void dataBillingSurvivesSaveAndLoadAndDowngrades() throws Exception {
        // Worked cases for downgrade: emerald purchased with diamond yearly cancelled gives RUBY.
        // Adding diamond monthly renewed, or instead diamond yearly purchased, gives EMERALD.
        // Downgrade also clears the diamond success flag and saves the billing flags.
        DataBilling.load();
        DataBilling.BILLING_PURCHASED_EMERALD = true;
        DataBilling.BILLING_CANCELLED_DIAMOND_YEARLY = true;
        DataUI.UI_DIAMOND_SUCCESS_SHOWN = true;
        DataBilling.downgrade();
        assertEquals(RunConfig.UserAccess.RUBY, RunConfig.USER_ACCESS);
        assertFalse(DataUI.UI_DIAMOND_SUCCESS_SHOWN);
        await(() -> prefs.getBoolean("billing_purchased_emerald", false));

        DataBilling.BILLING_PURCHASED_EMERALD = false;
        DataBilling.BILLING_CANCELLED_DIAMOND_YEARLY = false;
        DataBilling.load();
        assertTrue(DataBilling.BILLING_PURCHASED_EMERALD);
        assertTrue(DataBilling.BILLING_CANCELLED_DIAMOND_YEARLY);

        DataBilling.BILLING_RENEWED_DIAMOND_MONTHLY = true;
        DataBilling.downgrade();
        assertEquals(RunConfig.UserAccess.EMERALD, RunConfig.USER_ACCESS);
        DataBilling.BILLING_RENEWED_DIAMOND_MONTHLY = false;
        DataBilling.BILLING_PURCHASED_DIAMOND_YEARLY = true;
        DataBilling.downgrade();
        assertEquals(RunConfig.UserAccess.EMERALD, RunConfig.USER_ACCESS);
        // Static flags, cleared so later tests start with no diamond purchase.
        DataBilling.BILLING_PURCHASED_DIAMOND_YEARLY = false;
    }

    @Test
    public void uiFlagsAndPreferencesSurviveSaveAndLoad() throws Exception {
        DataUI.UI_WELCOME_SCREEN_SHOWN = true;
        DataUI.UI_EMERALD_SUCCESS_SHOWN = true;
        // update saves on a worker thread. The fields are then cleared so that only load can bring
        // them back.
        DataUI.update();
        await(() -> prefs.getBoolean("ui_welcome_screen_shown", false));
        DataUI.UI_WELCOME_SCREEN_SHOWN = false;
        DataUI.UI_EMERALD_SUCCESS_SHOWN = false;
        DataUI.load();
        assertTrue(DataUI.UI_WELCOME_SCREEN_SHOWN);
        assertTrue(DataUI.UI_EMERALD_SUCCESS_SHOWN);

        DataUserPref.load();
        assertTrue(DataUserPref.MUSIC);
        assertTrue(DataUserPref.SOUND);
        DataUserPref.SOUND = false;
        DataUserPref.update();
        await(() -> !prefs.getBoolean("sound", true));

        // UserSettings reads and writes the same sound and music keys as DataUserPref, so each
        // sees the other's saves.
        UserSettings.load(prefs);
        assertTrue(UserSettings.MUSIC);
        assertFalse("the same key as DataUserPref", UserSettings.SOUND);
        UserSettings.MUSIC = false;
        UserSettings.update();
        await(() -> !prefs.getBoolean("music", true));
        DataUserPref.load();
        assertFalse(DataUserPref.MUSIC);
    }

    @Test
    public void aStoredSavePermissionDenialIsLoaded() {
        // Both classes read the same key, and each of their fields is reset first so that only
        // load can set it.
        prefs.edit().putBoolean("user_denied_save_permission", true).commit();
        DataUserPref.USER_DENIED_SAVE_PERMISSION = false;
        DataUserPref.load();
        assertTrue(DataUserPref.USER_DENIED_SAVE_PERMISSION);
        UserSettings.USER_DENIED_SAVE_PERMISSION = false;
        UserSettings.load(prefs);
        assertTrue(UserSettings.USER_DENIED_SAVE_PERMISSION);
    }
}
