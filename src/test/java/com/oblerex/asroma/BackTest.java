/*
 * Checks back navigation on the main screen. Back pops a stacked screen; on home, a first press
 * only shows the exit prompt, and a second press within the window finishes the activity. The
 * tablet case checks that a stacked screen swaps the toolbar icon to an arrow and shows the
 * podcast header instead of the player, and that the home item restores both.
 */
package com.oblerex.asroma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BackTest {
    private static final String EXIT = "Per chiudere l'applicazione premere una seconda volta il pulsante indietro";

    @Test
    public void backPopsScreensAndOnHomeASecondPressWithinFiveSecondsExits() throws Exception {
        MainActivity activity = AppHost.home();
        activity.findViewById(R.id.podcastView).performClick();
        AppHost.settle();
        // Back from the podcast screen removes its fragment rather than leaving the app.
        activity.onBackPressed();
        AppHost.settle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("TAG_FRAGMENT_PODCAST"));

        activity.onBackPressed();
        assertEquals(EXIT, ShadowToast.getTextOfLatestToast());
        // Six seconds passes the five-second window, so the next press counts as a first press
        // again and only shows the prompt.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // Clearing the toast record makes the next check prove that a new toast was shown.
        ShadowToast.reset();
        activity.onBackPressed();
        assertEquals(EXIT, ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // Three seconds is inside the window started by the previous press, so this press finishes
        // the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void tabletToolbarShowsBackArrowAndPodcastHeaderWhileAScreenIsStacked() throws Exception {
        MainActivity activity = AppHost.launch().get();
        assertTrue(AppHost.runUntil(() -> activity.getSupportActionBar() != null));
        Toolbar toolbar = activity.findViewById(R.id.toolbar_tablet);

        activity.findViewById(R.id.podcastView).performClick();
        AppHost.settle();
        assertEquals(R.drawable.arrow_left, shadowOf(toolbar.getNavigationIcon()).getCreatedFromResId());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.podcastToolbar).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.player).getVisibility());

        // On the tablet toolbar, the home item acts as the back arrow.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        AppHost.settle();
        assertEquals(R.drawable.logo_roma, shadowOf(toolbar.getNavigationIcon()).getCreatedFromResId());
        assertEquals(View.GONE, activity.findViewById(R.id.podcastToolbar).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.player).getVisibility());
    }
}
