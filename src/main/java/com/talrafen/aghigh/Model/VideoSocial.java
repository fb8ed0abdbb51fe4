/*
 * Shows one social post as a list item whose file plays as a looping video without on-screen
 * controls, together with the poster's name, avatar and a like button with a count. The
 * constructor copies the file address, like count, like status, avatar address and name from the
 * offer when one is given, otherwise from the media post. initializeView binds those values to the
 * row's views and wires the name and like taps. Playback follows the item's visibility: onShowItem
 * schedules the player's creation 550 ms later, and onHideItem either cancels that pending start
 * through the shared fast flag or stops and releases the player that was built.
 */
package com.talrafen.aghigh.Model;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.util.Log;
import android.view.Surface;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.MetadataRenderer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.talrafen.aghigh.Activity.Social;
import com.talrafen.aghigh.R;
import com.talrafen.aghigh.Util.CacheDataSourceFactory;
import com.talrafen.aghigh.Util.SetFont;
import com.talrafen.aghigh.Util.Utils;
import com.talrafen.listtools.ListTools.DataItem.DataItemBase;

public class VideoSocial extends DataItemBase {

    private SimpleExoPlayer exoPlayer;
    private SimpleExoPlayerView exoPlayerView;
    private MediaSource mediaSource;
    private Context mcontext;
    private Offer offer;
    private String name;
    /**
     * fast is true while a delayed player start is pending and false once that start has run,
     * failed or been cancelled. onShowItem and onHideItem both read it to decide whether a player
     * may exist.
     */
    private boolean fast=true;
    private CircularImageView imageProfile;
    private AppCompatTextView likeText,profileName,likeCount;
    private AppCompatImageButton like;
    private Bitmap bitmap;
    private AppCompatImageView play;
    private Media myPosts;
    /**
     * likeFlag true means the post is currently not liked, so the next tap on like counts as a
     * like. It starts from likeStatus and flips on every tap.
     */
    private boolean likeFlag=true;
    /**
     * likeCounter holds the exact like count as decimal text and is parsed with Integer.valueOf on
     * each like tap.
     */
    private String address,likeCounter,likeStutus,profileAdress;

    /**
     * The offer takes precedence over _myPosts when both are given. One of them must be non-null
     * and carry a non-null likeStatus; otherwise likeStutus is still null at the equals call below
     * and the constructor throws NullPointerException.
     */
    public VideoSocial(Context context, Offer _offer,Media _myPosts) {

        super(R.layout.model_videolist);
        offer=_offer;
        myPosts=_myPosts;
        mcontext=context;
        if(_offer!=null) {
            address=offer.file;
            likeCounter=offer.likeCount;
            likeStutus=offer.likeStatus;
            profileAdress=offer.profileImage;
            name=offer.profileName;
        }else if(_myPosts!=null){
            address=myPosts.file;
            likeCounter=myPosts.likeCount;
            likeStutus=myPosts.likeStatus;
            profileAdress=myPosts.profileImage;
            name=myPosts.profileName;
        }
        // Only the exact text "0" counts as not liked. Any other status starts the item as liked,
        // so the first tap is an unlike.
        likeFlag=likeStutus.equals("0")?true:false;
    }

