/*
 * Stand-in for Toro 3's Container: a RecyclerView that plays the players in its rows. Each time it
 * settles (scrolling stopped, or after a layout), every attached holder that is a ToroPlayer and
 * wants to play is initialized if it isn't yet and played (in player order, unless it is playing
 * already); the other initialized ones are paused. A holder is paused and released when its row
 * leaves the container, and all are when the container leaves the window.
 */
package im.ene.toro.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import im.ene.toro.ToroPlayer;
import im.ene.toro.media.PlaybackInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Container extends RecyclerView {

    private final Set<ToroPlayer> initialized = new HashSet<>();
    private final Runnable settle = this::dispatchPlayback;

    public Container(Context context) {
        this(context, null);
    }

    public Container(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Container(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        removeCallbacks(settle);
        post(settle);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        for (ToroPlayer player : attachedPlayers())
            player.onContainerScrollStateChange(this, state);
        if (state == SCROLL_STATE_IDLE)
            dispatchPlayback();
    }

    private void dispatchPlayback() {
        if (getScrollState() != SCROLL_STATE_IDLE)
            return;
        List<ToroPlayer> toPlay = new ArrayList<>();
        for (ToroPlayer player : attachedPlayers()) {
            if (player.wantsToPlay())
                toPlay.add(player);
            else if (initialized.contains(player) && player.isPlaying())
                player.pause();
        }
        Collections.sort(toPlay, new Comparator<ToroPlayer>() {
            @Override
            public int compare(ToroPlayer a, ToroPlayer b) {
                return Integer.compare(a.getPlayerOrder(), b.getPlayerOrder());
            }
        });
        // Every wanting player is played, while the library's default selector plays only the
        // first in player order.
        for (ToroPlayer player : toPlay) {
            // Always a fresh PlaybackInfo here, where the library passes the one it saved.
            if (initialized.add(player))
                player.initialize(this, new PlaybackInfo());
            if (!player.isPlaying())
                player.play();
        }
    }

    private List<ToroPlayer> attachedPlayers() {
        List<ToroPlayer> players = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            ViewHolder holder = getChildViewHolder(getChildAt(i));
            if (holder instanceof ToroPlayer)
                players.add((ToroPlayer) holder);
        }
        return players;
    }

    @Override
    public void onChildDetachedFromWindow(View child) {
        super.onChildDetachedFromWindow(child);
        ViewHolder holder = getChildViewHolder(child);
        if (holder instanceof ToroPlayer && initialized.remove(holder)) {
            ((ToroPlayer) holder).pause();
            ((ToroPlayer) holder).release();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(settle);
        for (ToroPlayer player : initialized) {
            player.pause();
            player.release();
        }
        initialized.clear();
        super.onDetachedFromWindow();
    }
}
