/*
 * A full-screen player for one audio or video URL passed in the launching Intent. It pauses the
 * radio service when created and restarts it on destroy if the launcher asked for that. An
 * ExoPlayer is created in onStart or onResume and released in onStop or onPause, with the pair
 * chosen by API level. releasePlayer records the position, window and play-when-ready flag, so the
 * next initializePlayer resumes from there. The same three values also pass through the
 * saved-instance Bundle, so a recreated activity resumes as well.
 */
package com.oblerex.asroma;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.oblerex.asroma.radioservice.PlayerService;

public class EmbeddedAudioVideoActivity extends AppCompatActivity {

    private static final String STATE_PLAY_WHEN_READY = "state_play_when_ready";
    private static final String STATE_PLAYBACK_POSITION = "state_playback_position";
    private static final String STATE_CURRENT_WINDOW = "state_current_window";
    /**
     * Intent extra keys. openAudioVideoPlayer sets EXTRA_MEDIA_URL and EXTRA_PLAY_ON_EXIT.
     */
    public static final String EXTRA_MEDIA_URL = "extra_media_url";
    public static final String EXTRA_ENTITY_ID = "extra_entity_id";
    public static final String EXTRA_PLAY_ON_EXIT = "extra_play_on_exit";
    private SimpleExoPlayer player;
    /**
     * Playback state kept across player releases. The defaults make a first start play at once
     * from window 0, position 0.
     */
    private boolean playWhenReady = true;
    private int currentWindow;
    private long playbackPosition;
    SimpleExoPlayerView playerView;

    /**
     * Starts this activity for mediaUrl. playOnExit decides whether onDestroy restarts the radio
     * player.
     */
    public static void openAudioVideoPlayer(Context context, String mediaUrl, boolean playOnExit) {
        Intent intent = new Intent(context, EmbeddedAudioVideoActivity.class);
        intent.putExtra(EXTRA_MEDIA_URL, mediaUrl);
        intent.putExtra(EXTRA_PLAY_ON_EXIT, playOnExit);
        context.startActivity(intent);
    }

    private String getMediaUrl() {
        return getIntent().getStringExtra(EXTRA_MEDIA_URL);
    }

    private String getEntityId() {
        return getIntent().getStringExtra(EXTRA_ENTITY_ID);
    }

    private boolean getPlayOnExit() {
        // Defaults to false, so a launch without this extra leaves the radio paused after exit.
        return getIntent().getBooleanExtra(EXTRA_PLAY_ON_EXIT, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_embedded_audio_video);
        playerView = findViewById(R.id.videoView);
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        // Restores the values written by onSaveInstanceState, so initializePlayer seeks back to
        // the same spot after the activity is recreated.
        if (savedInstanceState != null) {
            currentWindow = savedInstanceState.getInt(STATE_CURRENT_WINDOW);
            playWhenReady = savedInstanceState.getBoolean(STATE_PLAY_WHEN_READY);
            playbackPosition = savedInstanceState.getLong(STATE_PLAYBACK_POSITION);
        }
        PlayerService.pauseRadioPlayerHide(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (getPlayOnExit())
            PlayerService.playRadioPlayerHide(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Above API 23 (M) the player is built here and released in onStop. At or below it,
        // onResume and onPause do both jobs, and each of the four callbacks applies the same
        // SDK_INT test.
        if (Util.SDK_INT > Build.VERSION_CODES.M) {
            initializePlayer(getMediaUrl());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        hideSystemUi();
        // Above API 23 this still runs when onStart left player null. That happens, for example,
        // with an empty URL, and then initializePlayer simply returns again.
        if (Util.SDK_INT <= Build.VERSION_CODES.M || player == null) {
            initializePlayer(getMediaUrl());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (Util.SDK_INT <= Build.VERSION_CODES.M) {
            releasePlayer();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (Util.SDK_INT > Build.VERSION_CODES.M) {
            releasePlayer();
        }
    }

    private void hideSystemUi() {
    }

    private void releasePlayer() {
        // State is captured before release so the next initializePlayer can seek to it. The null
        // check makes a call with no player do nothing.
        if (player != null) {
            playbackPosition = player.getCurrentPosition();
            currentWindow = player.getCurrentWindowIndex();
            playWhenReady = player.getPlayWhenReady();
            player.release();
            player = null;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Before API 28 this runs ahead of onStop, while the player still holds the position.
        if (player != null) playbackPosition = player.getCurrentPosition();
        outState.putBoolean(STATE_PLAY_WHEN_READY, playWhenReady);
        outState.putLong(STATE_PLAYBACK_POSITION, playbackPosition);
        outState.putInt(STATE_CURRENT_WINDOW, currentWindow);
    }

    private void initializePlayer(String mediaUrl) {
        // An empty or null URL leaves player null, so playback never starts and releasePlayer has
        // nothing to free.
        if(TextUtils.isEmpty(mediaUrl)) return;

        // Create a default TrackSelector
        DefaultTrackSelector trackSelector = new DefaultTrackSelector();

        // Create a default LoadControl
        DefaultLoadControl loadControl = new DefaultLoadControl();

        // Create the player
        player = ExoPlayerFactory.newSimpleInstance(this, new DefaultRenderersFactory(this), trackSelector, loadControl);

        // Bind the player to the view.
        playerView.setPlayer(player);

        // The restored values are applied before prepare. After a release at window 0 and 42000
        // ms, the new player starts 42 s into the media, and stays paused if playWhenReady was
        // false.
        player.setPlayWhenReady(playWhenReady);
        player.seekTo(currentWindow, playbackPosition);

// This is the MediaSource representing the media to be played.
        MediaSource videoSource = buildMediaSource(this, Uri.parse(mediaUrl));
// Prepare the player with the source, keeping the position sought above.
        player.prepare(videoSource, false, false);
        player.getCurrentPosition();
    }

    /**
     * A file: URI reads through DefaultDataSourceFactory; any other scheme, or none, goes through
     * an HTTP data source. Both branches use the default extractors and pass no event handler or
     * listener.
     */
    public static MediaSource buildMediaSource(Context context, Uri uri) {
        return (uri.getScheme()!=null && TextUtils.equals(uri.getScheme(), "file"))?
                new ExtractorMediaSource(uri, new DefaultDataSourceFactory(context, "JD"),
                        new DefaultExtractorsFactory(), null, null):
                new ExtractorMediaSource(uri, new DefaultHttpDataSourceFactory("romaradio"),
                        new DefaultExtractorsFactory(), null, null);
    }
}
