/*
 * Shows one social post as a list item whose file is loaded into a player with visible controls
 * and no autoplay, together with the poster's name, avatar and a like button with a count. The
 * constructor copies the post's fields from the offer when one is given, otherwise from the media
 * post. initializeView binds those fields and wires the name and like taps. onShowItem builds the
 * player 600 ms after the item appears, unless onHideItem cleared the shared fast flag first. The
 * player view is shown once the audio renderer reports a session id. onHideItem pauses, rewinds,
 * stops and releases a built player and hides its view.
 */
package com.talrafen.aghigh.Model;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatTextView;
import android.util.Log;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.MetadataRenderer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.talrafen.aghigh.Activity.Social;
import com.talrafen.aghigh.R;
import com.talrafen.aghigh.Util.SetFont;
import com.talrafen.aghigh.Util.Utils;
import com.talrafen.listtools.ListTools.DataItem.DataItemBase;

public class VoiceSocial extends DataItemBase {

    private SimpleExoPlayer exoPlayer;
    private SimpleExoPlayerView exoPlayerView;
    private AppCompatImageButton like;
    private AppCompatTextView likeText,profileName,likeCount;
    private Context mcontext;
    private Offer offer;
    private String address,name,likeStutus,likeCounter,profileAdress;
    /**
     * fast is true from onShowItem until the delayed start runs, fails or is cancelled by
     * onHideItem. likeFlag true means the post is not liked yet, so the next tap adds a like.
     */
    private boolean fast=true,likeFlag=true;
    private CircularImageView imageProfile;
    private Media myPosts;


    /**
     * An offer wins over _myPosts when both are given. At least one must be non-null with a
     * non-null likeStatus; otherwise the equals call below throws NullPointerException.
     */
    public VoiceSocial(Context context, Offer _offer,Media _myPosts) {
        super(R.layout.model_videolist);
        myPosts=_myPosts;
        mcontext=context;
        offer=_offer;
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
        // likeFlag starts true only for the exact status "0", the unliked state, and flips on
        // every tap afterwards.
        likeFlag=likeStutus.equals("0")?true:false;
    }
    /**
     * Every write of fast goes through this setter, under this item's lock.
     */
    private synchronized void setFast(boolean fast){
        this.fast=fast;
    }


