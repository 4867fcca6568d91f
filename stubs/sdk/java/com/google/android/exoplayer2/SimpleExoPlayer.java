package com.google.android.exoplayer2;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for ExoPlayer's SimpleExoPlayer. It decodes and loads nothing: it keeps the prepared
 * source's media URIs, the play flag and the position, and tells its listeners, on the main thread,
 * that a prepare goes through buffering to ready.
 */
public class SimpleExoPlayer implements Player {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Player.EventListener> listeners = new ArrayList<>();
    private List<Uri> mediaUris = new ArrayList<>();
    private boolean playWhenReady;
    private boolean released;
    private long positionMs;
    private int generation;

    SimpleExoPlayer() {
    }

    public void prepare(MediaSource mediaSource) {
        mediaUris = new ArrayList<>();
        addUris(mediaSource);
        positionMs = 0;
        final int prepared = ++generation;
        post(prepared, STATE_BUFFERING);
        post(prepared, STATE_READY);
    }

    private void addUris(MediaSource source) {
        if (source instanceof ConcatenatingMediaSource) {
            for (MediaSource child : ((ConcatenatingMediaSource) source).getMediaSources()) {
                addUris(child);
            }
        } else if (source instanceof ExtractorMediaSource) {
            mediaUris.add(((ExtractorMediaSource) source).getUri());
        }
    }

    private void post(final int prepared, final int state) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (prepared != generation || released) {
                    return;
                }
                for (Player.EventListener listener : new ArrayList<>(listeners)) {
                    listener.onPlayerStateChanged(playWhenReady, state);
                }
            }
        });
    }

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    public void removeListener(Player.EventListener listener) {
        listeners.remove(listener);
    }

    public void seekTo(long positionMs) {
        // The position stays as set and never advances during playback, unlike ExoPlayer.
        this.positionMs = positionMs;
    }

    public void seekTo(int windowIndex, long positionMs) {
        // ExoPlayer throws IllegalSeekPositionException for a bad window, not
        // IndexOutOfBoundsException.
        if (windowIndex < 0 || windowIndex >= mediaUris.size()) {
            throw new IndexOutOfBoundsException("window " + windowIndex + " of " + mediaUris.size());
        }
        this.positionMs = positionMs;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    public long getCurrentPosition() {
        return positionMs;
    }

    public void stop() {
        // This only voids the queued callbacks, so unlike ExoPlayer no listener hears of an idle
        // state.
        generation++;
    }

    public void release() {
        generation++;
        released = true;
        listeners.clear();
    }

    /** Nothing is rendered, so the listener is never called. */
    public void setVideoDebugListener(VideoRendererEventListener listener) {
    }

    /**
     * ExoPlayer has no such method; it shows which URIs were prepared.
     */
    public List<Uri> getMediaUris() {
        return new ArrayList<>(mediaUris);
    }
}
