/*
 * Stores screen recordings in video_bean through BaseSqlUtil, mapping id, time and path to columns
 * and back, and deletes rows by their time value.
 */
package com.syvolin.phoneled.Bean.SQL;

import android.content.ContentValues;
import android.database.Cursor;

public class VideoBeanSqlUtil extends BaseSqlUtil<VideoBean> {

    private static final VideoBeanSqlUtil mInstance = new VideoBeanSqlUtil();

    public static VideoBeanSqlUtil getInstance() {
        return mInstance;
    }

    private VideoBeanSqlUtil() {
        super("video_bean");
    }

    @Override
    ContentValues toValues(VideoBean bean) {
        ContentValues values = new ContentValues();
        values.put("id", bean.id);
        values.put("time", bean.time);
        values.put("path", bean.path);
        return values;
    }

    @Override
    VideoBean fromCursor(Cursor cursor) {
        // Indexes 0, 1 and 2 are id, time and path, in SqlHelper's column order.
        return new VideoBean(cursor.getLong(0), cursor.getString(1), cursor.getString(2));
    }

    /** Deletes the recording saved at this time. */
    public void delByID(String time) {
        // Matches on the time column, so every recording sharing that time string is removed.
        delete("time", time);
    }
}
