/*
 * List row that shows one image post with its owner's avatar, name and a like button, built from
 * either an Offer or a Media. The constructor copies the display values from whichever source is
 * non-null, preferring offer, and derives likeFlag from the like status. initializeView binds the
 * views, the profile-name tap and the like toggle, while onShowItem loads the post image each time
 * the row is shown. Liking only changes the local icon, flag and count text; no request is sent
 * from this class.
 */
package com.talrafen.aghigh.Model;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.talrafen.aghigh.Activity.Social;
import com.talrafen.aghigh.R;
import com.talrafen.aghigh.Util.SetFont;
import com.talrafen.aghigh.Util.Utils;
import com.talrafen.listtools.ListTools.DataItem.DataItemBase;

public class ImageSocial extends DataItemBase {

    private AppCompatImageView imageView;
    private AppCompatImageButton like;
    private AppCompatTextView likeText, likeCount;
    private AppCompatTextView profileName;
    private CircularImageView imageProfile;
    private Context mcontext;
    private Offer offer;
    private Media myPosts;

    private String imageUrl;
    private String likeCounter;
    private String likeStutus;
    private String profileAdress;
    private String name;


    /**
     * True means the post is not yet liked, so the next tap likes it; set in the constructor and
     * flipped on each tap.
     */
    private boolean likeFlag = true;

    /**
     * Expects offer or myPosts to be non-null with a non-null likeStatus, because
     * likeStutus.equals runs on the copied value; if both are given, offer wins.
     */
    public ImageSocial(Context mcontext, Offer offer, Media myPosts) {
        super(R.layout.item_instagram);
        this.offer = offer;
        this.mcontext = mcontext;
        this.myPosts = myPosts;
        if (offer != null) {
            imageUrl = offer.file;
            likeCounter = offer.likeCount;
            likeStutus = offer.likeStatus;
            profileAdress = offer.profileImage;
            name = offer.profileName;
        } else if (myPosts != null) {
            imageUrl = myPosts.file;
            likeCounter = myPosts.likeCount;
            likeStutus = myPosts.likeStatus;
            profileAdress = myPosts.profileImage;
            name = myPosts.profileName;
        }
        // Only the exact string "0" counts as not liked; any other value marks the post as already
        // liked.
        if (likeStutus.equals("0")) {
            likeFlag = true;
        } else {
            likeFlag = false;

        }
    }

    @Override
    public void initializeView(View view) {

        // The post image view is found through the base class's findView while the others come
        // from view.findViewById; the image itself is loaded in onShowItem.
        imageView = findView(R.id.image_image_social);
        like = view.findViewById(R.id.like_post);
        likeText = view.findViewById(R.id.like_text);
        likeCount = view.findViewById(R.id.count_like);
        imageProfile = view.findViewById(R.id.image_profile);
        profileName = view.findViewById(R.id.name_profile_offer);
        profileName.setTypeface(SetFont.setFontBold(mcontext));
        profileName.setText(name);
        // Falls back to myPosts whenever offer or its profileId is null; with neither there is no
        // profile to open.
        profileName.setOnClickListener(v -> {
            if (offer != null && offer.profileId != null) {
                // The profile id travels through the static MyPosts.profileId, not the intent;
                // only name and profileImage are passed as extras.
                MyPosts.profileId = offer.profileId;
                Intent intent = new Intent(mcontext, Social.class);
                intent.putExtra("name", offer.profileName);
                intent.putExtra("profileImage", offer.profileImage);
                mcontext.startActivity(intent);
            } else if (myPosts != null) {
                MyPosts.profileId = myPosts.profileId;
                Intent intent = new Intent(mcontext, Social.class);
                intent.putExtra("name", myPosts.profileName);
                intent.putExtra("profileImage", myPosts.profileImage);
                mcontext.startActivity(intent);
            }


        });
        // Without a profile image address the avatar view keeps whatever the layout gives it.
        if (profileAdress != null) {
            Glide.with(mcontext).load(profileAdress).thumbnail(0.1f).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).dontAnimate().centerCrop()
                    .dontTransform()).into(imageProfile);
        }
        if (likeStutus.equals("0")) {
            like.setImageResource(R.drawable.ic_favorite_border_insta_24dp);
        } else {
            like.setImageResource(R.drawable.ic_favorite_insta_24dp);
        }
        // The first display is the count as received, with no thousands shortening until a tap.
        likeCount.setText(Utils.localeNumber(likeCounter));
        likeCount.setTypeface(SetFont.setFontStandard(mcontext));
        likeText.setTypeface(SetFont.setFontStandard(mcontext));
        like.setOnClickListener(v -> {
            // likeCounter keeps the exact count; only the text shown is in thousands ("1k") from
            // 1000 up.
            likeCounter = likeCounter.replace("k", "");
            if (likeFlag) {
                likeFlag = false;
                like.setImageResource(R.drawable.ic_favorite_insta_24dp);
                // likeCounter must parse as an int once any "k" is removed, or Integer.valueOf
                // throws.
                int counter = Integer.valueOf(likeCounter);
                // Liking from 1000 up shows whole thousands by integer division, so 1499 becomes
                // 1500 and shows "1k"; from 0 to 999 the exact count is shown, so 999 becomes 1000
                // and shows "1000".
                if (counter < 0 || counter >= 1000) {
                    int kCounter = (counter + 1) / 1000;
                    likeCounter = String.valueOf(counter + 1);
                    likeCount.setText(Utils.localeNumber(kCounter + "k"));
                    likeCount.setTypeface(SetFont.setFontStandard(mcontext));
                } else {
                    likeCounter = String.valueOf(counter + 1);
                    likeCount.setText(Utils.localeNumber(likeCounter));
                    likeCount.setTypeface(SetFont.setFontStandard(mcontext));
                }
            } else {
                likeFlag = true;
                like.setImageResource(R.drawable.ic_favorite_border_insta_24dp);
                int counter = Integer.valueOf(likeCounter);
                // Unliking from 1 to 1000 shows the exact result, so 1000 becomes 999; above 1000
                // it shows whole thousands, so 2001 becomes 2000 and shows "2k".
                if (counter > 0 && counter < 1001) {
                    likeCounter = String.valueOf(counter - 1);
                    likeCount.setText(Utils.localeNumber(likeCounter));
                    likeCount.setTypeface(SetFont.setFontStandard(mcontext));

                } else {
                    int kCounter = (counter - 1) / 1000;
                    likeCounter = String.valueOf(counter - 1);
                    likeCount.setText(Utils.localeNumber(kCounter + "k"));
                    likeCount.setTypeface(SetFont.setFontStandard(mcontext));
                }

            }
        });
    }

    @Override
    public void onShowItem() {
        super.onShowItem();

        // Runs on every display of the row, so the post image is reloaded each time, unlike the
        // avatar loaded in initializeView.
        Glide.with(mcontext).load(imageUrl).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).dontAnimate().centerCrop()
                .dontTransform()).into(imageView);


    }

    @Override
    public void releaseView() {
        // Only delegates to the base class; listeners and loaded images are not cleared here.
        super.releaseView();
    }
}
