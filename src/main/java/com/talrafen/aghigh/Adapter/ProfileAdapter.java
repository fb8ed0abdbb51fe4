/*
 * Shows a profile's posts in a RecyclerView, one row per Media entry, using an image/text layout,
 * a video layout or an audio layout chosen from the entry's type string. Binding fills captions,
 * the first-comment preview and the like state. It also wires like, comment and delete buttons
 * that change the shared offers list and hand ids to ServiceHelper and CommentModel through static
 * fields set just before each call. Video and audio holders are ToroPlayer rows: the Toro
 * Container calls initialize, play, pause and release, and each prepared player streams its file
 * through the application's HttpProxyCacheServer. The fields currentPlayerView, sampleVideo,
 * sampleMusic and the static exoPlayer are shared by every player row.
 */
package com.talrafen.aghigh.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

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
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlaybackControlView;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.talrafen.aghigh.Activity.Comment;
import com.talrafen.aghigh.Activity.SocialProfileActivity;
import com.talrafen.aghigh.App.AghighApplication;
import com.talrafen.aghigh.Model.CommentModel;
import com.talrafen.aghigh.Model.Media;
import com.talrafen.aghigh.Model.MyPosts;
import com.talrafen.aghigh.R;
import com.talrafen.aghigh.Service.ServiceHelper;
import com.talrafen.aghigh.Util.SetFont;
import com.talrafen.aghigh.Util.Utils;

import im.ene.toro.ToroPlayer;
import im.ene.toro.ToroUtil;
import im.ene.toro.exoplayer.SimpleExoPlayerViewHelper;
import im.ene.toro.media.PlaybackInfo;
import im.ene.toro.widget.Container;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.List;

/**
 * The adapter keeps one Activity for inflating, fonts, Glide loads and dialogs. deletePost casts
 * it to SocialProfileActivity, so an adapter that can delete posts must be built with that
 * activity, or the cast throws ClassCastException once a delete succeeds.
 */
