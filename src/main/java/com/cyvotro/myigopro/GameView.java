package com.cyvotro.myigopro;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The replay board of GameActivity. A record string is '*'-separated: 0 hands, 1 title, 2 black,
 * 3 white, 4 result, 5 time, 6 set-up stones and moves in SGF notation, 7 type.
 */
public class GameView extends View {
    // the bundled library, one record string a line in each book
    static final int[] QiPuKu = {R.raw.qipuku1, R.raw.qipuku2};

    String booknumStr, whichnumStr;
    int kButton;
    Button prevqipuButton, nextqipuButton, prevstepButton, nextstepButton, restartButton, autodemoButton, backButton, openButton;
    CheckBox checkBox;
    TextView titleTextView, timeTextView, firstTextView, blacknameTextView, whitenameTextView, handsTextView, resultTextView, totalTextView;
    boolean isViewLoaded, isResearch, isAutoDemo;
    int kClicked;
    int SCREEN_WIDTH, SCREEN_HEIGHT;
    String QiPuStr, PersonQiPuStr, sgfQiPuStr;
    String[] PlayerQiPuArray;
    int WhichQiPubePlayed;
    QiPan qiPan = new QiPan();
    GameViewPlaySound playSound;

    public GameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        SCREEN_WIDTH = Math.max(dm.widthPixels, dm.heightPixels);
        SCREEN_HEIGHT = Math.min(dm.widthPixels, dm.heightPixels);
        playSound = new GameViewPlaySound(context);
    }

    /** Reads book bookNum of the bundled library: its record strings, one a line. */
    static String[] ReadQiPuKu(Context context, int bookNum) {
        List<String> list = new ArrayList<String>();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    context.getResources().openRawResource(QiPuKu[bookNum]), "UTF-8"));
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                // Blank lines are skipped, so no empty record reaches the list.
                if (line.length() > 0) {
                    list.add(line);
                }
            }
            reader.close();
        } catch (Exception ex) {
            // On a read failure, the lines read so far are returned, which may be none.
            ex.printStackTrace();
        }
        return list.toArray(new String[0]);
    }

    public void GetQiPuAndList(int bookNum) {
        PlayerQiPuArray = ReadQiPuKu(getContext(), bookNum);
    }

    public void PrepareQiPu(String qipu) {
        // '*' is a regex metacharacter, hence the class [*]; field 7, the type, is not used here.
        String[] str = qipu.split("[*]");
        ReadSGF(str[6]);
        ShowInfo(str[1], str[5], str[2], str[3], str[4]);
    }

    /** Shows the SGF text's game info and sets the board to the start of its main line. */
    public void OpenSGFfilePressed(String sgf) {
        Map<String, String> info = ReadSGF(sgf);
        // GN is preferred over EV; with neither, the title is null.
        String title = info.containsKey("GN") ? info.get("GN") : info.get("EV");
        ShowInfo(title, info.get("DT"), info.get("PB"), info.get("PW"), info.get("RE"));
        invalidate();
    }

    /**
     * Reads SGF text into the board's set-up stones (AB, AW) and moves (B, W), up to the end of the
     * main line: the first ')' outside a value, since every variation comes after the line it
     * branches from. Returns the last value of every other property.
     */
    Map<String, String> ReadSGF(String sgf) {
        Map<String, String> info = new HashMap<String, String>();
        qiPan.setup.clear();
        qiPan.moves.clear();
        String name = "";
        boolean newName = true;
        // A ')' inside a value is consumed by the inner loop, so only one outside a value ends the
        // read. A null sgf gives an empty board and no info.
        for (int i = 0; sgf != null && i < sgf.length() && sgf.charAt(i) != ')'; i++) {
            char c = sgf.charAt(i);
            if (c >= 'A' && c <= 'Z') {
                // Adjacent capitals build one name; the name stays for following values, so
                // AB[dd][pp] lays two stones.
                name = (newName ? "" : name) + c;
                newName = false;
            } else if (c == ';' || c == '(') {
                newName = true;
            } else if (c == '[') {
                StringBuilder value = new StringBuilder();
                for (i++; i < sgf.length() && sgf.charAt(i) != ']'; i++) {
                    // A backslash keeps the next character, such as an escaped ']', literally.
                    if (sgf.charAt(i) == '\\' && i + 1 < sgf.length()) {
                        i++;
                    }
                    value.append(sgf.charAt(i));
                }
                newName = true;
                String v = value.toString();
                // Only two-letter values are points; anything else, empty B[], or "tt" (19 > 18)
                // gives x = -1, a pass.
                int x = v.length() == 2 ? v.charAt(0) - 'a' : -1;
                int y = v.length() == 2 ? v.charAt(1) - 'a' : -1;
                if (x > 18 || y < 0 || y > 18) {
                    x = -1;
                }
                int color = name.endsWith("B") ? 1 : 2;
                if (name.equals("B") || name.equals("W")) {
                    qiPan.moves.add(new int[]{x, y, color});
                } else if ((name.equals("AB") || name.equals("AW")) && x >= 0) {
                    qiPan.setup.add(new int[]{x, y, color});
                } else {
                    // A repeated property keeps its last value.
                    info.put(name, v);
                }
            }
        }
        qiPan.GoTo(0);
        return info;
    }

    void ShowInfo(String title, String time, String black, String white, String result) {
        titleTextView.setText(title);
        timeTextView.setText(time);
        blacknameTextView.setText(black);
        whitenameTextView.setText(white);
        resultTextView.setText(result);
        // The first side is the colour of the first move; a record with no moves reads as black
        // first.
        boolean whiteFirst = qiPan.moves.size() > 0 && qiPan.moves.get(0)[2] == 2;
        firstTextView.setText(whiteFirst ? "白先" : "黑先");
        totalTextView.setText("共" + qiPan.moves.size() + "手");
        ShowHands();
    }

    void ShowHands() {
        handsTextView.setText("第" + qiPan.step + "手");
    }

    /** Moves the board to the given step; plays the sound of a placed stone or of a capture. */
    void GoToStep(int n) {
        int before = qiPan.step;
        int taken = qiPan.GoTo(n);
        // A sound plays only when stepping forward; taken is what the last replayed move took.
        if (qiPan.step > before) {
            playSound.play(taken > 0 ? 2 : 1);
        }
        ShowHands();
        invalidate();
    }

    public void btnPlayPrevGamePressed() {
        // The index stays within the current book.
        if (WhichQiPubePlayed > 0) {
            WhichQiPubePlayed--;
            QiPuStr = PlayerQiPuArray[WhichQiPubePlayed];
            PrepareQiPu(QiPuStr);
            invalidate();
        }
    }

    public void btnPlayNextGamePressed() {
        if (WhichQiPubePlayed < PlayerQiPuArray.length - 1) {
            WhichQiPubePlayed++;
            QiPuStr = PlayerQiPuArray[WhichQiPubePlayed];
            PrepareQiPu(QiPuStr);
            invalidate();
        }
    }

    public void btnPlayPrevStepPressed() {
        GoToStep(qiPan.step - 1);
    }

    public void btnPlayNextStepPressed() {
        GoToStep(qiPan.step + 1);
    }

    public void btnPlayRestartPressed() {
        GoToStep(0);
    }

    /** Runs on the Timer's thread: the step is posted to the UI thread. */
    public void AutoDemoStart() {
        // The step is posted because views may only be changed on the UI thread.
        post(new Runnable() {
            @Override
            public void run() {
                btnPlayNextStepPressed();
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(SCREEN_HEIGHT, SCREEN_HEIGHT);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        qiPan.Draw(canvas, SCREEN_HEIGHT, checkBox.isChecked());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        playSound.freeMusic();
    }
}
