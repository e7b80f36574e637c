/*
 * Checks that the settings screen shows the version text and that its back button finishes the
 * screen.
 */
package com.syvolin.phoneled.Activity;

import android.widget.TextView;

import com.syvolin.phoneled.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void showsVersionAndBackCloses() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("软件当前版本为：1.0", ((TextView) settings.findViewById(R.id.id_version)).getText().toString());
        settings.findViewById(R.id.id_back).performClick();
        assertTrue(settings.isFinishing());
    }
}
