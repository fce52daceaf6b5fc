/*
 * Robolectric tests of the replay screen and of the board rules. A library record is opened from
 * the start screen, then stepped forward and back, restarted and auto-played, with its labels,
 * capture sound and drawn hand numbers checked. Another test requires the auto-demo Timer thread
 * to end when the screen is destroyed. A third checks that the previous- and next-game buttons
 * stay inside one book. QiPan is then tested on its own with traced captures, replays and refused
 * moves.
 */
package com.cyvotro.myigopro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
    static String text(TextView v) {
        return v.getText().toString();
    }

    /** The texts a board view draws: its hand numbers. */
    static List<String> drawnTexts(View board) {
        final List<String> texts = new ArrayList<String>();
        // A Canvas whose drawText only records the string; QiPan.Draw calls drawText just for hand
        // numbers, so the list holds the numbers shown.
        board.draw(new Canvas() {
            @Override
            public void drawText(String t, float x, float y, Paint paint) {
                texts.add(t);
            }
        });
        return texts;
    }

    /**
     * Taps a list row, then returns the replay screen it opens after pressing that screen's start
     * button.
     */
    static GameActivity openFromList(Activity list, int position) throws Exception {
        shadowOf((ListView) list.findViewById(R.id.listView_qipuku)).performItemClick(position);
        GameActivity game = (GameActivity) Screens.next(list);
        game.findViewById(R.id.imageButton_start).performClick();
        return game;
    }

    @Test
    public void libraryRecordReplaysFromTheStartScreen() throws Exception {
        Activity main = Screens.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.button_mainqipuku).performClick();
        Activity list = Screens.next(main);
        ListView listView = list.findViewById(R.id.listView_qipuku);
        // There are four records in all: book 1 holds positions 0 and 1, and book 2 holds
        // positions 2 and 3.
        assertEquals(4, listView.getCount());
        assertEquals("第2册  边上吃子", listView.getItemAtPosition(2));
        GameActivity game = openFromList(list, 0);
        GameView v = game.gameView;
        assertEquals(View.VISIBLE, v.nextstepButton.getVisibility());
        // At step 0 nothing is played yet; the record has seven moves and black moves first.
        assertEquals("吃子练习一|2020-05-01|张三|李四|黑先|黑胜|共7手|第0手", text(v.titleTextView) + "|" + text(v.timeTextView)
                + "|" + text(v.blacknameTextView) + "|" + text(v.whitenameTextView) + "|" + text(v.firstTextView)
                + "|" + text(v.resultTextView) + "|" + text(v.totalTextView) + "|" + text(v.handsTextView));

        // Six steps reach the position before the capture, with white still on (4,4) and no
        // capture sound yet.
        for (int i = 0; i < 6; i++) {
            v.nextstepButton.performClick();
        }
        assertEquals(2, v.qiPan.stones[4][4]);
        assertFalse(shadowOf(v.playSound.sp).wasResourcePlayed(R.raw.chessout));
        // The seventh move, black on (4,5), takes (4,4), plays the capture sound and shows number
        // 7.
        v.nextstepButton.performClick();
        assertEquals(0, v.qiPan.stones[4][4]);
        assertEquals(1, v.qiPan.stones[4][5]);
        assertEquals("第7手", text(v.handsTextView));
        assertTrue(shadowOf(v.playSound.sp).wasResourcePlayed(R.raw.chessout));
        assertTrue(drawnTexts(v).contains("7"));
        // Toggling the checkbox off hides the hand numbers, so nothing is drawn as text.
        v.checkBox.performClick();
        assertTrue(drawnTexts(v).isEmpty());

        // Stepping back replays six moves from the start, so the taken stone returns.
        v.prevstepButton.performClick();
        assertEquals(2, v.qiPan.stones[4][4]);
        assertEquals("第6手", text(v.handsTextView));
        v.restartButton.performClick();
        assertEquals("第0手", text(v.handsTextView));

        // While the demo runs, its button reads 停止 and manual stepping is disabled.
        v.autodemoButton.performClick();
        assertEquals("停止", text(v.autodemoButton));
        assertFalse(v.nextstepButton.isEnabled());
        // The timer posts each step to the main looper, so the loop idles it every 100 ms for up
        // to 5 s until the first move shows.
        for (int i = 0; i < 50 && text(v.handsTextView).equals("第0手"); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("第1手", text(v.handsTextView));
        // Stopping the demo restores the label and re-enables stepping.
        v.autodemoButton.performClick();
        assertEquals("自动演示", text(v.autodemoButton));
        assertTrue(v.nextstepButton.isEnabled());

        // after an auto demo the next game waits for an ad, then still shows the next record
        v.nextqipuButton.performClick();
        assertEquals("吃子练习二", text(v.titleTextView));
        v.prevqipuButton.performClick();
        assertEquals("吃子练习一", text(v.titleTextView));

        v.openButton.performClick();
        // Position 3 is the second record of book 2, whose first move is white.
        game = openFromList(Screens.next(game), 3);
        assertEquals("白先", text(game.gameView.firstTextView));
        // Back leads to the start screen.
        game.gameView.backButton.performClick();
        assertEquals(MainActivity.class, Screens.next(game).getClass());
    }

    @Test
    public void autoDemoTimerEndsWithTheScreen() throws Exception {
        // Threads that exist before the demo are left out, so only the new one is found;
        // java.util.Timer names its threads Timer-n.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class)
                .putExtra("BookNum", "1").putExtra("WhichNum", "0").putExtra("kButton", "2");
        ActivityController<GameActivity> c = Robolectric.buildActivity(GameActivity.class, intent).setup();
        c.get().findViewById(R.id.imageButton_start).performClick();
        c.get().gameView.autodemoButton.performClick();
        List<Thread> timers = new ArrayList<Thread>();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(t) && t.getName().startsWith("Timer-")) {
                timers.add(t);
            }
        }
        assertEquals(1, timers.size());
        // Destroying the screen must end the timer thread within the one-second join.
        c.pause().stop().destroy();
        timers.get(0).join(1000);
        assertFalse(timers.get(0).isAlive());
    }

    @Test
    public void prevAndNextGameStayWithinTheBook() throws Exception {
        Activity list = Screens.start(new Intent(RuntimeEnvironment.getApplication(), QipukuListActivity.class));
        // Position 2 is the first record of book 2, so going back finds no earlier game and keeps
        // its title.
        GameView v = openFromList(list, 2).gameView;
        v.prevqipuButton.performClick();
        assertEquals("边上吃子", text(v.titleTextView));
        // Two steps forward stop at the book's last record, index 1.
        v.nextqipuButton.performClick();
        v.nextqipuButton.performClick();
        assertEquals("白先对局", text(v.titleTextView));
        assertEquals(1, v.WhichQiPubePlayed);
    }

    @Test
    public void boardFollowsTheRulesOfGo() {
        QiPan p = new QiPan();
        // black takes two white stones on the edge
        int[][] moves = {{9, 0, 2}, {8, 0, 1}, {10, 0, 2}, {9, 1, 1}, {0, 0, 2}, {10, 1, 1}, {5, 5, 2}, {11, 0, 1}};
        for (int[] m : moves) {
            p.moves.add(m);
        }
        // Black's move at (11,0) leaves white (9,0) and (10,0) without a liberty, so GoTo returns
        // 2.
        assertEquals(2, p.GoTo(8));
        assertEquals(0, p.stones[9][0] + p.stones[10][0]);
        // going back brings the taken stones back, and steps stay within the record
        p.GoTo(7);
        assertEquals(2, p.stones[10][0]);
        // GoTo cuts 99 to the 8 recorded moves and raises -1 to 0.
        p.GoTo(99);
        assertEquals(8, p.step);
        p.GoTo(-1);
        assertEquals(0, p.step);
        // a stone with no liberty that takes nothing, or on a taken point, is refused
        QiPan q = new QiPan();
        q.setup.add(new int[]{1, 0, 1});
        q.setup.add(new int[]{0, 1, 1});
        q.GoTo(0);
        // White at (0,0), between the two black set-up stones, would have no liberty and takes
        // nothing.
        assertEquals(-1, q.Play(new int[]{0, 0, 2}, 1));
        assertEquals(0, q.stones[0][0]);
        assertEquals(-1, q.Play(new int[]{1, 0, 2}, 1));
        assertEquals(1, q.stones[1][0]);
        // a point with no liberty that takes a stone is played
        q.Play(new int[]{2, 0, 2}, 1);
        q.Play(new int[]{1, 1, 2}, 2);
        // With white on (2,0) and (1,1), black (1,0) has only (0,0) left, so the same point is now
        // legal and takes 1.
        assertEquals(1, q.Play(new int[]{0, 0, 2}, 3));
        assertEquals(0, q.stones[1][0]);
    }
}
