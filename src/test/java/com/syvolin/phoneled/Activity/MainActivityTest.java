package com.syvolin.phoneled.Activity;

import android.os.Looper;
import android.support.v4.app.Fragment;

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
        assertTrue(tabAfterClick(main, 0) instanceof HomeFragment);
        assertTrue(tabAfterClick(main, R.id.id_video) instanceof VideoFragment);
        assertTrue(tabAfterClick(main, R.id.id_setting) instanceof SettingFragment);
        assertTrue(tabAfterClick(main, R.id.id_home) instanceof HomeFragment);
    }

    private Fragment tabAfterClick(MainActivity main, int item) {
        if (item != 0) {
            main.findViewById(item).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.id_main_framelayout);
    }
}
