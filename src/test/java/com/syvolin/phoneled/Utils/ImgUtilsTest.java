/*
 * Draws an 8 px opaque line across a 60x40 transparent bitmap, encodes it to a string and decodes
 * it back. It then checks that the size, a transparent pixel and a stroke pixel all come back
 * exactly.
 */
package com.syvolin.phoneled.Utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.syvolin.phoneled.Activity.WordHistoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImgUtilsTest {

    @Test
    public void wordImageSurvivesStringRoundTrip() {
        // Fully opaque, so premultiplied storage leaves its RGB unchanged and an exact match is
        // possible.
        int stroke = 0xFF3366CC;
        Bitmap word = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColor(stroke);
        paint.setStrokeWidth(8);
        new Canvas(word).drawLine(0, 20, 60, 20, paint);

        Bitmap back = WordHistoryActivity.StringToBitmap(ImgUtils.bitmapToString(word, 64));
        assertEquals(60, back.getWidth());
        assertEquals(40, back.getHeight());
        // y=5 is well outside the stroke, which spans y 16 to 24, so alpha must come back as 0.
        assertEquals(0, Color.alpha(back.getPixel(30, 5)));
        // The centre of the stroke, away from its edges, must keep the exact colour.
        assertEquals(stroke, back.getPixel(30, 20));
    }
}
