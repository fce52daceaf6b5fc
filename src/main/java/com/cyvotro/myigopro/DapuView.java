/*
 * Turns taps on a square Go board into a recorded game and writes that game out as a record string
 * or as SGF text. While isBuJuStart holds, taps lay set-up stones into qiPan.setup. Otherwise each
 * tap plays a move through QiPan.Play, which applies captures by the rules. Each accepted move
 * advances qiPan.moves, Hands, qiPan.step and the hands label together. Undo and restart rebuild
 * the position from the layout and the moves with GoTo, and drawing is left to QiPan.Draw.
 */
package com.cyvotro.myigopro;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

/**
 * The recording board of DapuActivity. Kinds: 1 normal, 2 white first, 3 handicap, 4 life and
 * death; in kinds 3 and 4 touches first lay stones (isBuJuStart) until the layout is ended.
 */
public class DapuView extends View {
    static int SCREEN_WIDTH;
    int SCREEN_HEIGHT;
    boolean WhiteGoFirst;
    String fromStr, kindStr, passStr;
    int kWhichKind;
    Button settingButton, layoutButton, restartButton, saveButton, huiqiButton, backButton, sgfButton;
    CheckBox checkBox, checkBox_black, checkBox_white;
    TextView titleTextView, timeTextView, typeTextView, blacknameTextView, whitenameTextView, handsTextView, resultTextView, layblackTextView, laywhiteTextView;
    /**
     * Touches are ignored until isViewLoaded is set; while isBuJuStart holds, they lay set-up
     * stones instead of moves.
     */
    boolean isViewLoaded, isBuJuStart;
    /**
     * Number of recorded moves; the touch, undo and restart handlers keep it equal to
     * qiPan.moves.size() and to qiPan.step.
     */
    int Hands;
    int kClicked;
    String stringForSave;
    QiPan qiPan = new QiPan();
    // colour of the stones laid in layout: 1 black, 2 white
    int layColor = 1;
    DapuViewPlaySound playSound;

