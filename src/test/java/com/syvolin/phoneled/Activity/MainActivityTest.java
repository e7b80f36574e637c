/*
 * Checks that the main screen's bottom bar swaps the fragment shown in the main frame. It also
 * checks that the home, video and settings fragments still work when made with their no-argument
 * constructor and committed straight into the frame, as the system does when it rebuilds them.
 * Each step reads the fragment or view right after a click or commitNow, draining the main looper
 * where posted work must finish first.
 */
package com.syvolin.phoneled.Activity;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.GridView;
import android.widget.TextView;

import com.syvolin.phoneled.Bean.SQL.VideoBean;
import com.syvolin.phoneled.Bean.SQL.VideoBeanSqlUtil;

import com.syvolin.phoneled.Fragment.HomeFragment;
import com.syvolin.phoneled.Fragment.SettingFragment;
import com.syvolin.phoneled.Fragment.VideoFragment;
import com.syvolin.phoneled.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void bottomBarSwitchesTabs() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Item 0 means no click, so this reads the tab the screen opens on, which is home.
        assertTrue(tabAfterClick(main, 0) instanceof HomeFragment);
        assertTrue(tabAfterClick(main, R.id.id_video) instanceof VideoFragment);
        assertTrue(tabAfterClick(main, R.id.id_setting) instanceof SettingFragment);
        assertTrue(tabAfterClick(main, R.id.id_home) instanceof HomeFragment);
    }

    @Test
    public void tabsThatTheSystemRebuildsWithoutAContextStillWork() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentManager fm = main.getSupportFragmentManager();
        // commitNow attaches the fragment's views at once, so they can be found on the next line.
        fm.beginTransaction().replace(R.id.id_main_framelayout, new SettingFragment()).commitNow();
        assertEquals("软件当前版本为：1.0", ((TextView) main.findViewById(R.id.id_version)).getText().toString());
        main.findViewById(R.id.id_my_agreement).performClick();
        assertEquals(WebViewActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        fm.beginTransaction().replace(R.id.id_main_framelayout, new HomeFragment()).commitNow();
        main.findViewById(R.id.id_torch).performClick();
        assertEquals(TorchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // A video row pointing at a path with no file behind it must still show as one grid cell.
        VideoBeanSqlUtil.getInstance().add(new VideoBean(null, "2024-01-01 10:00:00", "/gone.mp4"));
        fm.beginTransaction().replace(R.id.id_main_framelayout, new VideoFragment()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((GridView) main.findViewById(R.id.id_gridview)).getChildCount());
    }

    private Fragment tabAfterClick(MainActivity main, int item) {
        // For item 0 the click is skipped and the current fragment is returned. The idle lets a
        // tab switch finish before the frame is read.
        if (item != 0) {
            main.findViewById(item).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.id_main_framelayout);
    }
}
