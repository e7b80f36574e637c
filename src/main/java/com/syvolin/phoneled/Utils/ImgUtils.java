package com.syvolin.phoneled.Utils;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class ImgUtils {

    /**
     * The bitmap as a Base64 PNG. PNG keeps the transparent background, so the strokes can still
     * be tinted alone later; PNG is lossless, so quality is only passed through.
     */
    public static String bitmapToString(Bitmap bitmap, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, quality, out);
        // Base64.DEFAULT breaks lines every 76 characters; Base64.decode accepts them.
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }
}
