package com.syvolin.phoneled.Utils;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * The user's consent to the service agreement, kept in SharedPreferences, and the drawing handed
 * to WordActivity.
 */
public class SPUtils {

    private static final String NAME = "phoneled";
    private static final String KEY_AGREE = "agree";

    /** The glowing word WordActivity shows next. */
    public static Bitmap resultBitmap;

    /**
     * False until setBooleanData has stored a value, so a fresh install reads as not agreed.
     */
    public static boolean getBooleanData(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getBoolean(KEY_AGREE, false);
    }

    /**
     * apply() writes to disk in the background, but getBooleanData sees the new value at once.
     */
    public static void setBooleanData(Context context, boolean agree) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_AGREE, agree).apply();
    }
}
