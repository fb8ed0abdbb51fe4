/*
 * Feeds a RecyclerView of social posts and picks one of four row kinds from each Offer's type
 * string: image or text posts, videos, audio, and a horizontal strip of followers.
 * onCreateViewHolder and onBindViewHolder dispatch on the code from getItemViewType. Three binders
 * give the post rows the same comment preview, profile links, like toggle and Glide image loads,
 * while the follower row is filled from an asynchronous ServiceHelper request. Video and audio
 * holders implement Toro's ToroPlayer, so a Toro Container drives their initialize, pause and
 * release, and they stream through the application's HttpProxyCacheServer. Likes, comments and
 * profile taps pass ids to other screens through static fields on ServiceHelper, CommentModel and
 * MyPosts.
 */
package com.talrafen.aghigh.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.animation.DynamicAnimation;
import android.support.animation.SpringAnimation;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.danikula.videocache.CacheListener;
import com.danikula.videocache.HttpProxyCacheServer;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlaybackControlView;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.talrafen.aghigh.Activity.Comment;
import com.talrafen.aghigh.Activity.SocialProfileActivity;
import com.talrafen.aghigh.App.AghighApplication;
import com.talrafen.aghigh.Fragment.OfferSocialFragment;
import com.talrafen.aghigh.Model.CommentModel;
import com.talrafen.aghigh.Model.MyPosts;
import com.talrafen.aghigh.Model.Offer;
import com.talrafen.aghigh.R;
import com.talrafen.aghigh.Service.ServiceHelper;
import com.talrafen.aghigh.Service.ServiceHelper.StringResult;
import com.talrafen.aghigh.Type.Follower;
import com.talrafen.aghigh.Util.Utils;
import com.talrafen.listtools.ListTools.DataItem.DataItemBase;

import im.ene.toro.ToroPlayer;
import im.ene.toro.ToroUtil;
import im.ene.toro.exoplayer.SimpleExoPlayerViewHelper;
import im.ene.toro.media.PlaybackInfo;
import im.ene.toro.widget.Container;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import static com.talrafen.aghigh.Util.SetFont.setFontBold;
import static com.talrafen.aghigh.Util.SetFont.setFontStandard;
import static com.talrafen.aghigh.Util.Utils.localeNumber;
import static com.talrafen.listtools.ListTools.Adapter.RecyclerView.RecyclerViewDataItemAdapter.initializeHorrizentalRecyclerView;

/**
 * Every row, the follower strip included, is one entry of the offers list, and the row kind comes
 * only from that entry's type string.
 */
