/*
 * Stand-in for the ExoPlayer engine (2.9-era API) that the app calls; no served version has these
 * members. It decodes nothing and drives no audio device: it keeps the player state that the app
 * shows (prepared media, play/pause, position moving with SystemClock, seeks).
 */
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;

import java.io.DataInputStream;
import java.io.InputStream;
import java.net.URL;

/** A media file. Its length is read from a WAV header in the background; other formats stay unknown. */
public class ExtractorMediaSource implements MediaSource {
    private volatile long durationMs = C.TIME_UNSET;

    public ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory, ExtractorsFactory extractorsFactory,
            Handler eventHandler, Object eventListener) {
        new Thread(() -> readWavDuration(uri.toString())).start();
    }

    private void readWavDuration(String url) {
        try (InputStream in = new URL(url).openStream()) {
            byte[] header = new byte[44];
            new DataInputStream(in).readFully(header);
            if (header[0] != 0x52 || header[8] != 0x57) return; // "RIFF" ... "WAVE"
            long byteRate = littleEndian(header, 28);
            long dataSize = littleEndian(header, 40);
            if (byteRate > 0) durationMs = dataSize * 1000 / byteRate;
        } catch (Exception e) {
            // unreadable media: the length stays unknown
        }
    }

    private static long littleEndian(byte[] b, int at) {
        return (b[at] & 0xffL) | (b[at + 1] & 0xffL) << 8 | (b[at + 2] & 0xffL) << 16 | (b[at + 3] & 0xffL) << 24;
    }

    @Override
    public long getDurationMs() {
        return durationMs;
    }
}
