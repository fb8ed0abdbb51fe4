/*
 * Binds a video row that plays a fixed clip in an ExoPlayer, with no controller and on a loop.
 * initializeView builds a track selector and a new SimpleExoPlayer. It wraps the URI in an
 * ExtractorMediaSource that reads through a disk-caching data source, then attaches the player to
 * the view and starts it. releaseView frees the player.
 */
package com.talrafen.aghigh.Type

import android.net.Uri
import android.view.View

import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.SimpleExoPlayerView
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.talrafen.aghigh.R
import com.talrafen.aghigh.Util.CacheDataSourceFactory
import com.talrafen.listtools.ListTools.DataItem.DataItemBase

class TypeSocialVideo : DataItemBase<Any>(R.layout.model_videolist) {
    private lateinit var exoPlayerView: SimpleExoPlayerView
    private var player: SimpleExoPlayer? = null

    override fun initializeView(view: View) {
        exoPlayerView = view.findViewById(R.id.video_view)

        val bandwidthMeter = DefaultBandwidthMeter()
        val trackSelectionFactory = AdaptiveTrackSelection.Factory(bandwidthMeter)
        val trackSelector = DefaultTrackSelector(trackSelectionFactory)
        // A new player is built on every bind; the one of the last bind is released first, and
        // releaseView releases it when the row is recycled.
        this.player?.release()
        val player = ExoPlayerFactory.newSimpleInstance(view.context, trackSelector)
        this.player = player

        // The source URI is fixed in code and the class takes no model, so every row binds the
        // same clip.
        val uri = Uri.parse("https://as9.asset.aparat.com/aparat-video/d299cb1a3ffe40e339f54e320f848f579266639-480p__42497.mp4")
        val dataSourceFactory = DefaultHttpDataSourceFactory("exoplayer_video")

        // 100 MB cache, 5 MB max per file
        val cacheDataSourceFactory = CacheDataSourceFactory(
                view.context,
                100 * 1024 * 1024,
                5 * 1024 * 1024
        )

        // The two nulls are the event handler and the event listener, so load errors are not
        // reported to this row.
        val mediaSource = ExtractorMediaSource(
                uri,
                cacheDataSourceFactory,
                DefaultExtractorsFactory(),
                null,
                null)

        exoPlayerView.player = player
        player.prepare(mediaSource)
        // With no controller and with playWhenReady set below, playback starts by itself once
        // prepared, and REPEAT_MODE_ALL restarts it at the end.
        exoPlayerView.useController = false

        player.repeatMode = Player.REPEAT_MODE_ALL
        player.playWhenReady = true
    }

    override fun releaseView() {
        player?.release()
        // Clearing the field keeps the next initializeView from releasing this player a second
        // time.
        player = null
        super.releaseView()
    }
}
