/*
 * Stand-in for ExoPlayer 2.5's SimpleExoPlayerView, the view layouts inflate to show a player.
 * Drawing video is the device's part, so it draws nothing but a plain black background. With the
 * controller in use (the default), a click on the view is the controller's play/pause button: it
 * flips the player's play-when-ready.
 */
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;

public class SimpleExoPlayerView extends FrameLayout {

    private SimpleExoPlayer player;
    private boolean useController = true;
    private boolean controllerVisible;
    private PlaybackControlView.VisibilityListener controllerVisibilityListener;

    public SimpleExoPlayerView(Context context) {
        this(context, null);
    }

    public SimpleExoPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleExoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        setClickable(true);
    }

    public SimpleExoPlayer getPlayer() {
        return player;
    }

    public void setPlayer(SimpleExoPlayer player) {
        this.player = player;
    }

    public boolean getUseController() {
        return useController;
    }

    public void setUseController(boolean useController) {
        this.useController = useController;
        setClickable(useController);
        if (!useController && controllerVisible)
            setControllerVisible(false);
    }

    public void setControllerVisibilityListener(PlaybackControlView.VisibilityListener listener) {
        controllerVisibilityListener = listener;
    }

    /**
     * The library hides it again after a timeout; this never does.
     */
    public void showController() {
        if (useController && !controllerVisible)
            setControllerVisible(true);
    }

    private void setControllerVisible(boolean visible) {
        controllerVisible = visible;
        if (controllerVisibilityListener != null)
            controllerVisibilityListener.onVisibilityChange(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean performClick() {
        // The library toggles its controller on a tap rather than pausing.
        if (useController && player != null)
            player.setPlayWhenReady(!player.getPlayWhenReady());
        return super.performClick();
    }
}
