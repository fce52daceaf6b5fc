/*
 * Checks that each of the launcher screen's four menu buttons opens its own screen, pairing button
 * ids with expected activity classes by array position.
 */
package com.cyvotro.myigopro;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void launcherScreenOpensEachMenuEntry() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        int[] buttons = {R.id.button_mainqipuku, R.id.button_maindapu, R.id.button_mainsave, R.id.button_mainread};
        Class<?>[] screens = {QipukuListActivity.class, DapuActivity.class, SaveActivity.class, ReadActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            // A fresh launcher is started for every entry, so each click comes from an untouched
            // launcher screen.
            Activity main = Screens.start(launch);
            assertEquals(MainActivity.class, main.getClass());
            main.findViewById(buttons[i]).performClick();
            assertEquals(screens[i], Screens.next(main).getClass());
        }
    }
}
