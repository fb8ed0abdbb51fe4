/*
 * Stand-in for Toro 3's ToroPlayer: a RecyclerView holder with a player, which a Container
 * initializes, plays, pauses and releases as it scrolls.
 */
package im.ene.toro;

import android.view.View;

import im.ene.toro.media.PlaybackInfo;
import im.ene.toro.widget.Container;

public interface ToroPlayer {

    View getPlayerView();

    PlaybackInfo getCurrentPlaybackInfo();

    /** Called by the container before the first play, and again after a release. */
    void initialize(Container container, PlaybackInfo playbackInfo);

    void play();

    void pause();

    boolean isPlaying();

    void release();

    /** Asked each time the container settles: true when this player should play now. */
    boolean wantsToPlay();

    /** The container plays the players that want to play in this order. */
    int getPlayerOrder();

    void onContainerScrollStateChange(Container container, int newState);
}
