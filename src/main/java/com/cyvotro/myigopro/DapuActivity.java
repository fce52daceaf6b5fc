/*
 * Runs a landscape screen for recording a game move by move. Launch extras pick the board kind,
 * who moves first, and an optional packed string of game details; these are copied onto the shared
 * DapuView, which owns the board, the move count and the on-screen widgets that this activity
 * finds and wires up. Kinds 3 and 4 begin in a stone-placement phase that the layout button ends;
 * kinds 1 and 2 begin with that phase already over. Saving goes to SaveActivity, and export writes
 * an .sgf file to external storage. When an interstitial ad is ready, either of these actions
 * waits until the ad is closed.
 */
package com.cyvotro.myigopro;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

/**
 * The screen is forced to landscape, and the side panel is placed to the right of the frame layout
 * using DapuView's screen-size fields.
 */
public class DapuActivity extends AppCompatActivity {
    DapuView dapuView;
    FrameLayout frameLayout;
    /**
     * Raw launch extras: the source screen, the kind as a decimal string, the packed details
     * string, and the first-mover flag as "true" or "false". passStr is rebuilt from the text
     * views when the settings button is pressed.
     */
    String fromStr,kindStr,passStr,whitefirstStr;
    /**
     * Parsed once from kindStr. Kinds 1 and 2 start with placement ended; kinds 3 and 4 start with
     * placement open.
     */
    int kWhichkind;
    /**
     * True once the placement phase is over. The layout button only acts while this is false, so
     * pressing it a second time does nothing.
     */
    boolean endlaychess = false;
    ImageView blackimageView,whiteimageView;
    private InterstitialAd mInterstitialAd;
    /**
     * Records which action was deferred behind the ad: 1 for saving to SaveActivity, 2 for the SGF
     * export dialog. onAdClosed reads it to finish that action.
     */
    int kWhichButton;
    /**
     * Request code passed to requestPermissions. The grant result is not read in this activity.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Both read and write storage permissions are requested together, although only the write
     * permission is checked first.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE };


    /**
     * Only asks for storage access when write permission is missing.
     * ActivityCompat.requestPermissions returns at once, and the user answers later in a system
     * dialog.
     */
    public static void verifyStoragePermissions(Activity activity) {
        // Check if we have write permission
        try {
            int permission = ActivityCompat.checkSelfPermission(activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (permission != PackageManager.PERMISSION_GRANTED) {
                // We don't have permission so prompt the user
                ActivityCompat.requestPermissions(
                        activity,
                        PERMISSIONS_STORAGE,
                        REQUEST_EXTERNAL_STORAGE
                );
            }
        } catch (Exception e) {
            // Any failure during the check or request is printed and ignored, so the caller always
            // carries on.
            e.printStackTrace();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dapu);

        // Immersive mode hides the navigation bar and lays content out behind the system bars.
        final View decorView = getWindow().getDecorView();//获取根view
        final int uiOption = View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION; // 隐藏导航栏
        decorView.setSystemUiVisibility(uiOption);
        // The system can clear these flags when the user brings the bars back. This listener puts
        // them back each time the reported visibility lacks the fullscreen bit.
        decorView.setOnSystemUiVisibilityChangeListener
                (new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                            decorView.setSystemUiVisibility(uiOption);
                        }
                    }
                });

        // The side-panel layout in setInfoBoardPostion assumes this landscape orientation.
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);   //设置切换的横/竖屏
        //ADMOB
        MobileAds.initialize(this,"ca-app-pub-0000000000000000~0000000000");
        // An interstitial can only be shown after it has loaded, and it must be loaded again after
        // each showing. For that reason a load is requested here, after every close, and after
        // every failed load.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                System.out.println("Ad Loaded!!!!!!!!!!!!!!!!!!!!!");
            }

            // Runs after the user dismisses the ad and resumes the action that was held back. For
            // example, with kWhichButton 2 the file-name dialog opens only now.
            @Override
            public void onAdClosed() {
                //保存棋谱
                if(kWhichButton==1){
                    // SavePressed must run before the intent is built, because it fills
                    // stringForSave, which is passed on as "Pass".
                    dapuView.SavePressed();
                    Intent intent = new Intent();
                    intent.setClass(DapuActivity.this,SaveActivity.class);
                    intent.putExtra("From","dapu");
                    intent.putExtra("Pass",dapuView.stringForSave);
                    startActivity(intent);
                    DapuActivity.this.finish();
                }
                if(kWhichButton==2){
                DialogForSaveToSDCard();
                }
                System.out.println("Load the next Ad!!!!!!!!!!!!!!!!!!!!!");
                // Loads a fresh ad for the next save or export. Without this, isLoaded would stay
                // false and later actions would skip the ad.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdFailedToLoad(int i) {
                System.out.println("Ad Fail!!!!!!!!!!!!!!!!!!!!!");
                // Asks for another ad at once, with no delay and no limit on retries.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdOpened() {
            }
            @Override
            public void onAdLeftApplication() {
            }
            @Override
            public void onAdClicked() {
            }
        });
        //end
        dapuView =findViewById(R.id.dapuView);
        frameLayout = findViewById(R.id.frameLayoutdapu);
        blackimageView = findViewById(R.id.imageView_dapublack);
        whiteimageView = findViewById(R.id.imageView_dapuwhite);

        // getExtras returns null when the launching intent carries no extras. From, Kind and White
        // must all be present, because they are read with no null checks below.
        Bundle bundle = getIntent().getExtras();
        fromStr = bundle.getString("From");
        kindStr = bundle.getString("Kind");
        passStr = bundle.getString("Pass");
        whitefirstStr = bundle.getString("White");

        // Integer.valueOf throws NumberFormatException if kindStr is not a decimal integer.
        kWhichkind = Integer.valueOf(kindStr);

        // A value that is neither "true" nor "false" leaves WhiteGoFirst at whatever DapuView
        // already holds.
        if (whitefirstStr.equals("true")){
            dapuView.WhiteGoFirst = true;
        }
        if (whitefirstStr.equals("false")){
            dapuView.WhiteGoFirst = false;
        }

        // DapuView gets its own copies of the launch values so its drawing and saving code can
        // read them directly.
        dapuView.fromStr =fromStr;
        dapuView.kindStr =kindStr;
        dapuView.passStr =passStr;
        dapuView.kWhichKind = kWhichkind;

        // The view drives these buttons and labels itself, so it keeps references to them. All
        // seven buttons start hidden until the image button is tapped.
        dapuView.settingButton = findViewById(R.id.button_dapusetting);
        dapuView.layoutButton = findViewById(R.id.button_dapulayout);
        dapuView.restartButton= findViewById(R.id.button_dapurestart);
        dapuView.saveButton= findViewById(R.id.button_dapusave);
        dapuView.huiqiButton= findViewById(R.id.button_dapuhuiqi);
        dapuView.backButton = findViewById(R.id.button_dapuback);
        dapuView.sgfButton = findViewById(R.id.button_dapusgf);
        dapuView.checkBox_black = findViewById(R.id.checkBox_black);
        dapuView.checkBox_white = findViewById(R.id.checkBox_white);
        dapuView.settingButton.setVisibility(View.INVISIBLE);
        dapuView.layoutButton.setVisibility(View.INVISIBLE);
        dapuView.restartButton.setVisibility(View.INVISIBLE);
        dapuView.saveButton.setVisibility(View.INVISIBLE);
        dapuView.huiqiButton.setVisibility(View.INVISIBLE);
        dapuView.backButton.setVisibility(View.INVISIBLE);
        dapuView.sgfButton.setVisibility(View.INVISIBLE);

        // Checked by default. Its click handler only redraws the board, so the view presumably
        // reads this box while drawing.
        dapuView.checkBox = findViewById(R.id.checkBox_dapushowhand);
        dapuView.checkBox.setChecked(true);//默认选择显示手数

        dapuView.titleTextView =findViewById(R.id.textView_daputitle);
        dapuView.timeTextView = findViewById(R.id.textView_daputime);
        dapuView.typeTextView =findViewById(R.id.textView_daputype);
        dapuView.blacknameTextView=findViewById(R.id.textView_dapublackname);
        dapuView.whitenameTextView=findViewById(R.id.textView_dapuwhitename);
        dapuView.handsTextView=findViewById(R.id.textView_dapuhands);
        dapuView.resultTextView=findViewById(R.id.textView_dapuresult);
        dapuView.layblackTextView =findViewById(R.id.textView_layblack);
        dapuView.laywhiteTextView =findViewById(R.id.textView_laywhite);


        // Coming from the main screen, the labels show placeholder text. The save button later
        // refuses to save in this case, because fromStr is not "set".
        if(fromStr.equals("main")){
            dapuView.titleTextView.setText("赛事名称");
            dapuView.timeTextView.setText("赛事时间");
            dapuView.typeTextView.setText("正常棋谱");
            dapuView.blacknameTextView.setText("黑方姓名");
            dapuView.whitenameTextView.setText("白方姓名");
            dapuView.resultTextView.setText("胜负未知");
            dapuView.handsTextView.setText("0");
        }
        if(fromStr.equals("set")){
            // The regex "[*]" matches a literal asterisk. The string must split into at least six
            // fields, and String.split drops trailing empty strings, so an empty last field leaves
            // five elements and str[5] throws.
            String[] str = passStr.split("[*]");
            dapuView.titleTextView.setText(str[0]);
            dapuView.timeTextView.setText(str[1]);
            dapuView.typeTextView.setText(str[2]);
            dapuView.blacknameTextView.setText(str[3]);
            dapuView.whitenameTextView.setText(str[4]);
            dapuView.resultTextView.setText(str[5]);
            dapuView.handsTextView.setText("0");
        }

        //初始化设定让子布局
        if(kWhichkind==1){
            // Kinds 1 and 2 skip placement: the placement checkboxes and their labels are hidden,
            // and endlaychess starts true so the layout button does nothing.
            dapuView.layoutButton.setText("布局未启用");
            dapuView.layoutButton.setTextColor(Color.BLACK);

            dapuView.checkBox_black.setVisibility(View.INVISIBLE);
            dapuView.checkBox_white.setVisibility(View.INVISIBLE);
            dapuView.layblackTextView.setVisibility(View.INVISIBLE);
            dapuView.laywhiteTextView.setVisibility(View.INVISIBLE);
            dapuView.CheckButtonNormalPressed();
            endlaychess=true;
        }
        if(kWhichkind==2){
            dapuView.layoutButton.setText("布局未启用");
            dapuView.layoutButton.setTextColor(Color.BLACK);

            dapuView.checkBox_black.setVisibility(View.INVISIBLE);
            dapuView.checkBox_white.setVisibility(View.INVISIBLE);
            dapuView.layblackTextView.setVisibility(View.INVISIBLE);
            dapuView.laywhiteTextView.setVisibility(View.INVISIBLE);
            dapuView.CheckButtonChinaPressed();
            endlaychess=true;
        }
        // Kinds 3 and 4 start in placement mode with black selected. The layout button turns red
        // and shows the text that ends placement.
        if(kWhichkind==3){
            dapuView.layoutButton.setText("结束让子布局");
            dapuView.layoutButton.setTextColor(Color.RED);

            dapuView.checkBox_black.setVisibility(View.VISIBLE);
            dapuView.checkBox_white.setVisibility(View.VISIBLE);
            dapuView.checkBox_black.setChecked(true);
            dapuView.checkBox_white.setChecked(false);
            dapuView.layblackTextView.setVisibility(View.VISIBLE);
            dapuView.laywhiteTextView.setVisibility(View.VISIBLE);
            dapuView.CheckButtonRangZiPressed();
            endlaychess= false;
        }
        if(kWhichkind==4){
            dapuView.layoutButton.setText("结束棋子布局");
            dapuView.layoutButton.setTextColor(Color.RED);

            dapuView.checkBox_black.setVisibility(View.VISIBLE);
            dapuView.checkBox_white.setVisibility(View.VISIBLE);
            dapuView.checkBox_black.setChecked(true);
            dapuView.checkBox_white.setChecked(false);
            dapuView.layblackTextView.setVisibility(View.VISIBLE);
            dapuView.laywhiteTextView.setVisibility(View.VISIBLE);
            dapuView.CheckButtonShiHuoPressed();
            // This repeats the earlier WhiteGoFirst assignment, after CheckButtonShiHuoPressed has
            // run.
            if (whitefirstStr.equals("true")){
                dapuView.WhiteGoFirst = true;
            }
            if (whitefirstStr.equals("false")){
                dapuView.WhiteGoFirst = false;
            }
            endlaychess= false;
        }
        // Resets the board once all the kind-specific setup above has been done. The restart
        // button calls the same method.
        dapuView.DaPuRestartPressed();

        //显示按钮
        final ImageButton iButton =findViewById(R.id.imageButton_dapu);
        // Reveals the controls and lays out the side panel on the first tap. Positioning waits
        // until now because setInfoBoardPostion reads widths, which are zero before the views have
        // been measured.
        iButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iButton.setVisibility(View.GONE);
                dapuView.settingButton.setVisibility(View.VISIBLE);
                dapuView.layoutButton.setVisibility(View.VISIBLE);
                dapuView.restartButton.setVisibility(View.VISIBLE);
                dapuView.saveButton.setVisibility(View.VISIBLE);
                dapuView.huiqiButton.setVisibility(View.VISIBLE);
                dapuView.backButton.setVisibility(View.VISIBLE);
                dapuView.sgfButton.setVisibility(View.VISIBLE);
                // Marks the view as ready. The flag is set before the layout below runs.
                dapuView.isViewLoaded = true;
                setInfoBoardPostion();
                //更改按钮位置
                if(fromStr.equals("set")==false){
                    AlertDialog.Builder alertDialog =
                            new AlertDialog.Builder(DapuActivity.this);
                    alertDialog.setTitle("重要提示");
                    alertDialog.setIcon(R.drawable.mystart);
                    alertDialog.setMessage("强烈建议先设置棋谱信息再进行打谱，否则无法保存棋谱。");
                    alertDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialog.create().show();
                }
            }
        });

        //接入setClick 中的几个按钮
        dapuView.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Redraws the board so it reflects the new state of the move-number checkbox.
                dapuView.invalidate();
            }
        });
        // A click toggles the box before this runs, and the code then overrides the result. While
        // placement is active in kind 3 or 4, black is checked and white cleared, so the pair acts
        // like radio buttons. In every other case both are cleared. The view method is called
        // either way.
        dapuView.checkBox_black.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dapuView.isBuJuStart==false){
                    dapuView.checkBox_black.setChecked(false);
                    dapuView.checkBox_white.setChecked(false);
                }else{
                    if(dapuView.kWhichKind==3){
                        dapuView.checkBox_black.setChecked(true);
                        dapuView.checkBox_white.setChecked(false);
                    }else if(dapuView.kWhichKind==4){
                        dapuView.checkBox_black.setChecked(true);
                        dapuView.checkBox_white.setChecked(false);
                    }else{
                        dapuView.checkBox_black.setChecked(false);
                        dapuView.checkBox_white.setChecked(false);
                    }
                }
                // The view method is called whatever state the boxes were forced into above.
                dapuView.CheckButtonLayBlackPressed();
            }
        });
        // Mirrors the black handler: white ends up checked only while placement is active in kind
        // 3 or 4.
        dapuView.checkBox_white.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dapuView.isBuJuStart==false){
                    dapuView.checkBox_black.setChecked(false);
                    dapuView.checkBox_white.setChecked(false);
                }else{
                    if(dapuView.kWhichKind==3){
                        dapuView.checkBox_black.setChecked(false);
                        dapuView.checkBox_white.setChecked(true);
                    }else if(dapuView.kWhichKind==4){
                        dapuView.checkBox_black.setChecked(false);
                        dapuView.checkBox_white.setChecked(true);
                    }else{
                        dapuView.checkBox_black.setChecked(false);
                        dapuView.checkBox_white.setChecked(false);
                    }
                }
                dapuView.CheckButtonLayWhitePressed();
            }
        });
        // Packs the six label texts in the same asterisk-separated order that onCreate splits when
        // fromStr is "set". This lets the details survive the trip through SettingActivity. A
        // field containing "*" would shift every later field by one.
        dapuView.settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //保存已经输入的信息
                String str1,str2,str3,str4,str5,str6;
                str1 = dapuView.titleTextView.getText().toString();
                str2 = dapuView.timeTextView.getText().toString();
                str3 = dapuView.typeTextView.getText().toString();
                str4 = dapuView.blacknameTextView.getText().toString();
                str5 = dapuView.whitenameTextView.getText().toString();
                str6 = dapuView.resultTextView.getText().toString();
                passStr = str1+"*"+str2+"*"+str3+"*"+str4+"*"+str5+"*"+str6;
                //切换到下一页面
                Intent intent = new Intent();
                intent.setClass(DapuActivity.this,SettingActivity.class);
                intent.putExtra("From","dapu");
                intent.putExtra("Kind",kindStr);
                intent.putExtra("White",whitefirstStr);
                intent.putExtra("Pass",passStr);
                startActivity(intent);
                // The board is not kept. Coming back from the settings screen starts a new
                // activity, which calls DaPuRestartPressed again.
                DapuActivity.this.finish();
            }
        });
        // Ends placement in one direction only. Once endlaychess is true, further clicks do
        // nothing until a restart clears it for kinds 3 and 4.
        dapuView.layoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(endlaychess==false){
                    endlaychess = true;
                    // Switches the view out of placement mode first, then hides the placement
                    // controls.
                    dapuView.CheckButtonBuJuPressed();
                    dapuView.layoutButton.setText("布局未启用");
                    dapuView.layoutButton.setTextColor(Color.BLACK);

                    dapuView.checkBox_black.setVisibility(View.INVISIBLE);
                    dapuView.checkBox_white.setVisibility(View.INVISIBLE);
                    dapuView.layblackTextView.setVisibility(View.INVISIBLE);
                    dapuView.laywhiteTextView.setVisibility(View.INVISIBLE);
                    Toast.makeText(DapuActivity.this, "现在可以开始打谱。", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Clears the board and then restores the starting controls for the current kind, as
        // onCreate does. Unlike onCreate, it does not call the CheckButton method for the kind.
        dapuView.restartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dapuView.DaPuRestartPressed();
                if(kWhichkind==1){
                    endlaychess = true;
                    dapuView.layoutButton.setText("布局未启用");
                    dapuView.layoutButton.setTextColor(Color.BLACK);

                    dapuView.checkBox_black.setVisibility(View.INVISIBLE);
                    dapuView.checkBox_white.setVisibility(View.INVISIBLE);
                    dapuView.layblackTextView.setVisibility(View.INVISIBLE);
                    dapuView.laywhiteTextView.setVisibility(View.INVISIBLE);
                }
                if(kWhichkind==2){
                    endlaychess = true;
                    dapuView.layoutButton.setText("布局未启用");
                    dapuView.layoutButton.setTextColor(Color.BLACK);

                    dapuView.checkBox_black.setVisibility(View.INVISIBLE);
                    dapuView.checkBox_white.setVisibility(View.INVISIBLE);
                    dapuView.layblackTextView.setVisibility(View.INVISIBLE);
                    dapuView.laywhiteTextView.setVisibility(View.INVISIBLE);
                }
                if(kWhichkind==3){
                    endlaychess = false;
                    dapuView.layoutButton.setText("结束让子布局");
                    dapuView.layoutButton.setTextColor(Color.RED);

                    dapuView.checkBox_black.setVisibility(View.VISIBLE);
                    dapuView.checkBox_white.setVisibility(View.VISIBLE);
                    dapuView.layblackTextView.setVisibility(View.VISIBLE);
                    dapuView.laywhiteTextView.setVisibility(View.VISIBLE);
                    dapuView.checkBox_black.setChecked(true);
                    dapuView.checkBox_white.setChecked(false);
                }
                if(kWhichkind==4){
                    endlaychess = false;
                    dapuView.layoutButton.setText("结束棋子布局");
                    dapuView.layoutButton.setTextColor(Color.RED);

                    dapuView.checkBox_black.setVisibility(View.VISIBLE);
                    dapuView.checkBox_white.setVisibility(View.VISIBLE);
                    dapuView.layblackTextView.setVisibility(View.VISIBLE);
                    dapuView.laywhiteTextView.setVisibility(View.VISIBLE);
                    dapuView.checkBox_black.setChecked(true);
                    dapuView.checkBox_white.setChecked(false);
                }
            }
        });
        // Saving needs at least one move and details that came from the settings screen, checked
        // in that order. For example, with Hands at 5 but fromStr "main", only the warning toast
        // appears.
        dapuView.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dapuView.Hands == 0){
                    Toast.makeText(DapuActivity.this, "请先打谱再保存。", Toast.LENGTH_SHORT).show();
                }else{
                    if(fromStr.equals("set")==false){
                        Toast.makeText(DapuActivity.this, "未设置棋谱信息，无法保存。", Toast.LENGTH_SHORT).show();
                    }else{
                        // The ad appears only if one has loaded and kClicked is at least 1.
                        // Setting kClicked back to 0 means the next save or export goes straight
                        // through unless the view raises it again. The save itself then finishes
                        // in onAdClosed.
                        if(mInterstitialAd.isLoaded() && dapuView.kClicked>=1){
                            dapuView.kClicked =0;
                            kWhichButton = 1;
                            mInterstitialAd.show();
                        }else{
                            //先保存棋谱
                            dapuView.SavePressed();
                            //传递信息
                            Intent intent = new Intent();
                            // Same steps as the deferred branch in onAdClosed: SavePressed has
                            // already filled stringForSave, which is passed on, and this activity
                            // finishes.
                            intent.setClass(DapuActivity.this,SaveActivity.class);
                            intent.putExtra("From","dapu");
                            intent.putExtra("Pass",dapuView.stringForSave);
                            startActivity(intent);
                            DapuActivity.this.finish();
                        }
                    }
                }
            }
        });
        //在这里添加悔棋按钮
        dapuView.huiqiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Undoes a move inside the view. This activity keeps no separate move state.
                dapuView.DaPuStepBackPressed();
            }
        });

        // Returns to MainActivity and finishes this one, so the recorded moves are discarded.
        dapuView.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(DapuActivity.this,MainActivity.class);
                startActivity(intent);
                DapuActivity.this.finish();
            }
        });
        // Export needs at least one move. The permission request returns at once, so the dialog or
        // ad can appear before the user has answered it.
        dapuView.sgfButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dapuView.Hands==0){
                    Toast.makeText(DapuActivity.this, "没有棋谱需要导出。", Toast.LENGTH_SHORT).show();
                }else{
                    //保存sgf文件到SD卡
                    //动态获取sdcard权限
                    verifyStoragePermissions(DapuActivity.this);
                    // Uses the same ad gate as saving, but kWhichButton 2 makes onAdClosed open
                    // the file-name dialog.
                    if(mInterstitialAd.isLoaded() && dapuView.kClicked>=1){
                        dapuView.kClicked=0;
                        kWhichButton = 2;
                        mInterstitialAd.show();
                    }else{
                        DialogForSaveToSDCard();
                    }
                }
            }
        });
    }
    /**
     * Asks for a file name and, when Save is pressed, writes the view's SGF text. Storage state
     * and SGF text are read only at that moment, not when the dialog opens.
     */
    public void DialogForSaveToSDCard(){
        //首先输入文件名
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(DapuActivity.this);
        final EditText editText = new EditText(DapuActivity.this);
        editText.setHint("在此输入文件名。");
        alertDialog.setTitle("提示");
        alertDialog.setIcon(R.drawable.ic_launcher_background);
        alertDialog.setView(editText);
        alertDialog.setMessage("输入文件名后即可保存！如果文件已经存在，原文件将被覆盖。");
        alertDialog.setPositiveButton("保存", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // When external storage is not mounted, nothing is written and a toast is shown
                // instead.
                String state = Environment.getExternalStorageState();
                if (state.equals(Environment.MEDIA_MOUNTED)) {
                    // A blank entry becomes "untitled".
                    String fileNameStr = editText.getText().toString();
                    if(fileNameStr.equals("")){
                        fileNameStr = "untitled";
                    }
                    // Lowercases the name and removes every dot, so "My.Game" becomes "mygame" and
                    // ".sgf" is never doubled. A name made only of dots ends up empty and is
                    // checked again. After that the name is never empty, so charAt(0) below always
                    // has a character to read.
                    fileNameStr = fileNameStr.toLowerCase().replace(".","");
                    if(fileNameStr.equals("")){
                        fileNameStr = "untitled";
                    }
                    //文件名以数字开头时加f字母开头
                    if( (fileNameStr.charAt(0)=='0')
                            ||(fileNameStr.charAt(0)=='1')
                            ||(fileNameStr.charAt(0)=='2')
                            ||(fileNameStr.charAt(0)=='3')){
                        // A name starting with any digit 0 to 9 gets "f" added in front, so "9dan"
                        // becomes "f9dan". Each block checks the new first character, and after
                        // the prefix the first character is "f", so the later blocks leave it
                        // alone.
                        fileNameStr = "f"+fileNameStr;
                    }
                    if((fileNameStr.charAt(0)=='4')
                            ||(fileNameStr.charAt(0)=='5')
                            ||(fileNameStr.charAt(0)=='6')
                            ||(fileNameStr.charAt(0)=='7')){
                        fileNameStr = "f"+fileNameStr;
                    }
                    if((fileNameStr.charAt(0)=='8')
                            ||(fileNameStr.charAt(0)=='9')){
                        fileNameStr = "f"+fileNameStr;
                    }
                    // ExportSGFfilePressed builds the SGF text at the moment Save is pressed.
                    String sgfStr = dapuView.ExportSGFfilePressed();
                    if (WriteSGFFileToSDcard(fileNameStr, sgfStr)) {
                        Toast.makeText(DapuActivity.this, "你的sgf文件已经保存。", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(DapuActivity.this, "对不起，sgf文件保存失败。", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(DapuActivity.this, "对不起，没有找到SD卡。", Toast.LENGTH_SHORT).show();
                }
            }
        });
        alertDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alertDialog.create().show();
    }
    /**
     * Adds the ".sgf" extension, so "mygame" is written as mygame.sgf in the storage root.
     */
    public boolean WriteSGFFileToSDcard(String fileName,String msgStr) {
        String realFileName = fileName+".sgf";
        return writeFileWithBuffer(realFileName, msgStr);
    }
    /** Returns false when the file could not be written. */
    public boolean writeFileWithBuffer(String fileName, String content) {
        // Writes to the root of external storage and not to a subfolder. An existing file with the
        // same name is replaced.
        try {
            File sdDir = Environment.getExternalStorageDirectory();   //得到SD卡的根目录
            File sdFile = new File(sdDir, fileName);
            // The false flag truncates any existing file rather than appending. The writer is
            // closed on every path, and any exception is printed and reported as a failure.
            try (BufferedWriter bw = new BufferedWriter(new FileWriter(sdFile, false))) {
                bw.write(content);
                bw.flush();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
        return true;
    }
    /**
     * Places the side-panel widgets horizontally in the strip to the right of the board. That
     * strip starts at frameLayout's x plus SCREEN_HEIGHT and ends at SCREEN_WIDTH. Centered items
     * use (SCREEN_WIDTH - left - width) / 2 + left. For example, with x 100, SCREEN_HEIGHT 1080,
     * SCREEN_WIDTH 2340 and a width of 200, left is 1180 and the item goes to 480 + 1180 = 1660.
     * Only x is changed; vertical positions come from the layout file.
     */
    public void setInfoBoardPostion(){
        //获取frameLayout右上角的顶点坐标
        int x0=(int)frameLayout.getX()+dapuView.SCREEN_HEIGHT;   //注意这里不是getWidth()
        //设置文本的位置
        x0 = (DapuView.SCREEN_WIDTH - x0 -dapuView.titleTextView.getWidth()) / 2 + x0;
        dapuView.titleTextView.setX(x0);

        int x1=(int)frameLayout.getX()+dapuView.SCREEN_HEIGHT;
        x1 = (DapuView.SCREEN_WIDTH - x1 -dapuView.timeTextView.getWidth()) / 2 + x1;
        dapuView.timeTextView.setX(x1);

        int x2=(int)frameLayout.getX()+dapuView.SCREEN_HEIGHT;
        // Black's icon sits 40 px inside the left edge of the strip, with its name 10 px to the
        // right of the icon. The icon is moved first because the name's position is read back from
        // it.
        blackimageView.setX(x2+40);
        dapuView.blacknameTextView.setX(blackimageView.getX()+blackimageView.getWidth()+10);

        // White's icon and name mirror black's, measured inward from the right screen edge.
        whiteimageView.setX(DapuView.SCREEN_WIDTH-40-whiteimageView.getWidth());
        dapuView.whitenameTextView.setX(whiteimageView.getX()-dapuView.whitenameTextView.getWidth()-10);

        int x3=(int)frameLayout.getX()+dapuView.SCREEN_HEIGHT;
        x3 = (DapuView.SCREEN_WIDTH - x3 -dapuView.typeTextView.getWidth()) / 2 + x3;
        dapuView.typeTextView.setX(x3);

        int x4=(int)frameLayout.getX()+dapuView.SCREEN_HEIGHT;
        x4 = (DapuView.SCREEN_WIDTH - x4 -dapuView.handsTextView.getWidth()) / 2 + x4;
        dapuView.handsTextView.setX(x4);

        int x5=(int)frameLayout.getX()+dapuView.SCREEN_HEIGHT;
        x5 = (DapuView.SCREEN_WIDTH - x5 -dapuView.resultTextView.getWidth()) / 2 + x5;
        dapuView.resultTextView.setX(x5);

        int x6=(int)frameLayout.getX()+dapuView.SCREEN_HEIGHT;
        // Placement checkboxes and their labels sit at fixed offsets from both edges of the strip:
        // 100 and 120 px.
        dapuView.checkBox_black.setX(x6+100);
        dapuView.layblackTextView.setX(x6+120);
        dapuView.checkBox_white.setX(DapuView.SCREEN_WIDTH-100-dapuView.checkBox_white.getWidth());
        dapuView.laywhiteTextView.setX(DapuView.SCREEN_WIDTH-120-dapuView.laywhiteTextView.getWidth());


        int x=(int)frameLayout.getX()+dapuView.SCREEN_HEIGHT;

        // Buttons form two columns: the left column is 40 px inside the strip's left edge, and the
        // right column ends 40 px before SCREEN_WIDTH.
        dapuView.settingButton.setX(x+40);
        dapuView.layoutButton.setX(DapuView.SCREEN_WIDTH-40-dapuView.layoutButton.getWidth());

        dapuView.restartButton.setX(x+40);
        dapuView.saveButton.setX(DapuView.SCREEN_WIDTH-40-dapuView.saveButton.getWidth());

        dapuView.huiqiButton.setX(x+40);
        dapuView.backButton.setX(DapuView.SCREEN_WIDTH-40-dapuView.backButton.getWidth());

        int x7=(int)frameLayout.getX()+dapuView.SCREEN_HEIGHT;
        // The move-number checkbox and the SGF export button are centered in the strip with the
        // same formula as the labels.
        x7 = (DapuView.SCREEN_WIDTH - x7 -dapuView.checkBox.getWidth()) / 2 + x7;
        dapuView.checkBox.setX(x7);

        int x8=(int)frameLayout.getX()+dapuView.SCREEN_HEIGHT;
        x8 = (DapuView.SCREEN_WIDTH - x8 -dapuView.sgfButton.getWidth()) / 2 + x8;
        dapuView.sgfButton.setX(x8);
    }
}
