/*
 * Checks the login dialog opened from the home screen or from the tablet menu. Each button's label
 * follows whether a Facebook or Twitter session exists. A login click is reported to analytics, a
 * logout click clears the session, and cancel dismisses the dialog. The Twitter session is cleared
 * after each test because it persists between tests.
 */
package com.oblerex.asroma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.facebook.AccessToken;
import com.facebook.Profile;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterSession;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class LoginDialogTest {
    private MainActivity activity;

    /**
     * On a phone, the home item of the home fragment opens the dialog under the LOGIN tag.
     */
    private DialogFragmentLogin openLogin() throws Exception {
        activity = AppHost.home();
        activity.getSupportFragmentManager().findFragmentByTag("TAG_FRAGMENT_HOME")
                .onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        AppHost.settle();
        return (DialogFragmentLogin) activity.getSupportFragmentManager().findFragmentByTag("LOGIN");
    }

    @After
    public void signOut() {
        TwitterCore.getInstance().getSessionManager().clearActiveSession();
    }

    @Test
    public void facebookLoginStartsTheFacebookFlowAndIsReported() throws Exception {
        DialogFragmentLogin login = openLogin();
        // The list is taken before the click, so the click's report is its last entry afterwards.
        List<String> reports = FirebaseAnalytics.getInstance(activity).reports;
        assertEquals("Facebook login", login.fbLogin.getText().toString());
        // The dialog is kept before the click so its state can still be read after it is
        // dismissed.
        Dialog shown = login.getDialog();
        login.fbLogin.performClick();
        // The Facebook flow starts as a new activity.
        assertEquals("com.facebook.FacebookActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(reports.get(reports.size() - 1).contains("item_name=facebook"));
        assertFalse(shown.isShowing());
    }

    @Test
    public void twitterLoginIsRefusedAndLeavesNoSession() throws Exception {
        DialogFragmentLogin login = openLogin();
        // The test expects the Twitter login to be refused, leaving no session afterwards.
        login.twLogin.performClick();
        assertNull(TwitterCore.getInstance().getSessionManager().getActiveSession());
        List<String> reports = FirebaseAnalytics.getInstance(activity).reports;
        assertTrue(reports.get(reports.size() - 1).contains("item_name=twitter"));
    }

    @Test
    public void twitterLogoutLabelClearsTheSession() throws Exception {
        // With a session set before the dialog opens, the button offers logout.
        TwitterCore.getInstance().getSessionManager().setActiveSession(new TwitterSession("tifoso"));
        DialogFragmentLogin login = openLogin();
        assertEquals("Twitter logout", login.twLogin.getText().toString());
        login.twLogin.performClick();
        assertNull(TwitterCore.getInstance().getSessionManager().getActiveSession());
    }

    @Test
    public void facebookLogoutLabelLogsOut() throws Exception {
        // A current token and profile make the dialog offer logout instead of login.
        AccessToken.setCurrentAccessToken(new AccessToken("token", "0", "42", null, null, null, null, null, null, null));
        Profile.setCurrentProfile(new Profile("42", "Francesco", null, "Totti", "Francesco Totti", null));
        DialogFragmentLogin login = openLogin();
        assertEquals("Facebook logout", login.fbLogin.getText().toString());
        login.fbLogin.performClick();
        assertNull(AccessToken.getCurrentAccessToken());
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void tabletLoginMenuItemOpensTheDialog() throws Exception {
        activity = AppHost.launch().get();
        assertTrue(AppHost.runUntil(() -> activity.getSupportActionBar() != null));
        // On a tablet, the login item in the activity menu opens the dialog instead.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.login_action));
        AppHost.settle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("LOGIN") instanceof DialogFragmentLogin);
    }

    @Test
    public void cancelCloses() throws Exception {
        DialogFragmentLogin login = openLogin();
        Dialog shown = login.getDialog();
        login.cancelBtn.performClick();
        assertFalse(shown.isShowing());
    }
}
