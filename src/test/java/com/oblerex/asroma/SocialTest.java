/*
 * Robolectric tests open SocialFragment through the home fragment's action_Social menu item and
 * check its two feeds. The Facebook tab shows a connect view or the feed list, depending on
 * whether an AccessToken is current. The Twitter tab loads a three-item timeline whose links open
 * in WebViewActivity. A last test binds one AdapterFacebook row from JSON under a fixed zone and
 * locale to check its text, date format and post link.
 */
package com.oblerex.asroma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.AccessToken;
import com.twitter.sdk.android.tweetui.CompactTweetView;

import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class SocialTest {
    private MainActivity activity;

    /**
     * The menu item goes to the home fragment, not the activity; after settling, the social
     * fragment is found under its tag.
     */
    private SocialFragment openSocial() throws Exception {
        activity = AppHost.home();
        activity.getSupportFragmentManager().findFragmentByTag("TAG_FRAGMENT_HOME")
                .onOptionsItemSelected(new RoboMenuItem(R.id.action_Social));
        AppHost.settle();
        return (SocialFragment) activity.getSupportFragmentManager().findFragmentByTag("TAG_FRAGMENT_SOCIAL");
    }

    @Test
    public void facebookTabWithoutTokenAsksToConnectAndStartsLogin() throws Exception {
        SocialFragment social = openSocial();
        // With no current token the connect view shows and the list is hidden, and clicking the
        // view starts Facebook login in FacebookActivity.
        assertEquals(View.VISIBLE, social.facebook_connection.getVisibility());
        assertEquals(View.GONE, social.facebook_recycler.getVisibility());
        social.facebook_connection.performClick();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.facebook.FacebookActivity", login.getComponent().getClassName());
    }

    @Test
    public void facebookTabWithTokenShowsTheFeedList() throws Exception {
        // A current token switches the tab to the feed list. The token is cleared in finally, so
        // the other tests see none.
        AccessToken.setCurrentAccessToken(new AccessToken("token", "0", "42", null, null, null, null, null, null, null));
        try {
            SocialFragment social = openSocial();
            assertEquals(View.GONE, social.facebook_connection.getVisibility());
            assertEquals(View.VISIBLE, social.facebook_recycler.getVisibility());
        } finally {
            AccessToken.setCurrentAccessToken(null);
        }
    }

    @Test
    public void twitterTabListsTheClubTimelineAndOpensLinksInApp() throws Exception {
        SocialFragment social = openSocial();
        social.btnTw.performClick();
        RecyclerView list = social.twitter_recycler;
        // Waits until the timeline adapter holds three items.
        assertTrue(AppHost.runUntil(() -> list.getAdapter().getItemCount() == 3));
        // The holder is created and bound by hand at position 1, the tweet with a link, without
        // laying out the list.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, 1);
        CompactTweetView tweet = (CompactTweetView) holder.itemView;
        assertEquals("Il podcast del derby: https://www.example.com/podcast/derby", tweet.getText().toString());

        Spanned text = (Spanned) tweet.getText();
        // Clicking the first clickable span opens its URL in WebViewActivity under
        // HomeFragment.TAG_URL rather than in a browser.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(tweet);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://www.example.com/podcast/derby", started.getStringExtra(HomeFragment.TAG_URL));
    }

    @Test
    public void facebookRowShowsMessageDateAndOpensThePost() throws Exception {
        activity = AppHost.launch().get();
        JSONArray feed = new JSONArray("[{\"message\":\"Che partita!\",\"created_time\":\"2026-12-15T18:30:00+0000\","
                + "\"permalink_url\":\"https://www.facebook.com/post/1\","
                + "\"attachments\":{\"data\":[{\"media\":{\"image\":{\"src\":\"https://www.example.com/a.jpg\"}}}]}}]");
        // The defaults are swapped for Europe/Rome and Italian and restored in finally, because
        // the date text depends on both and the change affects the whole process.
        TimeZone zone = TimeZone.getDefault();
        Locale locale = Locale.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Rome"));
        Locale.setDefault(Locale.ITALY);
        try {
            AdapterFacebook adapter = new AdapterFacebook(feed, activity);
            FacebookViewHolder row = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
            adapter.onBindViewHolder(row, 0);
            assertEquals("Che partita!", row.postDescription.getText().toString());
            // 18:30 UTC shows as 19:30 in Rome in winter, with the Italian short month name and
            // alle before the time.
            assertEquals("15 dic alle 19:30", row.textView.getText().toString());
            // Tapping like-and-comment opens the post's permalink under AdapterFacebook.TAG_URL.
            row.likeAndComment.performClick();
            assertEquals("https://www.facebook.com/post/1",
                    shadowOf(activity).getNextStartedActivity().getStringExtra(AdapterFacebook.TAG_URL));
        } finally {
            TimeZone.setDefault(zone);
            Locale.setDefault(locale);
        }
    }
}
