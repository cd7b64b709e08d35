/*
 * Checks three things: opening the embedded player pauses the radio, closing it resumes the radio,
 * and the playback position survives recreation. AppHost.service() is called after each step
 * because the activity reaches PlayerService through startService intents, which arrive only when
 * delivered.
 */
package com.oblerex.asroma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.oblerex.asroma.radioservice.PlayerService;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class EmbeddedAudioVideoActivityTest {

    @Test
    public void radioPausesWhilePlayingPositionSurvivesRecreationAndRadioResumesOnExit() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PlayerService.setupRadioPlayer(app, "http://localhost:8089/radio/live.m3u8");
        PlayerService service = AppHost.service();

        EmbeddedAudioVideoActivity.openAudioVideoPlayer(app, "http://localhost:8089/media/101.wav", true);
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<EmbeddedAudioVideoActivity> controller =
                Robolectric.buildActivity(EmbeddedAudioVideoActivity.class, intent).setup();
        AppHost.service();
        assertFalse(service.isPlaying());

        // Advancing the main looper's clock by four seconds means the saved position should come
        // to about four seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Bundle saved = new Bundle();
        controller.pause().stop().saveInstanceState(saved).destroy();
        AppHost.service();
        assertTrue(service.isPlaying());
        // The position is cut to whole seconds before the comparison, so 4230 ms, for example,
        // counts as 4000.
        assertEquals(4000, saved.getLong("state_playback_position") / 1000 * 1000);

        ActivityController<EmbeddedAudioVideoActivity> recreated =
                Robolectric.buildActivity(EmbeddedAudioVideoActivity.class, intent).setup(saved);
        Bundle again = new Bundle();
        recreated.pause().stop().saveInstanceState(again);
        // A difference from 0 to 999 ms shows that the recreated activity resumed from the saved
        // position and not from zero.
        long kept = again.getLong("state_playback_position") - saved.getLong("state_playback_position");
        assertTrue(kept >= 0 && kept < 1000);
    }
}