public class SocialAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Follower rows from the latest follower response. One list is shared by every follower row;
     * followerBinder's onNext clears and refills it.
     */
    ArrayList<DataItemBase> listFollow = new ArrayList<>();
    public static Offer offerDetail;
    /**
     * The hosting Activity, used to start other screens, as the Glide context, for fonts, for the
     * caching proxy and for the ExoPlayer user agent.
     */
    private Activity context;
    /**
     * The player of each kind last seen with playWhenReady true. The player state listeners
     * compare against it so that starting another player of the same kind pauses this one. Video
     * and audio are tracked apart, so a video that starts leaves a playing audio item alone.
     */
    private SimpleExoPlayer sampleVideo, sampleMusic;
    /**
     * Posts in display order. getItemCount, getItemViewType and every binder index into this list
     * by position.
     */
    private List<Offer> offers;
    /**
     * Player view of the media holder most recently initialized or played, shared by all media
     * holders; either holder's release sets it back to null.
     */
    private SimpleExoPlayerView currentPlayerView;

    /**
     * Keeps both references as given, with no copy of the list, so the caller's later edits to it
     * reach the screen only after a notify call on this adapter.
     */
    public SocialAdapter(Activity context, List<Offer> offers) {
        this.context = context;
        this.offers = offers;
    }

    /**
     * All four layouts are inflated on each call, and only the one matching viewType is wrapped in
     * a holder. Type 0, and any code not listed, falls to the default branch and gets an
     * ImageHolder.
     */
    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View videoView = LayoutInflater.from(parent.getContext()).inflate(R.layout.model_videolist, parent, false);
        View musicView = LayoutInflater.from(parent.getContext()).inflate(R.layout.model_music_list, parent, false);
        View imageView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_instagram, parent, false);
        View followerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.model_list_follower, parent, false);
        switch (viewType) {
            default:
                return new ImageHolder(imageView);
            case 1:
                return new VideoHolder(videoView);
            case 2:
                return new MusicHolder(musicView);
            case 3:
                return new FollowerHolder(followerView);
        }
    }

    /**
     * Dispatches on the holder's own view type, which RecyclerView took from getItemViewType. For
     * video and audio rows, bind stores the post's file as both a Uri and a string before the
     * binder runs, because initialize later reads mediaUri and url from the holder.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case 0:
                imageBinder((ImageHolder) holder, position);
                break;
            case 1:
                VideoHolder videoHolder = (VideoHolder) holder;
                videoHolder.bind(Uri.parse(offers.get(position).file), offers.get(position).file);
                videoBinder(videoHolder, position);
                break;
            case 2:
                MusicHolder musicHolder = (MusicHolder) holder;
                musicHolder.bind(Uri.parse(offers.get(position).file), offers.get(position).file);
                musicBinder(musicHolder, position);
                break;
            case 3:
                followerBinder((FollowerHolder) holder, position);
                break;
        }
    }

    /**
     * The count includes follower entries, since they sit in offers like any post.
     */
    @Override
    public int getItemCount() {
        return offers.size();
    }

    /**
     * Maps Offer.type to the codes onCreateViewHolder switches on: "video" gives 1, "audio" 2,
     * "follower" 3, and anything else, including "text", gives 0. A null type throws
     * NullPointerException from the string switch.
     */
    @Override
    public int getItemViewType(int pos) {

        switch (offers.get(pos).type) {
            case "video":
                return 1;
            case "audio":
                return 2;
            case "follower":
                return 3;
            default:
                return 0;
        }
    }

    /**
     * Fills a follower row from a ServiceHelper request. The horizontal recycler is set up once
     * with listFollow as it stands, and again in onNext with the fresh list. Errors and completion
     * are ignored, so a failed request leaves the row showing what listFollow held before.
     */
    private void followerBinder(FollowerHolder followerHolder, int position) {
        ServiceHelper.getListFollower(new Observer<ServiceHelper.followerList>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(ServiceHelper.followerList followerList) {
                // Clearing first keeps a repeated response from stacking entries, because
                // listFollow outlives each call. Entries whose id equals ServiceHelper.UserId are
                // skipped: a response of 5 entries with one such id yields 4 rows.
                listFollow.clear();
                for (int i = 0; i < followerList.result.size(); i++) {
                    if (!followerList.result.get(i).id.equals(ServiceHelper.UserId))
                        listFollow.add(new Follower(followerList.result.get(i)));
                }
                initializeHorrizentalRecyclerView(followerHolder.recyclerView, listFollow);
                // When filtering leaves nothing, the fragment's static noMedia view is made
                // visible.
                if (listFollow.size() == 0)
                    OfferSocialFragment.noMedia.setVisibility(View.VISIBLE);

            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onComplete() {

            }
        });
        // Runs as soon as the request is issued. If the observable delivers later, the row first
        // shows listFollow as the previous response left it, until onNext rebuilds it.
        initializeHorrizentalRecyclerView(followerHolder.recyclerView, listFollow);

    }

    /**
     * Binds image and text posts. It sizes the image box, fills the comment preview and caption,
     * wires the profile, comment and like taps, then starts the Glide loads. commentText, detail,
     * type, likeStatus, profileImage and commentOwnerImage must be non-null on the Offer, or the
     * trim and equals calls throw.
     */
    private void imageBinder(ImageHolder imageHolder, int position) {
        // The box height is the rounded value from Utils.getSizeWidthScreen1 under a MATCH_PARENT
        // width: a value of 1079.6 gives a height of 1080.
        float width = Utils.getSizeWidthScreen1(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(MATCH_PARENT, Math.round(width));
        imageHolder.layoutImage1.setLayoutParams(layoutParams);
        // requestLayout makes the new height apply even on a recycled holder that was already laid
        // out.
        imageHolder.layoutImage1.requestLayout();
        // The first-comment preview shows only when its text has non-whitespace characters; a text
        // of "  " hides it.
        if (offers.get(position).commentText.trim().length() == 0)
            imageHolder.layoutComment.setVisibility(View.GONE);
        else
            imageHolder.layoutComment.setVisibility(View.VISIBLE);
        imageHolder.commentText.setText(offers.get(position).commentText);
        imageHolder.commentName.setText(offers.get(position).commentOwnerName);
        imageHolder.commentCount.setText(offers.get(position).comment);
        imageHolder.profileName.setText(offers.get(position).profileName);
        // The caption view hides when detail is blank, but its text is still set a few lines
        // below.
        if (offers.get(position).detail.trim().length() == 0)
            imageHolder.capture.setVisibility(View.GONE);
        else
            imageHolder.capture.setVisibility(View.VISIBLE);
        // Text posts get a wrap-content layoutImage and no image box. Other types show the box,
        // and only they run the picture load at the end of this method.
        if (offers.get(position).type.equals("text")) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
            imageHolder.layoutImage.setLayoutParams(lp);
            imageHolder.layoutImage1.setVisibility(View.GONE);
        } else
            imageHolder.layoutImage1.setVisibility(View.VISIBLE);

        imageHolder.capture.setText(offers.get(position).detail);
        imageHolder.title.setText(offers.get(position).title);
        // The name and the avatar both open the author's profile, and a null profileId makes the
        // tap do nothing. The profile id and name go into MyPosts' static fields before
        // startActivity, and the name and avatar URL also travel as intent extras.
        imageHolder.profileName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (offers.get(imageHolder.getAdapterPosition()).profileId != null) {
                    MyPosts.profileId = offers.get(imageHolder.getAdapterPosition()).profileId;

                    Intent intent = new Intent(context, SocialProfileActivity.class);
                    intent.putExtra("name", offers.get(position).profileName);
                    intent.putExtra("profileImage", offers.get(position).profileImage);
                    MyPosts.idProfile = offers.get(position).profileName;
                    context.startActivity(intent);
                }
            }
        });
        imageHolder.imageProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (offers.get(imageHolder.getAdapterPosition()).profileId != null) {
                    MyPosts.profileId = offers.get(imageHolder.getAdapterPosition()).profileId;

                    Intent intent = new Intent(context, SocialProfileActivity.class);
                    intent.putExtra("name", offers.get(position).profileName);
                    intent.putExtra("profileImage", offers.get(position).profileImage);
                    MyPosts.idProfile = offers.get(position).profileName;

                    context.startActivity(intent);
                }
            }
        });
        // The comment screen opens with no extras. The post id travels only through the static
        // CommentModel.itemId, set just before, and read from the holder's adapter position at tap
        // time.
        imageHolder.comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommentModel.itemId = offers.get(imageHolder.getAdapterPosition()).id;
                goCommentPage(context);
            }
        });
        // likeStatus "0" means not liked, and any other value counts as liked. likeFlag holds what
        // the next tap does: true likes, false unlikes.
        if (offers.get(position).likeStatus.equals("0")) {
            imageHolder.likeFlag = true;
            imageHolder.like.setImageResource(R.drawable.ic_notliked);
        } else {
            imageHolder.likeFlag = false;
            imageHolder.like.setImageResource(R.drawable.ic_liked);
        }
        // The count text shown on bind is the model's raw count passed through localeNumber;
        // likeCounter starts from the same raw string.
        imageHolder.likeCount.setText(localeNumber(offers.get(position).likeCount));
        imageHolder.likeCounter = offers.get(position).likeCount;
        // Toggles the like at once, without waiting for the server: the model status and count
        // change first, then the icon, the animation and the count text, and then setLiker is
        // sent. likeCount must be a plain decimal string such as "42", or Integer.valueOf throws
        // NumberFormatException.
        imageHolder.like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // likeCounter can hold an abbreviated value such as "3k", so the count is taken
                // from the post itself.
                imageHolder.likeCounter = offers.get(position).likeCount;
                if (imageHolder.likeFlag) {
                    imageHolder.likeFlag = false;

                    offers.get(position).likeStatus = "1";
                    // The model count moves by exactly one, so a later rebind shows the precise
                    // number even when the display was abbreviated.
                    offers.get(position).likeCount = String.valueOf(Integer.valueOf(offers.get(position).likeCount) + 1);
                    imageHolder.like.setImageResource(R.drawable.ic_liked);

                    likeAnimition(imageHolder.like);
                    // likeCounter holds the count before this tap and then what the view displays,
                    // while offers[position].likeCount is the stored model count. The two are
                    // tracked separately, so the model stays exact when the display is abbreviated.
                    int count = Integer.valueOf(imageHolder.likeCounter);
                    // Liking: a count from 0 to 999 shows count + 1, so 999 becomes 1000. From
                    // 1000 up, the display is whole thousands of count + 1, so 1000 shows 1001 /
                    // 1000 = "1k". A negative count also lands in the else branch.
                    if (count >= 0 && count < 1000) {
                        imageHolder.likeCounter = String.valueOf(count + 1);
                        imageHolder.likeCount.setText(localeNumber(imageHolder.likeCounter));
                        imageHolder.likeCount.setTypeface(setFontStandard(context));
                    } else {
                        // Integer division drops the remainder: a count of 1999 gives 2000 / 1000
                        // = "2k", while 1998 gives 1999 / 1000 = "1k".
                        int thousands = (count + 1) / 1000;
                        imageHolder.likeCounter = thousands + "k";
                        imageHolder.likeCount.setText(localeNumber(imageHolder.likeCounter));
                        imageHolder.likeCount.setTypeface(setFontStandard(context));

                    }
                } else {
                    imageHolder.likeFlag = true;

                    offers.get(position).likeStatus = "0";
                    offers.get(position).likeCount = String.valueOf(Integer.valueOf(offers.get(position).likeCount) - 1);
                    imageHolder.like.setImageResource(R.drawable.ic_notliked);

                    likeAnimition(imageHolder.like);
                    // Unliking uses bounds one higher. Counts from 1 to 1000 show count - 1, so
                    // 1000 becomes 999, while 1001 and up show whole thousands of count - 1, so
                    // 1500 gives "1k". A count of 0 falls to the else branch, where (0 - 1) / 1000
                    // truncates toward zero and shows "0k".
                    int count = Integer.valueOf(imageHolder.likeCounter);
                    if (count > 0 && count < 1001) {
                        imageHolder.likeCounter = String.valueOf(count - 1);
                        imageHolder.likeCount.setText(localeNumber(imageHolder.likeCounter));
                        imageHolder.likeCount.setTypeface(setFontStandard(context));

                    } else {
                        int thousands = (count - 1) / 1000;
                        imageHolder.likeCounter = thousands + "k";
                        imageHolder.likeCount.setText(localeNumber(imageHolder.likeCounter));
                        imageHolder.likeCount.setTypeface(setFontStandard(context));

                    }
                }
                // setLiker reads the post id from the static ServiceHelper.ItemId, so that field
                // is set right before the call. The call is the same for a like and an unlike, and
                // its observer reads neither the reply nor any error, so the local toggle stands
                // either way.
                ServiceHelper.ItemId = offers.get(position).id;
                ServiceHelper.setLiker(new Observer<StringResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(StringResult s) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }
        });
        // An empty profileImage loads the ic_avatar drawable instead. thumbnail(0.01f) first shows
        // a copy at 1% of the target size while the full image loads; the other loads here use
        // 10%.
        if (!offers.get(position).profileImage.equals(""))
            Glide.with(context)
                    .load(offers.get(position).profileImage)
                    .thumbnail(0.01f)
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).dontAnimate().centerCrop().dontTransform())
                    .into(imageHolder.imageProfile);
        else
            Glide.with(context)
                    .load(R.drawable.ic_avatar)
                    .thumbnail(0.1f)
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).dontAnimate().centerCrop().dontTransform())
                    .into(imageHolder.imageProfile);
        // The first-comment avatar loads only when a URL is given; an empty string skips the load.
        if (!offers.get(position).commentOwnerImage.equals(""))
            Glide.with(context)
                    .load(offers.get(position).commentOwnerImage)
                    .thumbnail(0.1f)
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).dontAnimate().centerCrop().dontTransform())
                    .into(imageHolder.commentImage);
        // For the post picture, the listener hides the progress bar whether the load succeeds or
        // fails. Returning false from both callbacks lets Glide still put the image, or its error
        // drawable, into imageView as usual.
        if (!offers.get(position).type.equals("text"))
            Glide.with(context)
                    .load(offers.get(position).file)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            imageHolder.progressBar.setVisibility(View.GONE);

                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            imageHolder.progressBar.setVisibility(View.GONE);

                            return false;
                        }
                    })
                    .thumbnail(0.01f)
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).dontAnimate().centerCrop().dontTransform())
                    .into(imageHolder.imageView);
    }

    /**
     * Fills a video row with the same text, tap wiring and avatar loads as imageBinder, minus the
     * image box and picture load. The player itself is set up later, when Toro calls initialize.
     */
    private void videoBinder(VideoHolder imageHolder, int position) {
        if (offers.get(position).commentText.trim().length() == 0)
            imageHolder.layoutComment.setVisibility(View.GONE);
        else
            imageHolder.layoutComment.setVisibility(View.VISIBLE);
        imageHolder.commentText.setText(offers.get(position).commentText);
        imageHolder.commentName.setText(offers.get(position).commentOwnerName);
        imageHolder.commentCount.setText(offers.get(position).comment);
        imageHolder.profileName.setText(offers.get(position).profileName);
        if (offers.get(position).detail.trim().length() == 0)
            imageHolder.capture.setVisibility(View.GONE);
        else
            imageHolder.capture.setVisibility(View.VISIBLE);

        imageHolder.capture.setText(offers.get(position).detail);
        // The title is trimmed here before it is shown, while the image and audio binders show it
        // as stored.
        imageHolder.title.setText(offers.get(position).title.trim());
        imageHolder.profileName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (offers.get(imageHolder.getAdapterPosition()).profileId != null) {
                    MyPosts.profileId = offers.get(imageHolder.getAdapterPosition()).profileId;

                    Intent intent = new Intent(context, SocialProfileActivity.class);
                    intent.putExtra("name", offers.get(position).profileName);
                    intent.putExtra("profileImage", offers.get(position).profileImage);
                    MyPosts.idProfile = offers.get(position).profileName;

                    context.startActivity(intent);
                }
            }
        });
        imageHolder.imageProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (offers.get(imageHolder.getAdapterPosition()).profileId != null) {
                    MyPosts.profileId = offers.get(imageHolder.getAdapterPosition()).profileId;

                    Intent intent = new Intent(context, SocialProfileActivity.class);
                    intent.putExtra("name", offers.get(position).profileName);
                    intent.putExtra("profileImage", offers.get(position).profileImage);
                    MyPosts.idProfile = offers.get(position).profileName;

                    context.startActivity(intent);
                }
            }
        });

        imageHolder.comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommentModel.itemId = offers.get(imageHolder.getAdapterPosition()).id;
                goCommentPage(context);
            }
        });
        // Same like-state convention as imageBinder: status "0" shows the empty icon and arms
        // likeFlag to like.
        if (offers.get(position).likeStatus.equals("0")) {
            imageHolder.likeFlag = true;
            imageHolder.like.setImageResource(R.drawable.ic_notliked);
        } else {
            imageHolder.likeFlag = false;
            imageHolder.like.setImageResource(R.drawable.ic_liked);
        }
        imageHolder.likeCount.setText(localeNumber(offers.get(position).likeCount));
        imageHolder.likeCounter = offers.get(position).likeCount;
        // Same immediate toggle and count display as the image row; here the icon changes before
        // the model does, and the end state is the same.
        imageHolder.like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageHolder.likeCounter = offers.get(position).likeCount;
                if (imageHolder.likeFlag) {
                    imageHolder.likeFlag = false;
                    imageHolder.like.setImageResource(R.drawable.ic_liked);
                    offers.get(position).likeStatus = "1";
                    offers.get(position).likeCount = String.valueOf(Integer.valueOf(offers.get(position).likeCount) + 1);
                    likeAnimition(imageHolder.like);
                    int count = Integer.valueOf(imageHolder.likeCounter);
                    if (count >= 0 && count < 1000) {
                        imageHolder.likeCounter = String.valueOf(count + 1);
                        imageHolder.likeCount.setText(localeNumber(imageHolder.likeCounter));
                        imageHolder.likeCount.setTypeface(setFontStandard(context));

                    } else {
                        int thousands = (count + 1) / 1000;
                        imageHolder.likeCounter = thousands + "k";
                        imageHolder.likeCount.setText(localeNumber(imageHolder.likeCounter));
                        imageHolder.likeCount.setTypeface(setFontStandard(context));

                    }
                } else {
                    imageHolder.likeFlag = true;
                    offers.get(position).likeCount = String.valueOf(Integer.valueOf(offers.get(position).likeCount) - 1);

                    offers.get(position).likeStatus = "0";
                    imageHolder.like.setImageResource(R.drawable.ic_notliked);
                    likeAnimition(imageHolder.like);
                    int count = Integer.valueOf(imageHolder.likeCounter);
                    if (count > 0 && count < 1001) {
                        imageHolder.likeCounter = String.valueOf(count - 1);
                        imageHolder.likeCount.setText(localeNumber(imageHolder.likeCounter));
                        imageHolder.likeCount.setTypeface(setFontStandard(context));

                    } else {
                        int thousands = (count - 1) / 1000;
                        imageHolder.likeCounter = thousands + "k";
                        imageHolder.likeCount.setText(localeNumber(imageHolder.likeCounter));
                        imageHolder.likeCount.setTypeface(setFontStandard(context));

                    }
                }
                ServiceHelper.ItemId = offers.get(position).id;
                ServiceHelper.setLiker(new Observer<StringResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(StringResult s) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }
        });
        if (!offers.get(position).profileImage.equals(""))
            Glide.with(context)
                    .load(offers.get(position).profileImage)
                    .thumbnail(0.1f)
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).dontAnimate().centerCrop().dontTransform())
                    .into(imageHolder.imageProfile);
        else
            Glide.with(context)
                    .load(R.drawable.ic_avatar)
                    .thumbnail(0.1f)
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).dontAnimate().centerCrop().dontTransform())
                    .into(imageHolder.imageProfile);
        if (!offers.get(position).commentOwnerImage.equals(""))
            Glide.with(context)
                    .load(offers.get(position).commentOwnerImage)
                    .thumbnail(0.1f)
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).dontAnimate().centerCrop().dontTransform())
                    .into(imageHolder.commentImage);
    }

    /**
     * Binds audio rows like videoBinder, with the same text, tap wiring and avatar loads.
     */
    private void musicBinder(MusicHolder imageHolder, int position) {
        if (offers.get(position).commentText.trim().length() == 0)
            imageHolder.layoutComment.setVisibility(View.GONE);
        else
            imageHolder.layoutComment.setVisibility(View.VISIBLE);
        imageHolder.commentText.setText(offers.get(position).commentText);
        imageHolder.commentName.setText(offers.get(position).commentOwnerName);
        imageHolder.commentCount.setText(offers.get(position).comment);
        imageHolder.profileName.setText(offers.get(position).profileName);
        if (offers.get(position).detail.trim().length() == 0)
            imageHolder.capture.setVisibility(View.GONE);
        else
            imageHolder.capture.setVisibility(View.VISIBLE);

        imageHolder.capture.setText(offers.get(position).detail);
        imageHolder.title.setText(offers.get(position).title);

        // videoIcon is hidden on every bind, so a recycled audio holder never shows it.
        imageHolder.videoIcon.setVisibility(View.GONE);
        imageHolder.profileName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (offers.get(imageHolder.getAdapterPosition()).profileId != null) {
                    MyPosts.profileId = offers.get(imageHolder.getAdapterPosition()).profileId;

                    Intent intent = new Intent(context, SocialProfileActivity.class);
                    intent.putExtra("name", offers.get(position).profileName);
                    intent.putExtra("profileImage", offers.get(position).profileImage);
                    MyPosts.idProfile = offers.get(position).profileName;

                    context.startActivity(intent);
                }
            }
        });
        imageHolder.imageProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (offers.get(imageHolder.getAdapterPosition()).profileId != null) {
                    MyPosts.profileId = offers.get(imageHolder.getAdapterPosition()).profileId;

                    Intent intent = new Intent(context, SocialProfileActivity.class);
                    intent.putExtra("name", offers.get(position).profileName);
                    intent.putExtra("profileImage", offers.get(position).profileImage);
                    MyPosts.idProfile = offers.get(position).profileName;

                    context.startActivity(intent);
                }
            }
        });

        imageHolder.comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommentModel.itemId = offers.get(imageHolder.getAdapterPosition()).id;
                goCommentPage(context);
            }
        });
        if (offers.get(position).likeStatus.equals("0")) {
            imageHolder.likeFlag = true;
            imageHolder.like.setImageResource(R.drawable.ic_notliked);
        } else {
            imageHolder.likeFlag = false;
            imageHolder.like.setImageResource(R.drawable.ic_liked);
        }
        imageHolder.likeCount.setText(localeNumber(offers.get(position).likeCount));
        imageHolder.likeCounter = offers.get(position).likeCount;
        // Same like toggle as the other rows, with the display switching to thousands at 1000 when
        // liking and at 1001 when unliking.
        imageHolder.like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageHolder.likeCounter = offers.get(position).likeCount;
                if (imageHolder.likeFlag) {
                    imageHolder.likeFlag = false;
                    offers.get(position).likeStatus = "1";
                    offers.get(position).likeCount = String.valueOf(Integer.valueOf(offers.get(position).likeCount) + 1);
                    imageHolder.like.setImageResource(R.drawable.ic_liked);

                    likeAnimition(imageHolder.like);
                    int count = Integer.valueOf(imageHolder.likeCounter);
                    if (count >= 0 && count < 1000) {
                        imageHolder.likeCounter = String.valueOf(count + 1);
                        imageHolder.likeCount.setText(localeNumber(imageHolder.likeCounter));
                        imageHolder.likeCount.setTypeface(setFontStandard(context));
                    } else {
                        int thousands = (count + 1) / 1000;
                        imageHolder.likeCounter = thousands + "k";
                        imageHolder.likeCount.setText(localeNumber(imageHolder.likeCounter));
                        imageHolder.likeCount.setTypeface(setFontStandard(context));

                    }
                } else {
                    imageHolder.likeFlag = true;

                    offers.get(position).likeStatus = "0";
                    offers.get(position).likeCount = String.valueOf(Integer.valueOf(offers.get(position).likeCount) - 1);

                    imageHolder.like.setImageResource(R.drawable.ic_notliked);
                    likeAnimition(imageHolder.like);
                    int count = Integer.valueOf(imageHolder.likeCounter);
                    if (count > 0 && count < 1001) {
                        imageHolder.likeCounter = String.valueOf(count - 1);
                        imageHolder.likeCount.setText(localeNumber(imageHolder.likeCounter));
                        imageHolder.likeCount.setTypeface(setFontStandard(context));

                    } else {
                        int thousands = (count - 1) / 1000;
                        imageHolder.likeCounter = thousands + "k";
                        imageHolder.likeCount.setText(localeNumber(imageHolder.likeCounter));
                        imageHolder.likeCount.setTypeface(setFontStandard(context));

                    }
                }
                ServiceHelper.ItemId = offers.get(position).id;
                ServiceHelper.setLiker(new Observer<StringResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(StringResult s) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }
        });

        if (!offers.get(position).profileImage.equals(""))
            Glide.with(context)
                    .load(offers.get(position).profileImage)
                    .thumbnail(0.1f)
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).dontAnimate().centerCrop().dontTransform())
                    .into(imageHolder.imageProfile);
        else
            Glide.with(context)
                    .load(R.drawable.ic_avatar)
                    .thumbnail(0.1f)
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).dontAnimate().centerCrop().dontTransform())
                    .into(imageHolder.imageProfile);
        if (!offers.get(position).commentOwnerImage.equals(""))
            Glide.with(context)
                    .load(offers.get(position).commentOwnerImage)
                    .thumbnail(0.1f)
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).dontAnimate().centerCrop().dontTransform())
                    .into(imageHolder.commentImage);
    }

    /**
     * Starts the comment screen with a bare intent. Callers set CommentModel.itemId first, because
     * the intent carries no post id.
     */
    private void goCommentPage(Context context) {
        Intent intent = new Intent(context, Comment.class);
        context.startActivity(intent);
    }

    /**
     * Views of an image or text post row, looked up once per holder. likeFlag and likeCounter keep
     * the like state of the post currently bound, and every bind sets them again.
     */
    class ImageHolder
            extends RecyclerView.ViewHolder {
        private CircularImageView commentImage;
        private AppCompatTextView commentText;
        private AppCompatTextView commentName;
        private AppCompatTextView commentCount;
        private LinearLayout layoutImage;
        private LinearLayout layoutImage1;
        private AppCompatImageView imageView;
        private AppCompatImageButton like;
        private AppCompatImageButton comment;
        private AppCompatTextView likeText;
        private AppCompatTextView likeCount;
        private CircularImageView imageProfile;
        private AppCompatTextView profileName;
        private AppCompatTextView capture;
        private AppCompatTextView title;
        ViewGroup layoutComment;
        /**
         * Count text as last shown: either a plain number or whole thousands with a "k" suffix.
         */
        String likeCounter;
        /**
         * True when the next tap on like should like the post.
         */
        boolean likeFlag = true;
        private ProgressBar progressBar;

        /**
         * Fonts are set once here rather than on each bind, since a holder is reused across posts.
         */
        ImageHolder(View view) {
            super(view);
            layoutComment = view.findViewById(R.id.layout_comment);
            commentImage = view.findViewById(R.id.image_first_comment);
            commentText = view.findViewById(R.id.first_comment);
            commentName = view.findViewById(R.id.name_first_comment);
            commentCount = view.findViewById(R.id.comment_count);
            layoutImage = view.findViewById(R.id.layout_image);
            layoutImage1 = view.findViewById(R.id.layout_image1);
            imageView = view.findViewById(R.id.image_image_social);
            like = view.findViewById(R.id.like_post);
            comment = view.findViewById(R.id.comment_social);
            likeText = view.findViewById(R.id.like_text);
            likeCount = view.findViewById(R.id.count_like);
            imageProfile = view.findViewById(R.id.image_profile);
            profileName = view.findViewById(R.id.name_profile_offer);
            capture = view.findViewById(R.id.capture);
            title = view.findViewById(R.id.title_profile_offer);
            title.setTypeface(setFontStandard(context));
            progressBar = view.findViewById(R.id.progress_loading);
            profileName.setTypeface(setFontBold(context));
            likeCount.setTypeface(setFontStandard(context));
            likeText.setTypeface(setFontStandard(context));

        }
    }

    /**
     * Video row that a Toro Container controls through the ToroPlayer methods. As a CacheListener
     * it can be registered with the caching proxy for its url. mediaUri and url come from bind,
     * and helper exists only between initialize and release.
     */
    class VideoHolder
            extends RecyclerView.ViewHolder
            implements ToroPlayer, CacheListener {
        private CircularImageView commentImage;
        private AppCompatTextView commentText;
        private AppCompatTextView commentName;
        private AppCompatTextView commentCount;
        LinearLayout layoutVideo;
        public SimpleExoPlayerView playerView;
        private AppCompatImageButton like;
        private AppCompatImageButton comment;
        private AppCompatTextView likeText;
        private AppCompatTextView likeCount;
        private CircularImageView imageProfile;
        private AppCompatTextView profileName;
        private AppCompatTextView capture;
        private AppCompatTextView title;
        ViewGroup layoutComment;
        String likeCounter;
        boolean likeFlag = true;

        /**
         * Toro's bridge between this view and ExoPlayer; null before the first initialize and
         * after release.
         */
        SimpleExoPlayerViewHelper helper;
        Uri mediaUri;
        String url;

        VideoHolder(View itemView) {
            super(itemView);
            layoutComment = itemView.findViewById(R.id.layout_comment);
            commentImage = itemView.findViewById(R.id.image_first_comment);
            commentText = itemView.findViewById(R.id.first_comment);
            commentName = itemView.findViewById(R.id.name_first_comment);
            layoutVideo = itemView.findViewById(R.id.layout_video);
            commentCount = itemView.findViewById(R.id.comment_count);
            playerView = itemView.findViewById(R.id.video_view);
            // The ExoPlayer controller is enabled so the user can start and pause the video on the
            // row.
            playerView.setUseController(true);
            like = itemView.findViewById(R.id.like_post);
            comment = itemView.findViewById(R.id.comment_social);
            likeText = itemView.findViewById(R.id.like_text);
            likeCount = itemView.findViewById(R.id.count_like);
            imageProfile = itemView.findViewById(R.id.image_profile);
            profileName = itemView.findViewById(R.id.name_profile_offer);
            capture = itemView.findViewById(R.id.capture);
            title = itemView.findViewById(R.id.title_profile_offer);
            title.setTypeface(setFontStandard(context));
            profileName.setTypeface(setFontBold(context));
            likeCount.setTypeface(setFontStandard(context));
            likeText.setTypeface(setFontStandard(context));

        }

        /**
         * Builds a progressive-media source over the given URL, with ExoPlayer's default
         * extractors and a user agent built from "Aghigh". initialize passes it the proxy URL, so
         * the bytes flow through HttpProxyCacheServer.
         */
        private MediaSource newVideoSource(String url) {
            Uri uri = Uri.parse(url);
            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
            String userAgent = Util.getUserAgent(context, "Aghigh");
            DefaultDataSourceFactory dataSourceFactory =
                    new DefaultDataSourceFactory(context, userAgent, bandwidthMeter);
            DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
            return new ExtractorMediaSource(uri, dataSourceFactory, extractorsFactory, null, null);
        }

        @Override
        @NonNull
        public View getPlayerView() {
            return playerView;
        }

        /**
         * With no helper, a default PlaybackInfo is returned, so the container keeps no saved
         * position for this row.
         */
        @Override
        @NonNull
        public PlaybackInfo getCurrentPlaybackInfo() {
            return helper != null ? helper.getLatestPlaybackInfo() : new PlaybackInfo();
        }

        /**
         * Called by the Container when it picks this row. The helper is created once from mediaUri
         * and restored from playbackInfo. The player is then prepared again with a source that
         * reads url through the proxy; resetPosition and resetState are false, so the position the
         * helper restored is kept. Each call registers a cache listener and adds a size listener
         * and a state listener to the player.
         */
        @Override
        public void initialize(@NonNull Container container, PlaybackInfo playbackInfo) {
            if (helper == null) {
                helper = new SimpleExoPlayerViewHelper(container, this, mediaUri);
            }
            helper.initialize(playbackInfo);
            // currentPlayerView is adapter-wide, so from here it points at this row until another
            // media row initializes or plays, or any media row is released.
            currentPlayerView = (SimpleExoPlayerView) getPlayerView();
            // REPEAT_MODE_ALL loops the video when it reaches the end.
            currentPlayerView.getPlayer().setRepeatMode(Player.REPEAT_MODE_ALL);
            HttpProxyCacheServer proxy = AghighApplication.getProxy(context);
            // The listener is keyed to url and is removed again in release.
            proxy.registerCacheListener(this, url);
            MediaSource mediaSource = newVideoSource(proxy.getProxyUrl(url));
            currentPlayerView.getPlayer().prepare(mediaSource, false, false);
            currentPlayerView.getPlayer().setVideoDebugListener(new VideoRendererEventListener() {
                @Override
                public void onVideoEnabled(DecoderCounters counters) {

                }

                @Override
                public void onVideoDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {

                }

                @Override
                public void onVideoInputFormatChanged(Format format) {

                }

                @Override
                public void onDroppedFrames(int count, long elapsedMs) {

                }

                // Resizes layoutVideo to the video's aspect ratio at the width from
                // Utils.getSizeWidthScreen1. With a value of 1080, a 1920 by 1080 video gives 1080
                // * 0.5625 = 607.5, rounded to 608. A 1080 by 1920 video gives 1920, above the
                // cutoff, so it is halved to 960.
                @Override
                public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
                    Log.e("trax", "       " + height + "   a");
                    float newHeight;
                    newHeight = (float) height / (float) width;

                    // This first product, the width value times height over width, is what the
                    // 1290 check below compares.
                    newHeight = (float) Utils.getSizeWidthScreen1(context) * newHeight;
                    // videos taller than 1290 px are shown at half height
                    if (newHeight <= 1290.0f)
                        newHeight = (float) Utils.getSizeWidthScreen1(context) * ((float) height / (float) width);
                    else
                        newHeight = 0.5f * (((float) height / (float) width) * (float) Utils.getSizeWidthScreen1(context));

                    // Only the height follows the video; the width stays MATCH_PARENT.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(MATCH_PARENT, Math.round(newHeight));
                    layoutVideo.setLayoutParams(layoutParams);
                    layoutVideo.requestLayout();
                }

                @Override
                public void onRenderedFirstFrame(Surface surface) {

                }

                @Override
                public void onVideoDisabled(DecoderCounters counters) {

                }
            });
            ((SimpleExoPlayerView) getPlayerView()).getPlayer().addListener(new Player.EventListener() {
                @Override
                public void onTimelineChanged(Timeline timeline, Object manifest) {

                }

                @Override
                public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

                }

                @Override
                public void onLoadingChanged(boolean isLoading) {

                }

                // Keeps one video playing at a time. When this player gets playWhenReady while
                // another player sits in sampleVideo, that one is paused and this one takes its
                // place. Pausing it fires its own listener with playWhenReady false, which leaves
                // sampleVideo alone. If sampleVideo is already this player, it is told to play
                // again.
                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    if (playWhenReady) {
                        if (sampleVideo != null) {
                            if (sampleVideo != ((SimpleExoPlayerView) getPlayerView()).getPlayer()) {
                                sampleVideo.setPlayWhenReady(false);
                                sampleVideo = ((SimpleExoPlayerView) getPlayerView()).getPlayer();
                            } else {
                                sampleVideo = ((SimpleExoPlayerView) getPlayerView()).getPlayer();
                                sampleVideo.setPlayWhenReady(true);
                                Log.e("rrrrrrrrrrrrrr", sampleVideo.toString());
                            }
                        } else
                            sampleVideo = ((SimpleExoPlayerView) getPlayerView()).getPlayer();
                    }
                }

                @Override
                public void onRepeatModeChanged(int repeatMode) {

                }

                @Override
                public void onPlayerError(ExoPlaybackException error) {

                }

                @Override
                public void onPositionDiscontinuity() {

                }

                @Override
                public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

                }
            });
        }

        /**
         * Only records this view as currentPlayerView. helper.play is not called here, so the
         * player keeps whatever playWhenReady it already had.
         */
        @Override
        public void play() {
            currentPlayerView = (SimpleExoPlayerView) getPlayerView();

        }

        /**
         * Does nothing before initialize or after release, while helper is null.
         */
        @Override
        public void pause() {
            if (helper != null) {
                helper.pause();
            }
        }

        @Override
        public boolean isPlaying() {
            return helper != null && helper.isPlaying();
        }

        /**
         * The helper is dropped after release, so the next initialize builds a new one from the
         * current mediaUri. A row that was never initialized skips all of this.
         */
        @Override
        public void release() {
            if (helper != null) {
                helper.release();
                helper = null;
                // The cache listener registered by initialize goes too, so the application-wide
                // proxy keeps no reference to this row.
                AghighApplication.getProxy(context).unregisterCacheListener(this);
                currentPlayerView = null;
            }

        }

        /**
         * Toro treats the row as a play candidate once at least 85% of it is visible in its
         * parent.
         */
        @Override
        public boolean wantsToPlay() {
            return ToroUtil.visibleAreaOffset(this, itemView.getParent()) >= 0.85;
        }

        /**
         * Toro orders candidates by this value. getAdapterPosition returns NO_POSITION, -1, while
         * the holder's position is unknown, for example while an update is pending.
         */
        @Override
        public int getPlayerOrder() {
            return getAdapterPosition();
        }

        /**
         * Must run before initialize, which reads both fields. onBindViewHolder calls it on every
         * bind, so a reused holder plays its new post.
         */
        void bind(Uri mediaUri, String url) {
            this.mediaUri = mediaUri;
            this.url = url;
        }

        /**
         * Present so the holder can be registered with the proxy as a CacheListener; cache
         * progress is not used.
         */
        @Override
        public void onCacheAvailable(File cacheFile, String url, int percentsAvailable) {

        }

        /**
         * Scroll state changes get no handling from this row.
         */
        @Override
        public void onContainerScrollStateChange(Container container, int newState) {

        }
    }

    /**
     * Audio row built on the same ExoPlayer view and Toro contract as VideoHolder. It keeps the
     * controller always on screen, swaps play and stop views to match the player state, and tracks
     * the current audio player in sampleMusic.
     */
    class MusicHolder
            extends RecyclerView.ViewHolder
            implements ToroPlayer, CacheListener {
        private CircularImageView commentImage;
        private AppCompatTextView commentText;
        private AppCompatTextView commentName;
        /**
         * Shown in turn by the player state listener: stopMusic while paused, playMusic while
         * playing.
         */
        View stopMusic, playMusic;
        private AppCompatTextView commentCount;
        SimpleExoPlayerView playerView;
        private AppCompatImageButton like;
        private AppCompatImageButton comment;
        private AppCompatImageButton videoIcon;
        private AppCompatTextView likeText;
        private AppCompatTextView likeCount;
        private CircularImageView imageProfile;
        private AppCompatTextView profileName;
        private AppCompatTextView capture;
        private AppCompatTextView title;
        ViewGroup layoutComment;
        String likeCounter;
        boolean likeFlag = true;

        SimpleExoPlayerViewHelper helper;
        Uri mediaUri;
        String url;


        MusicHolder(View itemView) {
            super(itemView);
            stopMusic = itemView.findViewById(R.id.stop_lottie);
            playMusic = itemView.findViewById(R.id.play_lottie);
            layoutComment = itemView.findViewById(R.id.layout_comment);
            commentImage = itemView.findViewById(R.id.image_first_comment);
            commentText = itemView.findViewById(R.id.first_comment);
            commentName = itemView.findViewById(R.id.name_first_comment);
            commentCount = itemView.findViewById(R.id.comment_count);
            playerView = itemView.findViewById(R.id.video_view);
            playerView.setUseController(true);
            // Whenever the controller hides, it is shown again, so the audio controls never leave
            // the screen.
            playerView.setControllerVisibilityListener(new PlaybackControlView.VisibilityListener() {
                @Override
                public void onVisibilityChange(int visibility) {
                    if (visibility != View.VISIBLE)
                        playerView.showController();
                }
            });
            like = itemView.findViewById(R.id.like_post);
            comment = itemView.findViewById(R.id.comment_social);
            videoIcon = itemView.findViewById(R.id.image_video);
            likeText = itemView.findViewById(R.id.like_text);
            likeCount = itemView.findViewById(R.id.count_like);
            imageProfile = itemView.findViewById(R.id.image_profile);
            profileName = itemView.findViewById(R.id.name_profile_offer);
            capture = itemView.findViewById(R.id.capture);
            title = itemView.findViewById(R.id.title_profile_offer);
            title.setTypeface(setFontStandard(context));
            profileName.setTypeface(setFontBold(context));
            likeCount.setTypeface(setFontStandard(context));
            likeText.setTypeface(setFontStandard(context));

        }

        /**
         * Same as VideoHolder.newVideoSource except for the user agent text.
         */
        private MediaSource newVideoSource(String url) {
            Uri uri = Uri.parse(url);
            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
            String userAgent = Util.getUserAgent(context, "AndroidVideoCache sample");
            DefaultDataSourceFactory dataSourceFactory =
                    new DefaultDataSourceFactory(context, userAgent, bandwidthMeter);
            DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
            return new ExtractorMediaSource(uri, dataSourceFactory, extractorsFactory, null, null);
        }

        @Override
        @NonNull
        public View getPlayerView() {
            return playerView;
        }

        @Override
        @NonNull
        public PlaybackInfo getCurrentPlaybackInfo() {
            return helper != null ? helper.getLatestPlaybackInfo() : new PlaybackInfo();
        }

        /**
         * Same setup as VideoHolder.initialize, with the same proxy source and prepare flags, but
         * it sets no repeat mode and adds no size listener, so the row keeps its layout height.
         */
        @Override
        public void initialize(@NonNull Container container, PlaybackInfo playbackInfo) {
            if (helper == null) {
                helper = new SimpleExoPlayerViewHelper(container, this, mediaUri);
            }
            helper.initialize(playbackInfo);
            currentPlayerView = (SimpleExoPlayerView) getPlayerView();
            HttpProxyCacheServer proxy = AghighApplication.getProxy(context);
            proxy.registerCacheListener(this, url);
            MediaSource mediaSource = newVideoSource(proxy.getProxyUrl(url));
            currentPlayerView.getPlayer().prepare(mediaSource, false, false);


            ((SimpleExoPlayerView) getPlayerView()).getPlayer().addListener(new Player.EventListener() {
                @Override
                public void onTimelineChanged(Timeline timeline, Object manifest) {

                }

                @Override
                public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

                }

                @Override
                public void onLoadingChanged(boolean isLoading) {

                }

                // First swaps the stop and play views to match playWhenReady, then applies the
                // same one-at-a-time rule as the video rows, using sampleMusic.
                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    if (playWhenReady) {
                        stopMusic.setVisibility(View.GONE);
                        playMusic.setVisibility(View.VISIBLE);
                        // Your player has started active playback.
                    } else {
                        // Player paused.
                        stopMusic.setVisibility(View.VISIBLE);
                        playMusic.setVisibility(View.GONE);
                    }

                    if (playWhenReady) {
                        if (sampleMusic != null) {
                            if (sampleMusic != ((SimpleExoPlayerView) getPlayerView()).getPlayer()) {
                                sampleMusic.setPlayWhenReady(false);
                                sampleMusic = ((SimpleExoPlayerView) getPlayerView()).getPlayer();
                            } else {
                                sampleMusic = ((SimpleExoPlayerView) getPlayerView()).getPlayer();
                                sampleMusic.setPlayWhenReady(true);
                                Log.e("rrrrrrrrrrrrrr", sampleMusic.toString());
                            }
                        } else
                            sampleMusic = ((SimpleExoPlayerView) getPlayerView()).getPlayer();
                    }
                }

                @Override
                public void onRepeatModeChanged(int repeatMode) {

                }

                @Override
                public void onPlayerError(ExoPlaybackException error) {

                }

                @Override
                public void onPositionDiscontinuity() {

                }

                @Override
                public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

                }
            });
        }

        /**
         * Empty, so the Container's play call changes nothing; playback starts only when
         * playWhenReady is set another way, such as from the controller.
         */
        @Override
        public void play() {
        }

        @Override
        public void pause() {
            if (helper != null) {
                helper.pause();
            }
        }

        @Override
        public boolean isPlaying() {
            return helper != null && helper.isPlaying();
        }

        /**
         * Same teardown as VideoHolder.release, including clearing the shared currentPlayerView.
         */
        @Override
        public void release() {
            if (helper != null) {
                helper.release();
                helper = null;
                AghighApplication.getProxy(context).unregisterCacheListener(this);
                currentPlayerView = null;
            }

        }

        /**
         * Audio rows must be fully visible, offset 1.0, before Toro treats them as candidates,
         * which is stricter than the 0.85 of video rows.
         */
        @Override
        public boolean wantsToPlay() {
            return ToroUtil.visibleAreaOffset(this, itemView.getParent()) >= 1.0;
        }

        @Override
        public int getPlayerOrder() {
            return getAdapterPosition();
        }

        /**
         * Same contract as VideoHolder.bind: it must come before initialize and runs on every
         * bind.
         */
        void bind(Uri mediaUri, String url) {
            this.mediaUri = mediaUri;
            this.url = url;
        }

        @Override
        public void onCacheAvailable(File cacheFile, String url, int percentsAvailable) {

        }

        @Override
        public void onContainerScrollStateChange(Container container, int newState) {

        }
    }

    /**
     * Kicks the view's rotation around X and Y at a start speed of 1000 degrees per second, and
     * both springs settle back at 0, so the icon ends flat. The X spring is soft and bouncy
     * (stiffness 200, damping 0.5). The Y spring is very stiff and more damped (10000, 0.75), so
     * its wobble dies almost at once.
     */
    private void likeAnimition(View view) {
        SpringAnimation springX = new SpringAnimation(view, DynamicAnimation.ROTATION_X, 0);
        springX.setStartVelocity(1000f);
        springX.getSpring().setStiffness(200f);
        springX.getSpring().setDampingRatio(0.5f);

        SpringAnimation springY = new SpringAnimation(view, DynamicAnimation.ROTATION_Y, 0);
        springY.setStartVelocity(1000f);
        springY.getSpring().setStiffness(10000f);
        springY.getSpring().setDampingRatio(0.75f);
        springY.start();

        springX.start();
    }

    /**
     * Follower row that holds only the horizontal list followerBinder fills.
     */
    class FollowerHolder
            extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;

        FollowerHolder(View view) {
            super(view);
            recyclerView = view.findViewById(R.id.recycle_follower);
        }
    }
}
