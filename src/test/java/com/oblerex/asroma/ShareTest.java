/*
 * Robolectric tests show ShareDialog on a launched MainActivity with a url argument and press each
 * of its buttons. Facebook hands the link to FacebookActivity. Twitter with a session writes the
 * image named by the url to temp.jpg and gives the composer its path, while Twitter without a
 * session shows a sign-in toast. Cancel dismisses the dialog.
 */
package com.oblerex.asroma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.tweetcomposer.ComposerActivity;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private MainActivity activity;

    /**
     * Settles once after launch and once after show, so the dialog's button fields are filled
     * before a test clicks them.
     */
    private ShareDialog open(String url) throws Exception {
        activity = AppHost.launch().get();
        AppHost.settle();
        ShareDialog dialog = new ShareDialog();
        Bundle args = new Bundle();
        args.putString("url", url);
        dialog.setArguments(args);
        dialog.show(activity.getSupportFragmentManager(), "SHARE");
        AppHost.settle();
        return dialog;
    }

    @After
    public void signOut() {
        TwitterCore.getInstance().getSessionManager().clearActiveSession();
    }

    @Test
    public void facebookOpensTheLinkShareDialog() throws Exception {
        // The link reaches FacebookActivity as the link param inside the protocol's METHOD_ARGS
        // bundle.
        ShareDialog dialog = open("https://www.example.com/news/1");
        dialog.facebook.performClick();
        AppHost.settle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.facebook.FacebookActivity", started.getComponent().getClassName());
        assertEquals("https://www.example.com/news/1", started.getBundleExtra("com.facebook.platform.protocol.METHOD_ARGS")
                .getBundle("params").getString("link"));
    }

    @Test
    public void twitterSavesTheImageAndOpensTheComposer() throws Exception {
        // The url is an android.resource drawable. The Twitter path writes it out as temp.jpg in
        // the app's external files directory, and the composer gets that file's path as its image
        // URI.
        ShareDialog dialog = open("android.resource://com.oblerex.asroma/drawable/logo_roma");
        TwitterCore.getInstance().getSessionManager().setActiveSession(new TwitterSession("tifoso"));
        dialog.twitter.performClick();
        // The composer starts asynchronously, so the test polls until an activity has started.
        assertTrue(AppHost.runUntil(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent composer = shadowOf(activity).getNextStartedActivity();
        assertEquals(ComposerActivity.class.getName(), composer.getComponent().getClassName());
        File image = new File(activity.getExternalFilesDir(null), "temp.jpg");
        assertTrue(image.length() > 0);
        assertEquals(image.getAbsolutePath(), ((android.net.Uri) composer.getParcelableExtra(ComposerActivity.EXTRA_IMAGE_URI)).getPath());
    }

    @Test
    public void twitterWithoutSessionAsksToSignIn() throws Exception {
        ShareDialog dialog = open("android.resource://com.oblerex.asroma/drawable/logo_roma");
        dialog.twitter.performClick();
        // The sign-in toast also arrives asynchronously, so the test polls for its text.
        assertTrue(AppHost.runUntil(() -> "Accedi a Twitter per proseguire".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void cancelCloses() throws Exception {
        ShareDialog dialog = open("https://www.example.com/news/1");
        // The dialog is kept before the click because cancel dismisses it.
        Dialog shown = dialog.getDialog();
        dialog.cancelBtn.performClick();
        AppHost.settle();
        assertFalse(shown.isShowing());
    }
}
