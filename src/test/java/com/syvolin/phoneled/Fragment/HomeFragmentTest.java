/*
 * Drives the home tab of MainActivity. Each feature tile must start its screen. The word tile must
 * open a drawing dialog, or a choice dialog once a word is saved. The title-bar menu shows one of
 * two thank-you toasts depending on ADSDK.isCheck. That static flag is reset before and after each
 * test because it outlives the activity, and clickAndOpened advances the fake clock past a
 * one-second delay before reading the next started screen.
 */
package com.syvolin.phoneled.Fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvolin.phoneled.AD.ADSDK;
import com.syvolin.phoneled.Activity.*;
import com.syvolin.phoneled.Bean.SQL.FireworksBeanSqlUtil;
import com.syvolin.phoneled.Bean.SQL.WordBean;
import com.syvolin.phoneled.Bean.SQL.WordBeanSqlUtil;
import com.syvolin.phoneled.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    private MainActivity main;

    @Before
    public void setUp() {
        // False is the state in which the menu goes on to an ad.
        ADSDK.isCheck = false;
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(0);
    }

    @After
    public void tearDown() {
        ADSDK.isCheck = false;
    }

    private void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private String clickAndOpened(int id) {
        main.findViewById(id).performClick();
        // the fireworks tile may first show a random ad and start its screen a second later
        idle(1100);
        // Returns null rather than failing when the click started no activity.
        Intent next = shadowOf(main).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void bannerAndTilesOpenTheirScreens() {
        // Parallel arrays: tile i must open screen i.
        int[] tiles = {R.id.id_light_view, R.id.id_voice, R.id.id_fireworks, R.id.id_rod, R.id.id_torch, R.id.id_ball};
        Class<?>[] screens = {LEDActivity.class, VoiceActivity.class, FireFlowerActivity.class,
                PictureActivity.class, TorchActivity.class, BallActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            assertEquals(screens[i].getName(), clickAndOpened(tiles[i]));
        }
        // The fireworks tile opens its screen on a second click too, and after both clicks exactly
        // one fireworks row is stored.
        assertEquals(FireFlowerActivity.class.getName(), clickAndOpened(R.id.id_fireworks));
        assertEquals(1, FireworksBeanSqlUtil.getInstance().searchAll().size());
    }

    @Test
    public void wordTileDrawsWhenNoWordElseOffersChoice() {
        main.findViewById(R.id.id_word).performClick();
        idle(0);
        Dialog draw = ShadowDialog.getLatestDialog();
        ViewGroup root = (ViewGroup) ((ViewGroup) draw.findViewById(android.R.id.content)).getChildAt(0);
        // The second child of the drawing dialog's button row carries the finish label.
        assertEquals("完成", ((TextView) ((ViewGroup) root.getChildAt(1)).getChildAt(1)).getText().toString());
        // Dismissed so that the next latest dialog is the choice dialog, not this one.
        draw.dismiss();

        // The img value is never decoded here, and the saved row alone makes the tile offer the
        // choice.
        WordBeanSqlUtil.getInstance().add(new WordBean(null, "w1", "x"));
        main.findViewById(R.id.id_word).performClick();
        idle(0);
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请选择您的操作", shadowOf(choice).getMessage().toString());
        choice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals(WordHistoryActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void menuThanksAndShowsAdUnlessChecked() {
        View menu = ((ViewGroup) main.findViewById(R.id.id_title_bar)).getChildAt(2);
        menu.performClick();
        assertEquals("非常感谢您的点赞支持！广告后马上回来！", ShadowToast.getTextOfLatestToast());
        // Runs the work posted by the first click, due within 1.1 s, before the flag changes.
        idle(1100);
        ADSDK.isCheck = true;
        menu.performClick();
        assertEquals("感谢您的点赞！我会努力变得更好的！", ShadowToast.getTextOfLatestToast());
    }
}
