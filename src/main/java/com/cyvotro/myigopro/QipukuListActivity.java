/*
 * Reads every book of the bundled library once, at creation. Each record is listed by its book
 * number, counted from 1, and its title, with a parallel list of {book, index} pairs. A tap looks
 * up the pair at the tapped position, hands it to GameActivity as string extras and closes the
 * list.
 */
package com.cyvotro.myigopro;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/** Lists the records of the bundled library by book and title; a tap replays one in GameActivity. */
public class QipukuListActivity extends AppCompatActivity {
    /**
     * title_list and entry_list grow together, so one list position indexes both.
     */
    List<String> title_list = new ArrayList<String>();
    List<int[]> entry_list = new ArrayList<int[]>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qipukulist);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        // Books are read in order, so every row of book 1 comes before any row of book 2.
        for (int book = 0; book < GameView.QiPuKu.length; book++) {
            String[] records = GameView.ReadQiPuKu(this, book);
            for (int which = 0; which < records.length; which++) {
                // Field 1 of the '*'-separated record is the title, so each line needs at least
                // one '*'; a record of the first book shows as 第1册 followed by two spaces and its
                // title.
                title_list.add("第" + (book + 1) + "册  " + records[which].split("[*]")[1]);
                entry_list.add(new int[]{book, which});
            }
        }
        ListView listView = findViewById(R.id.listView_qipuku);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, title_list));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(QipukuListActivity.this, GameActivity.class);
                // Book and index are both 0-based and are sent as strings, with kButton fixed at
                // 2.
                intent.putExtra("BookNum", String.valueOf(entry_list.get(position)[0]));
                intent.putExtra("WhichNum", String.valueOf(entry_list.get(position)[1]));
                intent.putExtra("kButton", "2");
                startActivity(intent);
                finish();
            }
        });
        findViewById(R.id.button_qipukuback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Back starts the start screen anew, since that screen finished itself when it
                // opened this list.
                intent.setClass(QipukuListActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }
}
