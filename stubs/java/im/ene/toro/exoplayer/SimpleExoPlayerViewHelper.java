/*
 * Stand-in for Toro 3's SimpleExoPlayerViewHelper: makes a player for a ToroPlayer's
 * SimpleExoPlayerView, prepares it with the media at the Uri (through a DefaultDataSourceFactory),
 * and plays, pauses and releases it.
 */
package im.ene.toro.exoplayer;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import im.ene.toro.ToroPlayer;
import im.ene.toro.media.PlaybackInfo;
import im.ene.toro.widget.Container;

public final class SimpleExoPlayerViewHelper {

    private final Context context;
    private final SimpleExoPlayerView playerView;
    private final Uri mediaUri;
    private SimpleExoPlayer player;

    public SimpleExoPlayerViewHelper(Container container, ToroPlayer player, Uri mediaUri) {
        this.context = container.getContext();
        this.playerView = (SimpleExoPlayerView) player.getPlayerView();
        this.mediaUri = mediaUri;
    }

    /** Makes the player (once), puts it on the view and prepares it, not yet playing. */
    public void initialize(PlaybackInfo playbackInfo) {
        // The playbackInfo argument is ignored, while the library seeks the new player to it.
        if (player == null) {
            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
            player = ExoPlayerFactory.newSimpleInstance(context,
                    new DefaultTrackSelector(new AdaptiveTrackSelection.Factory(bandwidthMeter)));
            playerView.setPlayer(player);
            player.prepare(new ExtractorMediaSource(mediaUri,
                    new DefaultDataSourceFactory(context, Util.getUserAgent(context, "Toro"), bandwidthMeter),
                    new DefaultExtractorsFactory(), null, null));
        }
    }

    public PlaybackInfo getLatestPlaybackInfo() {
        // Always a new empty info here, while the library's holds the player's current position.
        return new PlaybackInfo();
    }

    public void play() {
        if (player != null)
            player.setPlayWhenReady(true);
    }

    public void pause() {
        if (player != null)
            player.setPlayWhenReady(false);
    }

    public boolean isPlaying() {
        return player != null && player.getPlayWhenReady();
    }

    /** Takes the player off the view and releases it. */
    public void release() {
        if (player != null) {
            playerView.setPlayer(null);
            player.release();
            player = null;
        }
    }
}
