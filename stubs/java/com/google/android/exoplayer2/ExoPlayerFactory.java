/*
 * Stand-in for the ExoPlayer engine (2.9-era API) that the app calls; no served version has these
 * members. It decodes nothing and drives no audio device: it keeps the player state that the app
 * shows (prepared media, play/pause, position moving with SystemClock, seeks).
 */
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.TrackSelector;

public final class ExoPlayerFactory {
    private ExoPlayerFactory() {
    }

    public static SimpleExoPlayer newSimpleInstance(Context context, TrackSelector trackSelector) {
        return new SimpleExoPlayer();
    }

    public static SimpleExoPlayer newSimpleInstance(Context context, RenderersFactory renderersFactory,
            TrackSelector trackSelector, LoadControl loadControl) {
        return new SimpleExoPlayer();
    }
}
