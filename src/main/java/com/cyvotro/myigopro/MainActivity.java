/*
 * Start screen in landscape with four buttons. Each button opens one screen with its own extras
 * and then finishes this one, so the opened screen replaces it.
 */
package com.cyvotro.myigopro;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The start screen: opens the library list, the record board, the saved games and the SGF reader.
 * It reads no extras.
 */
public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        findViewById(R.id.button_mainqipuku).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(MainActivity.this, QipukuListActivity.class);
                intent.putExtra("From", "main");
                startActivity(intent);
                // finish() removes this screen, so back on the opened screen does not return here;
                // other screens come back by starting MainActivity anew, as the library list's
                // back button does.
                finish();
            }
        });
        findViewById(R.id.button_maindapu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(MainActivity.this, DapuActivity.class);
                intent.putExtra("From", "main");
                // Kind 1 is the normal record, and White false means black moves first.
                intent.putExtra("Kind", "1");
                // The same Pass value is also sent to the saved-games screen.
                intent.putExtra("Pass", "donotuse");
                intent.putExtra("White", "false");
                startActivity(intent);
                finish();
            }
        });
        findViewById(R.id.button_mainsave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(MainActivity.this, SaveActivity.class);
                intent.putExtra("From", "main");
                intent.putExtra("Pass", "donotuse");
                startActivity(intent);
                finish();
            }
        });
        findViewById(R.id.button_mainread).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The SGF reader is opened with no extras at all.
                intent.setClass(MainActivity.this, ReadActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }
}
