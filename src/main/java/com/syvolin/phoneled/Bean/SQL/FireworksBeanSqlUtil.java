/*
 * Stores fireworks check-ins in the fireworks_bean table through the shared BaseSqlUtil add and
 * list code. Its single instance maps the id and time fields to columns and back.
 */
package com.syvolin.phoneled.Bean.SQL;

import android.content.ContentValues;
import android.database.Cursor;

public class FireworksBeanSqlUtil extends BaseSqlUtil<FireworksBean> {

    private static final FireworksBeanSqlUtil mInstance = new FireworksBeanSqlUtil();

    public static FireworksBeanSqlUtil getInstance() {
        return mInstance;
    }

    private FireworksBeanSqlUtil() {
        super("fireworks_bean");
    }

    @Override
    ContentValues toValues(FireworksBean bean) {
        ContentValues values = new ContentValues();
        values.put("id", bean.id);
        values.put("time", bean.time);
        return values;
    }

    @Override
    FireworksBean fromCursor(Cursor cursor) {
        // Column 0 is id and column 1 is time, the order in which SqlHelper creates them.
        return new FireworksBean(cursor.getLong(0), cursor.getString(1));
    }
}
