/*
 * Robolectric tests open the podcast screen of MainActivity, either through the home tile or by
 * launching with an app-link intent. They check the category list built by PodcastAdapter against
 * the group JSON reachable through AppHost.backend(). openPodcasts waits until the fragment exists
 * and the adapter holds three category headers. row forces a measure and layout of the
 * RecyclerView, so view holders exist before a test reads or clicks their views. Opening a
 * category inserts its entry rows under its header and shifts every later row, and the tests trace
 * those shifts through playback, sharing and failed backend answers.
 */
package com.oblerex.asroma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.oblerex.asroma.radioservice.PlayerService;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.tweetcomposer.ComposerActivity;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PodcastTest {
    /**
     * Set by openPodcasts, or directly in the failure test, and read by the helpers below.
     */
    private MainActivity activity;
    private Podcast podcast;
    private RecyclerView list;

    /**
     * A null launch opens the screen from the home tile; any other intent launches MainActivity
     * with it, as the app-link test does.
     */
    private void openPodcasts(Intent launch) throws Exception {
        if (launch == null) {
            activity = AppHost.home();
            activity.findViewById(R.id.podcastView).performClick();
        } else {
            activity = AppHost.launch(launch).get();
        }
        // Waits until the podcast fragment is attached and its adapter holds all three category
        // headers, so no test reads a half-filled list.
        assertTrue(AppHost.runUntil(() -> {
            podcast = (Podcast) activity.getSupportFragmentManager().findFragmentByTag("TAG_FRAGMENT_PODCAST");
            return podcast != null && podcast.podcastAdapter != null && podcast.podcastAdapter.info.size() == 3;
        }));
        list = podcast.podcastRecycler;
    }

    /**
     * RecyclerView only creates view holders for laid-out rows, so the list is measured and laid
     * out at 480 by 4000 pixels before each lookup. A row outside that layout would give a null
     * holder.
     */
    private View row(int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Clears any Twitter session set by a share test, so the next test starts signed out.
     */
    @After
    public void signOut() {
        TwitterCore.getInstance().getSessionManager().clearActiveSession();
    }

    @Test
    public void categoriesOpenAndCloseAndTheArrowGoesHome() throws Exception {
        openPodcasts(null);
        // The list starts with three closed category headers, and header 1 is Pre partita.
        assertEquals(3, podcast.podcastAdapter.getItemCount());
        assertEquals("Pre partita", text(row(1), R.id.titlePodcast));

        // Opening Pre partita inserts its two entries after the header: 3 + 2 = 5 rows, with the
        // first entry at row 2 and the button reading CHIUDI. A second click removes them and the
        // button reads APRI again.
        row(1).findViewById(R.id.headerPodcast).performClick();
        assertEquals("CHIUDI", text(row(1), R.id.textButton));
        assertEquals(5, podcast.podcastAdapter.getItemCount());
        assertEquals("Verso il derby", text(row(2), R.id.textAndroidLink));

        row(1).findViewById(R.id.headerPodcast).performClick();
        assertEquals("APRI", text(row(1), R.id.textButton));
        assertEquals(3, podcast.podcastAdapter.getItemCount());

        // The toolbar home arrow removes the podcast fragment and shows the home fragment again.
        podcast.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(android.R.id.home));
        AppHost.settle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("TAG_FRAGMENT_PODCAST"));
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("TAG_FRAGMENT_HOME").isVisible());

        // the closed screen no longer follows the player
        PlayerService.Track shown = podcast.podcastAdapter.currentTrack;
        // Starting podcast 101 after the screen has closed must leave the adapter's currentTrack
        // untouched once the player publishes the new track.
        PlayerService.setupPodcastPlayer(activity, "101", "http://localhost:8089/media/101.wav", "Intervista al capitano");
        assertTrue(AppHost.runUntil(() -> "101".equals(PlayerService.getObservablePlayerTrack().getValue().podcastId)));
        AppHost.settle();
        assertEquals(shown, podcast.podcastAdapter.currentTrack);
    }

    @Test
    public void appLinkOpensTheCategoryAndScrollsToTheEntry() throws Exception {
        Bundle appLinkData = new Bundle();
        // The target names category 3 and podcast 107. Category 3 is header 2, so opening it puts
        // its entries at rows 3 and 4, and 107 is the second of them.
        appLinkData.putString("target_url", "https://share.example/htsocialize/sharer?groupId=12179&categoryId=3&podcastId=107");
        // the target comes in the extras alone
        Intent launch = new Intent(Intent.ACTION_VIEW).putExtra("al_applink_data", appLinkData);
        openPodcasts(launch);
        assertEquals(5, podcast.podcastAdapter.getItemCount());
        assertEquals("Le pagelle", text(row(4), R.id.textAndroidLink));
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(4).itemView.getVisibility());
    }

    @Test
    public void playShowsPositionSeeksAndPauses() throws Exception {
        openPodcasts(null);
        // Opening header 0 puts podcast 101 at row 1. Its play button starts the service, and the
        // wait lasts until the service plays and knows the duration.
        row(0).findViewById(R.id.headerPodcast).performClick();
        row(1).findViewById(R.id.audioPlay).performClick();
        assertTrue(AppHost.runUntil(() -> AppHost.service() != null && AppHost.service().isPlaying()
                && PlayerService.getObservablePlayerState().getValue().duration > 0));
        assertEquals("101", PlayerService.getObservablePlayerTrack().getValue().podcastId);
        // The play icon becomes the pause drawable only after the player state has come back to
        // the row, hence the wait.
        assertTrue(AppHost.runUntil(() -> R.drawable.exo_controls_pause
                == shadowOf(((android.widget.ImageView) row(1).findViewById(R.id.audioPlay)).getDrawable()).getCreatedFromResId()));

        // After five seconds the position is at least 4. The expected text, 00:0 followed by the
        // number, holds only while the position is a single digit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        int position = PlayerService.getObservablePlayerState().getValue().position;
        assertTrue(position >= 4);
        assertEquals("00:0" + position, text(row(1), R.id.textPosition));
        // Forward adds 30 seconds and one more idle second adds 1, so a position of 4 would show
        // as 00:35.
        row(1).findViewById(R.id.audioForward).performClick();
        AppHost.service();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("00:" + (position + 31), text(row(1), R.id.textPosition));
        assertTrue(((android.widget.ProgressBar) row(1).findViewById(R.id.progress)).getProgress() > 0);

        // A second tap on the same button pauses playback and brings back the red play icon.
        row(1).findViewById(R.id.audioPlay).performClick();
        AppHost.runUntil(() -> true);
        assertFalse(AppHost.service().isPlaying());
        assertEquals(R.drawable.play_red,
                shadowOf(((android.widget.ImageView) row(1).findViewById(R.id.audioPlay)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void shareOffersTheSharerUrlAndCategoryTitle() throws Exception {
        openPodcasts(null);
        // Header 2 opens first, then header 0 adds three entries above it. Category 3's header
        // moves to row 5, and its first entry, podcast 106, sits at row 6.
        row(2).findViewById(R.id.headerPodcast).performClick();
        row(0).findViewById(R.id.headerPodcast).performClick();
        row(6).findViewById(R.id.shareProjects).performClick();
        AppHost.settle();
        // The dialog receives the sharer URL and a text made of the category title, a dash and the
        // entry title.
        ShareDialogPodcast dialog = (ShareDialogPodcast) activity.getSupportFragmentManager().findFragmentByTag("SHARE");
        assertEquals("https://share.example/htsocialize/sharer?groupId=12179&categoryId=3&podcastId=106",
                dialog.getArguments().getString("url"));
        assertEquals("Post partita - Il commento del derby", dialog.getArguments().getString("text"));

        // Without a Twitter session the button only asks the user to sign in. It still logs a
        // share event with item_name twitter as the latest analytics report.
        dialog.twitter.performClick();
        assertEquals("Accedi a Twitter per proseguire", ShadowToast.getTextOfLatestToast());
        FirebaseAnalytics tracker = FirebaseAnalytics.getInstance(activity);
        assertTrue(tracker.reports.get(tracker.reports.size() - 1).startsWith("event share {"));
        assertTrue(tracker.reports.get(tracker.reports.size() - 1).contains("item_name=twitter"));

        // With a session set, a fresh dialog sends the text, a space and the URL to the composer.
        TwitterCore.getInstance().getSessionManager().setActiveSession(new TwitterSession("tifoso"));
        row(6).findViewById(R.id.shareProjects).performClick();
        AppHost.settle();
        ((ShareDialogPodcast) activity.getSupportFragmentManager().findFragmentByTag("SHARE")).twitter.performClick();
        assertEquals("Post partita - Il commento del derby https://share.example/htsocialize/sharer?groupId=12179&categoryId=3&podcastId=106",
                shadowOf(activity).getNextStartedActivity().getStringExtra(ComposerActivity.EXTRA_TEXT));
    }

    @Test
    public void facebookShareScrapesTheLinkThenOpensTheDialog() throws Exception {
        openPodcasts(null);
        // FacebookActivity starts asynchronously, so the test waits for a started activity and
        // then expects a share report with item_name facebook.
        activity.shareFacebookPodcast("https://share.example/htsocialize/sharer?groupId=12179&categoryId=1&podcastId=101",
                "Le interviste - Intervista al capitano");
        assertTrue(AppHost.runUntil(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent dialog = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.facebook.FacebookActivity", dialog.getComponent().getClassName());
        List<String> reports = FirebaseAnalytics.getInstance(activity).reports;
        assertTrue(reports.get(reports.size() - 1).contains("item_name=facebook"));
    }

    @Test
    public void unansweredCategoriesListNothingAndAFailedCategoryLeavesTheOthers() throws Exception {
        // Removing categories from group 12179 in the backend JSON makes the home tap produce an
        // empty list. The finally block puts them back for the second half.
        JsonObject group = AppHost.backend().groups.getAsJsonObject("12179");
        JsonElement categories = group.remove("categories");
        try {
            activity = AppHost.home();
            activity.findViewById(R.id.podcastView).performClick();
            AppHost.settle();
            podcast = (Podcast) activity.getSupportFragmentManager().findFragmentByTag("TAG_FRAGMENT_PODCAST");
            assertEquals(0, podcast.podcastAdapter.getItemCount());
        } finally {
            group.add("categories", categories);
        }

        // an entry the app cannot read fails the request of its category
        JsonObject unreadable = new JsonObject();
        // Category 2 receives an entry whose multimediaId is not a number.
        unreadable.addProperty("multimediaCategoryId", 2);
        unreadable.addProperty("multimediaId", "unknown");
        JsonArray entries = group.getAsJsonArray("entries");
        entries.add(unreadable);
        try {
            openPodcasts(null);
            // Both headers are opened, yet the count is 6: three headers plus the three entries of
            // category 1, and none for category 2. Category 2's header, Pre partita, has therefore
            // moved to row 4.
            row(1).findViewById(R.id.headerPodcast).performClick();
            row(0).findViewById(R.id.headerPodcast).performClick();
            assertEquals(6, podcast.podcastAdapter.getItemCount());
            assertEquals("Pre partita", text(row(4), R.id.titlePodcast));
        } finally {
            // Removed in finally, so the backend data is as before even if an assertion fails.
            entries.remove(unreadable);
        }
    }

    @Test
    public void rowsFollowEachOpenCategoryAndGetPositionCountsInCategoryOrder() throws Exception {
        openPodcasts(null);
        PodcastAdapter adapter = podcast.podcastAdapter;
        // getPosition gives -1 for an entry it does not know and 3 for entry 105: header 1 at row
        // 1, then its entries at rows 2 and 3.
        assertEquals(-1, adapter.getPosition("2", "999"));
        assertEquals(3, adapter.getPosition("2", "105"));
        // Opening header 0 adds three entries, giving 8 rows. Category 2's header is now at row 4
        // and reads CHIUDI, so it is open here with 105 at row 6, while category 3's header at row
        // 7 stays closed.
        row(0).findViewById(R.id.headerPodcast).performClick();
        assertEquals(8, adapter.getItemCount());
        assertEquals("CHIUDI", text(row(4), R.id.textButton));
        assertEquals("APRI", text(row(7), R.id.textButton));
        assertEquals(R.layout.layout_podcast, adapter.getItemViewType(4));
        assertEquals(R.layout.layout_audio, adapter.getItemViewType(6));
        assertEquals("La vigilia di coppa", text(row(6), R.id.textAndroidLink));
    }
}
