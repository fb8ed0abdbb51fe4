/*
 * Shows a feed of media posts in a RecyclerView, picking an image, video or audio row from each
 * Media item's type string and filling in its author, caption, title, like state, delete button
 * and comment button. Video and audio rows implement Toro's ToroPlayer, so the surrounding
 * Container decides when they initialize, play, pause and release; each streams its file through
 * the app's HttpProxyCacheServer into an ExoPlayer. Like taps change the Media item and the shown
 * count at once and then call ServiceHelper.setLiker, while deletes go through a confirm dialog
 * that calls ServiceHelper.deletePost and drops the item from the list. Ids reach other code
 * through static fields (ServiceHelper.ItemId, ServiceHelper.ItemIdDelete, CommentModel.itemId),
 * and the checkDelete flag holds back like calls while a delete call is pending.
 */
package com.talrafen.aghigh.Adapter;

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
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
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
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.talrafen.aghigh.Activity.Comment;
import com.talrafen.aghigh.Activity.Social;
import com.talrafen.aghigh.App.AghighApplication;
import com.talrafen.aghigh.Model.CommentModel;
import com.talrafen.aghigh.Model.EditProfile;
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
 * The holders are inner classes, so they read this adapter's context and write its shared fields
 * currentPlayerView, dataSpec and the static exoPlayer.
 */
