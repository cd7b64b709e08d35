/*
 * Checks the home screen's web view and the JavaScript bridge it exposes. openHome waits for the
 * page load and keeps the activity and fragment in fields. post calls the bridge object directly,
 * as page script would. The tests cover the loaded address, the progress bar, opening other hosts
 * in the app, failed and late backend answers, and each bridge action. The Twitter session is
 * cleared after each test because the session manager outlives a single test.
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

import androidx.fragment.app.DialogFragment;

import com.oblerex.backend.BackendServer;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterSession;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private static final String SIGN_IN = "Accedi al tuo account Twitter per proseguire";

    private MainActivity activity;
    private HomeFragment home;

    /**
     * Returns only after the fragment's web view has loaded something, so callers can read its
     * last URL.
     */
    private WebView openHome() throws Exception {
        activity = AppHost.home();
        home = (HomeFragment) activity.getSupportFragmentManager().findFragmentByTag("TAG_FRAGMENT_HOME");
        assertTrue(AppHost.runUntil(() -> shadowOf(home.viewHome).getLastLoadedUrl() != null));
        return home.viewHome;
    }

    /**
     * Looks up the interface under the name the page uses and hands it raw JSON, bypassing the
     * page itself.
     */
    private void post(String json) throws Exception {
        ((HomeFragment.RomaRadioInterface) shadowOf(home.viewHome).getJavascriptInterface("romaRadioInterface"))
                .postMessage(json);
    }

    @After
    public void signOut() {
        TwitterCore.getInstance().getSessionManager().clearActiveSession();
    }

    @Test
    public void homeLoadsTheSavedDomainWithTheLatestUrlAndOpensOtherHostsInApp() throws Exception {
        WebView web = openHome();
        // The expected address joins the saved domain with the latest path that the backend
        // returns.
        assertEquals("https://www.example.com/experience/2026-27", shadowOf(web).getLastLoadedUrl());

        // At 40 the page is still loading, so the bar shows; 100 means the load is done and hides
        // the bar.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(View.VISIBLE, home.progressBar.getVisibility());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, home.progressBar.getVisibility());

        // false lets the web view load same-host links itself; true means the app took the link
        // and opened it in WebViewActivity with the URL as an extra.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.example.com/news"));
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://other.example.org/a"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://other.example.org/a", started.getStringExtra(HomeFragment.TAG_URL));
    }

    @Test
    public void failedUrlCallShowsItsMessage() throws Exception {
        openHome();
        // With the backend stopped, the call that onResume makes again fails, and its message is
        // expected to name the backend's port.
        AppHost.stopBackend();
        try {
            home.onResume();
            assertTrue(AppHost.runUntil(() -> ShadowToast.getTextOfLatestToast() != null
                    && ShadowToast.getTextOfLatestToast().contains("8089")));
        } finally {
            // Restarts the backend so that later tests find it running.
            AppHost.backend();
        }
    }

    @Test
    public void answerAfterLeavingTheAppIsDropped() throws Exception {
        ActivityController<MainActivity> app = AppHost.launch();
        // The assignment inside the condition keeps home once the fragment is found.
        assertTrue(AppHost.runUntil(() -> (home = (HomeFragment) app.get().getSupportFragmentManager()
                .findFragmentByTag("TAG_FRAGMENT_HOME")) != null && shadowOf(home.viewHome).getLastLoadedUrl() != null));
        home.onResume();
        // the answer arrives while the app is being closed
        Thread.sleep(500);
        // Pause, stop and destroy run before the main looper delivers the answer; settle then
        // delivers it to a fragment whose activity is gone.
        app.pause().stop().destroy();
        AppHost.settle();
        // A detached fragment has a null activity.
        assertNull(home.getActivity());
    }

    @Test
    public void bridgeShareOpensTheShareDialogWithTheUrl() throws Exception {
        openHome();
        post("{\"action\":\"share\",\"data\":{\"url\":\"https://www.example.com/news/1\"}}");
        // The wait's result is not asserted; a missing dialog fails the instanceof check below
        // instead.
        AppHost.runUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("SHARE") != null);
        DialogFragment share = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("SHARE");
        assertTrue(share instanceof ShareDialog);
        assertEquals("https://www.example.com/news/1", share.getArguments().getString("url"));
    }

    @Test
    public void bridgeTwitterActionsNeedASession() throws Exception {
        openHome();
        for (String action : new String[] {"tweet", "reply", "retweet", "unretweet", "favourite", "unfavourie"}) {
            // Resetting before each action stops a toast left by an earlier action from satisfying
            // this one.
            ShadowToast.reset();
            post("{\"action\":\"" + action + "\",\"data\":{\"text\":\"Forza\",\"tweet_id_str\":\"1001\"}}");
            // The action name is the failure message, so a failure shows which action did not ask
            // for sign-in.
            assertEquals(action, SIGN_IN, ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void bridgeTweetAndRetweetReachTwitterWithASession() throws Exception {
        // The backend records the tweets it receives, which lets the test check what reached it.
        BackendServer backend = AppHost.backend();
        openHome();
        // Sets an active session so the bridge's Twitter calls go ahead; signOut clears it
        // afterwards.
        TwitterCore.getInstance().getSessionManager().setActiveSession(new TwitterSession("tifoso"));

        post("{\"action\":\"tweet\",\"data\":{\"text\":\"Daje Roma\"}}");
        assertTrue(AppHost.runUntil(() -> "Tweet effettuato".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(backend.tweets.stream().anyMatch(t -> t.get("text").getAsString().equals("Daje Roma")
                && t.getAsJsonObject("user").get("screen_name").getAsString().equals("tifoso")));

        post("{\"action\":\"retweet\",\"data\":{\"tweet_id_str\":\"1001\"}}");
        assertTrue(AppHost.runUntil(() -> "Retweet effettuato".equals(ShadowToast.getTextOfLatestToast())));
        // The retweet is expected to mark the stored tweet with id 1001 as retweeted.
        assertTrue(backend.tweets.stream().anyMatch(t -> t.get("id").getAsLong() == 1001 && t.get("retweeted").getAsBoolean()));
    }

    @Test
    public void bridgeUnknownActionWithoutUrlOpensNothing() throws Exception {
        openHome();
        // like is not one of the handled actions and data carries no url, so nothing should open.
        post("{\"action\":\"like\",\"data\":{}}");
        AppHost.settle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("SHARE"));
    }
}
