/*
 * Stand-in for ExoPlayer 2.5's SimpleExoPlayer. Decoding and drawing media is the device's part,
 * so this player only opens its media: prepare reads the media's bytes through the source's data
 * source on a background thread, and the player moves from STATE_BUFFERING to STATE_READY once
 * they can be read, or back to STATE_IDLE with onPlayerError when they can't. It keeps
 * play-when-ready and the repeat mode, and tells its listeners of every change on the main thread.
 * It keeps no media time: the media is never decoded, so it has no duration and never ends, and a
 * seek only tells the listeners. The renderer listeners are accepted and never called.
 */
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.metadata.MetadataRenderer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements ExoPlayer {

    /**
     * The library posts to the creating thread's looper (main if it has none); this always uses
     * main.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Player.EventListener> listeners = new CopyOnWriteArrayList<>();
    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    private boolean loading;
    private int repeatMode = REPEAT_MODE_OFF;
    /** Counts prepares, stops and releases; a load reports only while it is the latest. */
    private volatile int loadId;

    SimpleExoPlayer() {
    }

    public void setVideoDebugListener(VideoRendererEventListener listener) {
    }

    public void setAudioDebugListener(AudioRendererEventListener listener) {
    }

    public void addVideoListener(VideoListener listener) {
    }

    public void addMetadataOutput(MetadataRenderer.Output output) {
    }

    @Override
    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void prepare(MediaSource mediaSource) {
        prepare(mediaSource, true, true);
    }

    @Override
    public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        final int id = ++loadId;
        setPlaybackState(STATE_BUFFERING);
        setLoading(true);
        new Thread(() -> load(mediaSource, id), "ExoPlayer stand-in loader").start();
    }

    /** On the loader thread: reads the media to its end (a caching data source thus fills its cache). */
    private void load(MediaSource mediaSource, int id) {
        DataSource dataSource = null;
        try {
            dataSource = mediaSource.open();
            byte[] buffer = new byte[16 * 1024];
            boolean ready = false;
            // Unlike the library, which buffers only ahead of the playhead, this reads every byte
            // to the end.
            while (id == loadId) {
                int read = dataSource.read(buffer, 0, buffer.length);
                if (!ready) {
                    ready = true;
                    post(id, () -> setPlaybackState(STATE_READY));
                }
                if (read < 0)
                    break;
            }
            post(id, () -> setLoading(false));
        } catch (IOException e) {
            post(id, () -> fail(e));
        } finally {
            if (dataSource != null) {
                try {
                    dataSource.close();
                } catch (IOException ignored) {
                    // the media was read; a failing close changes nothing for playback
                }
            }
        }
    }

    private void post(int id, Runnable change) {
        mainHandler.post(() -> {
            if (id == loadId)
                change.run();
        });
    }

    private void fail(IOException cause) {
        setPlaybackState(STATE_IDLE);
        setLoading(false);
        ExoPlaybackException error = new ExoPlaybackException(cause);
        for (Player.EventListener listener : listeners)
            listener.onPlayerError(error);
    }

    private void setPlaybackState(int state) {
        if (playbackState == state)
            return;
        playbackState = state;
        for (Player.EventListener listener : listeners)
            listener.onPlayerStateChanged(playWhenReady, state);
    }

    private void setLoading(boolean isLoading) {
        if (loading == isLoading)
            return;
        loading = isLoading;
        for (Player.EventListener listener : listeners)
            listener.onLoadingChanged(isLoading);
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady)
            return;
        this.playWhenReady = playWhenReady;
        for (Player.EventListener listener : listeners)
            listener.onPlayerStateChanged(playWhenReady, playbackState);
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void setRepeatMode(int repeatMode) {
        if (this.repeatMode == repeatMode)
            return;
        this.repeatMode = repeatMode;
        for (Player.EventListener listener : listeners)
            listener.onRepeatModeChanged(repeatMode);
    }

    @Override
    public int getRepeatMode() {
        return repeatMode;
    }

    @Override
    public void seekTo(long positionMs) {
        for (Player.EventListener listener : listeners)
            listener.onPositionDiscontinuity();
    }

    @Override
    public void stop() {
        loadId++;
        setPlaybackState(STATE_IDLE);
        setLoading(false);
    }

    /** Stops loading and drops the listeners; the player is not used again. */
    @Override
    public void release() {
        loadId++;
        listeners.clear();
        playbackState = STATE_IDLE;
        loading = false;
    }

    /** Listener of the video's size and first frame; nothing is decoded, so it is never called. */
    public interface VideoListener {

        void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);

        void onRenderedFirstFrame();
    }
}
