/*
 * Runs SGF export and reading end to end. A game built on the record screen is exported to the
 * card, then found on the read screen, opened and replayed. Hand-written files in subfolders check
 * metadata, setup stones and that only the main line is loaded. Each test begins with the card
 * marked mounted.
 */
package com.cyvotro.myigopro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
public class SgfTest {
    @Before
    public void mountCard() {
        // Runs before each test, so export and listing both see a mounted card.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Lists the card's SGF files on the read screen, then taps the named one and starts its replay. */
    static GameView readAndOpen(String name) throws Exception {
        ReadActivity read = (ReadActivity) DapuTest.fromMain(R.id.button_mainread);
        read.btnReadCard.performClick();
        assertEquals(read.file_list.size(), read.listView.getCount());
        assertTrue(read.file_list.contains(name));
        // Rows are picked by position in file_list, which holds paths relative to the card root,
        // such as old/old.sgf.
        shadowOf(read.listView).performItemClick(read.file_list.indexOf(name));
        GameActivity game = (GameActivity) Screens.next(read);
        game.findViewById(R.id.imageButton_start).performClick();
        return game.gameView;
    }

    static void exportAs(DapuActivity d, String name) {
        d.dapuView.sgfButton.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Draining the main looper lets anything the save posted run before the caller reads the
        // latest toast.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void exportedGameIsListedAndReplays() throws Exception {
        DapuActivity d = (DapuActivity) DapuTest.fromMain(R.id.button_maindapu);
        d.findViewById(R.id.imageButton_dapu).performClick();
        d.dapuView.sgfButton.performClick();
        // Exporting with no moves yet only produces this toast.
        assertEquals("没有棋谱需要导出。", ShadowToast.getTextOfLatestToast());
        // Moves alternate starting with black. The black stones at 4,3, 3,4 and 5,4, then 4,5 on
        // the seventh move, surround the white stone at 4,4.
        DapuTest.tapAll(d.dapuView, new int[][]{{4, 3}, {4, 4}, {3, 4}, {15, 3}, {5, 4}, {3, 15}, {4, 5}});
        // a folder already takes the name, so the file can't be written
        new File(Environment.getExternalStorageDirectory(), "taken.sgf").mkdirs();
        exportAs(d, "taken");
        assertEquals("对不起，sgf文件保存失败。", ShadowToast.getTextOfLatestToast());
        // The typed name 7.Up is expected to be stored as f7up.sgf.
        exportAs(d, "7.Up");
        assertEquals("你的sgf文件已经保存。", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "f7up.sgf").exists());

        GameView g = readAndOpen("f7up.sgf");
        assertEquals("赛事名称|黑方姓名|共7手", g.titleTextView.getText() + "|" + g.blacknameTextView.getText()
                + "|" + g.totalTextView.getText());
        for (int i = 0; i < 7; i++) {
            g.nextstepButton.performClick();
        }
        // After all seven moves are replayed, the surrounded white point is empty again and the
        // closing black stone stands.
        assertEquals(0, g.qiPan.stones[4][4]);
        assertEquals(1, g.qiPan.stones[4][5]);
    }

    @Test
    public void sgfInAFolderOpensWithItsSetupAndMainLine() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "games");
        folder.mkdirs();
        FileWriter w = new FileWriter(new File(folder, "ko.sgf"));
        // The comment value holds an escaped bracket and parentheses that must not end it or open
        // a variation. AB and AW are setup stones. Of the two branches after W[qd], only the first
        // is the main line.
        w.write("(;GM[1]FF[4]SZ[19]EV[Cup]DT[2020]PB[A]PW[B]RE[B+R]C[a \\] (comment)]\nAB[dd][pp]AW[dp]\n"
                + ";W[qd](;B[oc];W[qf]C[main])(;B[qf];W[oc]))");
        w.close();
        File other = new File(Environment.getExternalStorageDirectory(), "old");
        other.mkdirs();
        w = new FileWriter(new File(other, "old.sgf"));
        w.write("(;GN[Old];B[aa])");
        w.close();
        // A file with only GN still shows it as the title.
        assertEquals("Old", readAndOpen("old/old.sgf").titleTextView.getText().toString());
        GameView g = readAndOpen("games/ko.sgf");
        assertEquals("Cup|2020|A|B|B+R|白先|共3手", g.titleTextView.getText() + "|" + g.timeTextView.getText()
                + "|" + g.blacknameTextView.getText() + "|" + g.whitenameTextView.getText() + "|"
                + g.resultTextView.getText() + "|" + g.firstTextView.getText() + "|" + g.totalTextView.getText());
        // SGF letters count from a as 0, so dd maps to stones[3][3] and dp to stones[3][15]; black
        // setup stones are stored as 1 and white as 2.
        assertEquals(1, g.qiPan.stones[3][3]);
        assertEquals(1, g.qiPan.stones[15][15]);
        assertEquals(2, g.qiPan.stones[3][15]);
        // The first press shows move 0. The next three play W[qd], B[oc] and W[qf], putting black
        // at 14,2 and white at 16,5. This matches the three-move, white-first main line.
        for (int i = 0; i < 4; i++) {
            g.nextstepButton.performClick();
        }
        assertEquals(1, g.qiPan.stones[14][2]);
        assertEquals(2, g.qiPan.stones[16][5]);
    }
}
