/*
 * Stores glowing words in word_bean through BaseSqlUtil, mapping id, time and the Base64 image to
 * columns and back, and deletes rows by their time key.
 */
package com.syvolin.phoneled.Bean.SQL;

import android.content.ContentValues;
import android.database.Cursor;

public class WordBeanSqlUtil extends BaseSqlUtil<WordBean> {

    private static final WordBeanSqlUtil mInstance = new WordBeanSqlUtil();

    public static WordBeanSqlUtil getInstance() {
        return mInstance;
    }

    private WordBeanSqlUtil() {
        super("word_bean");
    }

    @Override
    ContentValues toValues(WordBean bean) {
        ContentValues values = new ContentValues();
        values.put("id", bean.id);
        values.put("time", bean.time);
        values.put("img", bean.img);
        return values;
    }

    @Override
    WordBean fromCursor(Cursor cursor) {
        // Indexes 0, 1 and 2 are id, time and img, in SqlHelper's column order.
        return new WordBean(cursor.getLong(0), cursor.getString(1), cursor.getString(2));
    }

    /** Deletes the word with this key. */
    public void delByID(String time) {
        // Matches on the time column, so every word row with that key is removed.
        delete("time", time);
    }
}
