/*
 * Robolectric tests that drive the record screen through its buttons and taps, starting from the
 * start screen or from the settings screen. They check the board, the hand count, the labels, the
 * capture sound and the saved games. Helpers turn board points into touch positions and walk the
 * screens in the order a user would. Each test traces a short game whose captures are known in
 * advance.
 */
package com.cyvotro.myigopro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DapuTest {
    /**
     * Inverse of DapuView's mapping: point x is touched at gap*(x+1), so x 3 is touched 4 gaps in.
     */
    static void tap(DapuView v, int x, int y) {
        float gap = v.SCREEN_HEIGHT / 20f;
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, gap * (x + 1), gap * (y + 1), 0));
    }

    /**
     * Starts the start screen, presses one of its buttons and returns the screen that button
     * opened.
     */
    static Activity fromMain(int button) throws Exception {
        Activity main = Screens.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(button).performClick();
        return Screens.next(main);
    }

    /** The record screen as SettingActivity's Save opens it, with the kind and first side given. */
    static DapuActivity fromSettings(String kind, String white) throws Exception {
        DapuActivity d = (DapuActivity) fromMain(R.id.button_maindapu);
        d.dapuView.settingButton.performClick();
        SettingActivity s = (SettingActivity) Screens.next(d);
        (kind.equals("4") ? s.sihuoCheckBox : kind.equals("3") ? s.rangziCheckBox : s.normalCheckBox).performClick();
        // Kind 4 picks the life-and-death box, 3 the handicap box, and anything else the normal
        // box; white first is ticked only for "true".
        if (white.equals("true")) {
            s.whitefirstCheckBox.performClick();
        }
        // The empty title leads to the default title seen later, and the black name 甲 is what the
        // saved-game checks look for.
        s.titleEditText.setText("");
        s.blackEditText.setText("甲");
        s.saveButton.performClick();
        d = (DapuActivity) Screens.next(s);
        // Pressing imageButton_dapu is what lets the board accept touches.
        d.findViewById(R.id.imageButton_dapu).performClick();
        return d;
    }

    static void tapAll(DapuView v, int[][] points) {
        for (int[] p : points) {
            tap(v, p[0], p[1]);
        }
    }

    @Test
    public void recordsMovesWithCapturesAndUndo() throws Exception {
        DapuActivity d = (DapuActivity) fromMain(R.id.button_maindapu);
        DapuView v = d.dapuView;
        // Before the start button is pressed, the tap records nothing.
        tap(v, 3, 3);
        assertEquals(0, v.Hands);
        // Pressing start without any settings shows this warning dialog.
        d.findViewById(R.id.imageButton_dapu).performClick();
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("强烈建议先设置棋谱信息再进行打谱，否则无法保存棋谱。", shadowOf(warning).getMessage().toString());

        // Moves alternate from black: black at (4,3), (3,4) and (5,4) surrounds white at (4,4),
        // while (15,3) and (3,15) fill the other turns.
        tapAll(v, new int[][]{{4, 3}, {4, 4}, {3, 4}, {15, 3}, {5, 4}, {3, 15}});
        assertEquals(2, v.qiPan.stones[4][4]);
        assertFalse(shadowOf(v.playSound.sp).wasResourcePlayed(R.raw.chessout));
        // The seventh move, black at (4,5), takes the last liberty of (4,4) and plays the capture
        // sound.
        tap(v, 4, 5);
        assertEquals(0, v.qiPan.stones[4][4]);
        assertTrue(shadowOf(v.playSound.sp).wasResourcePlayed(R.raw.chessout));
        // A second tap on the now-occupied point is ignored, so the count stays at 7.
        tap(v, 4, 5);
        assertEquals("7", v.handsTextView.getText().toString());
        assertTrue(GameTest.drawnTexts(v).contains("7"));

        // Undo replays six moves, which restores the captured white stone and frees (4,5) for
        // black again.
        v.huiqiButton.performClick();
        assertEquals(2, v.qiPan.stones[4][4]);
        assertEquals(0, v.qiPan.stones[4][5]);
        assertEquals("6", v.handsTextView.getText().toString());
        tap(v, 4, 5);
        assertEquals(1, v.qiPan.stones[4][5]);
        v.restartButton.performClick();
        assertEquals(0, v.Hands);
        assertEquals(0, v.qiPan.stones[4][3]);
        // With no moves and no settings, Save opens no screen.
        v.saveButton.performClick();
        assertEquals(null, shadowOf(d).getNextStartedActivity());
    }

    @Test
    public void settingsRoundTripSetsLifeAndDeathWithWhiteFirst() throws Exception {
        // Kind 4 with white first opens the layout at once, showing the default title and result
        // and the name 甲.
        DapuActivity d = fromSettings("4", "true");
        DapuView v = d.dapuView;
        assertEquals("赛事名称|死活棋谱(白先)|甲|胜负未知", v.titleTextView.getText() + "|" + v.typeTextView.getText()
                + "|" + v.blacknameTextView.getText() + "|" + v.resultTextView.getText());
        assertTrue(v.isBuJuStart);
        tap(v, 3, 3);
        // The white checkbox switches the following layout stones to white.
        v.checkBox_white.performClick();
        tap(v, 4, 4);
        assertEquals(0, v.Hands);
        assertEquals(1, v.qiPan.stones[3][3]);
        assertEquals(2, v.qiPan.stones[4][4]);

        // Ending the layout relabels the button; the first move is white because white plays
        // first, and it is counted.
        v.layoutButton.performClick();
        assertEquals("布局未启用", v.layoutButton.getText().toString());
        tap(v, 10, 10);
        assertEquals(2, v.qiPan.stones[10][10]);
        assertEquals(1, v.Hands);

        // Restart reopens the layout for kind 4, clears the board and sets the layout colour back
        // to black.
        v.restartButton.performClick();
        assertTrue(v.isBuJuStart);
        assertEquals("结束棋子布局", v.layoutButton.getText().toString());
        assertEquals(0, v.qiPan.stones[3][3]);
        tap(v, 3, 3);
        assertEquals(1, v.qiPan.stones[3][3]);
    }

    @Test
    public void handicapLayoutEndsWithWhiteToPlay() throws Exception {
        DapuView v = fromSettings("3", "false").dapuView;
        tapAll(v, new int[][]{{3, 3}, {15, 15}});
        // A second press keeps the layout ended, since ending only clears isBuJuStart.
        v.layoutButton.performClick();
        v.layoutButton.performClick();
        assertFalse(v.isBuJuStart);
        // The tap on the handicap stone at (15,15) is ignored; white then black play, giving 2
        // hands.
        tapAll(v, new int[][]{{15, 15}, {15, 3}, {3, 15}});
        assertEquals(2, v.qiPan.stones[15][3]);
        assertEquals(1, v.qiPan.stones[3][15]);
        assertEquals(2, v.Hands);
    }

    @Test
    public void savedGameReopensFromItsLayout() throws Exception {
        DapuActivity d = fromSettings("4", "true");
        DapuView v = d.dapuView;
        // Black is laid in the corner at (0,0); white (1,0), black (9,9) and white (0,1) then take
        // it.
        tap(v, 0, 0);
        v.layoutButton.performClick();
        tapAll(v, new int[][]{{1, 0}, {9, 9}, {0, 1}});
        assertEquals(0, v.qiPan.stones[0][0]);
        v.saveButton.performClick();
        SaveActivity save = (SaveActivity) Screens.next(d);
        assertEquals("3|死活棋谱(白先)", save.handsTextView.getText() + "|" + save.typeTextView.getText());
        // Two saves give two entries, and the one at position 1 carries the default title.
        save.saveButton.performClick();
        save.saveButton.performClick();
        assertEquals("赛事名称", save.listView.getItemAtPosition(1));
        save.closeButton.performClick();
        assertEquals(DapuActivity.class, Screens.next(save).getClass());

        save = (SaveActivity) fromMain(R.id.button_mainsave);
        ListView list = save.listView;
        assertEquals(2, list.getCount());
        // Deleting the first entry leaves one saved game, which is then opened on the replay
        // screen.
        shadowOf(list).performItemClick(0);
        save.deleteButton.performClick();
        assertEquals(1, save.listView.getCount());
        shadowOf(list).performItemClick(0);
        assertEquals("甲", save.blackTextView.getText().toString());
        save.openButton.performClick();
        GameActivity game = (GameActivity) Screens.next(save);
        game.findViewById(R.id.imageButton_start).performClick();
        GameView g = game.gameView;
        // The replay starts before any move with the layout stone on (0,0), and three steps take
        // that stone again.
        assertEquals("白先|共3手", g.firstTextView.getText() + "|" + g.totalTextView.getText());
        assertEquals(1, g.qiPan.stones[0][0]);
        for (int i = 0; i < 3; i++) {
            g.nextstepButton.performClick();
        }
        assertEquals(0, g.qiPan.stones[0][0]);
        assertEquals(2, g.qiPan.stones[0][1]);

        g.openButton.performClick();
        save = (SaveActivity) Screens.next(game);
        // Clearing needs the dialog's confirm and a main-looper idle before both the list and a
        // fresh read come back empty.
        save.clearButton.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, save.listView.getCount());
        save.readAllDataFromSql();
        assertEquals(0, save.idStr_list.size());
    }
}
