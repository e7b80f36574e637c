/*
 * Drives the ball light show, reached from the home screen's ball tile, against a fake camera
 * whose torch state the test reads back. Colour and torch ticks arrive in real time, so the checks
 * sleep in short steps and drain the main looper between reads. Deadlines make a stalled show fail
 * instead of hang. The two tests cover the colour and light bars, the music menu, the control bar
 * that hides itself, and stopping and restarting the show.
 */
package com.syvolin.phoneled.Activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.syvolin.phoneled.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BallActivityTest {

    private CameraManager cm;
    private BallActivity a;

    @Before
    public void setUp() throws Exception {
        ScreenSteps.playAllMedia();
        cm = RuntimeEnvironment.getApplication().getSystemService(CameraManager.class);
        CameraCharacteristics cc = ShadowCameraCharacteristics.newCameraCharacteristics();
        // The screen can only flash a torch on a camera that reports a flash unit, so camera "0"
        // is registered with FLASH_INFO_AVAILABLE set.
        shadowOf(cc).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(cm).addCamera("0", cc);
        // Puts the torch in a known off state before the screen starts, so waitForShow and the
        // stop checks read their changes from off.
        cm.setTorchMode("0", false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        main.findViewById(R.id.id_ball).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(BallActivity.class.getName(), intent.getComponent().getClassName());
        a = Robolectric.buildActivity(BallActivity.class, intent).setup().get();
    }

    @Test
    public void barsCycleColourAndFlashMusicNamesTrackTapShowsBar() throws Exception {
        ((SeekBar) a.findViewById(R.id.colorBar)).setProgress(50);
        ((SeekBar) a.findViewById(R.id.lightBar)).setProgress(50);
        // 400 ms would give three more in the 1.2 s after the first
        int colours = 0, flashes = 0, colour = colour();
        boolean torch = torch();
        // The first colour change gets five seconds; after it the window shrinks to 1.2 s. Six
        // changes then means the first plus five more in 1.2 s, on average one at least every 240
        // ms.
        long end = System.nanoTime() + 5000000000L;
        for (; (colours < 6 || flashes < 6) && System.nanoTime() < end; Thread.sleep(20)) {
            idle();
            if (colour != colour()) {
                colour = colour();
                if (colours++ == 0) end = System.nanoTime() + 1200000000L;
            }
            if (torch != torch()) {
                torch = !torch;
                flashes++;
            }
        }
        // Both counts must reach six. The torch count has no window of its own: it shares the one
        // the colour changes set.
        assertTrue(colours >= 6 && flashes >= 6);

        a.findViewById(R.id.id_music).performClick();
        // Picking the sixth music item must put that track's name in the title.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5);
        assertEquals("重金属", ((TextView) a.findViewById(R.id.id_title)).getText().toString());

        View bar = a.findViewById(R.id.id_show_bar);
        bar.setVisibility(View.GONE);
        a.findViewById(R.id.id_background_color).performClick();
        assertEquals(View.VISIBLE, bar.getVisibility());
        // Three seconds on the looper clock is enough for the bar to hide itself again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, bar.getVisibility());
        // back stops the timers
        a.findViewById(R.id.id_back).performClick();
    }

    @Test
    public void startStopStopsBothAndRestarts() throws Exception {
        View star = a.findViewById(R.id.id_star);
        View stopShow = a.findViewById(R.id.id_stop_show);
        star.performClick();
        waitForShow();
        star.performClick();
        // Stopping restores the resting background and turns the torch off at once, and it shows
        // the stop-show view.
        assertEquals(0xFF83CDFF, colour());
        assertFalse(torch());
        assertEquals(View.VISIBLE, stopShow.getVisibility());

        star.performClick();
        assertEquals(View.GONE, stopShow.getVisibility());
        waitForShow();
        // a cold first stop may outlast a tick; warm, nothing ticks in 500 ms
        star.performClick();
        // Real time passes so that any tick still coming from the stopped show would land before
        // the checks.
        Thread.sleep(500);
        idle();
        assertEquals(0xFF83CDFF, colour());
        assertFalse(torch());
    }

    private void waitForShow() throws Exception {
        long end = System.nanoTime() + 3000000000L;
        // ends on an idle: no tick left queued
        for (; (colour() == 0xFF83CDFF || !torch()) && System.nanoTime() < end; idle()) {
            Thread.sleep(20);
        }
        assertNotEquals(0xFF83CDFF, colour());
        assertTrue(torch());
    }

    private boolean torch() {
        return shadowOf(cm).getTorchMode("0");
    }

    private int colour() {
        return ((ColorDrawable) a.findViewById(R.id.id_background_color).getBackground()).getColor();
    }

    /**
     * Runs only what is already due on the main looper; the looper clock does not move.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
