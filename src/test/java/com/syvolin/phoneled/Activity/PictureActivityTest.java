/*
 * Walks the pattern screen, opened from the home rod tile. It checks the start-up music, the pace
 * of the flashing pattern, the popup menu of patterns, the music menu, rotation, the self-hiding
 * menu button, and a pause and resume. Native graphics mode lets shapeShows read real pixels from
 * the popup. ScreenSteps supplies the fake media and the colour-change counter the flashing checks
 * use.
 */
package com.syvolin.phoneled.Activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.*;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.syvolin.phoneled.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureActivityTest {

    private List<MediaPlayer> players;

    @Test
    public void patternCyclesWithMenuMusicRotationAndControls() throws Exception {
        players = ScreenSteps.playAllMedia();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        main.findViewById(R.id.id_rod).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PictureActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<PictureActivity> c = Robolectric.buildActivity(PictureActivity.class, intent);
        PictureActivity a = c.setup().get();
        idle();
        // The screen starts the bundled chunjie sound itself, on the first player made.
        MediaPlayer player = players.get(0);
        assertTrue(player.isPlaying());
        assertEquals(R.raw.chunjie, shadowOf(player).getSourceResId());

        ImageView img = a.findViewById(R.id.id_img);
        ((SeekBar) a.findViewById(R.id.textBar)).setProgress(50);
        // With the bar at 50, the pattern's colour filter changes six times: the first change plus
        // five within 1.2 s.
        assertEquals(6, ScreenSteps.colourChanges(img));

        a.findViewById(R.id.id_menu).performClick();
        idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup rows = (ViewGroup) ((ViewGroup) popup.getContentView()).getChildAt(0);
        // The popup lists 23 patterns, and tapping the twelfth shows the tiger drawable.
        assertEquals(23, rows.getChildCount());
        assertTrue("the pattern's white shape shows on the menu", shapeShows(((ViewGroup) rows.getChildAt(0)).getChildAt(0)));
        rows.getChildAt(11).performClick();
        assertEquals(R.drawable.tiger, shadowOf(img.getDrawable()).getCreatedFromResId());

        a.findViewById(R.id.id_music).performClick();
        // Music item 3 plays music9 on a new player, the last one made.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        idle();
        player = players.get(players.size() - 1);
        assertTrue(player.isPlaying());
        assertEquals(DataSource.toDataSource("http://203.0.113.10:9000/openvideo/music9.mp3"),
                shadowOf(player).getDataSource());

        a.findViewById(R.id.id_screen).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());

        View menu = a.findViewById(R.id.id_menu);
        // After four seconds untouched the menu button hides; a tap on the background shows it
        // again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.GONE, menu.getVisibility());
        a.findViewById(R.id.id_background_color).performClick();
        assertEquals(View.VISIBLE, menu.getVisibility());
        // away and back: the pattern flashes and the music plays on
        c.pause();
        c.resume();
        idle();
        assertTrue(player.isPlaying());
        assertEquals(6, ScreenSteps.colourChanges(img));
        c.pause(); // stops the timer
    }

    // the view as drawn in its window holds both light (shape) and dark (background) pixels
    private static boolean shapeShows(View icon) {
        // Draws the whole window, so the icon's pixels are read where it sits at its window
        // location.
        Bitmap shot = Bitmap.createBitmap(icon.getRootView().getWidth(), icon.getRootView().getHeight(), Bitmap.Config.ARGB_8888);
        icon.getRootView().draw(new Canvas(shot));
        int[] at = new int[2];
        icon.getLocationInWindow(at);
        boolean light = false, dark = false;
        for (int x = at[0]; x < at[0] + icon.getWidth(); x++) {
            for (int y = at[1]; y < at[1] + icon.getHeight(); y++) {
                int c = shot.getPixel(x, y);
                // A channel sum above 600 counts as light and below 300 as dark. For example,
                // white sums to 765 and is light, black sums to 0 and is dark, and mid grey sums
                // to 384 and is neither.
                int sum = Color.red(c) + Color.green(c) + Color.blue(c);
                light |= sum > 600;
                dark |= sum < 300;
            }
        }
        return light && dark;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
