/*
 * Robolectric tests start WebViewActivity with a URL under SocialFragment.TAG_URL and drive the
 * shadowed WebView's chrome and view clients. The progress bar shows while loading and hides at
 * 100. The arrows act on the page history and the close item ends the activity. Ordinary links
 * stay in the view, while whatsapp: links leave as an ACTION_VIEW intent.
 */
package com.oblerex.asroma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    /**
     * setup() runs the full lifecycle, so the WebView has loaded the start URL before the test
     * reads it.
     */
    private WebViewActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra(SocialFragment.TAG_URL, url);
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    @Test
    public void pageLoadsWithProgressArrowsAndClose() {
        WebViewActivity activity = open("https://www.example.com/news/1");
        WebView web = activity.findViewById(R.id.webViewAction);
        assertEquals("https://www.example.com/news/1", shadowOf(web).getLastLoadedUrl());
        // Progress 30 shows the bar and 100 hides it.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 30);
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, activity.progressBar.getVisibility());

        // With back history set, the back arrow calls goBack once; the forward arrow leaves that
        // count at 1.
        shadowOf(web).setCanGoBack(true);
        activity.findViewById(R.id.previousPage).performClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        activity.findViewById(R.id.nextPage).performClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());

        // Returning false and loading the URL itself keeps ordinary links in this WebView, and no
        // activity starts.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.example.com/news/2"));
        assertEquals("https://www.example.com/news/2", shadowOf(web).getLastLoadedUrl());
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.close_action));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void whatsappLinkGoesToTheWhatsAppWebLink() {
        WebViewActivity activity = open("https://www.example.com/news/1");
        WebView web = activity.findViewById(R.id.webViewAction);
        // A whatsapp: URL is consumed, with a true result, and becomes an ACTION_VIEW intent for
        // an http WhatsApp web link with the same send path and query.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "whatsapp://send?phone=390612345"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("http://api.whatsapp.com/send?phone=390612345", started.getDataString());
    }
}
