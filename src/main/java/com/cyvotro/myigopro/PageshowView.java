package com.cyvotro.myigopro;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

/** The page of PageshowActivity: a plain page behind its show and back buttons. */
public class PageshowView extends View {
    Button showButton, backButton;

    public PageshowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // One fill colour over the whole view; the buttons draw themselves.
        canvas.drawColor(Color.rgb(245, 240, 225));
    }
}
