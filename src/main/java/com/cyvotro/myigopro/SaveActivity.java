/*
 * Lists, saves, deletes and reopens game records kept in a local SQLite table, where each row
 * holds an id string, a '*'-separated record string and a third column. The intent extras "From"
 * and "Pass" decide whether a new record can be saved (only when From is "dapu") and where the
 * close button returns to. Each change to the table is followed by readAllDataFromSql, which
 * refills three parallel lists that the list view rows index into by position. New ids come from a
 * counter kept in shared preferences, which grows with each save and goes back to zero only when
 * the table is cleared.
 */
package com.cyvotro.myigopro;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class SaveActivity extends AppCompatActivity {
    TextView selectedTextView,titleTextView,blackTextView,whiteTextView,typeTextView,handsTextView,resultTextView,timeTextView;
    ListView listView;
    Button saveButton,closeButton,deleteButton,clearButton,openButton;
    String fromStr,passStr;
    /**
     * Number of rows from the latest full reload; the save and delete handlers test it before
     * rebuilding the list.
     */
    int mTotal=0;
    /**
     * Position of the selected row, or -1 when none is selected; delete and open refuse to act
     * while it is -1, and a delete sets it back to -1.
     */
    int clickedrow;

    SQLiteDatabase db;
    private static final String DATABASE_NAME="igo_db";
    private static final String DATABASE_TABLE_NAME="mytable";
    private static final int DATABASE_VERSION=1;

    /**
     * Columns of the row last picked in the list; delete uses the id and open passes the record
     * string on to the game screen.
     */
    String idstrFromSql="";
    String onestrFromSql="";
    String twostrFromSql="";

    /**
     * Parallel lists filled in table order by readAllDataFromSql; index i of each belongs to the
     * same row and to row i of the list view.
     */
    List<String> idStr_list = new ArrayList<String>();
    List<String> oneStr_list = new ArrayList<String>();
    List<String> twoStr_list = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save);

        clickedrow=-1;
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
                // The flags set above do not include SYSTEM_UI_FLAG_FULLSCREEN, so this test
                // passes on a visibility change unless that flag is set some other way, and the
                // hiding flags are then applied again.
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
        // Both extras are required: fromStr is compared with equals in several handlers, and
        // passStr is split whenever From is "dapu".
        Bundle bundle=this.getIntent().getExtras();
        fromStr=bundle.getString("From");
        passStr=bundle.getString("Pass");
        titleTextView=findViewById(R.id.textView_savetitle);
        timeTextView=findViewById(R.id.textView_savetime);
        blackTextView=findViewById(R.id.textView_saveblackname);
        whiteTextView=findViewById(R.id.textView_savewhitename);
        typeTextView=findViewById(R.id.textView_savetype);
        handsTextView=findViewById(R.id.textView_savehands);
        resultTextView=findViewById(R.id.textView_saveresult);
        selectedTextView=findViewById(R.id.textView_saveselected);
        saveButton=findViewById(R.id.button_save);
        closeButton=findViewById(R.id.button_close);
        openButton=findViewById(R.id.button_open);
        deleteButton=findViewById(R.id.button_delete);
        clearButton=findViewById(R.id.button_clear);
        listView=findViewById(R.id.listView_saved);
        if (fromStr.equals("dapu")) {
            // Record fields by index: 0 hands, 1 title, 2 black, 3 white, 4 result, 5 time, 7
            // type, with field 6 not shown here. A record with fewer than eight fields throws at
            // tempstr[7], and since split drops trailing empty strings, an empty type field at the
            // end throws too.
            String[] tempstr=passStr.split("[*]");
            titleTextView.setText(tempstr[1]);
            timeTextView.setText(tempstr[5]);
            blackTextView.setText(tempstr[2]);
            whiteTextView.setText(tempstr[3]);
            typeTextView.setText(tempstr[7]);
            handsTextView.setText(tempstr[0]);
            resultTextView.setText(tempstr[4]);
        }
        readAllDataFromSql();
        mTotal=idStr_list.size();
        List<String> tempList = new ArrayList<String>();
        // With no rows the adapter is left unset, because ListArrayToStringArray needs at least
        // one element.
        if (idStr_list.size()>0) {
            for(int i=0;i<idStr_list.size();i++)
            {
                // Each row shows the record's title, field 1 of its '*'-separated string.
                tempList.add(oneStr_list.get(i).split("[*]")[1]);
            }
            final String[] strArray = ListArrayToStringArray(tempList);
            ArrayAdapter adapter=new ArrayAdapter(SaveActivity.this,android.R.layout.simple_list_item_1,strArray);
            listView.setAdapter(adapter);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //position是被点击行的位置,比如第一项就是0
                clickedrow=position;
                // Reloads before indexing so position refers to the current table; this relies on
                // the unordered query returning rows in the same order as when the list was built.
                readAllDataFromSql();
                idstrFromSql=idStr_list.get(position);
                onestrFromSql=oneStr_list.get(position);
                twostrFromSql=twoStr_list.get(position);

                String[] tempstr=onestrFromSql.split("[*]");
               selectedTextView.setText(tempstr[1]);

                titleTextView.setText(tempstr[1]);
                timeTextView.setText(tempstr[5]);
                blackTextView.setText(tempstr[2]);
                whiteTextView.setText(tempstr[3]);
                typeTextView.setText(tempstr[7]);
                handsTextView.setText(tempstr[0]);
                resultTextView.setText(tempstr[4]);
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!fromStr.equals("dapu")) {
                    Toast.makeText(SaveActivity.this, "没有接收到打谱数据。", Toast.LENGTH_SHORT).show();
                } else {

                    // The stored counter gives the new id, e.g. a stored total of 4 makes the row
                    // id "5" and stores 5. Deletes never lower the counter, so ids stay distinct
                    // until the clear button resets it.
                    int total = readStoredTotal();
                    total = total + 1;
                    String idStr=String.valueOf(total);
                    String onestr=passStr;
                    // The third column always receives this placeholder.
                    String twostr="donotuse";
                    saveToSqlite(idStr,onestr,twostr);
                    saveStoredTotal(total);
                    readAllDataFromSql();
                    mTotal=idStr_list.size();
                    List<String> tempList = new ArrayList<String>();
                    if (mTotal>0) {
                        for(int i=0;i<idStr_list.size();i++)
                        {
                            tempList.add(oneStr_list.get(i).split("[*]")[1]);
                        }
                        //将集合转换为字符串数组
                        final String[] strArray = ListArrayToStringArray(tempList);
                        ArrayAdapter adapter=new ArrayAdapter(SaveActivity.this,android.R.layout.simple_list_item_1,strArray);
                        listView.setAdapter(adapter);
                    }
                }
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder=new AlertDialog.Builder(SaveActivity.this);
                builder.setTitle("重要提示");
                builder.setIcon(R.drawable.mystart);
                builder.setMessage("确定要清空所有已存的棋谱吗？");

                builder.setPositiveButton("确定", new AlertDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The counter is reset together with the table wipe, so the next save
                        // starts again at id "1".
                        saveStoredTotal(0);
                        deleteAllDataFromSql();
                        // An empty list: a blank row would have no record behind it to select.
                        final String[] strArray = new String[0];
                        ArrayAdapter adapter=new ArrayAdapter(SaveActivity.this,android.R.layout.simple_list_item_1,strArray);
                        listView.setAdapter(adapter);

                    }
                });

                builder.setNegativeButton("取消", new AlertDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

                AlertDialog mDlg=builder.create();
                mDlg.show();

            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickedrow>=0) {
                    // Removes every row whose idstr matches the one chosen by the last list click.
                    deleteFromSql(idstrFromSql);
                    clickedrow=-1;
                    selectedTextView.setText("点击列表选择棋谱");
                    readAllDataFromSql();
                    mTotal=idStr_list.size();
                    List<String> tempList = new ArrayList<String>();
                    if (mTotal>0) {
                        for(int i=0;i<idStr_list.size();i++)
                        {
                            tempList.add(oneStr_list.get(i).split("[*]")[1]);
                        }
                        final String[] strArray = ListArrayToStringArray(tempList);
                        ArrayAdapter adapter=new ArrayAdapter(SaveActivity.this,android.R.layout.simple_list_item_1,strArray);
                        listView.setAdapter(adapter);
                    }
                    else {
                        // When the last row is gone an empty adapter replaces the old one, which
                        // would otherwise still show the deleted titles.
                        final String[] strArray = new String[0];
                        ArrayAdapter adapter=new ArrayAdapter(SaveActivity.this,android.R.layout.simple_list_item_1,strArray);
                        listView.setAdapter(adapter);
                    }
                }
                else {
                    Toast.makeText(SaveActivity.this, "请先选择要删除的棋谱。", Toast.LENGTH_SHORT).show();
                }
            }
        });
        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickedrow>=0) {
                    Intent intent=new Intent();
                    intent.setClass(SaveActivity.this,GameActivity.class);
                    // Stored records open in GameActivity with BookNum "0" and kButton "1",
                    // carrying the whole record string as QipuStr.
                    intent.putExtra("BookNum", "0");
                    intent.putExtra("WhichNum", "0");
                    intent.putExtra("kButton","1");
                    intent.putExtra("QipuStr", onestrFromSql);
                    startActivity(intent);
                    finish();
                }
                else {
                    Toast.makeText(SaveActivity.this, "请先选择要打开的棋谱。", Toast.LENGTH_SHORT).show();
                }
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the screen named by From; for any value other than "dapu" or "main"
                // the button does nothing.
                if(fromStr.equals("dapu")) {
                    Intent intent=new Intent();
                    intent.setClass(SaveActivity.this,DapuActivity.class);
                    intent.putExtra("From","main");
                    intent.putExtra("Kind","1");
                    intent.putExtra("Pass","donotuse");
                    intent.putExtra("White","false");
                    startActivity(intent);
                    finish();
                }
                if(fromStr.equals("main")) {
                    Intent intent=new Intent();
                    intent.setClass(SaveActivity.this,MainActivity.class);
                    intent.putExtra("From","save");
                    intent.putExtra("Pass","donotuse");
                    startActivity(intent);
                    finish();
                }
            }
        });
    }

    //counter
    private void saveStoredTotal(int total){
        // Persists the id counter under key "total" in the "Anytime" preferences; commit writes
        // synchronously, so readStoredTotal on the next save sees the new value.
        SharedPreferences preferences= getSharedPreferences("Anytime",MODE_PRIVATE);
        SharedPreferences.Editor editor =preferences.edit();
        editor.putInt("total",total);
        editor.commit();
    }
    private int readStoredTotal(){
        SharedPreferences preferences=getSharedPreferences("Anytime",MODE_PRIVATE);
        // Gives 0 when nothing has been stored yet, so the first save gets id "1".
        return  preferences.getInt("total",0);

    }
    public static String[] ListArrayToStringArray(List<String> arrayList) {
        // Joins with '#' and splits again, e.g. ["a","b"] becomes "a#b" and then {"a","b"}. The
        // list must be non-empty, since get(0) throws otherwise. One entry per element holds only
        // when no element contains '#' and the last is not empty, because split also drops
        // trailing empty strings.
        String strStringArray = arrayList.get(0);
        for(int i = 1; i < arrayList.size(); i++) {
            strStringArray += "#";
            strStringArray += arrayList.get(i);
        }
        return strStringArray.split("[#]");
    }
    public void saveToSqlite(String idstr,String onestr,String twostr){
        // Each database method opens its own handle through DatabaseHelper and closes it before
        // returning; the db field only holds the latest handle.
        db=new DatabaseHelper(this,DATABASE_NAME,null,DATABASE_VERSION).getWritableDatabase();
        ContentValues values=new ContentValues();
        values.put("idstr",idstr);
        values.put("onestr",onestr);
        values.put("twostr",twostr);
        db.insert(DATABASE_TABLE_NAME,null,values);
        db.close();
    }
    public void readAllDataFromSql(){
        db=new DatabaseHelper(this,DATABASE_NAME,null,DATABASE_VERSION).getWritableDatabase();
        // No ordering is given, so rows come in the database's own order, which the position-based
        // lookups depend on staying the same between reloads.
        Cursor cursor=db.query(DATABASE_TABLE_NAME,new String[] {"idstr","onestr","twostr"},null,null,null,null,null);
        // Fresh lists are assigned rather than cleared, so a reload never appends to old rows.
        idStr_list = new ArrayList<String>();
        oneStr_list = new ArrayList<String>();
        twoStr_list = new ArrayList<String>();

        while(cursor.moveToNext()){
            String idStr=cursor.getString(cursor.getColumnIndex("idstr"));
            String oneStr=cursor.getString(cursor.getColumnIndex("onestr"));
            String twoStr=cursor.getString(cursor.getColumnIndex("twostr"));
            idStr_list.add(idStr);
            oneStr_list.add(oneStr);
            twoStr_list.add(twoStr);
        }
        cursor.close();
        db.close();
    }
    public void readFromSql(String idstr){
        db=new DatabaseHelper(this,DATABASE_NAME,null,DATABASE_VERSION).getWritableDatabase();
        Cursor cursor=db.query(DATABASE_TABLE_NAME,new String[] {"idstr","onestr","twostr"},"idstr=?",new String[] {idstr},null,null,null);
        // Fields are blanked first so an id with no row leaves empty strings; with several matches
        // the last row read wins.
        idstrFromSql="";
        onestrFromSql="";
        twostrFromSql="";
        while(cursor.moveToNext()){
            idstrFromSql=cursor.getString(cursor.getColumnIndex("idstr"));
            onestrFromSql=cursor.getString(cursor.getColumnIndex("onestr"));
            twostrFromSql=cursor.getString(cursor.getColumnIndex("twostr"));
        }
        cursor.close();
        db.close();
    }
    public void deleteFromSql(String idstr){
        db=new DatabaseHelper(this,DATABASE_NAME,null,DATABASE_VERSION).getWritableDatabase();
        String[] whereArgs={idstr};
        // Deletes all rows with this id; ids from the counter are distinct, so this is normally
        // one row.
        db.delete(DATABASE_TABLE_NAME,"idstr=?",whereArgs);
        db.close();
    }
    public void deleteAllDataFromSql(){
        db=new DatabaseHelper(this,DATABASE_NAME,null,DATABASE_VERSION).getWritableDatabase();
        // A null where clause deletes every row in the table.
        db.delete(DATABASE_TABLE_NAME,null,null);
        db.close();
    }
    public void changeSqlData(String idstr,String onestr,String twostr){
        db=new DatabaseHelper(this,DATABASE_NAME,null,DATABASE_VERSION).getWritableDatabase();
        ContentValues values=new ContentValues();
        values.put("onestr",onestr);
        values.put("twostr",twostr);
        String[] whereArgs={idstr};
        // Only the two data columns change; the id of each matching row is kept.
        db.update(DATABASE_TABLE_NAME,values,"idstr=?",whereArgs);
        db.close();
    }
}
