/*
 * Checks the rows of the settings tab. Feedback shows a contact dialog, and the version row asks
 * Bugly for a manual upgrade check. The agreement and privacy rows open WebViewActivity with a
 * title and a url, and share offers a download link through a chooser. setUp builds the main
 * screen and opens the settings tab, and click drains the main looper and returns the next started
 * intent. tearDown clears Bugly's static upgrade listener, so one test's anonymous listener does
 * not reach later tests.
 */
package com.syvolin.phoneled.Fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.syvolin.phoneled.Activity.MainActivity;
import com.syvolin.phoneled.Activity.WebViewActivity;
import com.syvolin.phoneled.R;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.upgrade.UpgradeStateListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.util.Scanner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {

    private MainActivity main;

    @Before
    public void setUp() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(R.id.id_setting);
    }

    @After
    public void tearDown() {
        Beta.upgradeStateListener = null;
    }

    private Intent click(int id) {
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null if the click started nothing.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void feedbackShowsTheContactDialog() {
        click(R.id.id_my_feedback);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("欢迎联系作者"));
        // button1 is the platform id of a dialog's positive button, and clicking it must dismiss
        // the dialog.
        dialog.findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void updateRowAsksBuglyForAManualCheck() {
        // A one-element array lets the anonymous listener store a value that the test reads
        // afterwards, and it stays null until onUpgrading is called.
        final Boolean[] manual = new Boolean[1];
        Beta.upgradeStateListener = new UpgradeStateListener() {
            public void onUpgradeFailed(boolean b) { }
            public void onUpgradeSuccess(boolean b) { }
            public void onUpgradeNoVersion(boolean b) { }
            // Only onUpgrading records its flag, and the test expects the flag to be true after
            // the version row is clicked.
            public void onUpgrading(boolean b) { manual[0] = b; }
            public void onDownloadCompleted(boolean b) { }
        };
        click(R.id.id_my_edition);
        assertEquals(Boolean.TRUE, manual[0]);
        // an upgrade that Bugly finds has its screen and its file provider
        Intent beta = new Intent().setClassName(main, "com.tencent.bugly.beta.ui.BetaActivity");
        // Resolving by class name and by authority shows that the manifest declares Bugly's
        // upgrade activity and the app's file provider.
        assertNotNull(main.getPackageManager().resolveActivity(beta, 0));
        assertNotNull(main.getPackageManager().resolveContentProvider("com.syvolin.phoneled.fileProvider", 0));
    }

    @Test
    public void agreementAndPrivacyRowsOpenTheirPages() throws Exception {
        Intent page = click(R.id.id_my_agreement);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("《服务协议》", page.getStringExtra("title"));
        // The agreement page is a bundled asset, and the \A delimiter makes the Scanner return the
        // whole file as one token.
        assertEquals("file:///android_asset/server.html", page.getStringExtra("url"));
        InputStream in = main.getAssets().open("server.html");
        assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("服务协议"));
        in.close();
        page = click(R.id.id_my_secret);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("《隐私政策》", page.getStringExtra("title"));
        // The privacy url only has to be https and end in this path, so the host is not pinned.
        assertTrue(page.getStringExtra("url").matches("https://.*/phoneled/private_new\\.html"));
    }

    @Test
    public void shareRowOffersTheDownloadLink() {
        Intent chooser = click(R.id.id_my_share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The shared text must be an https link ending in .apk.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).matches("https://.*\\.apk"));
    }
}
