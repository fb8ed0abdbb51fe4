/*
 * Binds one search result row, which is either a post (type "1") or a profile (any other type).
 * The type decides the rest. A post shows the hashtag drawable, hides the follow button and count,
 * and opens PostActivity. A profile shows its image, its follower count and a follow button, and
 * opens SocialProfileActivity. Tapping the button redraws it, flips model.followStatus and calls
 * setFollow, which sends the request through ServiceHelper. Target ids are passed through the
 * shared MyPosts.profileId and CommentModel.itemId, not through Intent extras.
 */
package com.talrafen.aghigh.Type

import android.content.Intent
import android.graphics.Color
import android.support.v7.widget.AppCompatTextView
import android.view.View

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.mikhaellopez.circularimageview.CircularImageView
import com.talrafen.aghigh.Activity.PostActivity
import com.talrafen.aghigh.Activity.SocialProfileActivity
import com.talrafen.aghigh.Model.CommentModel
import com.talrafen.aghigh.Model.MyPosts
import com.talrafen.aghigh.Model.SearchMadah
import com.talrafen.aghigh.R
import com.talrafen.aghigh.Service.ServiceHelper
import com.talrafen.listtools.ListTools.DataItem.DataItemBase

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class SearchType(var model: SearchMadah) : DataItemBase<Any>(R.layout.model_search_social) {

    /**
     * Set in initializeView and read only by the click listener and the follow helpers, which run
     * after a bind.
     */
    private lateinit var follow: AppCompatTextView


    override fun initializeView(view: View) {


        val profileImage = view.findViewById<CircularImageView>(R.id.profile_search)
        val name = view.findViewById<AppCompatTextView>(R.id.nickname_search)
        val followCount = view.findViewById<AppCompatTextView>(R.id.follow_count)
        // When followCounts is null the text is not touched, so the view keeps whatever it showed
        // before.
        if (model.followCounts!=null)
            followCount.text="دنبال کننده "+model.followCounts
        val followClick = view.findViewById<View>(R.id.follow_search)
        this.follow = followClick as AppCompatTextView


        view.setOnClickListener {

            // Only the exact "1" opens a post; every other type, including an unknown one, opens a
            // profile.
            if (!model.type.equals("1")) {
                MyPosts.profileId=model.id
                view.context.startActivity(Intent(view.context, SocialProfileActivity::class.java))
            } else {
                CommentModel.itemId = model.id
                PostActivity.setPostId(model.id)
                view.context.startActivity(Intent(view.context, PostActivity::class.java))
            }


        }

        /*<-----------------------------Sets Follow Background------------------->*/
        if (model.followStatus.equals("1")) {
            this.follow.text = "دنبال نمیکنم"
            this.follow.setTextColor(Color.WHITE)
            this.follow.setBackgroundResource(R.drawable.oval_shape3)

        } else {
            this.follow.text = "دنبال میکنم"
            this.follow.setTextColor(Color.GRAY)
            this.follow.setBackgroundResource(R.drawable.oval_shape)

        }


        this.follow.setOnClickListener {

            // The tap reads the state from the model, not from the label, so the two must stay in
            // step.
            if (model.followStatus.equals("1"))
                unFollowBackground()

            else
                followBackground()

        }
        // Post results have no one to follow, so the button and the follower count are hidden;
        // profiles show them again on a row that a post result used before.
        if (model.type.equals("1"))
        {
            this.follow.visibility=View.GONE
            followCount.visibility=View.GONE
        }
        else
        {
            this.follow.visibility=View.VISIBLE
            followCount.visibility=View.VISIBLE
        }

        name.text = model.name
        // Both branches apply the same options: automatic disk caching and no animation when the
        // image appears.
        if (!model.type.equals("1"))
            Glide
                    .with(view.context).load(model.image)
                    .apply(
                            RequestOptions()
                                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                    .dontAnimate()
                                    .centerCrop()
                                    .dontTransform()
                    )

                    .into(profileImage)
        else
            Glide
                    .with(view.context).load(R.drawable.hashtag)
                    .apply(
                            RequestOptions()
                                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                    .dontAnimate()
                                    .centerCrop()
                                    .dontTransform()
                    )

                    .into(profileImage)

    }


    /**
     * The target id goes into MyPosts.profileId just before the call, which receives only the
     * observer. All four callbacks are empty, so whatever the request returns, the label and
     * followStatus stay as the helpers set them.
     */
    private fun setFollow() {
        MyPosts.profileId = model.id
        ServiceHelper.setFollow(object : Observer<ServiceHelper.StringResult> {
            override fun onNext(t: ServiceHelper.StringResult) {

            }

            override fun onError(e: Throwable) {

            }

            override fun onComplete() {
            }

            override fun onSubscribe(d: Disposable) {
            }

        })
    }

    private fun followBackground() {
        follow.text = "دنبال نمیکنم"
        follow.setTextColor(Color.WHITE)
        follow.setBackgroundResource(R.drawable.oval_shape3)
        model.followStatus = "1"
        setFollow()
    }


    private fun unFollowBackground() {
        follow.text = "دنبال میکنم"
        follow.setTextColor(Color.GRAY)
        follow.setBackgroundResource(R.drawable.oval_shape)
        model.followStatus = "0"
        setFollow()
    }
}
