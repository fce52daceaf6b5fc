/*
 * Opens the app's SQLite database. SQLiteOpenHelper calls onCreate only when the file is first
 * created, and onCreate makes mytable with three text columns. onUpgrade leaves the schema as it
 * is when the version rises.
 */
package com.cyvotro.myigopro;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String createStr =  "create table if not exists mytable(idstr text, onestr text, twostr text)";
        db.execSQL(createStr);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