    @Override
    public void initializeView(View view) {
        exoPlayerView = view.findViewById(R.id.video_view);
        like=view.findViewById(R.id.like_post);
        likeText=view.findViewById(R.id.like_text);
        likeCount=view.findViewById(R.id.count_like);
        imageProfile=view.findViewById(R.id.image_profile);
        profileName=view.findViewById(R.id.name_profile_offer);
        profileName.setTypeface(SetFont.setFontBold(mcontext));
        profileName.setText(name);
        // The offer's profile is used if it has an id, otherwise myPosts, when there is one.
        // Social reads the profile id from the static MyPosts.profileId, so it is
        // assigned before startActivity.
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
        // With no avatar address, nothing is loaded. Otherwise a tenth-size thumbnail shows first,
        // then the full image cropped to fill the circle; DiskCacheStrategy.AUTOMATIC lets Glide
        // choose what to keep on disk.
        if(profileAdress!=null){
            Glide.with(mcontext).load(profileAdress).
                    thumbnail(0.1f).
                    apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .dontAnimate().centerCrop().dontTransform()).
                            into(imageProfile);
        }
        likeCount.setText(Utils.localeNumber(likeCounter));
        // The starting icon agrees with likeFlag: a border heart for "0" and a filled heart for
        // any other status.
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
                // The stored count is exact, such as "4001"; only the text shown may end in "k".
                // Integer.valueOf throws on any other non-digit text.
                likeCounter=likeCounter.replace("k","");
                // A like: the heart fills and the count goes up by one.
                if(likeFlag) {
                    likeFlag=false;
                    like.setImageResource(R.drawable.ic_favorite_insta_24dp);
                    int counter=Integer.valueOf(likeCounter);
                    // Counts from 0 to 999 rise to an exact value. For example, 999 becomes 1000
                    // and is shown as "1000".
                    if(counter>=0&&counter<1000){
                        counter=counter+1;
                        likeCounter=String.valueOf(counter);
                        likeCount.setText(Utils.localeNumber(likeCounter));
                        likeCount.setTypeface(SetFont.setFontStandard(mcontext));
                    }else{
                        // At 1000 or more, the exact count is kept and shown in whole thousands.
                        // For example, 1000 becomes 1001, 1001/1000 = 1, and "1k" is shown.
                        counter=counter+1;
                        int kCounter=counter/1000;
                        likeCounter=String.valueOf(counter);
                        likeCount.setText(Utils.localeNumber(kCounter + "k"));
                        likeCount.setTypeface(SetFont.setFontStandard(mcontext));

                    }
                }else{
                    // An unlike: the heart empties and the count goes down by one.
                    likeFlag=true;
                    like.setImageResource(R.drawable.ic_favorite_border_insta_24dp);
                    int counter=Integer.valueOf(likeCounter);
                    // Counts from 1 to 1000 fall to an exact value. For example, 1000 becomes 999
                    // and is shown as "999".
                    if(counter>0&&counter<1001){
                        counter=counter-1;
                        likeCounter=String.valueOf(counter);
                        likeCount.setText(Utils.localeNumber(likeCounter));
                        likeCount.setTypeface(SetFont.setFontStandard(mcontext));
                    }else{
                        // Above 1000, the exact value counter - 1 is stored and its whole
                        // thousands are shown. For example, 4001 becomes 4000, 4000/1000 = 4, and
                        // "4k" is shown. Because division truncates, 4999 becomes 4998 and is also
                        // shown as "4k".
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
        // fast marks a start as pending. A hide during the delay clears it, so no player is built
        // for a row already gone, and after a second quick show only the first task builds one.
        setFast(true);
        // new Handler() posts to the calling thread's Looper, so the player is built on that
        // thread 600 ms after the show.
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

                         // The field holds the player from this point on, so a hide after a later
                         // failure still finds it and releases it.
                         exoPlayer = ExoPlayerFactory.newSimpleInstance(mcontext, trackSelector);

                        Uri uri = Uri.parse(address);
                        // Bytes are fetched over plain HTTP with the user agent text
                        // "exoplayer_video". The extractors factory detects the container from the
                        // data, and the two nulls give the media source no event handler and no
                        // listener.
                        DataSource.Factory dataSourceFactory = new DefaultHttpDataSourceFactory("exoplayer_video");
                        ExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
                        ExtractorMediaSource exoMediaSource = new ExtractorMediaSource(uri,
                                dataSourceFactory,
                                extractorsFactory,
                                null,
                                null);


                        // With the controller shown and playWhenReady false, the file is prepared
                        // but plays only when the user presses play.
                        exoPlayerView.setPlayer(exoPlayer);
                        exoPlayer.prepare(exoMediaSource);
                        exoPlayerView.setUseController(true);
                        exoPlayer.setPlayWhenReady(false);
                        // Stream metadata is only logged.
                        exoPlayer.addMetadataOutput(new MetadataRenderer.Output() {
                            @Override
                            public void onMetadata(Metadata metadata) {
                                Log.e("sohrab","aaaaaaaa11");
                            }
                        });

                        // Of these audio callbacks, only onAudioSessionId acts: it makes the
                        // player view visible once the audio renderer reports a session id. The
                        // rest only log.
                        exoPlayer.setAudioDebugListener(new AudioRendererEventListener() {
                            @Override
                            public void onAudioEnabled(DecoderCounters counters) {
                                Log.e("sohrab","aaaaaaaa11");

                            }

                            @Override
                            public void onAudioSessionId(int audioSessionId) {
                                Log.e("sohrab","aaaaaaaa6");
                                exoPlayerView.setVisibility(View.VISIBLE);

                            }

                            @Override
                            public void onAudioDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {
                                Log.e("sohrab","aaaaaaaa2");
                            }

                            @Override
                            public void onAudioInputFormatChanged(Format format) {
                                Log.e("sohrab","aaaaaaaa3");

                            }

                            @Override
                            public void onAudioTrackUnderrun(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {
                                Log.e("sohrab","aaaaaaaa4");

                            }

                            @Override
                            public void onAudioDisabled(DecoderCounters counters) {
                                Log.e("sohrab","aaaaaaaa5");
                            }
                        });

                        // Player events are only logged. A playback error neither changes the view
                        // nor releases the player.
                        exoPlayer.addListener(new Player.EventListener() {
                            @Override
                            public void onTimelineChanged(Timeline timeline, Object manifest) {
                                Log.e("arash","exoplayer error 88");
                            }

                            @Override
                            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                                Log.e("arash","exoplayer error 77");
                            }

                            @Override
                            public void onLoadingChanged(boolean isLoading) {
                                Log.e("arash","exoplayer error 66");

                            }

                            @Override
                            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                                Log.e("arash",playWhenReady+"  "+playbackState);
                            }

                            @Override
                            public void onRepeatModeChanged(int repeatMode) {
                                Log.e("arash","exoplayer error 44");
                            }

                            @Override
                            public void onPlayerError(ExoPlaybackException error) {
                                Log.e("MainAcvtivity","exoplayer error 33");

                            }

                            @Override
                            public void onPositionDiscontinuity() {
                                Log.e("MainAcvtivity","exoplayer error 22");

                            }

                            @Override
                            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                                Log.e("MainAcvtivity","exoplayer error 11");

                            }
                        });
                        // Clearing fast marks that a player exists, so the next onHideItem
                        // releases it. If setup throws, the catch clears it too, so a player
                        // already made is released as well.
                        setFast(false);
                    }catch(Exception e){
                        Log.e("MainAcvtivity"," exoplayer error "+e.toString());
                        setFast(false);
                    }
                    }
            }
        },600);
          }


    @Override
    public void onHideItem() {
        super.onHideItem();
        // No player exists yet, or its start is still pending. Only the flag is reset here.
        if(fast||exoPlayer==null){
            setFast(false);        }else{

            // Playback is paused and rewound before stop and release. A released player cannot be
            // used again, so the field is cleared and the next onShowItem builds a new one. The
            // view stays invisible until that player reports its audio session id.
            exoPlayer.setPlayWhenReady(false);
            exoPlayer.seekTo(0);
            exoPlayer.stop();
            exoPlayer.release();
            exoPlayer=null;
            exoPlayerView.setVisibility(View.INVISIBLE);
        }

    }
}
