/*
 * Drives the player bar through radio play, a podcast, a return to the radio and a stop. At each
 * step it checks the bar's texts, its play/pause icon and the analytics reports for each start and
 * stop. text and icon read a TextView's text and the resource the play/pause image was created
 * from.
 */
package com.oblerex.asroma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.oblerex.asroma.radioservice.PlayerService;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayerBarTest {

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int icon(MainActivity activity) {
        return shadowOf(((ImageView) activity.findViewById(R.id.button_play_pause)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void barFollowsRadioAndPodcastAndLogsEachRun() throws Exception {
        MainActivity activity = AppHost.launch().get();
        assertTrue(AppHost.runUntil(() -> AppHost.service() != null));
        // the launch's setup and pause reach the bar before the count starts
        AppHost.settle();
        List<String> reports = FirebaseAnalytics.getInstance(activity).reports;
        // Clearing after settle means the counts below see only the reports from this test's own
        // actions.
        reports.clear();

        activity.findViewById(R.id.button_play_pause).performClick();
        assertTrue(AppHost.runUntil(() -> icon(activity) == R.drawable.exo_controls_pause));
        assertEquals("Roma Radio OnAir!", text(activity, R.id.text_stream_subtitle));
        // Exactly one start report shows that a single tap logs a single run.
        assertEquals(1, reports.stream().filter(r -> r.contains("liveplayer") && r.contains("item_variant=start")).count());

        PlayerService.setupPodcastPlayer(activity, "105", "http://localhost:8089/media/105.wav", "La vigilia di coppa");
        // radioView appears once a podcast plays, giving a way back to the radio.
        assertTrue(AppHost.runUntil(() -> activity.findViewById(R.id.radioView).getVisibility() == View.VISIBLE));
        assertEquals("Podcast", text(activity, R.id.text_stream_title));
        assertEquals("La vigilia di coppa", text(activity, R.id.text_stream_subtitle));
        // The podcast start report may arrive later than the bar's update, so this waits for it.
        assertTrue(AppHost.runUntil(() -> reports.stream().anyMatch(r -> r.contains("podplayer") && r.contains("item_variant=start"))));

        activity.findViewById(R.id.checkPodcast).performClick();
        assertTrue(AppHost.runUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("TAG_FRAGMENT_PODCAST") != null));
        // the tap answers the track of its moment, not later ones
        activity.onBackPressed();
        PlayerService.setupPodcastPlayer(activity, "104", "http://localhost:8089/media/104.wav", "Verso il derby");
        assertTrue(AppHost.runUntil(() -> "104".equals(PlayerService.getObservablePlayerTrack().getValue().podcastId)));
        // Settle lets any pending reaction run, so a podcast screen opened late would be caught by
        // the next check.
        AppHost.settle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("TAG_FRAGMENT_PODCAST"));

        // Tapping radioView switches back to the radio track and hides the view.
        activity.findViewById(R.id.radioView).performClick();
        assertTrue(AppHost.runUntil(() -> PlayerService.getObservablePlayerTrack().getValue().isRadio));
        assertEquals(View.GONE, activity.findViewById(R.id.radioView).getVisibility());

        // A second tap on the playing radio stops it, and the icon returns to play.
        activity.findViewById(R.id.button_play_pause).performClick();
        assertTrue(AppHost.runUntil(() -> icon(activity) == R.drawable.exo_controls_play));
        assertEquals("Live Streaming", text(activity, R.id.text_stream_subtitle));
        // At least one stop report is expected here, unlike the exact count checked for start.
        assertNotNull(reports.stream().filter(r -> r.contains("liveplayer") && r.contains("item_variant=stop")).findFirst().orElse(null));
    }
}
