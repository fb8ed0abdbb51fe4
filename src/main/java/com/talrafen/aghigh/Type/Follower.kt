/*
 * Binds one follower row that shows the follower's name, avatar and follower count, opens their
 * profile when the row is tapped, and lets the user follow or unfollow from a button.
 * initializeView writes "0" into a missing status or count, then draws the button from
 * followStatus. A tap on the button calls followBackground or unFollowBackground, which redraw it,
 * flip the status and call setFollow. The follow state lives only in model.followStatus, and the
 * target id is passed through the shared MyPosts.profileId.
 */
package com.talrafen.aghigh.Type

import android.content.Intent
import android.graphics.Color
import android.support.v7.widget.AppCompatTextView
import android.util.Log
import android.view.View

import com.bumptech.glide.Glide
import com.mikhaellopez.circularimageview.CircularImageView
import com.talrafen.aghigh.Activity.SocialProfileActivity
import com.talrafen.aghigh.Model.FollowerModel
import com.talrafen.aghigh.Model.MyPosts
import com.talrafen.aghigh.R
import com.talrafen.aghigh.Service.ServiceHelper
import com.talrafen.listtools.ListTools.DataItem.DataItemBase

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class Follower(var model: FollowerModel) : DataItemBase<Any>(R.layout.model_follower) {

    /**
     * Set in initializeView. followBackground and unFollowBackground are public but read it, so
     * calling them before a bind throws UninitializedPropertyAccessException.
     */
    lateinit var follow_social: AppCompatTextView


    override fun initializeView(view: View) {

        /*<-----------------------------Binding------------------->*/
        val imageFollower = view.findViewById<CircularImageView>(R.id.image_follower)
        val nameFollower = view.findViewById<AppCompatTextView>(R.id.name_follower)
        val countFollower=view.findViewById<AppCompatTextView>(R.id.count_follower)

        val followerClick = view.findViewById<View>(R.id.follow_follower)
        this.follow_social = followerClick as AppCompatTextView

        /*<-----------------------------loads Name------------------->*/
        nameFollower.text = model.name


        /*<-----------------------------loads Image------------------->*/
        Glide
                .with(view.context)
                .load(model.image)
                .into(imageFollower)


        view.setOnClickListener {
            // The Intent carries no extras, so the profile to open is left in the shared
            // MyPosts.profileId; setFollow and the next row tap overwrite it.
            MyPosts.profileId=model.id
            view.context.startActivity(Intent(view.context, SocialProfileActivity::class.java))
        }

        /*<-----------------------------Sets Follow Background------------------->*/
        if (model.followStatus == null)
            // Missing values are written back into the model as "0". A null status is therefore
            // drawn and handled as not followed, and later taps compare against a real string.
            model.followStatus = "0"
        if (model.followCount==null)
            model.followCount="0"
        countFollower.text="دنبال کننده  "+model.followCount


        if (model.followStatus == "1") {
            this.follow_social.text = "دنبال نمیکنم"
            this.follow_social.setTextColor(Color.WHITE)
            this.follow_social.setBackgroundResource(R.drawable.oval_shape3)

        }
        else {
            this.follow_social.text = "دنبال میکنم"
            this.follow_social.setTextColor(Color.GRAY)
            this.follow_social.setBackgroundResource(R.drawable.oval_shape)

        }


        /*<-----------------------------Follow Click------------------->*/

        this.follow_social.setOnClickListener {

            // The tap decides from the model, not from the label, so every change to the label
            // must keep it in step with followStatus.
            if (model.followStatus.equals("1"))
                unFollowBackground()

            else
                followBackground()

        }


    }


    /*<-----------------------------Shows the followed state and sends the follow request------------------->*/
    fun followBackground() {
        this.follow_social.text = "دنبال نمیکنم"
        this.follow_social.setTextColor(Color.WHITE)
        this.follow_social.setBackgroundResource(R.drawable.oval_shape3)
        // The status flips before the request is sent; setFollow flips it back if the request fails.
        model.followStatus="1"
        setFollow()
    }


    /*<-----------------------------Shows the unfollowed state and sends the follow request------------------->*/
    fun unFollowBackground() {
        this.follow_social.text = "دنبال میکنم"
        this.follow_social.setTextColor(Color.GRAY)
        this.follow_social.setBackgroundResource(R.drawable.oval_shape)
        model.followStatus="0"
        setFollow()
    }


    /**
     * ServiceHelper.setFollow receives only the observer, so the target id is put into
     * MyPosts.profileId just before the call. Follow and unfollow both reach this same call.
     */
    fun setFollow(){
        MyPosts.profileId=model.id
        ServiceHelper.setFollow(object :Observer<ServiceHelper.StringResult>{
            override fun onNext(t: ServiceHelper.StringResult) {
                Log.e("follow","t")

            }

            override fun onError(e: Throwable) {
                Log.e("follow","errorrrrrrrrrrrrrrr")
                // Example: a tap on status "0" sets "1" in followBackground. If the request fails,
                // this line sets "0" again, and the next three lines restore the grey oval_shape
                // label. All three are derived from the flipped status, so the same code undoes
                // either direction.
                model.followStatus = if (model.followStatus == "1") "0" else "1"
                follow_social.text = if (model.followStatus == "1") "دنبال نمیکنم" else "دنبال میکنم"
                follow_social.setTextColor(if (model.followStatus == "1") Color.WHITE else Color.GRAY)
                follow_social.setBackgroundResource(if (model.followStatus == "1") R.drawable.oval_shape3 else R.drawable.oval_shape)

            }

            override fun onComplete() {
            }

            override fun onSubscribe(d: Disposable) {
            }

        })
    }

}
