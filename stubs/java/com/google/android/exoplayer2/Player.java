/*
 * Stand-in for the ExoPlayer engine (2.9-era API) that the app calls; no served version has these
 * members. It decodes nothing and drives no audio device: it keeps the player state that the app
 * shows (prepared media, play/pause, position moving with SystemClock, seeks).
 */
package com.google.android.exoplayer2;

public interface Player {
    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    interface EventListener {
        void onPlayerStateChanged(boolean playWhenReady, int playbackState);
    }
}
