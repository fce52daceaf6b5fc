/*
 * Shows a game record full screen in landscape and drives GameView from its buttons. onCreate
 * reads the BookNum, WhichNum, kButton and QipuStr extras and copies them and every control into
 * GameView. It keeps the controls hidden until the start button is pressed, and kButton then
 * decides where the record comes from and where Open leads. Game switching and Open may first show
 * an interstitial ad, and onAdClosed then finishes the interrupted press through kWhichButton.
 * Auto demo steps the board from a Timer whose thread runs MyTimerTask, and the timer is replaced
 * each time the demo stops.
 */
package com.cyvotro.myigopro;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.Timer;
import java.util.TimerTask;

public class GameActivity extends AppCompatActivity {
    GameView gameView = null;
    FrameLayout frameLayout = null;
    ImageView blackimageView = null;
    ImageView whiteimageView = null;
    String booknumStr = "";
    String whichnumStr = "";
    String buttonStr = "";
    String qipuStr = "";
    /**
     * Parsed from the kButton extra; on start it picks the record source: 2 an entry of a numbered
     * book, 1 the passed-in record string, 5 that string handed to the SGF loader. Any other value
     * loads nothing, and Open then does nothing when no ad is shown.
     */
    int kButton;
    // which button triggered the interstitial ad: 1 prev game, 2 next game, 3 open
    int kWhichButton;
    /**
     * Auto-demo timer and its task. Both are created up front but scheduled only when auto demo
     * starts; a cancelled Timer cannot take new tasks, so both are rebuilt whenever the demo
     * stops.
     */
    Timer mTimer;
    MyTimerTask mTimerTask;
    private InterstitialAd mInterstitialAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);

        // Immersive full screen. The listener reapplies the flags whenever a visibility change
        // reports the fullscreen bit clear, which hides the bars again after they appear.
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

        // Starts the ads SDK and loads the first interstitial. Until a load succeeds isLoaded is
        // false, and every ad-gated press below then acts at once.
        MobileAds.initialize(this,
                "ca-app-pub-0000000000000000~0000000000");
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

                System.out.println("Ad Loaded!!!!!!!!!!!!!!!!!!!!!");
            }
            @Override
            public void onAdFailedToLoad(int i) {
                System.out.println("Ad Fail!!!!!!!!!!!!!!!!!!!!!");
                // Requests again at once, so a later press can still find a loaded ad.
                AdRequest adRequest = new AdRequest.Builder().build();
                mInterstitialAd.loadAd(adRequest);
            }
            @Override
            public void onAdOpened() { }
            @Override
            public void onAdLeftApplication() { }
            @Override
            public void onAdClosed() {

                // Finishes the press the ad interrupted: 1 and 2 switch to the previous or next
                // book entry, and 3 runs Open's kButton routing. kWhichButton is set just before
                // each show call, so it names the press that showed this ad.
                if(kWhichButton == 1){ gameView.btnPlayPrevGamePressed(); }
                if(kWhichButton == 2){ gameView.btnPlayNextGamePressed(); }
                if(kWhichButton == 3){
                    // Same routing as Open without an ad: 5 and 2 go to the list screen tagged
                    // From=game, 1 goes to SaveActivity, and each one finishes this activity.
                    if(kButton == 5){
                        Intent intent = new Intent();
                        intent.setClass(GameActivity.this, QipukuListActivity.class);
                        intent.putExtra("From","game");
                        startActivity(intent);
                        finish();
                    }
                    if(kButton == 2){
                        Intent intent = new Intent();
                        intent.setClass(GameActivity.this, QipukuListActivity.class);
                        intent.putExtra("From","game");
                        startActivity(intent);
                        finish();
                    }
                    if(kButton == 1){
                        Intent intent = new Intent();
                        intent.setClass(GameActivity.this, SaveActivity.class);
                        intent.putExtra("From","main");
                        intent.putExtra("Pass","donotuse");
                        startActivity(intent);
                        finish();
                    }
                }

                // Loads a fresh ad for the next gated press.
                System.out.println("Load the next Ad!!!!!!!!!!!!!!!!!!!!!");
                AdRequest adRequest = new AdRequest.Builder().build();
                mInterstitialAd.loadAd(adRequest);
            }
            @Override
            public void onAdClicked() { }
        });


        gameView = findViewById(R.id.gameView);
        frameLayout = findViewById(R.id.frameLayoutgame);
        blackimageView = findViewById(R.id.imageView_gameblack);
        whiteimageView = findViewById(R.id.imageView_gamewhite);

        mTimer = new Timer();
        mTimerTask = new MyTimerTask();

        // getExtras must not be null, and kButton must hold an integer string. A missing or
        // non-numeric value makes Integer.valueOf throw NumberFormatException, and the screen
        // fails to open.
        Bundle bundle = getIntent().getExtras();
        booknumStr = bundle.getString("BookNum");
        whichnumStr = bundle.getString("WhichNum");
        buttonStr = bundle.getString("kButton");
        qipuStr = bundle.getString("QipuStr");
        kButton = Integer.valueOf(buttonStr);

        // Copied into GameView before the start button can trigger any loading.
        gameView.booknumStr = booknumStr;
        gameView.whichnumStr = whichnumStr;
        gameView.kButton = kButton;

        gameView.prevqipuButton = findViewById(R.id.button_gameprevqipu);
        gameView.nextqipuButton = findViewById(R.id.button_gamenextqipu);
        gameView.prevstepButton = findViewById(R.id.button_gameprevstep);
        gameView.nextstepButton = findViewById(R.id.button_gamenextstep);
        gameView.restartButton = findViewById(R.id.button_gamerestart);
        gameView.autodemoButton = findViewById(R.id.button_gameautodemo);
        gameView.backButton = findViewById(R.id.button_gameback);
        gameView.openButton = findViewById(R.id.button_gameopen);
        // All controls start hidden and only the start button shows them, so no step, switch or
        // open can run before a record is loaded.
        gameView.prevqipuButton.setVisibility(View.INVISIBLE);
        gameView.nextqipuButton.setVisibility(View.INVISIBLE);
        gameView.prevstepButton.setVisibility(View.INVISIBLE);
        gameView.nextstepButton.setVisibility(View.INVISIBLE);
        gameView.restartButton.setVisibility(View.INVISIBLE);
        gameView.autodemoButton.setVisibility(View.INVISIBLE);
        gameView.backButton.setVisibility(View.INVISIBLE);
        gameView.openButton.setVisibility(View.INVISIBLE);
        gameView.checkBox = findViewById(R.id.checkBox_gameshowhand);
        // Starts checked; its click handler below only redraws the board, so a change shows at
        // once.
        gameView.checkBox.setChecked(true);
        gameView.titleTextView = findViewById(R.id.textView_gametitle);
        gameView.timeTextView = findViewById(R.id.textView_gametime);
        gameView.firstTextView = findViewById(R.id.textView_gamefirst);
        gameView.blacknameTextView = findViewById(R.id.textView_gameblackname);
        gameView.whitenameTextView = findViewById(R.id.textView_gamewhitename);
        gameView.handsTextView = findViewById(R.id.textView_gamehands);
        gameView.resultTextView = findViewById(R.id.textView_gameresult);
        gameView.totalTextView = findViewById(R.id.textView_gametotal);

        final ImageButton startButton = findViewById(R.id.imageButton_start);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The start button disappears after one press, so this loading runs once per
                // screen. setInfoBoardPostion reads view widths, and the views are laid out by the
                // time the user can press this button.
                startButton.setVisibility(View.GONE);
                gameView.isViewLoaded = true;
                gameView.isResearch = false;
                gameView.prevqipuButton.setVisibility(View.VISIBLE);
                gameView.nextqipuButton.setVisibility(View.VISIBLE);
                gameView.prevstepButton.setVisibility(View.VISIBLE);
                gameView.nextstepButton.setVisibility(View.VISIBLE);
                gameView.restartButton.setVisibility(View.VISIBLE);
                gameView.autodemoButton.setVisibility(View.VISIBLE);
                gameView.backButton.setVisibility(View.VISIBLE);
                gameView.openButton.setVisibility(View.VISIBLE);
                setInfoBoardPostion();

                // Book entry: loads book BookNum, then plays entry WhichNum from PlayerQiPuArray.
                // For example, BookNum "1" and WhichNum "0" play the first entry of book 1. Both
                // must be integer strings, and the index must fit the array.
                if(kButton == 2){
                    gameView.GetQiPuAndList(Integer.valueOf(booknumStr));
                    gameView.WhichQiPubePlayed = Integer.valueOf(whichnumStr);
                    gameView.QiPuStr = gameView.PlayerQiPuArray[gameView.WhichQiPubePlayed];
                    gameView.PrepareQiPu(gameView.QiPuStr);
                    gameView.invalidate();
                }
                if(kButton == 1){
                    // Passed-in record: the string is kept in PersonQiPuStr and prepared directly,
                    // with no book lookup.
                    gameView.PersonQiPuStr = qipuStr;
                    gameView.PrepareQiPu(gameView.PersonQiPuStr);
                    gameView.invalidate();
                }
                if(kButton == 5){
                    // SGF text is stored on the view and handed to OpenSGFfilePressed. QipuStr may
                    // be empty, as PageshowActivity sends.
                    gameView.sgfQiPuStr = qipuStr;
                    gameView.OpenSGFfilePressed(qipuStr);
                }
            }
        });
        gameView.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gameView.invalidate();
            }
        });
        gameView.prevqipuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Game switching applies only to book entries (kButton 2); for other sources the
                // press does nothing. The ad shows instead of the switch when one is loaded and
                // kClicked is at least 1. kClicked then goes back to 0, so later switches go
                // straight through until something sets it again, such as starting auto demo.
                if(kButton == 2){
                    if (mInterstitialAd.isLoaded() && gameView.kClicked >= 1) {
                        gameView.kClicked = 0;
                        kWhichButton = 1;
                        mInterstitialAd.show();
                    } else {
                        gameView.btnPlayPrevGamePressed();
                    }
                }
            }
        });
        gameView.nextqipuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirrors the previous-game handler, with kWhichButton 2 so that onAdClosed moves
                // to the next entry.
                if(kButton == 2){
                    if (mInterstitialAd.isLoaded() && gameView.kClicked >= 1) {
                        gameView.kClicked = 0;
                        kWhichButton = 2;
                        mInterstitialAd.show();
                    } else {
                        gameView.btnPlayNextGamePressed();
                    }
                }
            }
        });
        gameView.prevstepButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gameView.btnPlayPrevStepPressed();
            }
        });
        gameView.nextstepButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gameView.btnPlayNextStepPressed();
            }
        });
        gameView.restartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gameView.btnPlayRestartPressed();
            }
        });
        gameView.autodemoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Start: every other control is disabled so nothing moves the board while the
                // timer steps it, and kClicked = 1 lets the next gated press show an ad. Stop: the
                // controls come back and the used timer is replaced.
                if(!gameView.isAutoDemo)
                {
                    gameView.prevqipuButton.setEnabled(false);
                    gameView.nextqipuButton.setEnabled(false);
                    gameView.prevstepButton.setEnabled(false);
                    gameView.nextstepButton.setEnabled(false);
                    gameView.restartButton.setEnabled(false);
                    gameView.backButton.setEnabled(false);
                    gameView.openButton.setEnabled(false);
                    gameView.autodemoButton.setText("停止");
                    gameView.kClicked = 1;
                    gameView.isAutoDemo = true;
                    btnAutoDemoPressed();
                }
                else
                {
                    gameView.prevqipuButton.setEnabled(true);
                    gameView.nextqipuButton.setEnabled(true);
                    gameView.prevstepButton.setEnabled(true);
                    gameView.nextstepButton.setEnabled(true);
                    gameView.restartButton.setEnabled(true);
                    gameView.backButton.setEnabled(true);
                    gameView.openButton.setEnabled(true);
                    gameView.autodemoButton.setText("自动演示");
                    gameView.isAutoDemo = false;
                    // Cancelling the Timer drops pending runs, and the fresh pair lets
                    // btnAutoDemoPressed schedule again without an IllegalStateException.
                    mTimer.cancel();
                    mTimer=null;
                    mTimerTask.cancel();
                    mTimerTask=null;
                    mTimer = new Timer();
                    mTimerTask = new MyTimerTask();
                }
            }
        });
        gameView.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back goes to MainActivity; finishing here lets onDestroy cancel the timer.
                Intent intent = new Intent();
                intent.setClass(GameActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        gameView.openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike game switching, Open may show the ad for any kButton. Without an ad it
                // routes by kButton as onAdClosed does, and for any value other than 1, 2 or 5 the
                // press does nothing.
                if (mInterstitialAd.isLoaded() && gameView.kClicked >= 1) {
                    gameView.kClicked = 0;
                    kWhichButton = 3;
                    mInterstitialAd.show();
                } else {
                    if(kButton== 5){
                        Intent intent = new Intent();
                        intent.setClass(GameActivity.this, QipukuListActivity.class);
                        intent.putExtra("From","game");
                        startActivity(intent);
                        finish();
                    }
                    if(kButton == 2){
                        Intent intent = new Intent();
                        intent.setClass(GameActivity.this, QipukuListActivity.class);
                        intent.putExtra("From","game");
                        startActivity(intent);
                        finish();
                    }
                    if(kButton == 1){
                        Intent intent = new Intent();
                        intent.setClass(GameActivity.this, SaveActivity.class);
                        intent.putExtra("From","main");
                        intent.putExtra("Pass","donotuse");
                        startActivity(intent);
                        finish();
                    }
                }
            }
        });
    }
    /**
     * Places the info panel in the strip to the right of the board. boardmargin is the frame's
     * left x plus SCREEN_HEIGHT, which treats the board as a square as wide as the screen height.
     * Centred items get x = boardmargin + (SCREEN_WIDTH - boardmargin - width) / 2. For example,
     * SCREEN_WIDTH 1920, SCREEN_HEIGHT 1080, a frame at x 0 and a 200 px text give (1920 - 1080 -
     * 200) / 2 = 320, so x = 1400. The method reads widths, so the views must already be laid out.
     */
    public void setInfoBoardPostion(){
        float leftmargin = frameLayout.getX();
        int boardmargin = (int) leftmargin + gameView.SCREEN_HEIGHT;
        int y = (gameView.SCREEN_WIDTH - boardmargin - gameView.titleTextView.getWidth())/2;
        gameView.titleTextView.setX(boardmargin+y);
        y = (gameView.SCREEN_WIDTH - boardmargin - gameView.timeTextView.getWidth())/2;
        gameView.timeTextView.setX(boardmargin+y);
        // Black's icon sits 40 px past the board, with its name 10 px to its right. White's icon
        // and name mirror this from the right screen edge.
        blackimageView.setX(boardmargin +40);
        gameView.blacknameTextView.setX(blackimageView.getX()+blackimageView.getWidth()+10);
        whiteimageView.setX(gameView.SCREEN_WIDTH -40-whiteimageView.getWidth());
        gameView.whitenameTextView.setX(whiteimageView.getX()-gameView.whitenameTextView.getWidth()-10);
        y = (gameView.SCREEN_WIDTH - boardmargin - gameView.firstTextView.getWidth())/2;
        gameView.firstTextView.setX(boardmargin+y);
        y = (gameView.SCREEN_WIDTH - boardmargin - gameView.handsTextView.getWidth())/2;
        gameView.handsTextView.setX(boardmargin+y);
        y = (gameView.SCREEN_WIDTH - boardmargin - gameView.resultTextView.getWidth())/2;
        gameView.resultTextView.setX(boardmargin+y);
        y = (gameView.SCREEN_WIDTH - boardmargin - gameView.totalTextView.getWidth())/2;
        gameView.totalTextView.setX(boardmargin+y);
        y = (gameView.SCREEN_WIDTH - boardmargin - gameView.checkBox.getWidth())/2;
        gameView.checkBox.setX(boardmargin+y);
        // Buttons form two columns: left ones start 40 px past the board, and right ones end 40 px
        // before the screen edge.
        gameView.prevqipuButton.setX(boardmargin +40);
        gameView.nextqipuButton.setX(gameView.SCREEN_WIDTH - 40-gameView.nextqipuButton.getWidth());
        gameView.prevstepButton.setX(boardmargin +40);
        gameView.nextstepButton.setX(gameView.SCREEN_WIDTH - 40-gameView.nextstepButton.getWidth());
        gameView.restartButton.setX(boardmargin +40);
        gameView.openButton.setX(gameView.SCREEN_WIDTH - 40-gameView.openButton.getWidth());
        gameView.autodemoButton.setX(boardmargin +40);
        gameView.backButton.setX(gameView.SCREEN_WIDTH - 40-gameView.backButton.getWidth());
    }
    @Override
    protected void onDestroy() {
        // The timer's thread would outlive the screen and keep stepping its board.
        mTimer.cancel();
        super.onDestroy();
    }
    /**
     * First step after 1000 ms, then every 2000 ms. Calls alternate with the stop branch, which
     * supplies a new, never-scheduled task each time.
     */
    public void btnAutoDemoPressed() {
        mTimer.schedule(mTimerTask, 1000, 2000);
    }
    /**
     * Runs on the Timer's own thread, not the UI thread, so AutoDemoStart is called from that
     * background thread every period.
     */
    public class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            gameView.AutoDemoStart();
        }
    }
}
