/*
 * Plays audio in the background, either a live HLS radio stream or a single podcast file, driven
 * by start intents from the static helpers and from PlayerReceiver. onStartCommand dispatches each
 * action, and setup picks the media source before asking to play. Audio focus, the wantedToPlay
 * flag and the media session state decide whether play and pause take effect. Each play or pause
 * refreshes a notification that moves the service in or out of foreground. The current track and
 * playing state are published through two static replay subjects that keep only the latest value,
 * and the state is also polled once a second.
 */
package com.oblerex.asroma.radioservice;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.media.session.MediaButtonReceiver;

import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.oblerex.asroma.EmbeddedAudioVideoActivity;
import com.oblerex.asroma.R;

import io.reactivex.subjects.ReplaySubject;

public class PlayerService extends Service implements AudioManager.OnAudioFocusChangeListener {

    public static final String ACTION_SETUP = "ACTION_SETUP";
    public static final String ACTION_PLAY_PAUSE = "ACTION_PLAY_PAUSE";
    public static final String ACTION_PAUSE = "ACTION_PAUSE";
    public static final String ACTION_PLAY = "ACTION_PLAY";
    public static final String ACTION_FORWARD = "ACTION_FORWARD";
    public static final String ACTION_BACKWARD = "ACTION_BACKWARD";
    public static final String ACTION_STOP = "ACTION_STOP";
    public static final String ACTION_UPDATE_NOTIFY = "ACTION_UPDATE_NOTIFY";
    public static final String PARAM_PATH = "param_path";
    public static final String PARAM_PODCAST_ID = "param_podcast_id";
    public static final String PARAM_PODCAST_NAME = "param_default_album_name";
    /**
     * Marks a command as the user's own choice. Only such commands change wantedToPlay, so
     * automatic pauses and plays leave the user's wish as it was.
     */
    public static final String PARAM_INTENTIONAL = "param_intentional";
    /**
     * Seek distance in whole seconds. onStartCommand reads it with a default of 1 and multiplies
     * it by 1000.
     */
    public static final String PARAM_SEEK = "param_seek";
    private static final String TAG = PlayerService.class.getSimpleName();
    private static final String NOTIFICATION_CHANNEL_ID = "com.hypertvx.asroma.notification_channel_id";
    /**
     * Replay subjects of size 1 hand each new subscriber the latest track or state at once.
     * Because they are static, they belong to the class rather than to one service instance.
     */
    private static ReplaySubject<Track> observablePlayerTrack = ReplaySubject.createWithSize(1);
    private static ReplaySubject<State> observablePlayerState = ReplaySubject.createWithSize(1);
    private MediaSessionCompat mediaSession;
    private SimpleExoPlayer player;
    /**
     * Last path set up without a podcast id. isRadio compares the current path against it, and
     * setup falls back to it when an intent carries no path.
     */
    private Uri radioStreamPath;
    /**
     * The user's wish to play. A focus gain and an unintentional play act only while it is true.
     * It starts true, so the first setup plays.
     */
    private boolean wantedToPlay = true;
    private AudioManager audioManager;
    /**
     * Path of the stream last prepared. setupPlayer uses it to skip a repeat setup of the same
     * stream, and isRadio uses it.
     */
    private Uri currentStreamPath;
    /**
     * Set when a stream is prepared and read by currentStreamTime; null until the first setup.
     */
    private Long currentStreamStartTime = null;

    public static ReplaySubject<Track> getObservablePlayerTrack() {
        return observablePlayerTrack;
    }

    public static ReplaySubject<State> getObservablePlayerState() {
        return observablePlayerState;
    }

