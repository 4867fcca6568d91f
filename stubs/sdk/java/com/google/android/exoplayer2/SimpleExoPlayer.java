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
 * source, the play flag, the window and position, and tells its listeners, on the main thread,
 * that a prepare goes through buffering to ready.
 */
public class SimpleExoPlayer implements Player {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Player.EventListener> listeners = new ArrayList<>();
    private MediaSource mediaSource;
    private List<Uri> mediaUris = new ArrayList<>();
    private VideoRendererEventListener videoDebugListener;
    private boolean playWhenReady;
    private boolean released;
    private int playbackState = STATE_IDLE;
    private int windowIndex;
    private long positionMs;
    private int generation;

    SimpleExoPlayer() {
    }

    public void prepare(MediaSource mediaSource) {
        this.mediaSource = mediaSource;
        mediaUris = new ArrayList<>();
        addUris(mediaSource);
        windowIndex = 0;
        positionMs = 0;
        playbackState = STATE_IDLE;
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
                playbackState = state;
                for (Player.EventListener listener : new ArrayList<>(listeners)) {
                    listener.onPlayerStateChanged(playWhenReady, state);
                }
            }
        });
    }

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    public void seekTo(long positionMs) {
        this.positionMs = positionMs;
    }

    public void seekTo(int windowIndex, long positionMs) {
        if (windowIndex < 0 || windowIndex >= mediaUris.size()) {
            throw new IndexOutOfBoundsException("window " + windowIndex + " of " + mediaUris.size());
        }
        this.windowIndex = windowIndex;
        this.positionMs = positionMs;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public long getCurrentPosition() {
        return positionMs;
    }

    public int getCurrentWindowIndex() {
        return windowIndex;
    }

    public void stop() {
        generation++;
        playbackState = STATE_IDLE;
    }

    public void release() {
        generation++;
        released = true;
        playbackState = STATE_IDLE;
        listeners.clear();
    }

    public void setVideoDebugListener(VideoRendererEventListener listener) {
        videoDebugListener = listener;
    }

    public MediaSource getMediaSource() {
        return mediaSource;
    }

    public List<Uri> getMediaUris() {
        return new ArrayList<>(mediaUris);
    }

    public boolean isReleased() {
        return released;
    }

    public int getPlaybackState() {
        return playbackState;
    }
}
