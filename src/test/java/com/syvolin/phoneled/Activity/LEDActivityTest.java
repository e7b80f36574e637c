/*
 * Exercises the scrolling LED sign. It covers typing and saving text, the size, speed and
 * direction controls, colour swatches, full screen with its self-hiding orientation buttons, the
 * music menu, and the saved-text history with deletion. Media players are captured as they are
 * made, so the music checks can read their sources and states. Motion is measured by moving the
 * looper clock and comparing the text view's translation. Clicks are followed by an idle, so work
 * the click posts has run before the asserts.
 */
package com.syvolin.phoneled.Activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.syvolin.phoneled.Bean.SQL.TextBeanSqlUtil;
import com.syvolin.phoneled.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LEDActivityTest {
    /**
     * Base of the music sources the menu picks; each track name plus .mp3 is appended to it.
     */
    private static final String URL = "http://203.0.113.10:9000/openvideo/";
    /**
     * Players in creation order, filled by the listener that playAllMedia installs; index 0 is the
     * one the screen starts with.
     */
    private List<MediaPlayer> players;
    private LEDActivity a;
    private TextView led;

    @Before
    public void setUp() {
        players = ScreenSteps.playAllMedia();
        a = Robolectric.buildActivity(LEDActivity.class).setup().get();
        led = v(R.id.id_led_view);
    }

    @Test
    public void doneShowsSavesAndScrollsText() {
        type("你好");
        assertEquals("你好", led.getText().toString());
        assertEquals("你好", TextBeanSqlUtil.getInstance().searchAll().get(0).getText());
        // Saved text starts scrolling left at once, giving a negative X step.
        assertTrue(move()[0] < 0);
        // Empty text is refused with a toast: the sign keeps its text and nothing new is saved.
        type("");
        assertEquals("请输入文本内容", ShadowToast.getTextOfLatestToast());
        assertEquals("你好", led.getText().toString());
        assertEquals(1, TextBeanSqlUtil.getInstance().searchAll().size());
    }

    @Test
    public void controls() {
        ((SeekBar) v(R.id.textBar)).setProgress(30);
        assertEquals("30", text(R.id.id_size));
        // The bar value is in sp, so the pixel size divided by scaledDensity gives 30 back.
        assertEquals(30, led.getTextSize() / a.getResources().getDisplayMetrics().scaledDensity, 0.01f);
        ((SeekBar) v(R.id.speedBar)).setProgress(0);
        assertEquals("0", text(R.id.id_speed));
        // At speed 0 the text stays still on both axes.
        assertArrayEquals(new float[]{0, 0}, move(), 0);
        ((SeekBar) v(R.id.speedBar)).setProgress(300);
        // Each arrow moves the text along one axis only: up gives negative Y, down positive Y,
        // right positive X and left negative X.
        click(R.id.id_up);
        float[] m = move();
        assertTrue(m[0] == 0 && m[1] < 0);
        click(R.id.id_down);
        assertTrue(move()[1] > 0);
        click(R.id.id_right);
        m = move();
        assertTrue(m[0] > 0 && m[1] == 0);
        click(R.id.id_left);
        assertTrue(move()[0] < 0);
        // Stop halts the text, and star resumes the leftward scroll.
        click(R.id.id_stop);
        assertArrayEquals(new float[]{0, 0}, move(), 0);
        click(R.id.id_star);
        assertTrue(move()[0] < 0);

        click(R.id.id_background_color);
        // In the background dialog swatch 0 is red, and in the text dialog swatch 4 is green.
        swatch(0);
        assertEquals(Color.RED, ((ColorDrawable) v(R.id.id_super_view).getBackground()).getColor());
        click(R.id.id_text_color);
        swatch(4);
        assertEquals(Color.GREEN, led.getCurrentTextColor());

        click(R.id.id_full);
        // Full screen hides the settings panel and its own button. A tap on the sign brings up the
        // exit and landscape buttons, which hide again after two seconds.
        shown(false, R.id.id_setting, R.id.id_full);
        click(R.id.id_super_view);
        shown(true, R.id.id_full_off, R.id.id_screen_h);
        idle(2000);
        shown(false, R.id.id_full_off, R.id.id_screen_h);
        click(R.id.id_super_view);
        // Once in landscape, the button offered is the portrait one, so after the timeout the
        // portrait button is the one checked.
        click(R.id.id_screen_h);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        idle(2000);
        shown(false, R.id.id_full_off, R.id.id_screen_v);
        click(R.id.id_super_view);
        shown(true, R.id.id_full_off, R.id.id_screen_v);
        click(R.id.id_screen_v);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
        click(R.id.id_screen_h);
        // Leaving full screen restores portrait even though landscape was just chosen, and it
        // shows the panel again.
        click(R.id.id_full_off);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
        shown(true, R.id.id_setting, R.id.id_full);
        idle(2000);
        // Outside full screen, a tap on the sign shows none of the full-screen buttons.
        click(R.id.id_super_view);
        shown(false, R.id.id_full_off, R.id.id_screen_h, R.id.id_screen_v);
        click(R.id.id_back);
        assertTrue(a.isFinishing());
    }

    @Test
    public void musicMenu() {
        MediaPlayer first = players.get(0);
        // The screen starts playing music6 on its own.
        assertEquals(DataSource.toDataSource(URL + "music6.mp3"), shadowOf(first).getDataSource());
        assertTrue(first.isPlaying());
        // Items 0 and 1 pause and resume that same player rather than making a new one.
        music(0);
        assertFalse(first.isPlaying());
        music(1);
        assertTrue(first.isPlaying());
        // Items 2 to 12 map through n to music tracks; for example, item 5 gives n[3] = 1, so
        // music1. Items 13 to 17 give times_music1 to times_music5. Each item makes a new player,
        // found at the end of the list.
        int[] n = {9, 10, 11, 1, 2, 3, 4, 5, 6, 7, 8};
        for (int i = 2; i < 18; i++) {
            music(i);
            MediaPlayer p = players.get(players.size() - 1);
            String name = i < 13 ? "music" + n[i - 2] : "times_music" + (i - 12);
            assertEquals(DataSource.toDataSource(URL + name + ".mp3"), shadowOf(p).getDataSource());
            assertTrue(p.isPlaying());
        }
        // Switching tracks released the first player, leaving it in END.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
    }

    @Test
    public void history() {
        click(R.id.id_history);
        // With no saved text, the history button shows this toast.
        assertEquals("您还未添加过文本记录哦！", ShadowToast.getTextOfLatestToast());
        type("欢迎光临小店");
        type("二");
        click(R.id.id_history);
        Dialog list = ShadowDialog.getLatestDialog();
        TextView saved = row(0).findViewById(R.id.id_text);
        // The row's text view is at least as wide as the long text measures, so the text is not
        // cut short.
        assertTrue(saved.getWidth() >= saved.getPaint().measureText("欢迎光临小店"));
        // Deleting the second row closes the list and opens a fresh one holding what is left. Rows
        // keep the order they were saved in, so the first text remains.
        delete(1);
        assertFalse(list.isShowing());
        list = ShadowDialog.getLatestDialog();
        assertTrue(list.isShowing());
        assertEquals(1, ((ListView) list.findViewById(R.id.id_listview)).getCount());
        assertEquals("欢迎光临小店", TextBeanSqlUtil.getInstance().searchAll().get(0).getText());
        row(0).performClick();
        idle(0);
        assertFalse(list.isShowing());
        // Choosing a row closes the list without opening another dialog, and it puts the text on
        // the sign and in the edit box.
        assertSame(list, ShadowDialog.getLatestDialog());
        assertEquals("欢迎光临小店", led.getText().toString());
        assertEquals("欢迎光临小店", text(R.id.id_text));

        click(R.id.id_history);
        delete(0);
        // Deleting the last row reports that the history is cleared and leaves the table empty.
        assertEquals("文本记录已清空！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, TextBeanSqlUtil.getInstance().searchAll().size());
    }

    private void type(String s) {
        ((EditText) v(R.id.id_text)).setText(s);
        // Pressing done is the step that validates, shows and saves the typed text.
        click(R.id.id_done);
    }

    private <T extends View> T v(int id) {
        return a.findViewById(id);
    }

    private void click(int id) {
        v(id).performClick();
        // The zero-length idle runs what the click posted, such as dialogs or visibility changes.
        idle(0);
    }

    private String text(int id) {
        return ((TextView) v(id)).getText().toString();
    }

    /**
     * Hidden views must be GONE; INVISIBLE fails the check.
     */
    private void shown(boolean visible, int... ids) {
        for (int id : ids) {
            assertEquals(visible ? View.VISIBLE : View.GONE, v(id).getVisibility());
        }
    }

    // how far the sign's text moves in two frames
    private float[] move() {
        // The first 20 ms lets a new speed or direction take hold before the starting position is
        // read.
        idle(20);
        float x = led.getTranslationX();
        float y = led.getTranslationY();
        idle(32);
        return new float[]{led.getTranslationX() - x, led.getTranslationY() - y};
    }

    private void swatch(int i) {
        ((ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getChildAt(i).performClick();
        idle(0);
    }

    private void music(int i) {
        click(R.id.id_music);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
        idle(0);
    }

    private View row(int i) {
        // Only rows the ListView has laid out are its children, so i counts shown rows.
        return ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.id_listview)).getChildAt(i);
    }

    private void delete(int i) {
        row(i).findViewById(R.id.id_del).performClick();
        idle(0);
        AlertDialog sure = ShadowAlertDialog.getLatestAlertDialog();
        // Deleting asks for confirmation first; the positive button carries the deletion out.
        assertEquals("确定要删除这条文本吗？", shadowOf(sure).getMessage());
        sure.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
    }

    private static void idle(long ms) {
        // Moves the looper clock in one jump; idle(0) runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
