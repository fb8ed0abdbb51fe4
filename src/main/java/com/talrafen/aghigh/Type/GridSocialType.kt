/*
 * Binds one grid thumbnail for a media item and opens the post screen when it is tapped. Non-video
 * items show their file, and videos show their image or a bundled placeholder. The post id is
 * passed on through static state, not through the Intent.
 */
package com.talrafen.aghigh.Type

import android.content.Intent
import android.support.v7.widget.AppCompatImageView
import android.view.View

import com.bumptech.glide.Glide
import com.talrafen.aghigh.Activity.PostActivity
import com.talrafen.aghigh.Model.CommentModel
import com.talrafen.aghigh.Model.Media
import com.talrafen.aghigh.R
import com.talrafen.listtools.ListTools.DataItem.DataItemBase

class GridSocialType(var model: Media) : DataItemBase<Any>(R.layout.type_grid_social) {


    override fun initializeView(view: View) {

        /*<-----------------------------Binding------------------->*/
        val thumnail = view.findViewById<AppCompatImageView>(R.id.thumnail_image)
        // A null type loads no image at all, but the click listener below is still set.
        if (model.type != null) {

            if (!model.type.equals("video")) {
                Glide
                        .with(view.context)
                        .load(model.file)
                        .into(thumnail)

            }
            /*<-----------------------------------------------for video------------------------------------------------*/

            else {
                // An empty image falls back to the bundled thumnail drawable.
                if (!model.image.equals("")) {

                    Glide
                            .with(view.context)
                            .load(model.image)
                            .into(thumnail)
                } else
                    Glide
                            .with(view.context)
                            .load(R.drawable.thumnail)
                            .into(thumnail)

            }

        }


        view.setOnClickListener {
            // CommentModel.itemId and PostActivity.setPostId are both set before startActivity,
            // because the Intent carries no extras.
            CommentModel.itemId = model.id
            PostActivity.setPostId(model.id)
            view.context.startActivity(Intent(view.context, PostActivity::class.java))
        }
    }
}
