package com.cyvotro.myigopro;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

/**
 * The 19x19 board that GameView and DapuView share: set-up stones and moves, the position after
 * any number of moves by the rules of Go, and its drawing. A stone or move is {x, y, colour} with
 * colour 1 black, 2 white; a move with x = -1 is a pass.
 */
public class QiPan {
    List<int[]> setup = new ArrayList<int[]>();
    List<int[]> moves = new ArrayList<int[]>();
    int step;
    /**
     * Both are indexed [x][y]. hands holds the move number of each stone and stays 0 for layout
     * stones.
     */
    int[][] stones = new int[19][19];
    int[][] hands = new int[19][19];

    /**
     * Sets the board to the set-up stones and the first n moves (n is kept within the record);
     * returns what the last of them took, as Play does.
     */
    public int GoTo(int n) {
        // Fresh arrays each time, so stepping back replays from the layout; the cost grows with
        // the step.
        stones = new int[19][19];
        hands = new int[19][19];
        for (int[] s : setup) {
            stones[s[0]][s[1]] = s[2];
        }
        // Example: 99 with 8 moves gives step 8; -1 gives 0.
        step = Math.max(0, Math.min(n, moves.size()));
        int taken = 0;
        for (int i = 0; i < step; i++) {
            // A refused move is skipped in replay, so this returns -1 when the last one was
            // refused.
            taken = Play(moves.get(i), i + 1);
        }
        return taken;
    }

    /**
     * Places a move and removes the opponent groups it leaves without a liberty. Returns how many
     * stones it took, or -1 and leaves the board as it was when the point is taken or the stone
     * would have no liberty.
     */
    public int Play(int[] move, int hand) {
        int x = move[0], y = move[1];
        if (x < 0) {
            return 0;
        }
        if (stones[x][y] != 0) {
            return -1;
        }
        stones[x][y] = move[2];
        hands[x][y] = hand;
        // 3 - colour is the opponent. Captures are checked before the new stone's own liberty, so
        // a move that takes is legal.
        int taken = TakeIfDead(x + 1, y, 3 - move[2]) + TakeIfDead(x - 1, y, 3 - move[2])
                + TakeIfDead(x, y + 1, 3 - move[2]) + TakeIfDead(x, y - 1, 3 - move[2]);
        if (taken == 0 && !HasLiberty(x, y, move[2], new boolean[19][19], new ArrayList<int[]>())) {
            stones[x][y] = 0;
            hands[x][y] = 0;
            return -1;
        }
        return taken;
    }

    /** Removes the group of the given colour at (x, y) when it has no liberty; returns its size. */
    int TakeIfDead(int x, int y, int color) {
        List<int[]> group = new ArrayList<int[]>();
        // Each call gets a fresh seen array. When two neighbours belong to one group, the first
        // call removes it and the second finds no stone, so it is not counted twice.
        if (x < 0 || y < 0 || x > 18 || y > 18 || stones[x][y] != color
                || HasLiberty(x, y, color, new boolean[19][19], group)) {
            return 0;
        }
        for (int[] p : group) {
            stones[p[0]][p[1]] = 0;
            hands[p[0]][p[1]] = 0;
        }
        return group.size();
    }

    /** Walks the group from (x, y); when it finds no liberty, group holds all its stones. */
    boolean HasLiberty(int x, int y, int color, boolean[][] seen, List<int[]> group) {
        if (x < 0 || y < 0 || x > 18 || y > 18 || seen[x][y]) {
            return false;
        }
        if (stones[x][y] == 0) {
            return true;
        }
        if (stones[x][y] != color) {
            return false;
        }
        // Visited points count as no liberty, which stops cycles; recursion depth is at most the
        // group size, 361.
        seen[x][y] = true;
        group.add(new int[]{x, y});
        // The walk stops at the first liberty, so group is then only partial.
        return HasLiberty(x + 1, y, color, seen, group) || HasLiberty(x - 1, y, color, seen, group)
                || HasLiberty(x, y + 1, color, seen, group) || HasLiberty(x, y - 1, color, seen, group);
    }

    /** Draws the board side pixels square, the stones, and their hand numbers when showHands. */
    public void Draw(Canvas canvas, int side, boolean showHands) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // There is a one-gap margin. Example: side 800 gives gap 40 and lines from 40 to 760.
        float gap = side / 20f;
        paint.setColor(Color.rgb(222, 184, 135));
        canvas.drawRect(0, 0, side, side, paint);
        paint.setColor(Color.BLACK);
        for (int i = 1; i <= 19; i++) {
            canvas.drawLine(gap, gap * i, gap * 19, gap * i, paint);
            canvas.drawLine(gap * i, gap, gap * i, gap * 19, paint);
        }
        for (int i = 4; i <= 16; i += 6) {
            for (int j = 4; j <= 16; j += 6) {
                canvas.drawCircle(gap * i, gap * j, gap / 8, paint);
            }
        }
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(gap / 2);
        for (int x = 0; x < 19; x++) {
            for (int y = 0; y < 19; y++) {
                if (stones[x][y] == 0) {
                    continue;
                }
                paint.setColor(stones[x][y] == 1 ? Color.BLACK : Color.WHITE);
                canvas.drawCircle(gap * (x + 1), gap * (y + 1), gap * 0.48f, paint);
                if (showHands && hands[x][y] > 0) {
                    paint.setColor(stones[x][y] == 1 ? Color.WHITE : Color.BLACK);
                    // Lowering the baseline by gap / 6 roughly centres the number on the stone.
                    canvas.drawText(String.valueOf(hands[x][y]), gap * (x + 1), gap * (y + 1) + gap / 6, paint);
                }
            }
        }
    }
}