    /**
     * Milliseconds are truncated to whole seconds, e.g. a position of 125500 ms is sent as 125.
     */
    private static void setPlayerState(boolean isPlaying, long pos, long len) {
        observablePlayerState.onNext(new State(isPlaying, (int) (pos / 1000), (int) (len / 1000)));
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can be started but not bound.
        return null;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Every kind of focus loss pauses, even when ducking would be allowed. Regaining focus
        // resumes playback only while the user wants to play.
        switch (focusChange) {
            case (AudioManager.AUDIOFOCUS_GAIN):
                if (wantedToPlay) realPlay();
                break;
            case (AudioManager.AUDIOFOCUS_LOSS):
                // realPause rather than pause, so focus is kept and wantedToPlay is unchanged,
                // which lets a later gain resume.
                realPause();

                break;
            case (AudioManager.AUDIOFOCUS_LOSS_TRANSIENT):
                realPause();
                break;
            case (AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK): {
                realPause();
                break;
            }
        }
    }

    /**
     * Each static helper builds a start intent for one action. The intentional ones record the
     * user's wish, while the Hide variants send the same action without the flag.
     */
    public static void playRadioPlayer(Context context) {
        Intent intentService = new Intent(context, PlayerService.class);
        intentService.setAction(ACTION_PLAY);
        intentService.putExtra(PlayerService.PARAM_INTENTIONAL, true);
        context.startService(intentService);
    }

    /**
     * The service ignores forward and backward seeks while a radio stream is current.
     */
    public static void seekRadioPlayer(Context context, int seconds, boolean forward) {
        Intent intentService = new Intent(context, PlayerService.class);
        String action;
        if (forward) {
            action = ACTION_FORWARD;
        } else {
            action = ACTION_BACKWARD;
        }
        intentService.setAction(action);
        intentService.putExtra(PlayerService.PARAM_SEEK, seconds);
        context.startService(intentService);
    }

    public static void pauseRadioPlayer(Context context) {
        Intent intentService = new Intent(context, PlayerService.class);
        intentService.setAction(ACTION_PAUSE);
        intentService.putExtra(PlayerService.PARAM_INTENTIONAL, true);
        context.startService(intentService);
    }

    public static void playPauseRadioPlayer(Context context) {
        Intent intentService = new Intent(context, PlayerService.class);
        intentService.setAction(ACTION_PLAY_PAUSE);
        intentService.putExtra(PlayerService.PARAM_INTENTIONAL, true);
        context.startService(intentService);
    }

    /**
     * Without the intentional flag, this pause or radio stop leaves wantedToPlay as it was.
     */
    public static void pauseRadioPlayerHide(Context context) {
        Intent intentService = new Intent(context, PlayerService.class);
        intentService.setAction(ACTION_PAUSE);
        context.startService(intentService);
    }

    /**
     * Without the intentional flag, a podcast plays only if wantedToPlay is still true. Radio is
     * prepared again through brutalPlay but likewise starts only under that condition.
     */
    public static void playRadioPlayerHide(Context context) {
        Intent intentService = new Intent(context, PlayerService.class);
        intentService.setAction(ACTION_PLAY);
        context.startService(intentService);
    }

    /**
     * Without a podcast id, setup stores this path as the radio path, and an empty path reuses the
     * stored one.
     */
    public static void setupRadioPlayer(Context context, String radioStreamPath) {
        Intent intent = new Intent(context, PlayerService.class);
        intent.setAction(ACTION_SETUP);
        intent.putExtra(PARAM_PATH, radioStreamPath);
        context.startService(intent);
    }

    /**
     * A non-empty id marks the path as a podcast, so setup leaves radioStreamPath unchanged.
     */
    public static void setupPodcastPlayer(Context context, String id, String audioFileUrl, String podcastName) {
        Intent intent = new Intent(context, PlayerService.class);
        intent.setAction(ACTION_SETUP);
        intent.putExtra(PARAM_PATH, audioFileUrl);
        intent.putExtra(PARAM_PODCAST_NAME, podcastName);
        intent.putExtra(PARAM_PODCAST_ID, id);
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        AdaptiveTrackSelection.Factory trackSelectionFactory =
                new AdaptiveTrackSelection.Factory(new DefaultBandwidthMeter());
        player = ExoPlayerFactory.newSimpleInstance(
                this, new DefaultTrackSelector(trackSelectionFactory));

        // The session routes media buttons to PlayerReceiver, which turns them back into start
        // commands for this service.
        ComponentName receiver = new ComponentName(getPackageName(),
                PlayerReceiver.class.getName());
        mediaSession = new MediaSessionCompat(getApplicationContext(), "Radio",
                receiver, null);
        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS |
                MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);

