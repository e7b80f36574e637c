/*
 * Exercises the repeat-reading screen: typed text is shown in the LED view, saved to history and
 * spoken again and again by a timer, with volume and rate taken from two seek bars. setUp builds a
 * fresh activity for each test, and tearDown pauses it so one test's reading thread does not keep
 * speaking into the next. Because speech is scheduled from another thread, waitSpoken polls the
 * main looper in real time instead of only advancing the fake clock. The other helpers find views,
 * click with the looper drained on both sides, and report which drawable the on/off image was
 * built from.
 */
package com.syvolin.phoneled.Activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.syvolin.phoneled.Bean.SQL.TextBean;
import com.syvolin.phoneled.Bean.SQL.TextBeanSqlUtil;
import com.syvolin.phoneled.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VoiceActivityTest {
    /**
     * Kept so tearDown drives the lifecycle of the same activity the test used.
     */
    private ActivityController<VoiceActivity> c;
    private VoiceActivity a;
    /**
     * The LED text view, read for the text shown, its size and its scroll offset.
     */
    private TextView led;

    @Before
    public void setUp() {
        c = Robolectric.buildActivity(VoiceActivity.class).setup();
        a = c.get();
        led = v(R.id.id_led_view);
    }

    @After
    public void tearDown() {
        c.pause();  // cancels the reading timer's thread
    }

    @Test
    public void doneShowsSavesAndReadsAgainAndAgain() throws Exception {
        ((SeekBar) v(R.id.voiceBar)).setProgress(80);
        ((SeekBar) v(R.id.speedBar)).setProgress(70);
        // Pressing done both shows the text and stores one history row, and the empty-text case
        // below must not add a second row.
        type("你好");
        assertEquals("你好", led.getText().toString());
        assertEquals("你好", TextBeanSqlUtil.getInstance().searchAll().get(0).getText());
        long first = waitSpoken(1);
        // The wall-clock gap between the first and second readings must be at least 400 ms, which
        // shows the repeats are spaced out rather than sent back to back.
        long gap = waitSpoken(2) - first;
        assertTrue(gap >= 400);
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The spoken string wraps the text in full-width stops on both sides.
        assertEquals("。你好。", shadowOf(tts).getLastSpokenText());
        // Volume progress 80 arrives as 0.8f in the speak parameters, while rate progress 70 is
        // stored unscaled in the engine's private mParams bundle, which is read by reflection.
        assertEquals(0.8f, ShadowTextToSpeech.getLastParams().getFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME), 0);
        assertEquals(70, ((Bundle) ReflectionHelpers.getField(tts, "mParams")).getInt(TextToSpeech.Engine.KEY_PARAM_RATE));
        assertEquals(R.drawable.on2, image());
        // Empty text only shows a warning, and the history count stays at 1.
        type("");
        assertEquals("请输入文本内容", ShadowToast.getTextOfLatestToast());
        assertEquals(1, TextBeanSqlUtil.getInstance().searchAll().size());
    }

    @Test
    public void imageTurnsReadingOffAndOn() throws Exception {
        // With nothing typed yet, clicking the image only shows a warning.
        click(R.id.id_img);
        assertEquals("请输入要复读的文本！", ShadowToast.getTextOfLatestToast());
        type("好");
        waitSpoken(1);
        click(R.id.id_img);
        assertEquals(R.drawable.off2, image());
        // After the image click turns reading off, the spoken count is sampled, 700 ms of real
        // time pass and the looper runs. An unchanged count means the timer has stopped.
        int n = spoken();
        Thread.sleep(700);
        idle(0);
        assertEquals(n, spoken());
        click(R.id.id_img);
        // Clicking again resumes reading: one more reading arrives and the image goes back to the
        // on drawable.
        waitSpoken(n + 1);
        assertEquals(R.drawable.on2, image());
    }

    @Test
    public void historyPickReadsAndDeleteReopensList() throws Exception {
        // Row 1 is the second row added, as the LED text check below confirms.
        TextBeanSqlUtil.getInstance().add(new TextBean(null, "一"));
        TextBeanSqlUtil.getInstance().add(new TextBean(null, "二"));
        click(R.id.id_history);
        Dialog list = ShadowDialog.getLatestDialog();
        row(1).performClick();
        idle(0);
        // Picking a row closes the list, shows the text and starts reading it.
        assertFalse(list.isShowing());
        assertEquals("二", led.getText().toString());
        waitSpoken(1);
        assertEquals("。二。", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());

        click(R.id.id_history);
        list = ShadowDialog.getLatestDialog();
        // Delete asks for confirmation. After the positive button the old list is closed and a new
        // list is opened, whose first row is the entry that remains.
        row(0).findViewById(R.id.id_del).performClick();
        idle(0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertFalse(list.isShowing());
        // getLatestDialog now returns the reopened list, not the closed one.
        list = ShadowDialog.getLatestDialog();
        assertTrue(list.isShowing());
        assertEquals("二", ((TextView) row(0).findViewById(R.id.id_text)).getText().toString());
    }

    @Test
    public void sizeDirectionFullScreenAndRotation() {
        ((SeekBar) v(R.id.textBar)).setProgress(30);
        // Progress 30 becomes a text size of 30 sp, so dividing the pixel size by scaledDensity
        // gives back 30.
        assertEquals(30, led.getTextSize() / a.getResources().getDisplayMetrics().scaledDensity, 0.01f);
        click(R.id.id_up);
        // After upward scrolling is chosen, two samples 32 ms of fake time apart must show the
        // translation falling, meaning the text moves up.
        idle(20);
        float y = led.getTranslationY();
        idle(32);
        assertTrue(led.getTranslationY() < y);
        // Full screen hides the setting, back and full buttons, and a tap on the content then
        // shows the exit and rotate controls.
        click(R.id.id_full);
        shown(false, R.id.id_setting, R.id.id_back, R.id.id_full);
        click(R.id.id_super_view);
        shown(true, R.id.id_full_off, R.id.id_screen_h);
        click(R.id.id_screen_h);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        // 2000 ms of fake time hides those controls again with no further input.
        idle(2000);
        shown(false, R.id.id_full_off, R.id.id_screen_v);
        click(R.id.id_super_view);
        // Leaving full screen also returns to portrait and brings back the three buttons.
        click(R.id.id_full_off);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
        shown(true, R.id.id_setting, R.id.id_back, R.id.id_full);
    }

    private void type(String s) {
        ((EditText) v(R.id.id_text)).setText(s);
        click(R.id.id_done);
    }

    /**
     * The generic return lets callers assign the result to any View subtype without a cast, and a
     * wrong type fails at the assignment.
     */
    private <T extends View> T v(int id) {
        return a.findViewById(id);
    }

    private void click(int id) {
        // Draining the looper before the click runs work left over from earlier steps first, and
        // draining after it lets the click's own posted work finish before the asserts.
        idle(0);
        v(id).performClick();
        idle(0);
    }

    private void shown(boolean visible, int... ids) {
        for (int id : ids) {
            assertEquals(visible ? View.VISIBLE : View.GONE, v(id).getVisibility());
        }
    }

    private int image() {
        // Tells on2 from off2 by the resource id that Robolectric records for a drawable.
        return shadowOf(((ImageView) v(R.id.id_img)).getDrawable()).getCreatedFromResId();
    }

    private View row(int i) {
        // Always reads the newest dialog, so after the delete flow it sees the reopened list.
        return ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.id_listview)).getChildAt(i);
    }

    private static int spoken() {
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Returns zero before any TextToSpeech exists, so a wait can start before the engine is
        // created.
        return tts == null ? 0 : shadowOf(tts).getSpokenTextList().size();
    }

    // the reading timer runs on its own thread and posts to the main looper
    private static long waitSpoken(int n) throws InterruptedException {
        // Makes up to 150 tries 20 ms apart, about three seconds of real time, before failing, and
        // returns the wall-clock time at which the count reached n.
        for (int i = 0; i < 150; i++) {
            idle(0);
            if (spoken() >= n) {
                return System.currentTimeMillis();
            }
            Thread.sleep(20);
        }
        throw new AssertionError("not spoken " + n + " times");
    }

    private static void idle(long ms) {
        // Advances the fake main-looper clock by ms and runs whatever falls due, so 0 runs only
        // what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
