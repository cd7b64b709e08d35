/*
 * Stand-in for the ExoPlayer engine (2.9-era API) that the app calls; no served version has these
 * members. It decodes nothing and drives no audio device: it keeps the player state that the app
 * shows (prepared media, play/pause, position moving with SystemClock, seeks).
 */
package com.google.android.exoplayer2;

import android.os.SystemClock;

import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.metadata.MetadataOutput;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer {
    private final CopyOnWriteArrayList<Player.EventListener> listeners = new CopyOnWriteArrayList<>();
    private MediaSource mediaSource;
    private int playbackState = Player.STATE_IDLE;
    private boolean playWhenReady;
    private int windowIndex;
    /** Position at positionTime (elapsedRealtime); it moves on from there while playing. */
    private long position;
    private long positionTime;

    SimpleExoPlayer() {
    }

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    /**
     * Metadata outputs and the two debug listeners below are ignored here, so none of them ever
     * gets a callback, unlike ExoPlayer, which feeds them as media plays.
     */
    public void addMetadataOutput(MetadataOutput output) {
    }

    public void setAudioDebugListener(AudioRendererEventListener listener) {
    }

    public void setVideoDebugListener(VideoRendererEventListener listener) {
    }

    public void prepare(MediaSource mediaSource) {
        prepare(mediaSource, true, true);
    }

    public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        this.mediaSource = mediaSource;
        if (resetPosition) setPosition(0);
        if (resetState) windowIndex = 0;
        // The player goes straight to STATE_READY and tells listeners at once on the calling
        // thread, where ExoPlayer passes through STATE_BUFFERING and reports changes later on the
        // app's looper.
        setState(Player.STATE_READY);
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) return;
        setPosition(getCurrentPosition());
        this.playWhenReady = playWhenReady;
        notifyListeners();
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public long getCurrentPosition() {
        long now = position;
        if (playWhenReady && playbackState == Player.STATE_READY) {
            now += SystemClock.elapsedRealtime() - positionTime;
        }
        long duration = getDuration();
        return duration != C.TIME_UNSET ? Math.min(now, duration) : now;
    }

    public long getDuration() {
        return mediaSource != null ? mediaSource.getDurationMs() : C.TIME_UNSET;
    }

    public int getBufferedPercentage() {
        long duration = getDuration();
        // This is derived from the play position, not from loaded data as in ExoPlayer; for
        // example, 30000 ms into a 120000 ms source gives 25.
        return duration == C.TIME_UNSET || duration == 0 ? 0 : (int) (getCurrentPosition() * 100 / duration);
    }

    public void seekTo(long positionMs) {
        seekTo(windowIndex, positionMs);
    }

    public void seekTo(int windowIndex, long positionMs) {
        this.windowIndex = windowIndex;
        long duration = getDuration();
        setPosition(Math.max(0, duration != C.TIME_UNSET ? Math.min(positionMs, duration) : positionMs));
    }

    public int getCurrentWindowIndex() {
        return windowIndex;
    }

    /** Leaves the player idle, without media, until it is prepared again. */
    public void stop() {
        setState(Player.STATE_IDLE);
        mediaSource = null;
    }

    public void release() {
        stop();
        listeners.clear();
    }

    private void setPosition(long positionMs) {
        position = positionMs;
        positionTime = SystemClock.elapsedRealtime();
    }

    private void setState(int state) {
        setPosition(getCurrentPosition());
        playbackState = state;
        notifyListeners();
    }

    private void notifyListeners() {
        for (Player.EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }
}
