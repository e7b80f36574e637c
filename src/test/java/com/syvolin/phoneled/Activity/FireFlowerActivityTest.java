/*
 * Checks the fireworks screen. Opening it from the home tile records one row for today, and the
 * car runs its laps. The rocket starts a countdown from 14 that closes the screen a second after
 * it reaches 0. A run with nothing recorded speaks a hint and paints bursts in more than one hue.
 * Choreographer frames are paused and the clock is moved in 16 ms slices, so timed animations
 * advance frame by frame and positions can be checked at set times.
 */
package com.syvolin.phoneled.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.syvolin.phoneled.Bean.SQL.FireworksBean;
import com.syvolin.phoneled.Bean.SQL.FireworksBeanSqlUtil;
import com.syvolin.phoneled.R;
import com.syvolin.phoneled.Utils.TimeUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FireFlowerActivityTest {

    @Before
    public void setUp() {
        // frames only as the clock moves (see idle), or one idle() would run all 100 laps of the car
        ShadowChoreographer.setPaused(true);
    }

    @Test
    public void homeTileOpensFireworksThatCountDownAndClose() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(0);
        main.findViewById(R.id.id_fireworks).performClick();
        idle(1500);  // a random ad may come first
        Intent intent = shadowOf(main).getNextStartedActivity();
        // A second tap on the same day must not add a second row: the table still holds exactly
        // one, dated today.
        main.findViewById(R.id.id_fireworks).performClick();
        idle(1500);
        List<FireworksBean> days = FireworksBeanSqlUtil.getInstance().searchAll();
        assertEquals(1, days.size());
        assertEquals(TimeUtils.getTime(), ReflectionHelpers.getField(days.get(0), "time"));

        ActivityController<FireFlowerActivity> c = Robolectric.buildActivity(FireFlowerActivity.class, intent).setup();
        FireFlowerActivity a = c.get();
        assertEquals(FireFlowerActivity.class.getName(), intent.getComponent().getClassName());
        // With a row recorded no hint is spoken, so no TextToSpeech instance exists yet; the
        // second test, with nothing recorded, does speak one.
        assertNull(ShadowTextToSpeech.getLastTextToSpeechInstance());
        Point size = new Point();
        a.getWindowManager().getDefaultDisplay().getSize(size);
        View car = a.findViewById(R.id.id_car);
        idle(4500);
        // After 4.5 s the car has moved right to 50 px short of the screen width. Six seconds
        // later it has moved up (negative Y) to 50 px short of the height.
        assertEquals(size.x - 50, car.getTranslationX(), 0.5f);
        idle(6000);
        assertEquals(50 - size.y, car.getTranslationY(), 0.5f);

        a.findViewById(R.id.id_start).performClick();
        idle(500);
        assertEquals(View.VISIBLE, a.findViewById(R.id.id_fireflower).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.id_start).getVisibility());
        assertEquals(View.GONE, car.getVisibility());
        TextView time = a.findViewById(R.id.id_time);
        // Half a second after the tap the countdown reads 14. Fourteen seconds later it reads 0
        // and the screen is still open; one more second finishes it.
        assertEquals("倒计时：14", time.getText().toString());
        idle(14000);
        assertEquals("倒计时：0", time.getText().toString());
        assertFalse(a.isFinishing());
        idle(1000);
        assertTrue(a.isFinishing());
        // 26 s in, the second lap is under way; once the screen is gone no third lap starts at 48 s
        c.pause().stop().destroy();
        idle(23500);
        assertEquals(0, car.getTranslationX(), 0.5f);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void hintWhileNothingRecordedFireworksOfSeveralColoursAndBack() {
        ActivityController<FireFlowerActivity> c = Robolectric.buildActivity(FireFlowerActivity.class).setup();
        FireFlowerActivity a = c.get();
        assertEquals("。点击火箭就可以开始发射烟花啦",
                shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
        a.findViewById(R.id.id_start).performClick();
        idle(3000);  // the first rockets climb for about 1.5 s before they burst
        View view = a.findViewById(R.id.id_fireflower);
        Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(b));
        int hues = 0;
        float[] hsv = new float[3];
        for (int x = 0; x < b.getWidth(); x++) {
            for (int y = 0; y < b.getHeight(); y++) {
                Color.colorToHSV(b.getPixel(x, y), hsv);
                // Only bright, saturated pixels count. Each one sets a bit for its 30-degree hue
                // band, twelve bands in all; for example, a hue of 0 sets bit 0 and a hue of 120
                // sets bit 4.
                if (hsv[1] > 0.3f && hsv[2] > 0.5f) {
                    hues |= 1 << (int) (hsv[0] / 30);
                }
            }
        }
        // At least two bands set means bursts of more than one colour were drawn.
        assertTrue(Integer.bitCount(hues) > 1);
        // away and back: the countdown was cancelled, so start is offered again
        c.pause().resume();
        assertEquals(View.VISIBLE, a.findViewById(R.id.id_start).getVisibility());
        a.findViewById(R.id.id_back).performClick();
        assertTrue(a.isFinishing());
    }

    private static void idle(long ms) {
        // Moves the clock in 16 ms slices plus a final shorter one, so each paused frame gets its
        // turn. For example, idle(40) runs 16, 16 and 8 ms, idle(32) runs 16, 16 and 0 ms, and
        // idle(0) runs a single zero-length idle.
        for (long t = 0; t <= ms; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(16, ms - t)));
        }
    }
}
