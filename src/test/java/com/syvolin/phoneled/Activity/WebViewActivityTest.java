/*
 * Starts the web page screen directly with a title extra and a url extra, then checks that the
 * title bar shows the title, that the WebView was asked to load the url, and that the first
 * title-bar child, back, finishes the screen.
 */
package com.syvolin.phoneled.Activity;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.syvolin.phoneled.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void showsTitleAndPageAndBackCloses() {
        String url = "https://www.appmaker.example/download/phoneled/private_new.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("title", "《隐私政策》").putExtra("url", url);
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        ViewGroup bar = page.findViewById(R.id.id_title_bar);
        assertEquals("《隐私政策》", ((TextView) bar.getChildAt(1)).getText().toString());
        // The shadow WebView records the url that was passed to loadUrl.
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        bar.getChildAt(0).performClick();
        assertTrue(page.isFinishing());
    }
}
