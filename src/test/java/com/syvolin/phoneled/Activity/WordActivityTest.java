package com.syvolin.phoneled.Activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import com.syvolin.phoneled.Bean.SQL.WordBean;
import com.syvolin.phoneled.Bean.SQL.WordBeanSqlUtil;
import com.syvolin.phoneled.R;
import com.syvolin.phoneled.Utils.ImgUtils;
import com.syvolin.phoneled.Utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Covers the glowing-word feature. A word is drawn on the home screen and saved as an encoded
 * bitmap, shown on WordActivity with music and colour cycling, and reopened or deleted from
 * WordHistoryActivity. Native graphics mode makes drawn strokes produce real pixels that can be
 * checked. Each test clears SPUtils.resultBitmap, collects media players through
 * ScreenSteps.playAllMedia and builds the home screen. drawFromHome drives the drawing dialog with
 * synthetic touches and returns its button row, where child 0 cancels and child 1 finishes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WordActivityTest {

    private List<MediaPlayer> players;
    private MainActivity main;

    @Before
    public void setUp() {
        // The static bitmap outlives a single test, and the history test reads it after a tile
        // click.
        SPUtils.resultBitmap = null;
        players = ScreenSteps.playAllMedia();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    // nothing saved: the tile opens the drawing at once; draws a line, returns the buttons
    private ViewGroup drawFromHome() {
        main.findViewById(R.id.id_word).performClick();
        idle();
        Dialog d = ShadowDialog.getLatestDialog();
        // The dialog's content root holds the drawing view at index 0 and the button row at index
        // 1.
        ViewGroup root = (ViewGroup) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0);
        View draw = root.getChildAt(0);
        int w = draw.getWidth();
        // A stroke at half the height from a quarter to three quarters of the width, so it crosses
        // the centre pixel.
        touch(draw, MotionEvent.ACTION_DOWN, w / 4);
        touch(draw, MotionEvent.ACTION_MOVE, w / 2);
        touch(draw, MotionEvent.ACTION_UP, w * 3 / 4);
        return (ViewGroup) root.getChildAt(1);
    }

    @Test
    public void drawnWordIsSavedAndGlows() throws Exception {
        drawFromHome().getChildAt(1).performClick();
        List<WordBean> saved = WordBeanSqlUtil.getInstance().searchAll();
        assertEquals(1, saved.size());
        Bitmap img = WordHistoryActivity.StringToBitmap(saved.get(0).getImg());
        // Shifting the ARGB pixel right by 24 leaves only its alpha, and a non-zero value means
        // the stroke reached the centre of the saved image.
        assertNotEquals(0, img.getPixel(img.getWidth() / 2, img.getHeight() / 2) >>> 24);

        // Finishing the drawing starts WordActivity, and next checks that and returns the intent.
        Intent intent = next(main, WordActivity.class);
        ActivityController<WordActivity> c = Robolectric.buildActivity(WordActivity.class, intent);
        WordActivity a = c.setup().get();
        idle();
        // The last player collected is the one WordActivity started.
        assertTrue(players.get(players.size() - 1).isPlaying());

        ImageView word = a.findViewById(R.id.id_img);
        ((SeekBar) a.findViewById(R.id.textBar)).setProgress(50);
        // After progress is set to 50, six colour changes of the word image are expected.
        assertEquals(6, ScreenSteps.colourChanges(word));
        assertNotNull(word.getDrawable());

        a.findViewById(R.id.id_screen).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        a.findViewById(R.id.id_screen).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());

        View bar = a.findViewById(R.id.id_bottom_bar);
        // Four seconds of fake time hide the bottom bar. The background colour button shows it
        // again, and four more seconds hide it once more.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.GONE, bar.getVisibility());
        a.findViewById(R.id.id_background_color).performClick();
        assertEquals(View.VISIBLE, bar.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.GONE, bar.getVisibility());
        // away and back: the word glows and the music plays on
        c.pause();
        c.resume();
        idle();
        assertTrue(players.get(players.size() - 1).isPlaying());
        assertEquals(6, ScreenSteps.colourChanges(word));
        c.pause(); // stops the timer
    }

    @Test
    public void cancelledDrawingSavesNothing() {
        drawFromHome().getChildAt(0).performClick();
        idle();
        assertEquals(0, WordBeanSqlUtil.getInstance().searchAll().size());
        // Cancel saves no row and starts no screen.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void tileOffersHistoryWhichOpensASavedWord() throws Exception {
        // With a word saved, the tile shows a choice dialog instead of the drawing, and its
        // positive button opens the history.
        save();
        main.findViewById(R.id.id_word).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        WordHistoryActivity h = Robolectric.buildActivity(WordHistoryActivity.class,
                next(main, WordHistoryActivity.class)).setup().get();
        View tile = ((GridView) h.findViewById(R.id.id_gridview)).getChildAt(0);
        ImageView word = tile.findViewById(R.id.id_img);
        // Polls for up to five seconds of real time, 20 ms apart, running the looper each time,
        // until the tile's image has a drawable.
        for (long end = System.nanoTime() + 5000000000L; word.getDrawable() == null && System.nanoTime() < end; Thread.sleep(20)) {
            idle(); // Glide decodes off the main thread
        }
        assertNotNull(word.getDrawable());
        tile.performClick();
        // Clicking a tile decodes the saved word into SPUtils.resultBitmap, and width 8 matches
        // the bitmap save() stored. It then starts WordActivity and finishes the history screen.
        assertEquals(8, SPUtils.resultBitmap.getWidth());
        next(h, WordActivity.class);
        assertTrue(h.isFinishing());
    }

    @Test
    public void historyDeleteAsksThenRemovesTheWord() {
        save();
        WordHistoryActivity h = Robolectric.buildActivity(WordHistoryActivity.class).setup().get();
        idle();
        GridView grid = h.findViewById(R.id.id_gridview);
        grid.getChildAt(0).findViewById(R.id.id_del).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要删除该模板吗？", shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, WordBeanSqlUtil.getInstance().searchAll().size());
        // After the positive button, both the database and the grid are empty, and a toast says no
        // word is saved.
        assertEquals(0, grid.getChildCount());
        assertEquals("您当前还没有保存过荧光字记录！", ShadowToast.getTextOfLatestToast());
    }

    private static void save() {
        Bitmap b = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        // A blank 8 by 6 bitmap encoded by ImgUtils with the argument 64. Its width is what the
        // history test checks.
        WordBeanSqlUtil.getInstance().add(new WordBean(null, "w1", ImgUtils.bitmapToString(b, 64)));
    }

    private static Intent next(android.app.Activity from, Class<?> to) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(to.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void touch(View v, int action, float x) {
        // Down time, event time and meta state are all 0, and y is half the view's height.
        MotionEvent e = MotionEvent.obtain(0, 0, action, x, v.getHeight() / 2, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
