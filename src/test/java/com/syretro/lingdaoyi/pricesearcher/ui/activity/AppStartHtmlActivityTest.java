/*
 * Checks that AppStartHtmlActivity loads the URL from its detailHtmlUrl extra into its WebView
 * and, once the page reports finished, waits before starting MainActivity on the 首页 tab and
 * finishing itself. The main looper is advanced by hand so the delay can be bracketed: nothing has
 * started at 2900 ms, and the start has happened by 3000 ms.
 */
package com.syretro.lingdaoyi.pricesearcher.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.syretro.lingdaoyi.pricesearcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppStartHtmlActivityTest {

    @Test
    public void showsTheStartPageThenOpensTheHomeTab() {
        String url = "http://m.shop.example/start.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppStartHtmlActivity.class)
                .putExtra("detailHtmlUrl", url);
        AppStartHtmlActivity activity = Robolectric.buildActivity(AppStartHtmlActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.articalDetailWebview);
        ShadowWebView page = shadowOf(webView);
        assertEquals(url, page.getLastLoadedUrl());

        // Robolectric's WebView fetches nothing, so the client's onPageFinished is called
        // directly; the delay bracketed below is counted from this call.
        page.getWebViewClient().onPageFinished(webView, url);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("首页", next.getStringExtra("jumpTo"));
        assertTrue(activity.isFinishing());
    }
}