public class MySocialAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * The hosting Social activity; it is used for Glide, fonts, dialogs, starting the comment
     * screen and reaching socialFragment after a delete.
     */
    private Social context;
    /**
     * Set by MusicHolder.initialize whenever it creates a new helper, so it holds the range of the
     * audio row initialized most recently.
     */
    private DataSpec dataSpec;
    /**
     * Static and public, so it outlives any one adapter; it is assigned only in the holders'
     * play(), so it holds the player of whichever row started playing last.
     */
    public static ExoPlayer exoPlayer ;
    /**
     * Shared by every video and audio holder: each holder's initialize and play point it at its
     * own view, and any holder's release sets it back to null.
     */
    private SimpleExoPlayerView currentPlayerView;

    /**
     * Overwritten on every video or audio bind, so outside a bind it only holds the URI of the
     * last row bound.
     */
    private Uri videoURI;
    /**
     * The list passed in is stored as given, not copied, so the removal in ShowDelete also changes
     * the caller's list.
     */
    private List<Media> offers;
    /**
     * True when no delete call is pending; deletePost sets it to false, and like taps skip the
     * server call until it turns true again.
     */
    private boolean checkDelete = true;
    int counter = 1;

    public MySocialAdapter(Social context, List<Media> offers) {
        this.context = context;
        this.offers = offers;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both layouts are inflated on each call and only the one matching viewType goes into the
        // holder; the other is dropped.
        View video = LayoutInflater.from(parent.getContext()).inflate(R.layout.model_videolist, parent, false);
        View images = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_instagram, parent, false);


        switch (viewType) {
            case 1: {
                return new VideoHolder(video);
            }
            case 2: {
                // Audio rows reuse the video layout, since MusicHolder also needs its player view
                // R.id.video_view.
                return new MusicHolder(video);
            }
            default: {

                return new ImageHolder(images);
            }


        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        // The switch is on the holder's own type, so each cast below matches the class
        // onCreateViewHolder built for that type.
        switch (holder.getItemViewType()) {
            case 0: {
                ImageHolder imageHolder = (ImageHolder) holder;
                imageBinder(imageHolder, position);
                break;
            }
            case 1: {
                VideoHolder videoHolder = (VideoHolder) holder;
                videoURI = Uri.parse(offers.get(position).file);
                // bind must run before Toro calls initialize on this holder, because initialize
                // builds the helper from mediaUri and the proxy URL from url.
                videoHolder.bind(videoURI, offers.get(position).file);
                videoBinder(videoHolder, position);

                break;
            }
            case 2: {
                MusicHolder musicHolder = (MusicHolder) holder;
                videoURI = Uri.parse(offers.get(position).file);
                musicHolder.bind(videoURI, offers.get(position).file);
                musicBinder(musicHolder, position);
                break;
            }

        }

    }

    @Override
    public int getItemCount() {
        // Reads the live list, so after offers.remove in ShowDelete the count falls by one in time
        // for notifyItemRemoved.
        return offers.size();
    }

    @Override
    public int getItemViewType(int position) {

        // The type string must be exactly "video" (type 1) or "audio" (type 2); any other value,
        // including a different letter case, gives an image row (type 0).
        if(offers.get(position).type.equals("video")){
            return 1;
        }
        else if(offers.get(position).type.equals("audio")){
            return 2;
        }else {
            return 0;
        }

    }

    /**
     * Fills an image post. Like, delete and comment read getAdapterPosition() at click time, so
     * they follow the item after removals.
     */
    private void imageBinder(final ImageHolder imageHolder, final int position) {

        imageHolder.profileName.setText(offers.get(position).profileName);

        // A caption made only of spaces counts as empty, so the caption view is hidden rather than
        // showing a blank line.
        if (offers.get(position).detail.trim().length() == 0) {
            imageHolder.capture.setVisibility(View.GONE);

        } else {
            imageHolder.capture.setVisibility(View.VISIBLE);
        }

        imageHolder.capture.setText(offers.get(position).detail);
        imageHolder.title.setText(offers.get(position).title);
        // The delete button shows only when the signed-in user id equals MyPosts.profileId, the
        // same test for every row of the list.
        if (ServiceHelper.UserId.equals(MyPosts.profileId)) {
            imageHolder.delete.setVisibility(View.VISIBLE);
        } else {
            imageHolder.delete.setVisibility(View.GONE);
        }

        imageHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The id goes into the static ServiceHelper.ItemIdDelete before the dialog opens;
                // ShowDelete gets the row's position at this moment for its local removal.
                ServiceHelper.ItemIdDelete = offers.get(imageHolder.getAdapterPosition()).id;
                ShowDelete(context, imageHolder.getAdapterPosition());

            }
        });

        imageHolder.comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The comment screen is started with a plain intent that carries no extras; the
                // post id is left in the static CommentModel.itemId instead.
                CommentModel.itemId = offers.get(imageHolder.getAdapterPosition()).id;

                goCommentPage(context);
            }
        });

        // likeStatus "0" means not yet liked, so likeFlag is true and the next tap likes; any
        // other value shows the liked icon and makes the next tap unlike.
        if (offers.get(position).likeStatus.equals("0")) {
            imageHolder.likeFlag = true;
            imageHolder.like.setImageResource(R.drawable.ic_notliked);
        } else {
            imageHolder.likeFlag = false;
            imageHolder.like.setImageResource(R.drawable.ic_liked);
        }


        imageHolder.likeCount.setText(Utils.localeNumber(offers.get(position).likeCount));

        // likeCounter keeps the count as a string; the click handler loads it again from the post
        // before using it.
        imageHolder.likeCounter = offers.get(position).likeCount;


        imageHolder.like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The position is read at click time, as an earlier removal shifts this row
                // without rebinding it; a row that is being removed has none.
                int position = imageHolder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                // The shown text may carry a "k", so the count is taken from the post itself.
                imageHolder.likeCounter = offers.get(position).likeCount;


                // In this branch the tap likes the post: the Media item and the icon change at
                // once, before and without regard to any server reply.
                if (imageHolder.likeFlag) {
                    imageHolder.likeFlag = false;

                    offers.get(position).likeStatus = "1";

                    // The post's count is raised here, while likeCounter still holds the old value
                    // loaded above, so the count below starts from the value before the tap.
                    offers.get(position).likeCount = "" + (Integer.valueOf(offers.get(position).likeCount) + 1);

                    imageHolder.like.setImageResource(R.drawable.ic_liked);

                    int likeCount = Integer.valueOf(imageHolder.likeCounter);

                    // Old counts from 0 to 999 are shown in full after adding one, so 41 becomes
                    // 42 and 999 becomes 1000.
                    if (likeCount >= 0 && likeCount < 1000) {
                        likeCount += 1;
                        imageHolder.likeCounter = String.valueOf(likeCount);
                        imageHolder.likeCount.setText(Utils.localeNumber(imageHolder.likeCounter));
                        imageHolder.likeCount.setTypeface(SetFont.setFontStandard(context));
                    } else {
                        // From 1000 up, the new count is shown in thousands with integer division:
                        // 1000 becomes 1001, then 1001 / 1000 = 1, shown as 1k, while the post
                        // itself holds "1001".
                        likeCount += 1;
                        likeCount /= 1000;
                        imageHolder.likeCounter = likeCount + "k";
                        imageHolder.likeCount.setText(Utils.localeNumber(imageHolder.likeCounter));
                        imageHolder.likeCount.setTypeface(SetFont.setFontStandard(context));
                    }


                } else {

                    // In this branch the tap removes the like, lowering both the post's count and
                    // the shown count by one.
                    imageHolder.likeFlag = true;
                    offers.get(position).likeStatus = "0";
                    offers.get(position).likeCount = "" + (Integer.valueOf(offers.get(position).likeCount) - 1);

                    imageHolder.like.setImageResource(R.drawable.ic_notliked);

                    int likeCount = Integer.valueOf(imageHolder.likeCounter);
                    // Old counts from 1 to 1000 are shown in full after taking one away, so 1000
                    // becomes 999; this matches the like branch, where counts up to 1000 stay in
                    // full.
                    if (likeCount > 0 && likeCount < 1001) {
                        likeCount -= 1;
                        imageHolder.likeCounter = String.valueOf(likeCount);
                        imageHolder.likeCount.setText(Utils.localeNumber(imageHolder.likeCounter));
                        imageHolder.likeCount.setTypeface(SetFont.setFontStandard(context));
                    } else {
                        // Above 1000 the new count is shown in thousands: 2500 becomes 2499, then
                        // 2499 / 1000 = 2, shown as 2k.
                        likeCount -= 1;
                        likeCount /= 1000;
                        imageHolder.likeCounter = likeCount + "k";
                        imageHolder.likeCount.setText(Utils.localeNumber(imageHolder.likeCounter));
                        imageHolder.likeCount.setTypeface(SetFont.setFontStandard(context));
                    }
                }

                // While a delete call is pending, the like only changes the local item and the
                // view, and setLiker is not called.
                if (checkDelete) {
                   // The post id goes into the static ServiceHelper.ItemId just before setLiker is
                   // called.
                   ServiceHelper.ItemId = offers.get(position).id;

                    // Every callback of this observer is empty, so the local toggle stays as it is
                    // whatever the call returns, and errors are not shown.
                    ServiceHelper.setLiker(new Observer<ServiceHelper.StringResult>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {

                        }

                        @Override
                        public void onNext(@NonNull ServiceHelper.StringResult stringResult) {

                        }

                        @Override
                        public void onError(@NonNull Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });

                }

            }
        });

        // The author's picture is loaded only when EditProfile's image is not null; the test does
        // not depend on this post, so it holds for every row alike.
        if (EditProfile.getInctance().image != null) {
            Glide.with(context)
                    .load(offers.get(position).profileImage)
                    .thumbnail(0.01f)
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .dontAnimate()
                            .centerCrop()
                            .dontTransform())
                    .into(imageHolder.imageProfile);
        }

       // The post's file is loaded with a thumbnail at one tenth of the size first, and the
       // listener hides the spinner once the request ends either way.
       Glide.with(context)
                .load(offers.get(position).file)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false lets Glide go on with its normal failure handling for
                        // the target.
                        imageHolder.progressBar.setVisibility(View.GONE);

                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        imageHolder.progressBar.setVisibility(View.GONE);
                        // The drawable is also set here by hand; returning false then lets Glide
                        // deliver the same resource to imageView as usual.
                        imageHolder.imageView.setImageDrawable(resource);
                        return false;
                    }
                }).thumbnail(0.1f)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .dontAnimate()
                        .centerCrop()
                        .dontTransform())
                .into(imageHolder.imageView);


    }

    /**
     * Fills a video row the same way imageBinder fills an image row, except that the video itself
     * is set up by the holder's ToroPlayer methods and not here.
     */
    private void videoBinder(final VideoHolder imageHolder, final int position) {


        imageHolder.profileName.setText(offers.get(position).profileName);
        if (offers.get(position).detail.trim().length() == 0) {
            imageHolder.capture.setVisibility(View.GONE);
        } else {
            imageHolder.capture.setVisibility(View.VISIBLE);
        }

        imageHolder.capture.setText(offers.get(position).detail);
        imageHolder.title.setText(offers.get(position).title);
        if (ServiceHelper.UserId.equals(MyPosts.profileId)) {
            imageHolder.delete.setVisibility(View.VISIBLE);
        } else {
            imageHolder.delete.setVisibility(View.GONE);
        }

        imageHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ServiceHelper.ItemIdDelete = offers.get(imageHolder.getAdapterPosition()).id;
                ShowDelete(context, imageHolder.getAdapterPosition());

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


        imageHolder.likeCount.setText(Utils.localeNumber(offers.get(position).likeCount));

        imageHolder.likeCounter = offers.get(position).likeCount;


        // Same like toggle as in imageBinder: the position and count are read at click time, the
        // local item and the view change at once, and setLiker is called only when no delete call
        // is pending.
        imageHolder.like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int position = imageHolder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                imageHolder.likeCounter = offers.get(position).likeCount;


                if (imageHolder.likeFlag) {
                    imageHolder.likeFlag = false;

                    offers.get(position).likeStatus = "1";

                    offers.get(position).likeCount = "" + (Integer.valueOf(offers.get(position).likeCount) + 1);

                    imageHolder.like.setImageResource(R.drawable.ic_liked);

                    int likeCount = Integer.valueOf(imageHolder.likeCounter);

                    if (likeCount >= 0 && likeCount < 1000) {
                        likeCount += 1;
                        imageHolder.likeCounter = String.valueOf(likeCount);
                        imageHolder.likeCount.setText(Utils.localeNumber(imageHolder.likeCounter));
                        imageHolder.likeCount.setTypeface(SetFont.setFontStandard(context));
                    } else {
                        likeCount += 1;
                        likeCount /= 1000;
                        imageHolder.likeCounter = likeCount + "k";
                        imageHolder.likeCount.setText(Utils.localeNumber(imageHolder.likeCounter));
                        imageHolder.likeCount.setTypeface(SetFont.setFontStandard(context));
                    }


                } else {

                    imageHolder.likeFlag = true;
                    offers.get(position).likeStatus = "0";
                    offers.get(position).likeCount = "" + (Integer.valueOf(offers.get(position).likeCount) - 1);

                    imageHolder.like.setImageResource(R.drawable.ic_notliked);

                    int likeCount = Integer.valueOf(imageHolder.likeCounter);
                    if (likeCount > 0 && likeCount < 1001) {
                        likeCount -= 1;
                        imageHolder.likeCounter = String.valueOf(likeCount);
                        imageHolder.likeCount.setText(Utils.localeNumber(imageHolder.likeCounter));
                        imageHolder.likeCount.setTypeface(SetFont.setFontStandard(context));
                    } else {
                        likeCount -= 1;
                        likeCount /= 1000;
                        imageHolder.likeCounter = likeCount + "k";
                        imageHolder.likeCount.setText(Utils.localeNumber(imageHolder.likeCounter));
                        imageHolder.likeCount.setTypeface(SetFont.setFontStandard(context));
                    }
                }

                // The same checkDelete rule as for image rows applies here.
                if (checkDelete) {

                    ServiceHelper.ItemId = offers.get(position).id;

                    ServiceHelper.setLiker(new Observer<ServiceHelper.StringResult>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {

                        }

                        @Override
                        public void onNext(@NonNull ServiceHelper.StringResult stringResult) {

                        }

                        @Override
                        public void onError(@NonNull Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });

                }

            }
        });

        // The same EditProfile test as for image rows decides whether the author's picture is
        // loaded.
        if (EditProfile.getInctance().image != null) {
            Glide.with(context)
                    .load(offers.get(position).profileImage)
                    .thumbnail(0.01f)
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .dontAnimate()
                            .centerCrop()
                            .dontTransform())
                    .into(imageHolder.imageProfile);
        }


    }

    /**
     * Fills an audio row like videoBinder, but the playback itself is set up by MusicHolder's
     * ToroPlayer methods.
     */
    private void musicBinder(final MusicHolder imageHolder, final int position) {


        imageHolder.profileName.setText(offers.get(position).profileName);
        if (offers.get(position).detail.trim().length() == 0) {
            imageHolder.capture.setVisibility(View.GONE);
        } else {
            imageHolder.capture.setVisibility(View.VISIBLE);
        }

        imageHolder.capture.setText(offers.get(position).detail);
        imageHolder.title.setText(offers.get(position).title);

        // The video layout's icon is hidden only for audio rows; videoBinder leaves it as the
        // layout sets it.
        imageHolder.videoIcon.setVisibility(View.GONE);

        if (ServiceHelper.UserId.equals(MyPosts.profileId)) {
            imageHolder.delete.setVisibility(View.VISIBLE);
        } else {
            imageHolder.delete.setVisibility(View.GONE);
        }

        imageHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ServiceHelper.ItemIdDelete = offers.get(imageHolder.getAdapterPosition()).id;
                ShowDelete(context, imageHolder.getAdapterPosition());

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


        imageHolder.likeCount.setText(Utils.localeNumber(offers.get(position).likeCount));

        imageHolder.likeCounter = offers.get(position).likeCount;


        // Same like toggle and count formatting as in imageBinder, including the checkDelete rule
        // before setLiker is called.
        imageHolder.like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int position = imageHolder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                imageHolder.likeCounter = offers.get(position).likeCount;


                if (imageHolder.likeFlag) {
                    imageHolder.likeFlag = false;

                    offers.get(position).likeStatus = "1";

                    offers.get(position).likeCount = "" + (Integer.valueOf(offers.get(position).likeCount) + 1);

                    imageHolder.like.setImageResource(R.drawable.ic_liked);

                    int likeCount = Integer.valueOf(imageHolder.likeCounter);

                    if (likeCount >= 0 && likeCount < 1000) {
                        likeCount += 1;
                        imageHolder.likeCounter = String.valueOf(likeCount);
                        imageHolder.likeCount.setText(Utils.localeNumber(imageHolder.likeCounter));
                        imageHolder.likeCount.setTypeface(SetFont.setFontStandard(context));
                    } else {
                        likeCount += 1;
                        likeCount /= 1000;
                        imageHolder.likeCounter = likeCount + "k";
                        imageHolder.likeCount.setText(Utils.localeNumber(imageHolder.likeCounter));
                        imageHolder.likeCount.setTypeface(SetFont.setFontStandard(context));
                    }


                } else {

                    imageHolder.likeFlag = true;
                    offers.get(position).likeStatus = "0";
                    offers.get(position).likeCount = "" + (Integer.valueOf(offers.get(position).likeCount) - 1);

                    imageHolder.like.setImageResource(R.drawable.ic_notliked);

                    int likeCount = Integer.valueOf(imageHolder.likeCounter);
                    if (likeCount > 0 && likeCount < 1001) {
                        likeCount -= 1;
                        imageHolder.likeCounter = String.valueOf(likeCount);
                        imageHolder.likeCount.setText(Utils.localeNumber(imageHolder.likeCounter));
                        imageHolder.likeCount.setTypeface(SetFont.setFontStandard(context));
                    } else {
                        likeCount -= 1;
                        likeCount /= 1000;
                        imageHolder.likeCounter = likeCount + "k";
                        imageHolder.likeCount.setText(Utils.localeNumber(imageHolder.likeCounter));
                        imageHolder.likeCount.setTypeface(SetFont.setFontStandard(context));
                    }
                }

                if (checkDelete) {

                    ServiceHelper.ItemId = offers.get(position).id;

                    ServiceHelper.setLiker(new Observer<ServiceHelper.StringResult>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {

                        }

                        @Override
                        public void onNext(@NonNull ServiceHelper.StringResult stringResult) {

                        }

                        @Override
                        public void onError(@NonNull Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });

                }

            }
        });

        if (EditProfile.getInctance().image != null) {
            Glide.with(context)
                    .load(offers.get(position).profileImage)
                    .thumbnail(0.01f)
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .dontAnimate()
                            .centerCrop()
                            .dontTransform())
                    .into(imageHolder.imageProfile);
        }


    }

    /**
     * Holds the views of an image row; the fonts are set once here and not again on each bind.
     */
    class ImageHolder extends RecyclerView.ViewHolder {
        private AppCompatImageView imageView;
        private AppCompatImageButton like;
        private AppCompatImageButton comment;
        private AppCompatTextView likeText;
        private AppCompatTextView likeCount;
        private AppCompatTextView capture;
        private CircularImageView imageProfile;
        private AppCompatTextView profileName;
        private ProgressBar progressBar;
        private AppCompatImageButton delete;
        private AppCompatTextView title;
        /**
         * The like count as last shown; it can hold a value such as "1k", which is why the click
         * handler loads the count from the post first.
         */
        String likeCounter;
        /**
         * True while the post is not liked, so a tap will like it; imageBinder sets it from
         * likeStatus on each bind.
         */
        boolean likeFlag = true;

        ImageHolder(View itemView) {
            super(itemView);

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
            // Uses the adapter's context, which is why the holder is an inner class and not a
            // static one.
            title.setTypeface(SetFont.setFontStandard(context));
            progressBar = itemView.findViewById(R.id.progress_loading);
            profileName.setTypeface(SetFont.setFontStandard(context));
            likeCount.setTypeface(SetFont.setFontStandard(context));
            likeText.setTypeface(SetFont.setFontStandard(context));
        }
    }

    /**
     * A video row that Toro drives as a ToroPlayer; it also registers with the caching proxy as a
     * CacheListener for its url while it is initialized.
     */
    class VideoHolder extends RecyclerView.ViewHolder implements ToroPlayer, CacheListener {

        /**
         * Created on the first initialize and set to null in release, so a released holder gets a
         * new helper when Toro initializes it again.
         */
        SimpleExoPlayerViewHelper helper;
        Uri mediaUri;
        String url;


        private AppCompatImageButton like;
        private AppCompatImageButton comment;
        private AppCompatImageButton videoIcon;
        private AppCompatTextView likeText;
        private AppCompatTextView likeCount;
        private AppCompatTextView capture;
        private CircularImageView imageProfile;
        private AppCompatTextView profileName;

        private AppCompatImageButton delete;
        private AppCompatTextView title;
        /**
         * The player view Toro attaches to; its player is also stored in the shared
         * currentPlayerView and in the static exoPlayer.
         */
        SimpleExoPlayerView playerView;
        String likeCounter;
        boolean likeFlag = true;


        VideoHolder(View itemView) {
            super(itemView);


            playerView = itemView.findViewById(R.id.video_view);


            // Video rows hide ExoPlayer's playback controls, so play and pause come only from
            // Toro.
            playerView.setUseController(false);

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

            title.setTypeface(SetFont.setFontStandard(context));
            profileName.setTypeface(SetFont.setFontStandard(context));
            likeCount.setTypeface(SetFont.setFontStandard(context));
            likeText.setTypeface(SetFont.setFontStandard(context));

        }

        /**
         * Builds a progressive media source for one URI, here the proxy URL, with a new bandwidth
         * meter and the default extractors for each call.
         */
        private MediaSource newVideoSource(String uri) {


            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
            // The user agent is built from the app label given here; audio rows use a different
            // label.
            final String defaultUserAgent = com.google.android.exoplayer2.util.Util.getUserAgent(context, "Aghigh1"/*app name*/);
            DefaultDataSourceFactory dataSourceFactory =
                    new DefaultDataSourceFactory(context, defaultUserAgent, bandwidthMeter);
            DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();

            // The null handler and null listener mean this source reports no load events.
            return new ExtractorMediaSource(Uri.parse(uri), dataSourceFactory, extractorsFactory, null, null);
        }

        @NonNull
        @Override
        public View getPlayerView() {
            return playerView;
        }

        @NonNull
        @Override
        public PlaybackInfo getCurrentPlaybackInfo() {
            // Before initialize, or after release, an empty PlaybackInfo is returned, so Toro
            // starts such a row from the beginning.
            return helper != null ? helper.getLatestPlaybackInfo() : new PlaybackInfo();
        }

        @Override
        public void initialize(@NonNull Container container, PlaybackInfo playbackInfo) {
            // The helper keeps the first mediaUri it was built with until release, since it is
            // only created when helper is null.
            if (helper == null) {
                helper = new SimpleExoPlayerViewHelper(container, this, mediaUri);
            }

            // Restores the saved position from playbackInfo through the helper; the proxy source
            // below is then prepared without resetting it.
            helper.initialize(playbackInfo);
            currentPlayerView= (SimpleExoPlayerView) getPlayerView();
            // Repeat-all makes the video loop for as long as the row keeps playing.
            currentPlayerView.getPlayer().setRepeatMode(Player.REPEAT_MODE_ALL);


            // the player streams through the local caching proxy
            HttpProxyCacheServer proxy = AghighApplication.getProxy(context);
            // The listener is registered for this holder's url and removed in release;
            // onCacheAvailable is empty, so cache progress is ignored.
            proxy.registerCacheListener(this, url);
            MediaSource source = newVideoSource(proxy.getProxyUrl(url));


            // Preparing with resetPosition and resetState false swaps in the proxy source while
            // keeping the position and state just restored.
            currentPlayerView.getPlayer().prepare(source, false, false);
        }

        @Override
        public void play() {
            // play() has no check that initialize ran: it always reads the view's player below.
            if (helper != null)
                helper.play();
            currentPlayerView= (SimpleExoPlayerView) getPlayerView();
            // Every play() points the static exoPlayer at this row's player, so it follows
            // whichever row played last.
            exoPlayer =currentPlayerView.getPlayer();

            // Sets a video listener whose callbacks are all empty; each play() installs a new one
            // on the player.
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

                @Override
                public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {

                }

                @Override
                public void onRenderedFirstFrame(Surface surface) {

                }

                @Override
                public void onVideoDisabled(DecoderCounters counters) {

                }
            });
        }

        @Override
        public void pause() {
            // Does nothing when the holder was never initialized or has already been released.
            if (helper != null)
                helper.pause();
        }

        @Override
        public boolean isPlaying() {
            // False when no helper exists, so Toro treats uninitialized or released rows as
            // stopped.
            return helper != null && helper.isPlaying();
        }

        @Override
        public void release() {
            // Only a holder with a helper does this cleanup, so a second release is a no-op; the
            // shared currentPlayerView is cleared whichever holder set it last.
            if (helper != null) {
                helper.release();
                helper= null;
                AghighApplication.getProxy(context).unregisterCacheListener(this);
                currentPlayerView = null;
            }
        }

        @Override
        public boolean wantsToPlay() {
            // The row asks to play only when at least 85% of its player area is visible: with a
            // 400px tall view, 360px visible gives 0.9 and plays, while 300px gives 0.75 and does
            // not.
            return ToroUtil.visibleAreaOffset(this, itemView.getParent()) >= 0.85;
        }

        @Override
        public int getPlayerOrder() {
            // Uses the adapter position, so Toro orders the players by their place in the list.
            return getAdapterPosition();
        }

        /**
         * Called from onBindViewHolder; it only stores the values, and initialize is what uses
         * them.
         */
        void bind(Uri media, String url) {
            this.mediaUri = media;
            this.url = url;
        }

        /**
         * Needed to be a CacheListener; cache progress is not used.
         */
        @Override
        public void onCacheAvailable(File file, String url, int percentsAvailable) {
        }

        /**
         * Scroll state changes are ignored; Toro still decides playback through wantsToPlay.
         */
        @Override
        public void onContainerScrollStateChange(@NonNull Container container, int newState) {
        }
    }

    /**
     * An audio row that follows the same Toro and proxy path as VideoHolder, with a visible
     * controller and no repeat mode.
     */
    class MusicHolder extends RecyclerView.ViewHolder implements ToroPlayer, CacheListener {


        SimpleExoPlayerViewHelper helper;
        Uri mediaUri;
        String url, urlImage;


        private AppCompatImageButton like;
        private AppCompatImageButton comment;
        private AppCompatImageButton videoIcon;
        private AppCompatTextView likeText;
        private AppCompatTextView likeCount;
        private AppCompatTextView capture;
        private CircularImageView imageProfile;
        private AppCompatTextView profileName;

        private AppCompatImageButton delete;
        private AppCompatTextView title;
        SimpleExoPlayerView playerView;
        String likeCounter;
        boolean likeFlag = true;


        MusicHolder(View itemView) {
            super(itemView);


            playerView = itemView.findViewById(R.id.video_view);


            // Unlike video rows, audio rows show ExoPlayer's controller, so the user can seek and
            // pause by hand.
            playerView.setUseController(true);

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

            title.setTypeface(SetFont.setFontStandard(context));
            profileName.setTypeface(SetFont.setFontStandard(context));
            likeCount.setTypeface(SetFont.setFontStandard(context));
            likeText.setTypeface(SetFont.setFontStandard(context));

        }

        private MediaSource newVideoSource(String uri) {


            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
            // This label differs from VideoHolder's, so audio and video requests carry different
            // user agents.
            final String defaultUserAgent = com.google.android.exoplayer2.util.Util.getUserAgent(context, "Aghigh2"/*app name*/);
            DefaultDataSourceFactory dataSourceFactory =
                    new DefaultDataSourceFactory(context, defaultUserAgent, bandwidthMeter);
            DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();

            return new ExtractorMediaSource(Uri.parse(uri), dataSourceFactory, extractorsFactory, null, null);
        }

        @NonNull
        @Override
        public View getPlayerView() {
            return playerView;
        }

        @NonNull
        @Override
        public PlaybackInfo getCurrentPlaybackInfo() {
            return helper != null ? helper.getLatestPlaybackInfo() : new PlaybackInfo();
        }

        @Override
        public void initialize(@NonNull Container container, PlaybackInfo playbackInfo) {
            if (helper == null) {
                helper = new SimpleExoPlayerViewHelper(container, this, mediaUri);
                // Describes the first 102400 bytes of mediaUri from offset 0 with no cache key,
                // stored in the adapter's shared field.
                dataSpec = new DataSpec(mediaUri, 0L, 102400L, null);
            }

            helper.initialize(playbackInfo);
            currentPlayerView= (SimpleExoPlayerView) getPlayerView();

            // the player streams through the local caching proxy
            HttpProxyCacheServer proxy = AghighApplication.getProxy(context);
            proxy.registerCacheListener(this, url);
            MediaSource source = newVideoSource(proxy.getProxyUrl(url));


            // Prepared like a video row but without repeat mode, so audio stops at the end of the
            // track.
            currentPlayerView.getPlayer().prepare(source, false, false);
        }

        @Override
        public void play() {
            if (helper != null)
                helper.play();
            // Reads the view again, as another holder's release() may have cleared the shared
            // currentPlayerView.
            currentPlayerView= (SimpleExoPlayerView) getPlayerView();
            exoPlayer =currentPlayerView.getPlayer();
        }

        @Override
        public void pause() {
            if (helper != null)
                helper.pause();
        }

        @Override
        public boolean isPlaying() {
            return helper != null && helper.isPlaying();
        }

        @Override
        public void release() {
            // Same cleanup as VideoHolder.release, including clearing the shared
            // currentPlayerView.
            if (helper != null) {
                helper.release();
                helper= null;
                AghighApplication.getProxy(context).unregisterCacheListener(this);
                currentPlayerView = null;
            }
        }

        @Override
        public boolean wantsToPlay() {
            // Same 85% visible-area rule as video rows, so an audio row can start on its own once
            // scrolled into view.
            return ToroUtil.visibleAreaOffset(this, itemView.getParent()) >= 0.85;
        }

        @Override
        public int getPlayerOrder() {
            return getAdapterPosition();
        }

        void bind(Uri media, String url) {
            this.mediaUri = media;
            this.url = url;
        }

        @Override
        public void onCacheAvailable(File file, String url, int percentsAvailable) {
        }

        @Override
        public void onContainerScrollStateChange(@NonNull Container container, int newState) {
        }
    }

    /**
     * Asks before deleting the post at the given position; the caller has already put the post id
     * into ServiceHelper.ItemIdDelete.
     */
    private void ShowDelete(Social context, final int position) {
        final AlertDialog.Builder alert = new AlertDialog.Builder(context);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_delete, null, false);
        alert.setView(dialogView);

        final AlertDialog alertDialog = alert.create();


        // The dialog's views are looked up by their layout ids as they stand; only the two click
        // handlers below decide what the dialog does.
        TextView header = dialogView.findViewById(R.id.header_internet);
        header.setTypeface(SetFont.setFontBold(dialogView.getContext()));

        TextView text = dialogView.findViewById(R.id.text_alert_internet);
        text.setTypeface(SetFont.setFontLight(dialogView.getContext()));

        // In this dialog on_mobile confirms the delete and on_wifi only closes it.
        TextView wifi = dialogView.findViewById(R.id.on_wifi);
        TextView mobile = dialogView.findViewById(R.id.on_mobile);


        mobile.setTypeface(SetFont.setFontStandard(dialogView.getContext()));
        wifi.setTypeface(SetFont.setFontStandard(dialogView.getContext()));

        mobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The local removal follows at once and does not wait for the delete call's
                // result, so the row is gone even if the call fails.
                deletePost();
                // Uses the position captured when the dialog opened; if the list shifted in
                // between, a different item would be removed.
                offers.remove(position);
                notifyItemRemoved(position);
                // Refreshes the fragment's post count after the list has shrunk.
                context.socialFragment.setPostCount();
                alertDialog.cancel();
            }
        });
        wifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog; ServiceHelper.ItemIdDelete keeps the id that was
                // set.
                alertDialog.cancel();
            }
        });
        alertDialog.show();
    }

    /**
     * Calls ServiceHelper.deletePost and holds back like calls through checkDelete until the first
     * result or an error arrives.
     */
    private void deletePost() {
        checkDelete = false;

        ServiceHelper.deletePost(new Observer<ServiceHelper.StringResult>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull ServiceHelper.StringResult stringResult) {
                // The first result ends the pending state and lets like taps call setLiker again.
                checkDelete = true;
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // An error also ends the pending state, so a failed delete does not block likes.
                checkDelete = true;
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Opens the comment screen with a plain intent; the post id is not passed in it but through
     * CommentModel.itemId, set before this call.
     */
    private void goCommentPage(Social social) {
        Intent intent = new Intent(social, Comment.class);
        social.startActivity(intent);
    }
}
