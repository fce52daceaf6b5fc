/*
 * Shows a landscape, full-screen page through PageshowView and returns to the screen it came from.
 * onCreate reads the From extra, hands the two buttons to the view and wires Back. "game" reopens
 * GameActivity with an empty SGF-type record, and "dapu" reopens DapuActivity with the values an
 * empty record screen uses. Any other From value leaves Back doing nothing.
 */
package com.cyvotro.myigopro;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public class PageshowActivity extends AppCompatActivity {
    PageshowView pageshowView = null;
    String fromStr = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pageshow);
        // Same immersive setup as GameActivity: the flags are reapplied whenever a visibility
        // change reports the fullscreen bit clear.
        View decorView = getWindow().getDecorView();
        int uiOptions =  View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE;
        decorView.setSystemUiVisibility(uiOptions);
        decorView.setOnSystemUiVisibilityChangeListener
                (new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                            decorView.setSystemUiVisibility(uiOptions);
                        }
                    }
                });
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        pageshowView = findViewById(R.id.pageshowView);
        Bundle extras = getIntent().getExtras();
        // A missing extras bundle throws here. A missing From throws on the first Back press, when
        // equals is called on null.
        fromStr = extras.getString("From");

        pageshowView.showButton = findViewById(R.id.button_pageshowshow);
        pageshowView.backButton = findViewById(R.id.button_pageshowback);
        pageshowView.backButton.setOnClickListener(new View.OnClickListener () {
            public void onClick(View v)
            {
                if(fromStr.equals("game")){
                    Intent intent = new Intent();
                    intent.setClass(PageshowActivity.this, GameActivity.class);
                    // An empty game, as ReadActivity sends for a file it cannot read.
                    intent.putExtra("From", "show");
                    // kButton "5" makes GameActivity pass QipuStr to its SGF loader on start.
                    // BookNum and WhichNum are read there only for kButton 2.
                    intent.putExtra("BookNum", "1");
                    intent.putExtra("WhichNum", "0");
                    intent.putExtra("kButton", "5");
                    intent.putExtra("QipuStr", "");
                    startActivity(intent);
                    finish();
                }
                if(fromStr.equals("dapu")){
                    Intent intent = new Intent();
                    intent.setClass(PageshowActivity.this, DapuActivity.class);
                    // An empty record screen, as SaveActivity's Close sends.
                    intent.putExtra("From", "main");
                    intent.putExtra("Kind", "1");
                    intent.putExtra("Pass", "donotuse");
                    intent.putExtra("White", "false");
                    startActivity(intent);
                    finish();
                }
            }
        });
        pageshowView.showButton.setOnClickListener(new View.OnClickListener (){
            public void onClick(View v) {

            }
        });

    }
}
