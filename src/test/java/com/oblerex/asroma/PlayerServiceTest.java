/*
 * Robolectric tests drive PlayerService only through its static request methods and through
 * PlayerReceiver. They read the results back from the service instance, its observable track and
 * state, the shadowed notification and the shadowed AudioManager. After each request the test
 * calls AppHost.service() before asserting. Main-looper time is moved on with idle, so the
 * once-a-second position updates can be counted. The cases are a live radio stream, which stops
 * rather than pauses and cannot seek; a podcast, which pauses in place and seeks; audio focus
 * changes; and headset media keys.
 */
package com.oblerex.asroma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;

import com.oblerex.asroma.radioservice.PlayerReceiver;
import com.oblerex.asroma.radioservice.PlayerService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlayerServiceTest {
    /**
     * The Robolectric application is the context for every static PlayerService request and for
     * the system services whose shadows the assertions read.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Reads the current value of the observable state synchronously; the replay check in the
     * podcast test expects exactly one retained value.
     */
    private PlayerService.State state() {
        return PlayerService.getObservablePlayerState().getValue();
    }

    /**
     * The player notification is looked up under id 1; actions[0] is the play/pause button, whose
     * title flips between Pause and Play.
     */
    private Notification notification() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(1);
    }

    private AudioManager audioManager() {
        return (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Advances the main looper's clock by whole seconds, which is what moves the published
     * position, so position assertions count these seconds.
     */
    private void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void radioPlaysWithAPauseActionAndIsStoppedNotPaused() throws Exception {
        PlayerService.setupRadioPlayer(app, "http://localhost:8089/radio/live.m3u8");
        PlayerService service = AppHost.service();
        assertTrue(PlayerService.getObservablePlayerTrack().getValue().isRadio);
        assertTrue(service.isPlaying());
        // While playing, the first notification action offers Pause, and the notification must be
        // attached to the foreground service.
        assertEquals("Pause", notification().actions[0].title);
        assertTrue(shadowOf(service).isLastForegroundNotificationAttached());

        // A seek on a live stream leaves the published position at 0.
        PlayerService.seekRadioPlayer(app, 30, true);
        AppHost.service();
        assertEquals(0, state().position);

        // For radio, play/pause stops playback, and the service, as the focus listener, gives up
        // audio focus.
        PlayerService.playPauseRadioPlayer(app);
        AppHost.service();
        assertFalse(service.isPlaying());
        assertSame(service, shadowOf(audioManager()).getLastAbandonedAudioFocusListener());

        // a stopped radio is built anew to play again
        PlayerService.Track stopped = PlayerService.getObservablePlayerTrack().getValue();
        PlayerService.playRadioPlayer(app);
        AppHost.service();
        assertTrue(service.isPlaying());
        assertNotSame(stopped, PlayerService.getObservablePlayerTrack().getValue());
    }

    @Test
    public void podcastPausesKeepsItsPlaceSeeksAndPublishesEverySecond() throws Exception {
        AppHost.backend();
        PlayerService.setupPodcastPlayer(app, "101", "http://localhost:8089/media/101.wav", "Intervista al capitano");
        PlayerService service = AppHost.service();
        assertEquals("Intervista al capitano", PlayerService.getObservablePlayerTrack().getValue().subtitle);
        // Three idle seconds after setup give position 3, so the service publishes one update per
        // second.
        idle(3);
        assertEquals(3, state().position);
        List<PlayerService.State> replayed = new ArrayList<>();
        // Subscribing and disposing at once collects only what the state replays to a new
        // subscriber, which must be a single state.
        PlayerService.getObservablePlayerState().subscribe(replayed::add).dispose();
        assertEquals(1, replayed.size());

        // Setting up the same podcast id and URL again keeps playing from where it was: one more
        // second gives 4, not 1.
        PlayerService.setupPodcastPlayer(app, "101", "http://localhost:8089/media/101.wav", "Intervista al capitano");
        AppHost.service();
        idle(1);
        assertEquals(4, state().position);

        // Pausing turns the action into Play and abandons focus. It also freezes the position, so
        // two idle seconds leave it at 4.
        PlayerService.pauseRadioPlayer(app);
        AppHost.service();
        assertFalse(state().isPlaying);
        assertEquals("Play", notification().actions[0].title);
        assertSame(service, shadowOf(audioManager()).getLastAbandonedAudioFocusListener());
        idle(2);
        assertEquals(4, state().position);

        // With true as forward, 4 + 30 = 34, then back to 4, then 4 - 30 would be -26. The
        // expected 0 shows that backward seeks stop at the start, and seeking leaves the podcast
        // paused.
        PlayerService.seekRadioPlayer(app, 30, true);
        PlayerService.seekRadioPlayer(app, 30, false);
        PlayerService.seekRadioPlayer(app, 30, false);
        AppHost.service();
        idle(1);
        assertEquals(0, state().position);
        assertFalse(service.isPlaying());

        // a paused podcast goes on from where it is
        PlayerService.Track paused = PlayerService.getObservablePlayerTrack().getValue();
        PlayerService.playRadioPlayer(app);
        AppHost.service();
        assertTrue(service.isPlaying());
        assertSame(paused, PlayerService.getObservablePlayerTrack().getValue());

        // a destroyed service lets its player go
        idle(6);
        // After six idle seconds of play, the test waits for a non-zero percentage, so the later 0
        // can only come from onDestroy.
        assertTrue(AppHost.runUntil(() -> service.getPercentage() > 0));
        // onDestroy is called directly on the instance rather than by stopping the service.
        service.onDestroy();
        assertEquals(0, service.getPercentage());
    }

    @Test
    public void focusLossPausesAndGainResumesOnlyWhenWanted() throws Exception {
        PlayerService.setupPodcastPlayer(app, "104", "http://localhost:8089/media/104.wav", "Verso il derby");
        PlayerService service = AppHost.service();
        // A transient loss pauses and a later gain resumes, because the pause was not the user's.
        service.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(service.isPlaying());
        service.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(service.isPlaying());

        // After a user pause, a focus gain must not restart playback.
        PlayerService.pauseRadioPlayer(app);
        AppHost.service();
        service.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertFalse(service.isPlaying());
    }

    @Test
    public void headsetPlayPauseReachesTheServiceAsTheUsersOwnAct() throws Exception {
        // a press before anything is set up has nothing to play
        press(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        // The press still leaves a service to ask, but it is not playing.
        assertFalse(AppHost.service().isPlaying());

        PlayerService.setupPodcastPlayer(app, "104", "http://localhost:8089/media/104.wav", "Verso il derby");
        PlayerService service = AppHost.service();
        PlayerService.pauseRadioPlayer(app);
        AppHost.service();

        // On a podcast paused by the user, play/pause resumes it as if the user had tapped play.
        press(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        AppHost.service();
        assertTrue(service.isPlaying());

        press(KeyEvent.KEYCODE_MEDIA_STOP);
        AppHost.service();
        assertFalse(service.isPlaying());

        // After MEDIA_NEXT no service start is pending, so that key changes nothing here.
        press(KeyEvent.KEYCODE_MEDIA_NEXT);
        assertNull(shadowOf(app).getNextStartedService());
    }

    /**
     * Calls a new PlayerReceiver directly with a media-button intent that carries an ACTION_DOWN
     * key event, with no broadcast dispatch.
     */
    private void press(int keyCode) {
        new PlayerReceiver().onReceive(app, new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode)));
    }
}
