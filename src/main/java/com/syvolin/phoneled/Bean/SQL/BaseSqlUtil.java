package com.syvolin.phoneled.Bean.SQL;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syvolin.phoneled.MyApp.MyApp;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds, lists and deletes the beans of one table. Each call opens the database of the current
 * application and closes it again.
 */
abstract class BaseSqlUtil<T> {

    /**
     * A table name from the subclass; every call works on this one table.
     */
    private final String mTable;

    BaseSqlUtil(String table) {
        mTable = table;
    }

    /** The bean's columns; a null id lets the database assign one. */
    abstract ContentValues toValues(T bean);

    /** The bean of the cursor's row (columns in table order: id first). */
    abstract T fromCursor(Cursor cursor);

    public void add(T bean) {
        // A new helper per call; the first open creates all tables.
        SqlHelper helper = new SqlHelper(MyApp.getContext());
        try {
            // A failed insert returns -1 and throws nothing; the call gives no sign of it.
            helper.getWritableDatabase().insert(mTable, null, toValues(bean));
        } finally {
            helper.close();
        }
    }

    /** All rows, in the order they were added. */
    public List<T> searchAll() {
        List<T> list = new ArrayList<>();
        SqlHelper helper = new SqlHelper(MyApp.getContext());
        try {
            // Ordered by id; AUTOINCREMENT ids never go back, so this is the order of adding.
            Cursor cursor = helper.getReadableDatabase().query(mTable, null, null, null, null, null, "id");
            while (cursor.moveToNext()) {
                list.add(fromCursor(cursor));
            }
            cursor.close();
        } finally {
            helper.close();
        }
        return list;
    }

    /** Deletes the rows whose column equals value. */
    void delete(String column, String value) {
        SqlHelper helper = new SqlHelper(MyApp.getContext());
        try {
            // The value is bound to ?, but the column is pasted in, so it must be a fixed column
            // name. No match deletes nothing.
            helper.getWritableDatabase().delete(mTable, column + " = ?", new String[]{value});
        } finally {
            helper.close();
        }
    }
}
