/*
 * Stores the saved texts in text_bean through BaseSqlUtil, mapping id and text to columns and
 * back, and deletes rows by their text.
 */
package com.syvolin.phoneled.Bean.SQL;

import android.content.ContentValues;
import android.database.Cursor;

public class TextBeanSqlUtil extends BaseSqlUtil<TextBean> {

    private static final TextBeanSqlUtil mInstance = new TextBeanSqlUtil();

    public static TextBeanSqlUtil getInstance() {
        return mInstance;
    }

    private TextBeanSqlUtil() {
        super("text_bean");
    }

    @Override
    ContentValues toValues(TextBean bean) {
        ContentValues values = new ContentValues();
        values.put("id", bean.id);
        values.put("text", bean.text);
        return values;
    }

    @Override
    TextBean fromCursor(Cursor cursor) {
        // Index 0 is id and index 1 is text, matching the table SqlHelper creates.
        return new TextBean(cursor.getLong(0), cursor.getString(1));
    }

    /** Deletes the rows holding this text. */
    public void delByID(String text) {
        // Matches on the text column, so every row holding an equal text is removed, duplicates
        // included.
        delete("text", text);
    }
}