    @Override
    public void initializeView(View view) {
        exoPlayerView = view.findViewById(R.id.video_view);
        likeText=view.findViewById(R.id.like_text);
        like=view.findViewById(R.id.like_post);
        likeCount=view.findViewById(R.id.count_like);
        imageProfile=view.findViewById(R.id.image_profile);
        profileName=view.findViewById(R.id.name_profile_offer);
        profileName.setTypeface(SetFont.setFontBold(mcontext));
        profileName.setText(name);
        // Prefer the offer's profile when it has an id. Otherwise fall back to myPosts, when there
        // is one. The id is passed through the static MyPosts.profileId rather than the
        // intent, so it is set before the activity starts.
        profileName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(offer!=null&&offer.profileId!=null) {
                    MyPosts.profileId=offer.profileId;
                    Intent intent=new Intent(mcontext,Social.class);
                    intent.putExtra("name",offer.profileName);
                    intent.putExtra("profileImage",offer.profileImage);
                    mcontext.startActivity(intent);
                }else if(myPosts!=null){
                    MyPosts.profileId=myPosts.profileId;
                    Intent intent = new Intent(mcontext, Social.class);
                    intent.putExtra("name",myPosts.profileName);
                    intent.putExtra("profileImage",myPosts.profileImage);
                    mcontext.startActivity(intent);
                }
            }
        });
        // With no avatar address, nothing is loaded. Otherwise thumbnail(0.1f) first shows a copy
        // at a tenth of the size while the full image loads, cropped to fill the view.
        if(profileAdress!=null){
            Glide.with(mcontext).load(profileAdress).
                    thumbnail(0.1f).
                    apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .dontAnimate().centerCrop().dontTransform()).
                            into(imageProfile);        }
        // likeCounter keeps the exact count; from 1000 up the like handler below shows it in
        // thousands.
        likeCount.setText(Utils.localeNumber(likeCounter));
        // The icon mirrors the starting status and agrees with likeFlag: a border heart for "0"
        // and a filled heart otherwise.
        if(likeStutus.equals("0")) {
            like.setImageResource(R.drawable.ic_favorite_border_insta_24dp);
        }else{
            like.setImageResource(R.drawable.ic_favorite_insta_24dp);
        }
        likeCount.setTypeface(SetFont.setFontStandard(mcontext));
        likeText.setTypeface(SetFont.setFontStandard(mcontext));
        like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The stored count is exact, such as "1001"; only the text shown may end in "k".
                // Integer.valueOf throws on any other non-digit text.
                likeCounter=likeCounter.replace("k","");
                // A like: the heart fills and the count rises by one.
                if(likeFlag) {
                    likeFlag=false;
                    like.setImageResource(R.drawable.ic_favorite_insta_24dp);
                    int counter=Integer.valueOf(likeCounter);
                    // Below 1000 the new count is shown exactly. For example, 999 becomes 1000 and
                    // "1000" is shown; the thousands form only starts with the next like.
                    if(counter>=0&&counter<1000){
                        counter=counter+1;
                        likeCounter=String.valueOf(counter);
                        likeCount.setText(Utils.localeNumber(likeCounter));
                        likeCount.setTypeface(SetFont.setFontStandard(mcontext));
                    }else{
                        // From 1000 up, the exact count is kept and shown as whole thousands. For
                        // example, 1000 becomes 1001, 1001/1000 = 1, and it is shown as "1k".
                        counter=counter+1;
                        int kCounter=counter/1000;
                        likeCounter=String.valueOf(counter);
                        likeCount.setText(Utils.localeNumber(kCounter + "k"));
                        likeCount.setTypeface(SetFont.setFontStandard(mcontext));
                    }
                }else{
                    // An unlike: the heart returns to its border form and the count drops by one.
                    likeFlag=true;
                    like.setImageResource(R.drawable.ic_favorite_border_insta_24dp);
                    int counter=Integer.valueOf(likeCounter);
                    // Counts from 1 to 1000 drop to a value that is shown exactly. For example,
                    // 1000 becomes 999 and "999" is shown.
                    if(counter>0&&counter<1001){
                        counter=counter-1;
                        likeCounter=String.valueOf(counter);
                        likeCount.setText(Utils.localeNumber(likeCounter));
                        likeCount.setTypeface(SetFont.setFontStandard(mcontext));
                    }else{
                        // Above 1000, the exact value counter - 1 is stored and shown in whole
                        // thousands. For example, 1001 becomes 1000, 1000/1000 = 1, and "1k" is
                        // shown. Integer division truncates, so 2999 becomes 2998 and is shown as
                        // "2k".
                        int kCounter=(counter-1)/1000;
                        likeCounter=String.valueOf(counter-1);
                        likeCount.setText(Utils.localeNumber(kCounter+"k"));
                        likeCount.setTypeface(SetFont.setFontStandard(mcontext));
                    }
                }
            }
        });



    }

    @Override
    public void releaseView() {
        super.releaseView();
    }

    @Override
    public void onShowItem() {
        super.onShowItem();
        // Two quick shows before the first delay ends leave two tasks queued. Whichever runs first
        // builds the player and clears fast, so the other finds fast false and does nothing.
        setFast(true);
        // new Handler() binds to the calling thread's Looper, so the player is built on the thread
        // that called onShowItem.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(fast){
                    try{
                        // 1. Create a default TrackSelector
                        BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
                        TrackSelection.Factory videoTrackSelectionFactory =
                                new AdaptiveTrackSelection.Factory(bandwidthMeter);
                        TrackSelector trackSelector =
                                new DefaultTrackSelector(videoTrackSelectionFactory);

                        // The adaptive selector picks among tracks using measured bandwidth. The
                        // player is stored in the field at once, so a later hide can still release
                        // it if a following step throws.
                        exoPlayer = ExoPlayerFactory.newSimpleInstance(mcontext, trackSelector);

                        Uri uri = Uri.parse(address);
                        DataSource.Factory dataSourceFactory = new DefaultHttpDataSourceFactory("exoplayer_video");
                        DataSource.Factory cacheDataSourceFactory = new CacheDataSourceFactory(mcontext, 100 * 1024 * 1024, 5 * 1024 * 1024);

                        // DefaultExtractorsFactory detects the container format from the data
                        // itself. The two nulls give the media source no event handler and no
                        // listener.
                        ExtractorMediaSource exoMediaSource = new ExtractorMediaSource(uri,
                                cacheDataSourceFactory,new DefaultExtractorsFactory(),
                                null,
                                null);

                        exoPlayerView.setPlayer(exoPlayer);
                        exoPlayer.prepare(exoMediaSource);
                        // With no controller, REPEAT_MODE_ALL and playWhenReady true, the video
                        // starts on its own and loops until onHideItem releases the player.
                        exoPlayerView.setUseController(false);
                        exoPlayer.setRepeatMode(Player.REPEAT_MODE_ALL);
                        exoPlayer.setPlayWhenReady(true);
                        // Every callback here only logs, except onVideoInputFormatChanged, which
                        // reveals the player view.
                        exoPlayer.setVideoDebugListener(new VideoRendererEventListener() {
                            @Override
                            public void onVideoEnabled(DecoderCounters counters) {
                                Log.e("rostam","aaaaaaaa11");
                            }

                            @Override
                            public void onVideoDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {
                                Log.e("rostam","aaaaaaaa22");
                            }

                            @Override
                            public void onVideoInputFormatChanged(Format format) {

                                // The view becomes visible about 100 ms after the input format is
                                // known, unless onHideItem released the player in between. This
                                // keeps the empty player surface hidden until video is about to
                                // render. onHideItem hides it again.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(exoPlayer!=null)
                                            exoPlayerView.setVisibility(View.VISIBLE);
                                    }
                                },100);
                                Log.e("rostam","aaaaaaaa33");
                            }

                            @Override
                            public void onDroppedFrames(int count, long elapsedMs) {
                                Log.e("rostam","aaaaaaaa44");
                            }

                            @Override
                            public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
                                Log.e("rostam","aaaaaaaa55");
                            }

                            @Override
                            public void onRenderedFirstFrame(Surface surface) {
                                Log.e("rostam","aaaaaaaa66");
                            }

                            @Override
                            public void onVideoDisabled(DecoderCounters counters) {
                                Log.e("rostam","aaaaaaaa77");

                            }
                        });

                        // Metadata found in the stream is only logged.
                        exoPlayer.addMetadataOutput(new MetadataRenderer.Output() {
                            @Override
                            public void onMetadata(Metadata metadata) {
                                Log.e("arash",metadata.toString()+"wwwwww");
                            }
                        });
                        // Clearing fast marks that a player now exists, so onHideItem takes the
                        // release branch. If anything above throws, the catch clears it too, so a
                        // player already made is released by a later hide.
                        setFast(false);


                    }catch(Exception e){
                        // A failure here is only logged. The view keeps its previous visibility.
                        Log.e("MainAcvtivity"," exoplayer error "+e.toString());
                        setFast(false);
                    }
                }

            }
        },550);

    }


    @Override
    public void onHideItem() {
        super.onHideItem();
        // This branch is taken when no player was built: either the delayed start is still pending
        // or it failed before making one. Clearing fast here cancels a pending start.
        if(fast||exoPlayer==null){
            setFast(false);
        }else {
            // The player is stopped and then released. Clearing the field lets the next hide take
            // the first branch and makes the pending visibility task skip. The view stays
            // invisible until the next player reports its input format.
            exoPlayer.stop();
            exoPlayer.release();
            exoPlayer=null;
            exoPlayerView.setVisibility(View.INVISIBLE);


        }
    }

    private void setFast(boolean _fast){
        fast=_fast;
    }
}
