/*
 * Edits the descriptive data of a game record in a full-screen landscape Android screen: event
 * name, event time, the black and white player names, the result, one of four record types and
 * which side moves first. The launching intent must supply the string extras "Kind", "Pass" and,
 * for kind 4, "White". "Pass" is split on '*' to fill the text fields, and "Kind" sets which type
 * box is checked. Click listeners keep exactly one type box checked and tie the black-first and
 * white-first boxes to that type, updating kWhichkind, kindStr and whitefirstStr as they go.
 * Saving cleans the fields, joins them back into a '*'-separated string and starts DapuActivity
 * with the same extra keys before closing this screen.
 */
package com.cyvotro.myigopro;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class SettingActivity extends AppCompatActivity {
    String fromStr;
    Button saveButton;
    EditText titleEditText, timeEditText, blackEditText, whiteEditText, resultEditText;
    TextView selectedTextView;
    CheckBox normalCheckBox, chineseCheckBox, rangziCheckBox, sihuoCheckBox, blackfirstCheckBox, whitefirstCheckBox;
    /**
     * Record type code 1 to 4: normal, white first, handicap, and life-and-death. It is parsed
     * from kindStr in onCreate and changed only by the type and first-move listeners. Any other
     * value checks no type box, so the layout's defaults show.
     */
    int kWhichkind;
    String kindStr;
    String passStr;
    /**
     * Holds "true" or "false" and is sent back under "White" on save. onCreate replaces this
     * default with the incoming extra, so with kind 4 that extra must be present, because equals
     * is called on it.
     */
    String whitefirstStr="false";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        //设置全屏
        final View mDecorView = getWindow().getDecorView();
        // The layout flags keep the content sized as if the bars were already hidden, so the view
        // does not jump when they come and go. IMMERSIVE keeps the navigation bar hidden until the
        // user swipes it in.
        mDecorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE  //布局稳定
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION         //布局延伸到导航栏下
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN              //布局延伸到状态栏下
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION                //隐藏导航栏
                | View.SYSTEM_UI_FLAG_IMMERSIVE);                    //沉浸模式

        //设置监听器
        mDecorView.setOnSystemUiVisibilityChangeListener(
                new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        // The flags set above do not include SYSTEM_UI_FLAG_FULLSCREEN, so this
                        // bit is tested against whatever the system reports. When it reads 0, for
                        // example after a swipe clears the hide flags, the full-screen flags are
                        // set again.
                        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                            mDecorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_IMMERSIVE);
                        }
                    }
                });

        //设置横屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        //接收传入的信息
        Bundle bundle = getIntent().getExtras();
        fromStr = bundle.getString("From");
        kindStr = bundle.getString("Kind");
        passStr = bundle.getString("Pass");
        whitefirstStr = bundle.getString("White");
        // Throws NumberFormatException if "Kind" is not a decimal integer. For example, "4"
        // becomes 4.
        kWhichkind=Integer.valueOf(kindStr);

        //把手机上的控件实例化
        saveButton = findViewById(R.id.button_setsave);
        titleEditText = findViewById(R.id.editText_settitle);
        timeEditText = findViewById(R.id.editText_settime);
        blackEditText = findViewById(R.id.editText_setblack);
        whiteEditText = findViewById(R.id.editText_setwhite);
        resultEditText = findViewById(R.id.editText_setresult);
        titleEditText.setHint("赛事名称");
        timeEditText.setHint("赛事时间");
        blackEditText.setHint("黑方姓名");
        whiteEditText.setHint("白方姓名");
        resultEditText.setHint("比赛结果");
        selectedTextView = findViewById(R.id.textView_settype2);
        normalCheckBox = findViewById(R.id.checkBox_normal);
        chineseCheckBox = findViewById(R.id.checkBox_chinese);
        rangziCheckBox = findViewById(R.id.checkBox_rangzi);
        sihuoCheckBox = findViewById(R.id.checkBox_sihuoti);
        blackfirstCheckBox = findViewById(R.id.checkBox_blackfirst);
        whitefirstCheckBox = findViewById(R.id.checkBox_whitefirst);
        // The four blocks are exclusive. Kind 1 is fixed to black first, and kinds 2 and 3 are
        // fixed to white first.
        if (kWhichkind==1){
            normalCheckBox.setChecked(true);
            chineseCheckBox.setChecked(false);
            rangziCheckBox.setChecked(false);
            sihuoCheckBox.setChecked(false);
            selectedTextView.setText("正常棋谱");
            blackfirstCheckBox.setChecked(true);
            whitefirstCheckBox.setChecked(false);
        }
        if (kWhichkind==2){
            normalCheckBox.setChecked(false);
            chineseCheckBox.setChecked(true);
            rangziCheckBox.setChecked(false);
            sihuoCheckBox.setChecked(false);
            selectedTextView.setText("白先棋谱");
            blackfirstCheckBox.setChecked(false);
            whitefirstCheckBox.setChecked(true);
        }
        if (kWhichkind==3){
            normalCheckBox.setChecked(false);
            chineseCheckBox.setChecked(false);
            rangziCheckBox.setChecked(true);
            sihuoCheckBox.setChecked(false);
            selectedTextView.setText("让子棋谱");
            blackfirstCheckBox.setChecked(false);
            whitefirstCheckBox.setChecked(true);
        }
        if (kWhichkind==4){
            normalCheckBox.setChecked(false);
            chineseCheckBox.setChecked(false);
            rangziCheckBox.setChecked(false);
            sihuoCheckBox.setChecked(true);
            selectedTextView.setText("死活棋谱");
            // Only the exact strings "false" and "true" add a first-move suffix to the label. Any
            // other value leaves "死活棋谱" and the layout's default first-move boxes.
            if (whitefirstStr.equals("false")){
                blackfirstCheckBox.setChecked(true);
                whitefirstCheckBox.setChecked(false);
                selectedTextView.setText("死活棋谱(黑先)");
            }
            if (whitefirstStr.equals("true")){
                blackfirstCheckBox.setChecked(false);
                whitefirstCheckBox.setChecked(true);
                selectedTextView.setText("死活棋谱(白先)");
            }

        }

        //设置初始的赛事名称、时间、姓名、结果
        String[] souceStrings = passStr.split("[*]");
        titleEditText.setText(souceStrings[0]);
        timeEditText.setText(souceStrings[1]);
        blackEditText.setText(souceStrings[3]);
        whiteEditText.setText(souceStrings[4]);
        resultEditText.setText(souceStrings[5]);

        //正常棋谱、白先棋谱、让子棋谱、死活棋谱
        normalCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                normalCheckBox.setChecked(true);
                chineseCheckBox.setChecked(false);
                rangziCheckBox.setChecked(false);
                sihuoCheckBox.setChecked(false);
                selectedTextView.setText("正常棋谱");
                blackfirstCheckBox.setChecked(true);
                whitefirstCheckBox.setChecked(false);
                whitefirstStr="false";
                kWhichkind=1;
                kindStr=String.valueOf(kWhichkind);
            }
        });
        chineseCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                normalCheckBox.setChecked(false);
                chineseCheckBox.setChecked(true);
                rangziCheckBox.setChecked(false);
                sihuoCheckBox.setChecked(false);
                selectedTextView.setText("白先棋谱");
                blackfirstCheckBox.setChecked(false);
                whitefirstCheckBox.setChecked(true);
                whitefirstStr="true";
                kWhichkind=2;
                kindStr=String.valueOf(kWhichkind);
            }
        });
        rangziCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                normalCheckBox.setChecked(false);
                chineseCheckBox.setChecked(false);
                rangziCheckBox.setChecked(true);
                sihuoCheckBox.setChecked(false);
                selectedTextView.setText("让子棋谱");
                blackfirstCheckBox.setChecked(false);
                whitefirstCheckBox.setChecked(true);
                whitefirstStr="true";
                kWhichkind=3;
                kindStr=String.valueOf(kWhichkind);
            }
        });
        // Choosing life-and-death always starts at black first. The first-move listeners below can
        // then switch it.
        sihuoCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                normalCheckBox.setChecked(false);
                chineseCheckBox.setChecked(false);
                rangziCheckBox.setChecked(false);
                sihuoCheckBox.setChecked(true);
                blackfirstCheckBox.setChecked(true);
                whitefirstCheckBox.setChecked(false);
                whitefirstStr="false";
                selectedTextView.setText("死活棋谱(黑先)");
                kWhichkind=4;
                kindStr=String.valueOf(kWhichkind);
            }
        });

        //黑先
        blackfirstCheckBox.setOnClickListener(new View.OnClickListener() {
            // For types 1 to 3 the first-move pair is fixed, so the toggle this click caused is
            // undone by restoring the fixed pair. Only life-and-death changes state here, and it
            // also rewrites the label, kind and whitefirstStr. If no type box is checked, the
            // click just toggles this box.
            @Override
            public void onClick(View v) {
                if (normalCheckBox.isChecked()){
                    blackfirstCheckBox.setChecked(true);
                    whitefirstCheckBox.setChecked(false);
                }else if (chineseCheckBox.isChecked()){
                    blackfirstCheckBox.setChecked(false);
                    whitefirstCheckBox.setChecked(true);
                }else if (rangziCheckBox.isChecked()){
                    blackfirstCheckBox.setChecked(false);
                    whitefirstCheckBox.setChecked(true);
                }else if (sihuoCheckBox.isChecked()){
                    blackfirstCheckBox.setChecked(true);
                    whitefirstCheckBox.setChecked(false);
                    whitefirstStr="false";
                    selectedTextView.setText("死活棋谱(黑先)");
                    kWhichkind=4;
                    kindStr=String.valueOf(kWhichkind);
                }
            }
        });
        //白先
        whitefirstCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (normalCheckBox.isChecked()){
                    blackfirstCheckBox.setChecked(true);
                    whitefirstCheckBox.setChecked(false);
                }else if (chineseCheckBox.isChecked()){
                    blackfirstCheckBox.setChecked(false);
                    whitefirstCheckBox.setChecked(true);
                }else if (rangziCheckBox.isChecked()){
                    blackfirstCheckBox.setChecked(false);
                    whitefirstCheckBox.setChecked(true);
                }else if (sihuoCheckBox.isChecked()){
                    blackfirstCheckBox.setChecked(false);
                    whitefirstCheckBox.setChecked(true);
                    whitefirstStr="true";
                    selectedTextView.setText("死活棋谱(白先)");
                    kWhichkind=4;
                    kindStr=String.valueOf(kWhichkind);
                }
            }
        });

        //保存按钮
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //把星号和井号去掉，不然数据会出错
                String titleStr = titleEditText.getText().toString().replace("*","").replace("#", "");
                String timeStr = timeEditText.getText().toString().replace("*","").replace("#", "");
                String typeStr = selectedTextView.getText().toString().replace("*","").replace("#", "");
                String blackStr = blackEditText.getText().toString().replace("*","").replace("#", "");
                String whiteStr = whiteEditText.getText().toString().replace("*","").replace("#", "");
                String resultStr = resultEditText.getText().toString().replace("*","").replace("#", "");
                //如果为空，会出错，所以要赋一个值
                if (titleStr.equals("")) {
                    titleStr = "赛事名称";
                }
                if (timeStr.equals("")) {
                    timeStr = "赛事时间";
                }
                // The label is always set by onCreate or a type listener when kind is 1 to 4. This
                // default only applies when the layout's own text is empty.
                if (typeStr.equals("")) {
                    typeStr = "正常棋谱";
                }
                if (blackStr.equals("")) {
                    blackStr = "黑方姓名";
                }
                if (whiteStr.equals("")) {
                    whiteStr = "白方姓名";
                }
                if (resultStr.equals("")) {
                    resultStr = "结果未知";
                }
                // Rebuilds the six fields in the same order onCreate splits them, with the label
                // at index 2. The placeholders above keep every piece non-empty, so the string
                // split in onCreate yields all six pieces. For example, title "Cup", an empty
                // time, label "让子棋谱", "X", "Y" and an empty result give "Cup*赛事时间*让子棋谱*X*Y*结果未知".
                String newPassStr = titleStr + "*" + timeStr + "*" + typeStr + "*" + blackStr + "*" + whiteStr + "*" + resultStr;
                //跳转到棋谱界面
                Intent intent = new Intent();
                intent.setClass(SettingActivity.this, DapuActivity.class);
                // "set" tells the next screen that this screen sent the intent. kindStr and
                // whitefirstStr carry the state last set by the listeners.
                intent.putExtra("From", "set");
                intent.putExtra("Kind", kindStr);
                intent.putExtra("Pass", newPassStr);
                intent.putExtra("White", whitefirstStr);
                startActivity(intent);
                // Finishing removes this screen from the back stack, so pressing back from the
                // record screen does not return to the stale settings.
                finish();
            }
        });
    }
}