        // The session starts as paused with only play/pause offered. updatePlayerNotification
        // later reads this state to choose its button.
        mediaSession.setPlaybackState(new PlaybackStateCompat.Builder()
                .setState(PlaybackStateCompat.STATE_PAUSED, 0, 0f)
                .setActions(PlaybackStateCompat.ACTION_PLAY_PAUSE).build());
        mediaSession.setMetadata(new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, "Artist")
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, "Title").build());
        mediaSession.setActive(true);

        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Focus is requested at creation with this service as listener, so focus changes can
        // arrive before the first play.
        audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

        // This second selector is handed only to the EventLogger. The player keeps the selector it
        // was built with above.
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory =
                new AdaptiveTrackSelection.Factory(bandwidthMeter);
        DefaultTrackSelector trackSelector =
                new DefaultTrackSelector(videoTrackSelectionFactory);
        EventLogger eventLogger = new EventLogger(trackSelector);
        player.addListener(eventLogger);
        player.addMetadataOutput(eventLogger);
        player.setAudioDebugListener(eventLogger);
        player.setVideoDebugListener(eventLogger);
        // Starts the once-a-second state poll, which onDestroy removes.
        handler.post(updatePlayerStateRunnable);
    }

    public int getPercentage() {
        return player.getBufferedPercentage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The poll is removed before the player is released, so the runnable cannot read a
        // released player.
        handler.removeCallbacks(updatePlayerStateRunnable);
        audioManager.abandonAudioFocus(this);
        player.release();
        mediaSession.release();
    }

    /**
     * Kept so brutalPlay can rebuild the last stream after a stop. It is null until the first
     * ACTION_SETUP, and package-private.
     */
    Intent lastSetupIntent;

    /**
     * Relies on the intent having extras, which holds for intents from the setup helpers since
     * both always add PARAM_PATH.
     */
    private void setup(boolean force, Intent intent, boolean intentional) {
        final String rawRadioPath = intent.getExtras().getString(PlayerService.PARAM_PATH);
        String defaultAlbumName = intent.getExtras().getString(PlayerService.PARAM_PODCAST_NAME);

        // An empty or missing path reuses radioStreamPath, which is null before any radio setup.
        Uri newPath = TextUtils.isEmpty(rawRadioPath) ? radioStreamPath : Uri.parse(rawRadioPath);
        String podcastId = intent.getStringExtra(PARAM_PODCAST_ID);

        if (TextUtils.isEmpty(podcastId)) {
            radioStreamPath = newPath;
        }

        setupPlayer(force, newPath, podcastId, defaultAlbumName, intentional);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        // A null intent carries no action and is ignored.
        if (intent == null) return START_NOT_STICKY;

        // Seconds become milliseconds, e.g. 15 gives 15000, and a missing extra gives 1000.
        int skipAmountMilis = intent.getIntExtra(PlayerService.PARAM_SEEK, 1) * 1000;
        boolean intentional = intent.getBooleanExtra(PlayerService.PARAM_INTENTIONAL, false);

        // Relies on a non-null action. Every helper and PlayerReceiver set one before starting the
        // service.
        if (intent.getAction().equals(ACTION_SETUP)) {
            lastSetupIntent = intent;
            // Setup always counts as intentional, so it sets wantedToPlay and plays. Because force
            // is false, repeating the current path is a no-op.
            setup(false, lastSetupIntent, true);
        } else if (intent.getAction().equals(ACTION_PLAY_PAUSE)) {
            playPauseIfPodcast(intentional);
            updatePlayerNotification();
        } else if (intent.getAction().equals(ACTION_STOP)) {
            stop(intentional);
        } else if (intent.getAction().equals(ACTION_UPDATE_NOTIFY)) {
            updatePlayerNotification();
        } else if (intent.getAction().equals(ACTION_PAUSE)) {
            pauseIfPodcast(intentional);
            updatePlayerNotification();
        } else if (intent.getAction().equals(ACTION_PLAY)) {
            playIfPodcast(intentional);
            updatePlayerNotification();
        } else if (intent.getAction().equals(ACTION_FORWARD)) {
            seekIfPodcast(skipAmountMilis, true);
        } else if (intent.getAction().equals(ACTION_BACKWARD)) {
            seekIfPodcast(skipAmountMilis, false);
        }

        return START_NOT_STICKY;
    }

    /**
     * Radio or podcast is judged by whether an id is present, not by the path itself.
     */
    private void setupPlayer(boolean forceSetup, Uri path, String currentStreamId, String defaultAlbumName, boolean intentional) {
        boolean isRadio = TextUtils.isEmpty(currentStreamId);

        // The same path without force returns early, so a repeated ACTION_SETUP neither restarts
        // the stream nor publishes a new track.
        if (!forceSetup && currentStreamPath != null && currentStreamPath.equals(path)) return;

        // Logs how many seconds the previous stream ran, because the start time is reset just
        // below.
        Log.d(TAG, String.format("player for %d:%s", currentStreamTimeSec(), path));

        currentStreamStartTime = SystemClock.elapsedRealtime();
        currentStreamPath = path;

        if (isRadio) {
            /* create radio stream */
            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
            DefaultDataSourceFactory mediaDataSourceRadioFactory = new DefaultDataSourceFactory(this,
                    Util.getUserAgent(this, "romaradioapp"), bandwidthMeter);
            HlsMediaSource radioSource =
                    new HlsMediaSource.Factory(mediaDataSourceRadioFactory)
                            .setAllowChunklessPreparation(true)
                            .createMediaSource(path);
            // The radio source is HLS. Chunkless preparation lets it get ready from the playlist
            // without first loading a media chunk.
            player.prepare(radioSource);
        } else {
            /* create podcast stream */
            MediaSource mediaSource = EmbeddedAudioVideoActivity.buildMediaSource(this, path);
            // resetPosition is true and resetState is false, so a new podcast starts from its
            // beginning.
            player.prepare(mediaSource, true, false);
        }

        String trackTitle = isRadio ? getResources().getString(R.string.radio_title_streaming) : "Podcast";
        String trackSubtitle = isRadio ? getResources().getString(R.string.live_streaming) : defaultAlbumName;

        // Subscribers learn the new track before playback is requested.
        observablePlayerTrack.onNext(new Track(isRadio, trackTitle, trackSubtitle, currentStreamId));

        // This is true when called from ACTION_SETUP. From brutalPlay it carries the caller's
        // flag, so an unintentional resume plays only while wantedToPlay is true.
        play(intentional);
    }

    public long currentStreamTime() {
        // Milliseconds since the current stream was set up, or 0 before any setup. It uses
        // elapsedRealtime, which keeps counting through device sleep.
        return null != currentStreamStartTime ? SystemClock.elapsedRealtime() - currentStreamStartTime : 0;
    }

    public long currentStreamTimeSec() {
        // Truncates, e.g. 2999 ms gives 2.
        return currentStreamTime() / 1000;
    }

    public boolean isPlaying() {
        // Reports the play request, so a player still buffering with play requested counts as
        // playing.
        return player.getPlayWhenReady();
    }

    private void playPauseIfPodcast(boolean intentional) {
        // On radio, pause means stop and play means a fresh setup. On a podcast, plain pause and
        // play keep the position.
        if (player.getPlayWhenReady()) {
            pauseIfPodcast(intentional);
        } else {
            playIfPodcast(intentional);
        }
    }

    /**
     * When the player is not playing, forces the last stream to be set up again.
     */
    private void brutalPlay(boolean intentional) {
        // Radio resumes by building the stream again, with force set to pass the same-path check,
        // because a stopped player must be prepared again. A player already set to play is left
        // alone, and so is a player that has never been set up.
        if (!player.getPlayWhenReady() && lastSetupIntent != null) setup(true, lastSetupIntent, intentional);
    }

    private void play(boolean intentional) {
        // An unintentional call while wantedToPlay is false does nothing, so a user who paused
        // stays paused.
        if (intentional) wantedToPlay = true;

        if (wantedToPlay) {
            int result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

            // A denied focus request leaves the player as it is.
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) realPlay();
        }
    }

    private void realPlay() {
        player.setPlayWhenReady(true);
        setPlayerState(true, player.getCurrentPosition(), player.getDuration());
        // The session is set to PLAYING before the notification refresh because the notification
        // reads that state to pick its Pause button and enter foreground.
        mediaSession.setPlaybackState(new PlaybackStateCompat.Builder()
                .setState(PlaybackStateCompat.STATE_PLAYING, 0, 0f)
                .setActions(PlaybackStateCompat.ACTION_PLAY_PAUSE).build());
        updatePlayerNotification();

    }

    private boolean isRadio() {
        // True before anything is set up, and whenever the current path equals the stored radio
        // path.
        return currentStreamPath == null || currentStreamPath.equals(radioStreamPath);
    }

    private void playIfPodcast(boolean intentional) {
        if (!isRadio()) {
            play(intentional);
        } else {
            brutalPlay(intentional);
        }
    }

    private void pauseIfPodcast(boolean intentional) {
        if (!isRadio()) {
            pause(intentional);
        } else {
            // Radio is stopped rather than paused, so resuming rebuilds the stream through
            // brutalPlay.
            stop(intentional);
        }
    }

    private void pause(boolean intentional) {
        // Focus is abandoned on a plain pause. A focus-loss pause uses realPause alone and keeps
        // focus.
        audioManager.abandonAudioFocus(this);
        if (intentional) wantedToPlay = false;
        realPause();
    }

    private void realPause() {
        player.setPlayWhenReady(false);
        setPlayerState(false, player.getCurrentPosition(), player.getDuration());
        // PAUSED is set before the refresh, so the notification shows Play, leaves foreground and
        // stays visible.
        mediaSession.setPlaybackState(new PlaybackStateCompat.Builder()
                .setState(PlaybackStateCompat.STATE_PAUSED, 0, 0f)
                .setActions(PlaybackStateCompat.ACTION_PLAY_PAUSE).build());
        updatePlayerNotification();
    }

    private void seekIfPodcast(int skipAmountMilis, boolean positive) {
        if (!isRadio()) {
            // The offset is added to the current position, e.g. 60000 ms forward by 15000 ms seeks
            // to 75000 ms. No notification refresh follows a seek.
            player.seekTo(player.getCurrentPosition() + (positive ? skipAmountMilis : -skipAmountMilis));
        }
    }

    /**
     * Does nothing while the player is not set to play, so stopping an already paused player
     * neither abandons focus nor leaves foreground.
     */
    private void stop(boolean intentional) {
        if (intentional) wantedToPlay = false;

        if (player.getPlayWhenReady()) {
            player.setPlayWhenReady(false);
            audioManager.abandonAudioFocus(this);
            realStop();
        }
    }

    private void realStop() {
        // player.stop drops the prepared source, which is why radio must be set up again to
        // resume. stopForeground(true) also removes the foreground notification.
        player.stop();
        setPlayerState(false, player.getCurrentPosition(), player.getDuration());
        mediaSession.setPlaybackState(new PlaybackStateCompat.Builder()
                .setState(PlaybackStateCompat.STATE_PAUSED, 0, 0f)
                .setActions(PlaybackStateCompat.ACTION_PLAY_PAUSE).build());
        stopForeground(true);
    }

    /**
     * The handler is created with the service on the main thread, so the poll runs there.
     */
    Handler handler = new Handler();
    Runnable updatePlayerStateRunnable = new Runnable() {
        @Override
        public void run() {
            // Republishes state every second, so subscribers see the position move while playing.
            setPlayerState(isPlaying(), player.getCurrentPosition(), player.getDuration());
            // Reposts itself, so it keeps running until onDestroy removes it.
            handler.postDelayed(updatePlayerStateRunnable, 1000);
        }
    };

    /**
     * Posts notification id 1 from the session's current state. PLAYING shows Pause and enters
     * foreground, PAUSED shows Play and leaves foreground but keeps the notification, and any
     * other state posts nothing.
     */
    private void updatePlayerNotification() {
        // The channel is created on every call. Android treats creating an existing channel id
        // again as harmless.
        createNotificationChannel();
        ComponentName mediaButtonReceiver = new ComponentName(getApplicationContext(), PlayerReceiver.class);
        MediaControllerCompat mediaController = mediaSession.getController();

        // Dismissing the notification sends a media stop key, which PlayerReceiver turns into an
        // intentional ACTION_STOP. The compact view shows the single action at index 0.
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), NOTIFICATION_CHANNEL_ID)
                .setContentTitle("Roma Radio")
                .setContentText("Live streaming")
                .setSmallIcon(R.drawable.white_roma)
                .setColor(getResources().getColor(R.color.colorPrimary))
                .setOngoing(mediaSession.getController().getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setContentIntent(mediaController.getSessionActivity())
                .setDeleteIntent(MediaButtonReceiver.buildMediaButtonPendingIntent(getApplicationContext(), mediaButtonReceiver, PlaybackStateCompat.ACTION_STOP))
                .setStyle(new androidx.media.app.NotificationCompat.MediaStyle().setMediaSession(mediaSession.getSessionToken()).setShowActionsInCompactView(0));

        if (mediaSession.getController().getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING) {
            builder.addAction(new NotificationCompat.Action(
                    android.R.drawable.ic_media_pause, "Pause",
                    MediaButtonReceiver.buildMediaButtonPendingIntent(this, mediaButtonReceiver, PlaybackStateCompat.ACTION_PLAY_PAUSE)));
            // startForeground and notify both use id 1, so only one notification is shown.
            startForeground(1, builder.build());
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(1, builder.build());

        } else if (mediaSession.getController().getPlaybackState().getState() == PlaybackStateCompat.STATE_PAUSED) {
            builder.addAction(new NotificationCompat.Action(
                    android.R.drawable.ic_media_play, "Play",
                    MediaButtonReceiver.buildMediaButtonPendingIntent(this, mediaButtonReceiver, PlaybackStateCompat.ACTION_PLAY_PAUSE)));
            stopForeground(false);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(1, builder.build());
        }
    }

    private void createNotificationChannel() {
        // Channels exist only from Android O, and earlier versions ignore the channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName = getString(R.string.channel_name);
            NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    /**
     * Published on each new setup. For radio, podcastId is null or empty.
     */
    public static class Track {
        public final boolean isRadio;
        public final String title;
        public final String subtitle;
        public final String podcastId;

        public Track(boolean isRadio, String title, String subtitle, String podcastId) {
            this.isRadio = isRadio;
            this.title = title;
            this.subtitle = subtitle;
            this.podcastId = podcastId;
        }
    }

    /**
     * Position and duration are in whole seconds, as setPlayerState divides them.
     */
    public static class State {
        public final boolean isPlaying;
        public final int position;
        public final int duration;

        public State(boolean isPlaying, int position, int duration) {
            this.isPlaying = isPlaying;
            this.position = position;
            this.duration = duration;
        }
    }
}