    public DapuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        SCREEN_WIDTH = Math.max(dm.widthPixels, dm.heightPixels);
        SCREEN_HEIGHT = Math.min(dm.widthPixels, dm.heightPixels);
        playSound = new DapuViewPlaySound(context);
    }

    public void CheckButtonNormalPressed() {
        WhiteGoFirst = false;
    }

    public void CheckButtonChinaPressed() {
        WhiteGoFirst = true;
    }

    // after the handicap stones white plays first
    public void CheckButtonRangZiPressed() {
        WhiteGoFirst = true;
    }

    public void CheckButtonShiHuoPressed() {
        WhiteGoFirst = false;
    }

    public void CheckButtonLayBlackPressed() {
        if (isBuJuStart) {
            layColor = 1;
        }
    }

    public void CheckButtonLayWhitePressed() {
        if (isBuJuStart) {
            layColor = 2;
        }
    }

    public void CheckButtonBuJuPressed() {
        isBuJuStart = false;
    }

    /** Clears the moves and the layout; kinds 3 and 4 start their layout again. */
    public void DaPuRestartPressed() {
        // Only kinds 3 and 4 reopen the layout, and layColor goes back to black so the new layout
        // starts with black stones.
        isBuJuStart = kWhichKind == 3 || kWhichKind == 4;
        layColor = 1;
        qiPan.setup.clear();
        qiPan.moves.clear();
        // With both lists empty, GoTo(0) leaves an empty board at step 0.
        qiPan.GoTo(0);
        Hands = 0;
        handsTextView.setText("0");
        invalidate();
    }

    public void DaPuStepBackPressed() {
        if (Hands > 0) {
            qiPan.moves.remove(Hands - 1);
            Hands--;
            // Replaying from the layout brings back any stones the removed move had taken, so
            // undoing a one-stone capture puts that stone back.
            qiPan.GoTo(Hands);
            handsTextView.setText(String.valueOf(Hands));
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isViewLoaded || event.getAction() != MotionEvent.ACTION_DOWN) {
            return true;
        }
        // Points are drawn at gap*(x+1), and rounding undoes that: with SCREEN_HEIGHT 1000 the gap
        // is 50, and a touch at 190 px gives round(3.8) - 1 = 3.
        float gap = SCREEN_HEIGHT / 20f;
        int x = Math.round(event.getX() / gap) - 1;
        int y = Math.round(event.getY() / gap) - 1;
        // Taps beside the grid or on an occupied point are swallowed without recording anything.
        if (x < 0 || y < 0 || x > 18 || y > 18 || qiPan.stones[x][y] != 0) {
            return true;
        }
        if (isBuJuStart) {
            // Layout stones go straight onto the board with no capture check and no hand number,
            // so they are drawn unnumbered.
            qiPan.setup.add(new int[]{x, y, layColor});
            qiPan.stones[x][y] = layColor;
        } else {
            // Colour alternates from the side that moves first: with WhiteGoFirst false, Hands 0
            // gives black (1) and Hands 1 gives white (2); with it true the order flips.
            int[] move = {x, y, (Hands % 2 == 0) == WhiteGoFirst ? 2 : 1};
            int taken = qiPan.Play(move, Hands + 1);
            // Play returned -1 (the point is occupied, or the stone has no liberty and takes
            // nothing), so the board is unchanged and nothing is recorded.
            if (taken < 0) {
                return true;
            }
            qiPan.moves.add(move);
            // Play does not advance step, so step is kept in line with the moves list here.
            qiPan.step++;
            Hands++;
            kClicked++;
            handsTextView.setText(String.valueOf(Hands));
            // Sound 2 plays for a move that took stones, sound 1 otherwise.
            playSound.play(taken > 0 ? 2 : 1);
        }
        invalidate();
        return true;
    }

    /** The record string: hands*title*black*white*result*time*layout and moves in SGF*type. */
    public void SavePressed() {
        stringForSave = Hands + "*" + titleTextView.getText() + "*" + blacknameTextView.getText() + "*"
                + whitenameTextView.getText() + "*" + resultTextView.getText() + "*" + timeTextView.getText() + "*"
                + MovesSGF() + "*" + typeTextView.getText();
    }

    public String ExportSGFfilePressed() {
        return "(;GM[1]FF[4]SZ[19]GN[" + SGFValue(titleTextView) + "]DT[" + SGFValue(timeTextView)
                + "]PB[" + SGFValue(blacknameTextView) + "]PW[" + SGFValue(whitenameTextView)
                + "]RE[" + SGFValue(resultTextView) + "]" + MovesSGF() + ")";
    }

    /** A node for each layout stone (AB, AW), then one for each move (B, W). */
    String MovesSGF() {
        StringBuilder sb = new StringBuilder();
        for (int[] s : qiPan.setup) {
            // Coordinates become SGF letters counted from 'a', so a white layout stone at x 3, y
            // 15 gives ;AW[dp].
            sb.append(s[2] == 1 ? ";AB[" : ";AW[").append((char) ('a' + s[0])).append((char) ('a' + s[1])).append(']');
        }
        for (int[] m : qiPan.moves) {
            sb.append(m[2] == 1 ? ";B[" : ";W[").append((char) ('a' + m[0])).append((char) ('a' + m[1])).append(']');
        }
        return sb.toString();
    }

    static String SGFValue(TextView textView) {
        // Backslashes are doubled before ']' is escaped, so the added escapes are not doubled
        // again: a]b becomes a\]b.
        return textView.getText().toString().replace("\\", "\\\\").replace("]", "\\]");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The board is a square as wide as the shorter screen side, the same side length passed to
        // QiPan.Draw.
        setMeasuredDimension(SCREEN_HEIGHT, SCREEN_HEIGHT);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        qiPan.Draw(canvas, SCREEN_HEIGHT, checkBox.isChecked());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The sounds are released once the view leaves its window.
        playSound.freeMusic();
    }
}
