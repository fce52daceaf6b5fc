/*
 * Checks the page screen's back button for both origins: one leads to a game screen whose replay
 * controls work, the other to a record screen that takes stones and opens settings.
 */
package com.cyvotro.myigopro;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PageshowTest {
    /**
     * The "From" extra picks the destination; the helper returns whichever activity the back click
     * asked to start.
     */
    static Activity back(String from) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PageshowActivity.class);
        intent.putExtra("From", from);
        Activity page = Screens.start(intent);
        page.findViewById(R.id.button_pageshowback).performClick();
        return Screens.next(page);
    }

    @Test
    public void backLandsOnAWorkingGameOrRecordScreen() throws Exception {
        GameActivity game = (GameActivity) back("game");
        game.findViewById(R.id.imageButton_start).performClick();
        // Start reveals the next-step control, and its first press shows the counter at move 0,
        // before any stone is played.
        assertEquals(View.VISIBLE, game.gameView.nextstepButton.getVisibility());
        game.gameView.nextstepButton.performClick();
        assertEquals("第0手", game.gameView.handsTextView.getText().toString());

        DapuActivity dapu = (DapuActivity) back("dapu");
        dapu.findViewById(R.id.imageButton_dapu).performClick();
        // The first stone tapped on a fresh record is stored as 1.
        DapuTest.tap(dapu.dapuView, 3, 3);
        assertEquals(1, dapu.dapuView.qiPan.stones[3][3]);
        dapu.dapuView.settingButton.performClick();
        assertEquals(SettingActivity.class, Screens.next(dapu).getClass());
    }
}
