package com.cyvotro.myigopro;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists .sgf files found under the external storage root and opens the one tapped in GameActivity,
 * showing a loaded interstitial first when there is one.
 */
public class ReadActivity extends AppCompatActivity {
    private InterstitialAd mInterstitialAd;
    int kWhichButton;
    int adsposition;

    Button btnReadCard,btnBack;
    ListView listView;
    List<String> file_list= new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read);

        final View decorView=getWindow().getDecorView();
        decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        |View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        |View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        |View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        |View.SYSTEM_UI_FLAG_IMMERSIVE
        );
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener(){
            @Override
            public void onSystemUiVisibilityChange(int visibility){
                // Re-applies the immersive flags whenever the system bars reappear, so the screen
                // stays fullscreen.
                if((visibility& View.SYSTEM_UI_FLAG_FULLSCREEN)==0){
                    decorView.setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    |View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION                                    |View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    |View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                    |View.SYSTEM_UI_FLAG_IMMERSIVE
                    );
                }
            }
        });

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                System.out.println("Ad Loaded!!!!!!!!!!!!!!!!!!!!!");
                // Code to be executed when an ad finishes loading.
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                System.out.println("Ad Fail!!!!!!!!!!!!!!!!!!!!!");
                // A failed load is retried immediately, so isLoaded() may become true on a later
                // tap.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());

                // Code to be executed when an ad request fails.
            }
            @Override
            public void onAdClicked() {
            }
            @Override
            public void onAdOpened() {
                // Code to be executed when the ad is displayed.
            }
            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }
            @Override
            public void onAdClosed() {
                // Only a list tap sets kWhichButton to 1, so closing the ad opens the file chosen
                // at adsposition; the value is never reset here, so later closes repeat the same
                // open.
                if (kWhichButton==1) {
                    String onestr = readFromBuffer(file_list.get(adsposition));

                    Intent intent = new Intent();
                    intent.setClass(ReadActivity.this, GameActivity.class);
                    intent.putExtra("BookNum", "1");
                    intent.putExtra("WhichNum", "0");
                    intent.putExtra("kButton", "5");
                    intent.putExtra("QipuStr", onestr);
                    startActivity(intent);
                    finish();
                }
                // Code to be executed when the interstitial ad is closed.
                System.out.println("Load the next Ad!!!!!!!!!!!!!!!!!!!!!");
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
        btnReadCard=findViewById(R.id.button_readSDCard);
        btnBack=findViewById(R.id.button_readBack);
        listView=findViewById(R.id.listView_files);
        btnReadCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                file_list=new ArrayList<String>();
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))//判断SD卡是否存在
                {
                    File path=Environment.getExternalStorageDirectory();//得到SD卡根目录
                    File[] files=path.listFiles();//得到根目录的所有子文件和子目录的数组
                    //自定义getFileName()函数得到所有文件名
                    getFileName(files);
                }
                else
                {
                    Toast.makeText(ReadActivity.this, "对不起，没有找到SD卡。", Toast.LENGTH_SHORT).show();
                }
                // The adapter is rebuilt on every press because file_list is a new list object,
                // which getFileName fills through every folder.
                ArrayAdapter adapter=new ArrayAdapter(ReadActivity.this,android.R.layout.simple_list_item_1,file_list);
                listView.setAdapter(adapter);
                if (file_list.size()==0) {
                    Toast.makeText(ReadActivity.this, "对不起，在SD卡上没有找到任何SGF文件。", Toast.LENGTH_SHORT).show();
                }
            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.setClass(ReadActivity.this,MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //position是被点击行的位置,比如第一项就是0
                // Stored so onAdClosed can find the chosen row, since the ad is shown
                // asynchronously between the tap and the open.
                adsposition=position;
                if(mInterstitialAd.isLoaded()) {
                    kWhichButton=1;
                    mInterstitialAd.show();
                }
                else {
                    // Same open path as onAdClosed, used when no ad is ready so the tap is never
                    // blocked by a failed or pending load.
                    String onestr = readFromBuffer(file_list.get(adsposition));
                    Intent intent = new Intent();
                    intent.setClass(ReadActivity.this, GameActivity.class);
                    intent.putExtra("BookNum", "1");
                    intent.putExtra("WhichNum", "0");
                    intent.putExtra("kButton", "5");
                    intent.putExtra("QipuStr", onestr);
                    startActivity(intent);
                    finish();
                }
            }
        });

    }
    private void getFileName(File[] files){
        if(files!=null){
            String tempstr;
            String strentryfilename;

            // Adds to file_list, which the read button empties once before the first call.
            for(File file:files){
                if(file.isDirectory()){
                    getFileName(file.listFiles());
                }
                else{
                    tempstr=file.getPath().substring(Environment.getExternalStorageDirectory().getPath().length()+1);
                    if(tempstr.toLowerCase().endsWith(".sgf")){
                        // Cuts the name three characters after the last dot, keeping the
                        // extension; "game.SGF" stays "game.SGF". The path is kept relative to the
                        // storage root, which readFromBuffer resolves it against.
                        strentryfilename=tempstr.substring(0,tempstr.lastIndexOf(".")+4);
                        file_list.add(strentryfilename);
                    }
                }
            }
        }
    }
    /**
     * Returns the whole file with each line ending in "\n"; any failure, such as a missing file,
     * is told to the user and returns an empty string.
     */
    public String readFromBuffer(String filename) {
        StringBuffer sb = new StringBuffer();
        try {
            // create a File object of the text file
            File fl=new File(Environment.getExternalStorageDirectory(),filename);
            // create a FileReader(InputStreamReader) object to read the file
            BufferedReader reader = new BufferedReader(new FileReader(fl));
            String line = reader.readLine();
            while (line != null) {
                sb.append(line).append("\n");
                line = reader.readLine();
            }
            reader.close();
        }
        catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(ReadActivity.this, "对不起，无法读取该文件。", Toast.LENGTH_SHORT).show();
            return "";
        }
        return sb.toString();
    }
}