public class ProfileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    /**
     * The constructor stores the caller's list without copying it. Like taps rewrite likeStatus
     * and likeCount of its entries and a confirmed delete removes an entry, so the owner of the
     * list sees those changes too.
     */
    private List<Media> offers;
    /**
     * False from the moment a delete request is sent until it answers with a result or an error.
     * While it is false, like taps still change the row and the list but send nothing to the
     * server.
     */
    private boolean checkDelete = true;
    /**
     * Overwritten on every video or audio bind; each holder keeps its own copy in mediaUri.
     */
    private Uri videoURI;
    private DataSpec dataSpec;
    /**
     * One player view shared by all video and audio rows: initialize and play point it at their
     * own view, and release of any row sets it back to null.
     */
    private SimpleExoPlayerView currentPlayerView;
    int viewType = 1;
    /**
     * The video player last set to play. A different video that starts playing pauses this one and
     * takes its place.
     */
    private SimpleExoPlayer sampleVideo;
    /**
     * Static, so it can be read outside the adapter; it holds the player of the row whose play was
     * last called by the Toro container.
     */
    public static ExoPlayer exoPlayer;
    /**
     * The same one-at-a-time bookkeeping as sampleVideo, kept separately for audio rows, so the
     * rule holds within each kind and one video and one audio can both be set to play.
     */
    private SimpleExoPlayer sampleMusic;

    public ProfileAdapter(Activity activity, List<Media> offers) {
        this.activity = activity;
        this.offers = offers;
    }


    /**
     * Maps the view type from getItemViewType to a holder: 1 gets the video layout, 2 the audio
     * layout, and any other value, including 0, the image layout.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View videoView = LayoutInflater.from(parent.getContext()).inflate(R.layout.model_videolist, parent, false);
        View musicView = LayoutInflater.from(parent.getContext()).inflate(R.layout.model_music_list, parent, false);
        View imageView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_instagram, parent, false);
        LayoutInflater.from(parent.getContext()).inflate(R.layout.model_list_follower, parent, false);
        switch (viewType) {
            case 1:
                return new VideoHolder(videoView);
            case 2:
                return new MusicHolder(musicView);
            default:
                return new ImageHolder(imageView);

        }
    }

    /**
     * Dispatches on the holder's own view type, which matches getItemViewType for the row, so each
     * cast below fits the holder that onCreateViewHolder made for that type.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {

            case 0:
                imageBinder((ImageHolder) holder, position);
                break;
            case 1:
                VideoHolder videoHolder = (VideoHolder) holder;

                // bind stores the address that initialize reads later, so it has to run before the
                // container initializes this row. The same file string is kept both as a Uri and
                // as the raw url that the proxy needs.
                videoURI = Uri.parse(offers.get(position).file);
                videoHolder.bind(videoURI, offers.get(position).file);


                videoBinder(videoHolder, position);
                break;
            case 2:
                MusicHolder musicHolder = (MusicHolder) holder;
                // Audio rows are bound the same way as video rows; videoURI is only a scratch
                // value here.
                videoURI = Uri.parse(offers.get(position).file);
                musicHolder.bind(videoURI, offers.get(position).file);
                musicBinder(musicHolder, position);
                break;
            default:
                break;

        }
    }

    /**
     * Every entry of offers is one row; an empty list shows nothing.
     */
    @Override
    public int getItemCount() {
        return offers.size();
    }

    /**
     * Type strings are compared exactly and case-sensitively: "video" gives 1, "audio" gives 2,
     * and anything else, such as "text" or an image type, gives 0. A null type throws
     * NullPointerException.
     */
    @Override
    public int getItemViewType(int position) {
        if (offers.get(position).type.equals("video")) {
            return 1;
        }
        if (offers.get(position).type.equals("audio")) {
            return 2;
        }
        return 0;
    }

    /**
     * Fills an image or text row: image area height, comment preview, caption, title, the delete
     * and comment buttons, the like state with its tap handler, and then the profile,
     * comment-owner and post images through Glide. Text posts use the same holder with the image
     * area hidden.
     */
    private void imageBinder(final ImageHolder imageHolder, final int position) {

        // The image area's height is the value from Utils.getSizeWidthScreen1, rounded to whole
        // pixels; its width fills the parent.
        float size = Utils.getSizeWidthScreen1(activity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, Math.round(size));
        imageHolder.layoutImage1.setLayoutParams(layoutParams);
        imageHolder.layoutImage1.requestLayout();


        // A comment text that is blank after trimming hides the whole preview block; a null
        // commentText would throw here.
        if (offers.get(position).commentText.trim().length() == 0) {
            imageHolder.layoutComment.setVisibility(View.GONE);
        } else {
            imageHolder.layoutComment.setVisibility(View.VISIBLE);
        }
        imageHolder.commentText.setText(offers.get(position).commentText);
        imageHolder.commentName.setText(offers.get(position).commentOwnerName);
        // The comment count is shown as given, while the like count below goes through
        // Utils.localeNumber.
        imageHolder.commentCount.setText(offers.get(position).comment);

        // Text posts let layoutImage wrap its content and hide layoutImage1, so the row shrinks to
        // its texts; other types show layoutImage1 at the height set above.
        if (offers.get(position).type.equals("text")) {
            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            imageHolder.layoutImage.setLayoutParams(layoutParams1);
            imageHolder.layoutImage1.setVisibility(View.GONE);

        } else {
            imageHolder.layoutImage1.setVisibility(View.VISIBLE);

        }
        imageHolder.profileName.setText(offers.get(position).profileName);
        // A blank detail hides the caption view, but its text is still set on the next line.
        if (offers.get(position).detail.trim().length() == 0) {
            imageHolder.capture.setVisibility(View.GONE);
        } else {
            imageHolder.capture.setVisibility(View.VISIBLE);
        }
        imageHolder.capture.setText(offers.get(position).detail);
        imageHolder.title.setText(offers.get(position).title);
        // The delete button shows only when ServiceHelper.UserId equals MyPosts.profileId. Both
        // are static, so every row of one list gets the same answer.
        if (ServiceHelper.UserId.equals(MyPosts.profileId)) {
            imageHolder.delete.setVisibility(View.VISIBLE);

        } else {
            imageHolder.delete.setVisibility(View.GONE);
        }
        // The position is read at click time. deletePost takes no arguments, so the post id
        // reaches the delete request only through the static ItemIdDelete, which therefore has to
        // be set before ShowDelete.
        imageHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceHelper.ItemIdDelete = offers.get(imageHolder.getAdapterPosition()).id;
                ShowDelete(activity, imageHolder.getAdapterPosition());
            }
        });
        // The comment button starts the Comment activity with a bare Intent, so the post id
        // travels only through the static CommentModel.itemId that is set first.
        imageHolder.comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentModel.itemId = offers.get(imageHolder.getAdapterPosition()).id;
                goCommentPage(activity);

            }
        });
        // likeFlag is true when the post is not liked yet (likeStatus "0"), so the next tap likes
        // it; any other status counts as liked.
        if (offers.get(position).likeStatus.equals("0")) {
            imageHolder.likeFlag = true;
            imageHolder.like.setImageResource(R.drawable.ic_notliked);

        } else {
            imageHolder.likeFlag = false;
            imageHolder.like.setImageResource(R.drawable.ic_liked);

        }
        // The view shows the count through Utils.localeNumber, while likeCounter starts as the raw
        // count from the post.
        imageHolder.likeCount.setText(Utils.localeNumber(offers.get(position).likeCount));
        imageHolder.likeCounter = offers.get(position).likeCount;
        // Toggles the like at once, both on screen and in offers, and then reports the tap with
        // setLiker without waiting. The four Observer callbacks are empty, so the outcome of the
        // request never changes what the row shows.
        imageHolder.like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, as an earlier removal shifts this row
                // without rebinding it; a row that is being removed has none.
                int position = imageHolder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                // The displayed counter may be abbreviated ("2k"), so the count is taken from the
                // post itself.
                imageHolder.likeCounter = offers.get(position).likeCount;
                // Liking: the stored count goes up by one and the shown counter is derived from
                // the count before the change. likeCount must hold a plain decimal integer,
                // because Integer.valueOf throws NumberFormatException on anything else.
                if (imageHolder.likeFlag) {
                    imageHolder.likeFlag = false;
                    offers.get(position).likeStatus = "1";
                    offers.get(position).likeCount = "" + (Integer.valueOf(offers.get(position).likeCount) + 1);
                    imageHolder.like.setImageResource(R.drawable.ic_liked);
                    int num = Integer.valueOf(imageHolder.likeCounter);
                    // Below 1000 the new total is shown in full: 998 becomes 999 and 999 becomes
                    // 1000.
                    if (num >= 0 && num < 1000) {
                        imageHolder.likeCounter = String.valueOf(num + 1);

                        imageHolder.likeCount.setText(Utils.localeNumber(imageHolder.likeCounter));
                        imageHolder.likeCount.setTypeface(SetFont.setFontStandard(activity));


                    } else {

                        // From 1000 up the counter turns into whole thousands, rounded down by
                        // integer division: 1000 gives 1001 / 1000 = 1, shown as 1k, and 2499
                        // gives 2500 / 1000 = 2, shown as 2k.
                        int thousands = (num + 1) / 1000;

                        imageHolder.likeCounter = thousands + "k";
                        imageHolder.likeCount.setText(Utils.localeNumber(imageHolder.likeCounter));
                        imageHolder.likeCount.setTypeface(SetFont.setFontStandard(activity));


                    }

                } else {
                    // Unliking mirrors the branch above with one subtracted and the status set
                    // back to "0".
                    imageHolder.likeFlag = true;
                    offers.get(position).likeStatus = "0";
                    offers.get(position).likeCount = "" + (Integer.valueOf(offers.get(position).likeCount) - 1);
                    imageHolder.like.setImageResource(R.drawable.ic_notliked);
                    int num = Integer.valueOf(imageHolder.likeCounter);
                    // From 1 to 1000 the result is shown in full: 1000 becomes 999 and 1 becomes
                    // 0.
                    if (num > 0 && num < 1001) {

                        imageHolder.likeCounter = String.valueOf(num - 1);
                        imageHolder.likeCount.setText(Utils.localeNumber(imageHolder.likeCounter));
                        imageHolder.likeCount.setTypeface(SetFont.setFontStandard(activity));


                    } else {

                        // From 1001 up it turns into whole thousands: 1001 gives 1000 / 1000 = 1,
                        // shown as 1k, and 2500 gives 2499 / 1000 = 2.
                        int thousands = (num - 1) / 1000;

                        imageHolder.likeCounter = thousands + "k";
                        imageHolder.likeCount.setText(Utils.localeNumber(imageHolder.likeCounter));
                        imageHolder.likeCount.setTypeface(SetFont.setFontStandard(activity));


                    }

                }
                // While a delete is pending no like request goes out; the row and the list keep
                // the toggled values anyway.
                if (checkDelete) {
                    // setLiker takes only the observer, so the post id is handed over through the
                    // static ItemId just before the call.
                    ServiceHelper.ItemId = offers.get(position).id;
                    ServiceHelper.setLiker(new Observer<ServiceHelper.StringResult>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(ServiceHelper.StringResult stringResult) {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
                }
            }
        });
        // The comment owner's picture is loaded only when its address is not empty.
        if (!offers.get(position).commentOwnerImage.equals("")) {
            // These options are built fresh for each bind and are used only for the comment
            // owner's picture.
            RequestOptions glideRequestOptions = new RequestOptions();
            glideRequestOptions.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .dontAnimate()
                    .centerCrop()
                    .dontTransform();
            // thumbnail(0.1f) has Glide show a copy at one tenth of the size first and then the
            // full image.
            Glide
                    .with(activity)
                    .load(offers.get(position).commentOwnerImage)
                    .thumbnail(0.1f)
                    .apply(glideRequestOptions)
                    .into(imageHolder.commentImage);

        }

        RequestOptions requestOptionsProfile = new RequestOptions();
        requestOptionsProfile.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .dontAnimate()
                .centerCrop()
                .dontTransform();
        // The profile picture shows a one-hundredth-size thumbnail before the full image.
        Glide
                .with(activity)
                .load(offers.get(position).profileImage)
                .thumbnail(0.01f)
                .apply(requestOptionsProfile)
                .into(imageHolder.imageProfile);
        // Only non-text posts load their file into imageView, reusing the profile options; the
        // progress bar is hidden on success and on failure alike.
        if (!offers.get(position).type.equals("text")) {


            Glide
                    .with(activity)
                    .load(offers.get(position).file)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            imageHolder.progressBar.setVisibility(View.GONE);
                            // Returning false lets Glide go on with its own failure handling after
                            // the progress bar is hidden.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            imageHolder.progressBar.setVisibility(View.GONE);
                            // The drawable is set here directly; returning false below still lets
                            // Glide update the same view through its target.
                            imageHolder.imageView.setImageDrawable(resource);
                            return false;
                        }
                    })
                    .thumbnail(0.1f)
                    .apply(requestOptionsProfile)
                    .into(imageHolder.imageView);
        }

    }

    /**
     * Fills a video row the same way as imageBinder, without the image area and the post image.
     * The video itself is not loaded here; that happens when the Toro container calls initialize
     * on the holder.
     */
    private void videoBinder(final VideoHolder imageHolder, final int position) {

        // Same rules as the image row: a blank comment hides the preview block and a blank detail
        // hides the caption.
        if (offers.get(position).commentText.trim().length() == 0) {
            imageHolder.layoutComment.setVisibility(View.GONE);
        } else {
            imageHolder.layoutComment.setVisibility(View.VISIBLE);
        }
        imageHolder.commentText.setText(offers.get(position).commentText);
        imageHolder.commentName.setText(offers.get(position).commentOwnerName);
        imageHolder.commentCount.setText(offers.get(position).comment);
        imageHolder.profileName.setText(offers.get(position).profileName);
        if (offers.get(position).detail.trim().length() == 0) {
            imageHolder.capture.setVisibility(View.GONE);
        } else {
            imageHolder.capture.setVisibility(View.VISIBLE);
        }
        imageHolder.capture.setText(offers.get(position).detail);
        imageHolder.title.setText(offers.get(position).title);
        // Delete is offered under the same static UserId and profileId check as image rows.
        if (ServiceHelper.UserId.equals(MyPosts.profileId)) {
            imageHolder.delete.setVisibility(View.VISIBLE);

        } else {
            imageHolder.delete.setVisibility(View.GONE);
        }
        // As in the image row, the id must sit in ItemIdDelete before ShowDelete, since deletePost
        // passes no id.
        imageHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceHelper.ItemIdDelete = offers.get(imageHolder.getAdapterPosition()).id;
                ShowDelete(activity, imageHolder.getAdapterPosition());
            }
        });
        // The id is handed to the Comment screen through the static CommentModel.itemId.
        imageHolder.comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentModel.itemId = offers.get(imageHolder.getAdapterPosition()).id;
                goCommentPage(activity);

            }
        });
        // likeFlag true means the next tap likes the post.
        if (offers.get(position).likeStatus.equals("0")) {
            imageHolder.likeFlag = true;
            imageHolder.like.setImageResource(R.drawable.ic_notliked);

        } else {
            imageHolder.likeFlag = false;
            imageHolder.like.setImageResource(R.drawable.ic_liked);

        }
        imageHolder.likeCount.setText(Utils.localeNumber(offers.get(position).likeCount));
        imageHolder.likeCounter = offers.get(position).likeCount;
        // Same toggle as the image row: the count comes from the post, the flag flips, offers is
        // updated, and the counter switches to whole thousands from 1000 up, so 1000 liked shows
        // 1k and 1001 unliked shows 1k.
        imageHolder.like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = imageHolder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                imageHolder.likeCounter = offers.get(position).likeCount;
                if (imageHolder.likeFlag) {
                    imageHolder.likeFlag = false;
                    offers.get(position).likeStatus = "1";
                    // The stored count must parse as a decimal integer, or Integer.valueOf throws.
                    offers.get(position).likeCount = "" + (Integer.valueOf(offers.get(position).likeCount) + 1);
                    imageHolder.like.setImageResource(R.drawable.ic_liked);
                    int num = Integer.valueOf(imageHolder.likeCounter);
                    if (num >= 0 && num < 1000) {
                        imageHolder.likeCounter = String.valueOf(num + 1);

                        imageHolder.likeCount.setText(Utils.localeNumber(imageHolder.likeCounter));
                        imageHolder.likeCount.setTypeface(SetFont.setFontStandard(activity));


                    } else {

                        // Integer division rounds down: 1999 liked gives 2000 / 1000 = 2.
                        int thousands = (num + 1) / 1000;

                        imageHolder.likeCounter = thousands + "k";
                        imageHolder.likeCount.setText(Utils.localeNumber(imageHolder.likeCounter));
                        imageHolder.likeCount.setTypeface(SetFont.setFontStandard(activity));


                    }

                } else {
                    imageHolder.likeFlag = true;
                    offers.get(position).likeStatus = "0";
                    offers.get(position).likeCount = "" + (Integer.valueOf(offers.get(position).likeCount) - 1);
                    imageHolder.like.setImageResource(R.drawable.ic_notliked);
                    int num = Integer.valueOf(imageHolder.likeCounter);
                    // The bound is 1001 here because the value is taken before one is subtracted.
                    if (num > 0 && num < 1001) {

                        imageHolder.likeCounter = String.valueOf(num - 1);
                        imageHolder.likeCount.setText(Utils.localeNumber(imageHolder.likeCounter));
                        imageHolder.likeCount.setTypeface(SetFont.setFontStandard(activity));


                    } else {

                        int thousands = (num - 1) / 1000;

                        imageHolder.likeCounter = thousands + "k";
                        imageHolder.likeCount.setText(Utils.localeNumber(imageHolder.likeCounter));
                        imageHolder.likeCount.setTypeface(SetFont.setFontStandard(activity));


                    }

                }
                // No like request is sent while a delete is pending.
                if (checkDelete) {
                    // The post id reaches setLiker only through this static field.
                    ServiceHelper.ItemId = offers.get(position).id;
                    ServiceHelper.setLiker(new Observer<ServiceHelper.StringResult>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(ServiceHelper.StringResult stringResult) {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
                }
            }
        });
        // The comment owner's image loads only for a non-empty address.
        if (!offers.get(position).commentOwnerImage.equals("")) {
            RequestOptions glideRequestOptions = new RequestOptions();
            glideRequestOptions.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .dontAnimate()
                    .centerCrop()
                    .dontTransform();
            Glide
                    .with(activity)
                    .load(offers.get(position).commentOwnerImage)
                    .thumbnail(0.1f)
                    .apply(glideRequestOptions)
                    .into(imageHolder.commentImage);

        }

        // The profile picture loads with a one-hundredth-size thumbnail first.
        RequestOptions requestOptionsProfile = new RequestOptions();
        requestOptionsProfile.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .dontAnimate()
                .centerCrop()
                .dontTransform();
        Glide
                .with(activity)
                .load(offers.get(position).profileImage)
                .thumbnail(0.01f)
                .apply(requestOptionsProfile)
                .into(imageHolder.imageProfile);
    }

    /**
     * Fills an audio row like videoBinder and additionally hides the video icon. The audio itself
     * is loaded only when the container initializes the holder.
     */
    private void musicBinder(final MusicHolder imageHolder, final int position) {

        if (offers.get(position).commentText.trim().length() == 0) {
            imageHolder.layoutComment.setVisibility(View.GONE);
        } else {
            imageHolder.layoutComment.setVisibility(View.VISIBLE);
        }
        imageHolder.commentText.setText(offers.get(position).commentText);
        imageHolder.commentName.setText(offers.get(position).commentOwnerName);
        imageHolder.commentCount.setText(offers.get(position).comment);
        imageHolder.profileName.setText(offers.get(position).profileName);
        if (offers.get(position).detail.trim().length() == 0) {
            imageHolder.capture.setVisibility(View.GONE);
        } else {
            imageHolder.capture.setVisibility(View.VISIBLE);
        }
        imageHolder.capture.setText(offers.get(position).detail);
        imageHolder.title.setText(offers.get(position).title);
        // videoIcon is hidden for every audio row.
        imageHolder.videoIcon.setVisibility(View.GONE);
        if (ServiceHelper.UserId.equals(MyPosts.profileId)) {
            imageHolder.delete.setVisibility(View.VISIBLE);

        } else {
            imageHolder.delete.setVisibility(View.GONE);
        }
        // The delete id goes through the static ItemIdDelete because deletePost takes no
        // arguments.
        imageHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceHelper.ItemIdDelete = offers.get(imageHolder.getAdapterPosition()).id;
                ShowDelete(activity, imageHolder.getAdapterPosition());
            }
        });
        // The Comment screen learns the post id only from CommentModel.itemId.
        imageHolder.comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentModel.itemId = offers.get(imageHolder.getAdapterPosition()).id;

                goCommentPage(activity);

            }
        });
        // likeFlag true means not liked yet, so the next tap likes.
        if (offers.get(position).likeStatus.equals("0")) {
            imageHolder.likeFlag = true;
            imageHolder.like.setImageResource(R.drawable.ic_notliked);

        } else {
            imageHolder.likeFlag = false;
            imageHolder.like.setImageResource(R.drawable.ic_liked);

        }
        imageHolder.likeCount.setText(Utils.localeNumber(offers.get(position).likeCount));
        imageHolder.likeCounter = offers.get(position).likeCount;
        // Same toggle and thousands rule as the image row: 999 liked shows 1000, 1000 liked shows
        // 1k, and 1000 unliked shows 999.
        imageHolder.like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = imageHolder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                imageHolder.likeCounter = offers.get(position).likeCount;
                if (imageHolder.likeFlag) {
                    imageHolder.likeFlag = false;
                    offers.get(position).likeStatus = "1";
                    offers.get(position).likeCount = "" + (Integer.valueOf(offers.get(position).likeCount) + 1);
                    imageHolder.like.setImageResource(R.drawable.ic_liked);
                    int num = Integer.valueOf(imageHolder.likeCounter);
                    if (num >= 0 && num < 1000) {
                        imageHolder.likeCounter = String.valueOf(num + 1);

                        imageHolder.likeCount.setText(Utils.localeNumber(imageHolder.likeCounter));
                        imageHolder.likeCount.setTypeface(SetFont.setFontStandard(activity));


                    } else {

                        // Whole thousands by integer division: 1500 liked gives 1501 / 1000 = 1.
                        int thousands = (num + 1) / 1000;

                        imageHolder.likeCounter = thousands + "k";
                        imageHolder.likeCount.setText(Utils.localeNumber(imageHolder.likeCounter));
                        imageHolder.likeCount.setTypeface(SetFont.setFontStandard(activity));


                    }

                } else {
                    imageHolder.likeFlag = true;
                    offers.get(position).likeStatus = "0";
                    offers.get(position).likeCount = "" + (Integer.valueOf(offers.get(position).likeCount) - 1);
                    imageHolder.like.setImageResource(R.drawable.ic_notliked);
                    int num = Integer.valueOf(imageHolder.likeCounter);
                    if (num > 0 && num < 1001) {

                        imageHolder.likeCounter = String.valueOf(num - 1);
                        imageHolder.likeCount.setText(Utils.localeNumber(imageHolder.likeCounter));
                        imageHolder.likeCount.setTypeface(SetFont.setFontStandard(activity));


                    } else {

                        // 1500 unliked gives 1499 / 1000 = 1, shown as 1k.
                        int thousands = (num - 1) / 1000;

                        imageHolder.likeCounter = thousands + "k";
                        imageHolder.likeCount.setText(Utils.localeNumber(imageHolder.likeCounter));
                        imageHolder.likeCount.setTypeface(SetFont.setFontStandard(activity));


                    }

                }
                // Like requests are held back only while a delete is pending.
                if (checkDelete) {
                    ServiceHelper.ItemId = offers.get(position).id;
                    ServiceHelper.setLiker(new Observer<ServiceHelper.StringResult>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(ServiceHelper.StringResult stringResult) {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
                }
            }
        });
        // The comment owner's picture loads only when its address is set.
        if (!offers.get(position).commentOwnerImage.equals("")) {
            RequestOptions glideRequestOptions = new RequestOptions();
            glideRequestOptions.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .dontAnimate()
                    .centerCrop()
                    .dontTransform();
            Glide
                    .with(activity)
                    .load(offers.get(position).commentOwnerImage)
                    .thumbnail(0.1f)
                    .apply(glideRequestOptions)
                    .into(imageHolder.commentImage);

        }

        // The profile picture uses the same options as the other rows.
        RequestOptions requestOptionsProfile = new RequestOptions();
        requestOptionsProfile.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .dontAnimate()
                .centerCrop()
                .dontTransform();
        Glide
                .with(activity)
                .load(offers.get(position).profileImage)
                .thumbnail(0.01f)
                .apply(requestOptionsProfile)
                .into(imageHolder.imageProfile);
    }

    /**
     * Builds a confirmation dialog from R.layout.dialog_delete. The position is fixed when the
     * dialog opens and used when the user confirms.
     */
    private void ShowDelete(Context context, final int position) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);


        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.dialog_delete, null, false);
        dialogBuilder.setView(dialogView);
        // The dialog is created before the listeners are attached so both buttons can close it
        // through alertDialog.
        final AlertDialog alertDialog = dialogBuilder.create();

        ((TextView) dialogView.findViewById(R.id.header_internet)).setTypeface(SetFont.setFontBold(dialogView.getContext()));
        ((TextView) dialogView.findViewById(R.id.text_alert_internet)).setTypeface(SetFont.setFontLight(dialogView.getContext()));
        // The on_wifi view acts as the cancel button and on_mobile as the confirm button.
        TextView txtInfoNo = dialogView.findViewById(R.id.on_wifi);
        TextView txtInfoYes = dialogView.findViewById(R.id.on_mobile);
        txtInfoYes.setTypeface(SetFont.setFontStandard(dialogView.getContext()));
        txtInfoNo.setTypeface(SetFont.setFontStandard(dialogView.getContext()));

        txtInfoYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // deletePost only starts the request. The row is removed at once, without waiting
                // for the answer, and notifyItemRemoved shifts later rows so their click handlers
                // read the new positions.
                deletePost();
                // remove(int) drops the entry at this index; an index out of range throws
                // IndexOutOfBoundsException.
                offers.remove(position);
                notifyItemRemoved(position);

                // cancel also dismisses the dialog.
                alertDialog.cancel();
            }
        });
        // Cancelling closes the dialog and leaves the list, the shared ids and checkDelete
        // unchanged.
        txtInfoNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();

            }
        });

        // show it
        alertDialog.show();
    }

    /**
     * Sends the delete request through ServiceHelper and blocks like reports until the request
     * answers.
     */
    private void deletePost() {
        checkDelete = false;
        ServiceHelper.deletePost(new Observer<ServiceHelper.StringResult>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ServiceHelper.StringResult stringResult) {
                // Any result re-enables like reports; its content is not checked before the
                // reload.
                checkDelete = true;
                // Reloads once the server has dropped the post, so the reload can't bring it back.
                ((SocialProfileActivity) activity).getPost();
            }

            @Override
            public void onError(Throwable e) {
                // An error also re-enables likes. The row was already removed in ShowDelete and is
                // not put back here.
                checkDelete = true;
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Opens the comment screen; the intent carries no extras, so the post id must already be in
     * CommentModel.itemId.
     */
    private void goCommentPage(Activity activity) {

        Intent in = new Intent(activity, Comment.class);
        activity.startActivity(in);
    }


    /**
     * Looks up the image or text row's views once and sets their fonts. likeFlag and likeCounter
     * carry the row's like state from bind to the taps that follow.
     */
    class ImageHolder extends RecyclerView.ViewHolder {
        private CircularImageView
                commentImage, imageProfile;
        private AppCompatTextView commentText, commentName, commentCount, likeText, likeCount, capture, profileName, title;
        private AppCompatImageButton like, comment, delete;
        private AppCompatImageView imageView;
        /**
         * True means the next tap likes the post; it is reset on every bind from likeStatus.
         */
        boolean likeFlag = true;
        /**
         * The text behind the counter view: a plain count such as "999" or an abbreviation such as
         * "1k".
         */
        String likeCounter;
        ViewGroup layoutComment;
        LinearLayout layoutImage, layoutImage1;
        private ProgressBar progressBar;


        ImageHolder(View itemView) {
            super(itemView);

            layoutComment = itemView.findViewById(R.id.layout_comment);

            commentImage = itemView.findViewById(R.id.image_first_comment);
            commentText = itemView.findViewById(R.id.first_comment);
            commentName = itemView.findViewById(R.id.name_first_comment);
            commentCount = itemView.findViewById(R.id.comment_count);
            layoutImage = itemView.findViewById(R.id.layout_image);
            layoutImage1 = itemView.findViewById(R.id.layout_image1);
            imageView = itemView.findViewById(R.id.image_image_social);
            like = itemView.findViewById(R.id.like_post);
            comment = itemView.findViewById(R.id.comment_social);
            likeText = itemView.findViewById(R.id.like_text);
            likeCount = itemView.findViewById(R.id.count_like);
            capture = itemView.findViewById(R.id.capture);
            imageProfile = itemView.findViewById(R.id.image_profile);
            profileName = itemView.findViewById(R.id.name_profile_offer);
            delete = itemView.findViewById(R.id.delete_social_post);
            title = itemView.findViewById(R.id.title_profile_offer);
            // Fonts are set once here because the holder is reused across rows; the like handler
            // sets likeCount's font again after each change.
            title.setTypeface(SetFont.setFontStandard(activity));
            progressBar = itemView.findViewById(R.id.progress_loading);
            profileName.setTypeface(SetFont.setFontStandard(activity));
            likeCount.setTypeface(SetFont.setFontStandard(activity));
            likeText.setTypeface(SetFont.setFontStandard(activity));

        }


    }

    /**
     * An audio row that Toro drives as a player. It streams the file through the proxy cache and
     * swaps the play and stop indicators according to the player's playWhenReady.
     */
    class MusicHolder extends RecyclerView.ViewHolder implements ToroPlayer, CacheListener {

        private CircularImageView commentImage, imageProfile;
        private AppCompatTextView commentText, commentName, commentCount, likeText, likeCount, capture, profileName, title;
        private AppCompatImageButton like, comment, videoIcon, delete;
        /**
         * True means the next tap likes the post.
         */
        boolean likeFlag = true;
        SimpleExoPlayerView playerView;
        Uri mediaUri;
        String url;
        /**
         * Created on the first initialize and set back to null by release, which lets a released
         * row be initialized again.
         */
        SimpleExoPlayerViewHelper helper;
        String likeCounter, urlImage;
        ViewGroup layoutComment;
        /**
         * Indicator views: playMusic shows while playWhenReady is true and stopMusic while it is
         * false.
         */
        View playMusic, stopMusic;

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
            like = itemView.findViewById(R.id.like_post);
            comment = itemView.findViewById(R.id.comment_social);
            videoIcon = itemView.findViewById(R.id.image_video);
            likeText = itemView.findViewById(R.id.like_text);
            likeCount = itemView.findViewById(R.id.count_like);
            capture = itemView.findViewById(R.id.capture);
            imageProfile = itemView.findViewById(R.id.image_profile);
            profileName = itemView.findViewById(R.id.name_profile_offer);
            delete = itemView.findViewById(R.id.delete_social_post);
            title = itemView.findViewById(R.id.title_profile_offer);
            title.setTypeface(SetFont.setFontStandard(activity));
            profileName.setTypeface(SetFont.setFontStandard(activity));
            likeCount.setTypeface(SetFont.setFontStandard(activity));
            likeText.setTypeface(SetFont.setFontStandard(activity));


            // With the controller enabled, the listener below shows it again every time it turns
            // invisible, so audio rows keep their controls in view.
            playerView.setUseController(true);
            // keep the controller on screen whenever it tries to hide
            playerView.setControllerVisibilityListener(new PlaybackControlView.VisibilityListener() {
                @Override
                public void onVisibilityChange(int visibility) {
                    if ( visibility != View.VISIBLE) {
                        playerView.showController();
                    }
                }
            });

        }

        /**
         * Builds an ExtractorMediaSource for a progressive file at url, read through a
         * DefaultDataSourceFactory whose user agent carries the "Aghigh2" tag. The two nulls pass
         * no event handler and no listener.
         */
        private MediaSource newVideoSource(String url) {
            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
            String userAgent = Util.getUserAgent(activity, "Aghigh2");

            DefaultDataSourceFactory dataSourceFactory =
                    new DefaultDataSourceFactory(activity,
                            userAgent, bandwidthMeter);

            DefaultExtractorsFactory extractorsFactory =
                    new DefaultExtractorsFactory();


            return new ExtractorMediaSource(Uri.parse(url), dataSourceFactory, extractorsFactory, null, null);
        }


        @NonNull
        @Override
        public View getPlayerView() {
            return playerView;
        }

        /**
         * Before initialize or after release there is no helper, so an empty PlaybackInfo is
         * reported.
         */
        @NonNull
        @Override
        public PlaybackInfo getCurrentPlaybackInfo() {

            return helper != null ? helper.getLatestPlaybackInfo() : new PlaybackInfo();
        }

        /**
         * Called by the Toro container when the row should get a player. The helper is created
         * once and kept until release, the saved playbackInfo is applied, and then the player is
         * prepared with a source from the proxy. bind must already have set mediaUri and url.
         */
        @Override
        public void initialize(@NonNull Container container, PlaybackInfo playbackInfo) {
            if (helper == null) {
                helper = new SimpleExoPlayerViewHelper(container, this, mediaUri);
                // This covers the first 100 * 1024 = 102400 bytes of mediaUri, starting at offset
                // 0, and is stored in the adapter-wide dataSpec field.
                dataSpec = new DataSpec(mediaUri, 0, 100 * 1024, null);

            }
            helper.initialize(playbackInfo);
            currentPlayerView = (SimpleExoPlayerView) getPlayerView();
            // getProxyUrl turns the remote url into a local proxy address that serves the file
            // while caching it. The listener registered here for this url is removed again in
            // release.
            HttpProxyCacheServer proxy = AghighApplication.getProxy(activity);
            proxy.registerCacheListener(this, url);
            MediaSource mediaSource = newVideoSource(proxy.getProxyUrl(url));
            // Both false flags keep the current position and state instead of resetting them, so
            // the position restored from playbackInfo is kept.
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

                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    // The indicators follow playWhenReady alone, whatever the playback state is.
                    if (playWhenReady) {

                        stopMusic.setVisibility(View.GONE);
                        playMusic.setVisibility(View.VISIBLE);

                    } else {

                        stopMusic.setVisibility(View.VISIBLE);
                        playMusic.setVisibility(View.GONE);

                    }
                    // Keeps at most one tracked audio player set to play. When a different player
                    // starts, the one in sampleMusic is told to stop and the new one takes its
                    // place; the same player is just set to play again. A false playWhenReady
                    // changes nothing here.
                    if (playWhenReady) {

                        if (sampleMusic != null) {
                            if (sampleMusic != ((SimpleExoPlayerView) MusicHolder.this.getPlayerView()).getPlayer()) {
                                sampleMusic.setPlayWhenReady(false);
                                sampleMusic = ((SimpleExoPlayerView) MusicHolder.this.getPlayerView()).getPlayer();

                            } else {
                                sampleMusic = ((SimpleExoPlayerView) MusicHolder.this.getPlayerView()).getPlayer();

                                sampleMusic.setPlayWhenReady(true);
                                Log.e("rrrrrrrrrrrrrr", sampleMusic.toString());

                            }

                        } else {

                            sampleMusic = ((SimpleExoPlayerView) MusicHolder.this.getPlayerView()).getPlayer();

                        }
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


        @Override
        public void play() {
            Log.e("aaaaa", "1111111");

            // Only the shared static reference is updated; starting the audio depends on the
            // user's controller actions. The view is read again, as another holder's release may
            // have cleared the shared currentPlayerView.
            currentPlayerView = (SimpleExoPlayerView) getPlayerView();
            exoPlayer = currentPlayerView.getPlayer();


        }

        /**
         * Pauses through the helper; before initialize or after release there is nothing to pause.
         */
        @Override
        public void pause() {
            Log.e("aaaaa", "22222222");

            if (helper != null)
                helper.pause();
        }

        /**
         * Reports playing only while a helper exists and says so.
         */
        @Override
        public boolean isPlaying() {
            Log.e("aaaaa", "33333333");
            return helper != null && helper.isPlaying();
        }

        /**
         * Drops the shared currentPlayerView; play reads this holder's view again.
         */
        @Override
        public void release() {
            // Only a row that still has a helper releases anything, so a second call does nothing.
            if (helper != null) {
                helper.release();
                helper = null;
                AghighApplication.getProxy(activity).unregisterCacheListener(this);
                currentPlayerView=null;
            }
        }

        /**
         * Asks to play only when the whole player is visible, an offset of 1 meaning full
         * visibility.
         */
        @Override
        public boolean wantsToPlay() {
            return ToroUtil.visibleAreaOffset(this, itemView.getParent()) >= 1;
        }

        /**
         * The adapter position serves as this row's order among the players.
         */
        @Override
        public int getPlayerOrder() {
            return getAdapterPosition();
        }

        /**
         * Cache progress reports are received but not used.
         */
        @Override
        public void onCacheAvailable(File cacheFile, String url, int percentsAvailable) {

        }

        /**
         * Only stores the address; nothing is loaded until initialize.
         */
        void bind(Uri mediaUri, String url) {
            this.mediaUri = mediaUri;
            this.url = url;
        }

        @Override
        public void onContainerScrollStateChange(@NonNull Container container, int newState) {

        }

    }

    /**
     * A video row driven by Toro like MusicHolder, with looping playback and a container resized
     * to each video's aspect ratio. It has no play or stop indicators and does not force the
     * controller to stay visible.
     */
    class VideoHolder extends RecyclerView.ViewHolder implements ToroPlayer, CacheListener {

        private CircularImageView commentImage, imageProfile;
        private AppCompatTextView commentText, commentName, commentCount, likeText, likeCount, capture, profileName, title;
        private AppCompatImageButton like, comment, videoIcon, delete;
        /**
         * True means the next tap likes the post.
         */
        boolean likeFlag = true;
        SimpleExoPlayerView playerView;
        Uri mediaUri;
        String url;
        SimpleExoPlayerViewHelper helper;
        String likeCounter;
        ViewGroup layoutComment;
        /**
         * The container whose height onVideoSizeChanged sets.
         */
        LinearLayout layoutVideo;

        VideoHolder(View itemView) {
            super(itemView);
            layoutVideo = itemView.findViewById(R.id.layout_video);

            layoutComment = itemView.findViewById(R.id.layout_comment);
            commentImage = itemView.findViewById(R.id.image_first_comment);
            commentText = itemView.findViewById(R.id.first_comment);
            commentName = itemView.findViewById(R.id.name_first_comment);
            commentCount = itemView.findViewById(R.id.comment_count);
            playerView = itemView.findViewById(R.id.video_view);
            like = itemView.findViewById(R.id.like_post);
            comment = itemView.findViewById(R.id.comment_social);
            videoIcon = itemView.findViewById(R.id.image_video);
            likeText = itemView.findViewById(R.id.like_text);
            likeCount = itemView.findViewById(R.id.count_like);
            capture = itemView.findViewById(R.id.capture);
            imageProfile = itemView.findViewById(R.id.image_profile);
            profileName = itemView.findViewById(R.id.name_profile_offer);
            delete = itemView.findViewById(R.id.delete_social_post);
            title = itemView.findViewById(R.id.title_profile_offer);
            title.setTypeface(SetFont.setFontStandard(activity));
            profileName.setTypeface(SetFont.setFontStandard(activity));
            likeCount.setTypeface(SetFont.setFontStandard(activity));
            likeText.setTypeface(SetFont.setFontStandard(activity));


            playerView.setUseController(true);

        }

        /**
         * Same source as the audio row, with "Aghigh1" as the user agent tag.
         */
        private MediaSource newVideoSource(String url) {
            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
            String userAgent = Util.getUserAgent(activity, "Aghigh1");

            DefaultDataSourceFactory dataSourceFactory =
                    new DefaultDataSourceFactory(activity,
                            userAgent, bandwidthMeter);

            DefaultExtractorsFactory extractorsFactory =
                    new DefaultExtractorsFactory();


            return new ExtractorMediaSource(Uri.parse(url), dataSourceFactory, extractorsFactory, null, null);
        }


        @NonNull
        @Override
        public View getPlayerView() {
            return playerView;
        }

        /**
         * An empty PlaybackInfo stands for a row without a helper.
         */
        @NonNull
        @Override
        public PlaybackInfo getCurrentPlaybackInfo() {
            return helper != null ? helper.getLatestPlaybackInfo() : new PlaybackInfo();
        }

        /**
         * The same steps as the audio row, without the dataSpec, plus a repeat mode and a size
         * listener. bind must have run first, because mediaUri and url come from it.
         */
        @Override
        public void initialize(@NonNull Container container, PlaybackInfo playbackInfo) {
            if (helper == null) {
                helper = new SimpleExoPlayerViewHelper(container, this, mediaUri);

            }
            helper.initialize(playbackInfo);
            currentPlayerView = (SimpleExoPlayerView) getPlayerView();
            // The video loops.
            currentPlayerView.getPlayer().setRepeatMode(Player.REPEAT_MODE_ALL);

            HttpProxyCacheServer proxy = AghighApplication.getProxy(activity);
            proxy.registerCacheListener(this, url);
            // The player reads from the proxy address, so the file is cached while it plays.
            MediaSource mediaSource = newVideoSource(proxy.getProxyUrl(url));
            // The false flags keep the position that helper.initialize restored.
            currentPlayerView.getPlayer().prepare(mediaSource, false, false);
            // Every reported video size resizes the row.
            currentPlayerView.getPlayer().addVideoListener(new SimpleExoPlayer.VideoListener() {
                @Override
                public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
                    Log.e("trax", "       " + height + "   a");
                    // scale the container to the video's aspect ratio, halving very tall results
                    float aspectRatio = ((float) height / (float) width);
                    float newHeight = Utils.getSizeWidthScreen1(activity) * aspectRatio;
                    // Heights above 1290 are halved once, so a result can still exceed it: 3000
                    // becomes 1500.
                    float max = 1290;
                    if (max < newHeight) {
                        newHeight = (Utils.getSizeWidthScreen1(activity) * aspectRatio) * (0.5f);
                    }
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, Math.round(newHeight));
                    layoutVideo.setLayoutParams(layoutParams);
                    layoutVideo.requestLayout();
                }

                @Override
                public void onRenderedFirstFrame() {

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

                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    // The same one-player rule as the audio rows, tracked in sampleVideo. A video
                    // that starts stops the one stored there and takes its place.
                    if (playWhenReady) {
                        if (sampleVideo != null) {
                            if (sampleVideo != ((SimpleExoPlayerView) VideoHolder.this.getPlayerView()).getPlayer()) {
                                sampleVideo.setPlayWhenReady(false);
                                sampleVideo = ((SimpleExoPlayerView) VideoHolder.this.getPlayerView()).getPlayer();

                            } else {
                                sampleVideo = ((SimpleExoPlayerView) VideoHolder.this.getPlayerView()).getPlayer();

                                sampleVideo.setPlayWhenReady(true);
                                Log.e("rrrrrrrrrrrrrr", sampleVideo.toString());

                            }

                        } else {

                            sampleVideo = ((SimpleExoPlayerView) VideoHolder.this.getPlayerView()).getPlayer();

                        }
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
         * Points the shared currentPlayerView and the static exoPlayer at this row's player; it
         * does not start playback itself.
         */
        @Override
        public void play() {
            currentPlayerView = (SimpleExoPlayerView) getPlayerView();

            exoPlayer = currentPlayerView.getPlayer();


        }

        /**
         * Pauses through the helper when one exists.
         */
        @Override
        public void pause() {
            if (helper != null)
                helper.pause();
        }

        /**
         * False before initialize and after release.
         */
        @Override
        public boolean isPlaying() {
            return helper != null && helper.isPlaying();
        }

        /**
         * Frees the helper so the next initialize builds a new one, stops cache reports, and
         * clears the shared currentPlayerView even if another row set it.
         */
        @Override
        public void release() {
            if (helper != null) {
                helper.release();
                helper = null;
                AghighApplication.getProxy(activity).unregisterCacheListener(this);
                currentPlayerView = null;
            }
        }

        /**
         * Asks to play once at least 85 percent of the player is visible, a lower bar than the
         * audio rows' full visibility.
         */
        @Override
        public boolean wantsToPlay() {
            return ToroUtil.visibleAreaOffset(this, itemView.getParent()) >= 0.85;
        }

        /**
         * The adapter position is the row's player order.
         */
        @Override
        public int getPlayerOrder() {
            return getAdapterPosition();
        }

        @Override
        public void onCacheAvailable(File cacheFile, String url, int percentsAvailable) {

        }

        /**
         * Stores the address for initialize; nothing is loaded here.
         */
        void bind(Uri mediaUri, String url) {
            this.mediaUri = mediaUri;
            this.url = url;
        }

        @Override
        public void onContainerScrollStateChange(@NonNull Container container, int newState) {

        }

    }


}
