/*
 * Tests the splash screen's consent dialog. Without the box ticked, agreeing shows a toast and
 * changes nothing. With it ticked, consent is saved, Bugly is initialised and the main screen
 * opens about a second later. Once consent is saved, later starts skip the dialog. The two links
 * open the agreement and privacy pages. Each test starts from reset Bugly state, so
 * Bugly.applicationContext shows whether init ran. The idle helper returns the next started
 * activity, so null means nothing has opened yet.
 */
package com.syvolin.phoneled.Activity;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;

import com.syvolin.phoneled.R;
import com.syvolin.phoneled.Utils.SPUtils;
import com.tencent.bugly.Bugly;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private Application app;
    private SplashActivity splash;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Bugly.init runs once per JVM: clear its "done" flag so each test sees its own init
        Field done = Bugly.class.getDeclaredField("a");
        done.setAccessible(true);
        done.setBoolean(null, false);
        // A null context lets each test tell whether this start called Bugly's init.
        Bugly.applicationContext = null;
    }

    private Dialog start() {
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(0);
        // Returns null when the screen showed no dialog.
        return ShadowDialog.getLatestDialog();
    }

    private Intent idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        // Reading the next started activity takes it off the queue, so each call sees only
        // activities started since the previous read.
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void agreeUntickedShowsErrorAndSavesNothing() {
        Dialog dialog = start();
        dialog.findViewById(R.id.id_agreement).performClick();
        assertEquals("请先阅读并勾选《服务协议》和《隐私政策》", ShadowToast.getTextOfLatestToast());
        assertFalse(SPUtils.getBooleanData(app));
        assertTrue(dialog.isShowing());
        assertNull(Bugly.applicationContext);
        // Two seconds later nothing has opened either.
        assertNull(idle(2000));
    }

    @Test
    public void agreeTickedSavesConsentInitsAndOpensMainASecondLater() {
        Dialog dialog = start();
        dialog.findViewById(R.id.id_radiobutton).performClick();
        assertTrue(((CheckBox) dialog.findViewById(R.id.id_radiobutton)).isChecked());
        dialog.findViewById(R.id.id_agreement).performClick();
        assertTrue(SPUtils.getBooleanData(app));
        assertFalse(dialog.isShowing());
        assertNotNull(Bugly.applicationContext);
        // The main screen opens between 900 and 1100 ms after agreeing, and the splash screen
        // finishes.
        assertNull(idle(900));
        assertEquals(MainActivity.class.getName(), idle(200).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void laterStartSkipsTheDialog() {
        SPUtils.setBooleanData(app, true);
        // With consent already saved no dialog appears, yet init still runs and the main screen
        // follows within 1100 ms.
        assertNull(start());
        assertNotNull(Bugly.applicationContext);
        assertEquals(MainActivity.class.getName(), idle(1100).getComponent().getClassName());
    }

    @Test
    public void linksOpenAgreementAndPrivacyPages() {
        Dialog dialog = start();
        dialog.findViewById(R.id.id_server).performClick();
        Intent page = idle(0);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The agreement page is a local asset and the privacy page is an https address. Following
        // either link leaves the dialog open.
        assertEquals("《服务协议》", page.getStringExtra("title"));
        assertEquals("file:///android_asset/server.html", page.getStringExtra("url"));
        dialog.findViewById(R.id.id_private).performClick();
        page = idle(0);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("《隐私政策》", page.getStringExtra("title"));
        assertTrue(page.getStringExtra("url").matches("https://.*/phoneled/private_new\\.html"));
        assertTrue(dialog.isShowing());
    }
}
