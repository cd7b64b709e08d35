/*
 * Stand-in for the ExoPlayer engine (2.9-era API) that the app calls; no served version has these
 * members. It decodes nothing and drives no audio device: it keeps the player state that the app
 * shows (prepared media, play/pause, position moving with SystemClock, seeks).
 */
package com.google.android.exoplayer2.metadata;

public interface MetadataOutput {
}
