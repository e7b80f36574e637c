/*
 * Opens phoneled.db and creates the four tables the SqlUtil classes read and write. onCreate runs
 * only when the database file does not exist yet.
 */
package com.syvolin.phoneled.Bean.SQL;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database: LED/voice texts, glowing words, recordings and the fireworks check-in.
 */
class SqlHelper extends SQLiteOpenHelper {

    SqlHelper(Context context) {
        // This is version 1 with an empty onUpgrade, so raising the version runs nothing, and
        // changed CREATE statements apply only to a new file.
        super(context, "phoneled.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order matters, because each SqlUtil reads id from index 0 and the other fields in
        // the order listed here.
        db.execSQL("CREATE TABLE text_bean (id INTEGER PRIMARY KEY AUTOINCREMENT, text TEXT)");
        db.execSQL("CREATE TABLE word_bean (id INTEGER PRIMARY KEY AUTOINCREMENT, time TEXT, img TEXT)");
        db.execSQL("CREATE TABLE video_bean (id INTEGER PRIMARY KEY AUTOINCREMENT, time TEXT, path TEXT)");
        db.execSQL("CREATE TABLE fireworks_bean (id INTEGER PRIMARY KEY AUTOINCREMENT, time TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
