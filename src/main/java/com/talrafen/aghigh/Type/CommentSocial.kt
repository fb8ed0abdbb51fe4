/*
 * Binds one comment to the model_comment row. It sets the bold font on the writer's name and the
 * standard font on the body and time, fills all three from the model, and converts the time's
 * digits to Persian through Utils.localeNumber. The writer's image is loaded with Glide into the
 * circular view only when the model's image is neither null nor empty.
 */
package com.talrafen.aghigh.Type

import android.support.v7.widget.AppCompatTextView
import android.view.View

import com.bumptech.glide.Glide
import com.mikhaellopez.circularimageview.CircularImageView
import com.talrafen.aghigh.Model.ListComment
import com.talrafen.aghigh.R
import com.talrafen.aghigh.Util.SetFont
import com.talrafen.aghigh.Util.Utils
import com.talrafen.listtools.ListTools.DataItem.DataItemBase

/**
 * A comment under a post: its writer's image and name, the text and its time.
 */
class CommentSocial(var model: ListComment) : DataItemBase<Any>(R.layout.model_comment) {

    override fun initializeView(view: View) {
        val name = view.findViewById<AppCompatTextView>(R.id.comment_owner_name)
        val body = view.findViewById<AppCompatTextView>(R.id.comment_body)
        val time = view.findViewById<AppCompatTextView>(R.id.comment_time)
        name.typeface = SetFont.setFontBold(view.context)
        body.typeface = SetFont.setFontStandard(view.context)
        time.typeface = SetFont.setFontStandard(view.context)
        name.text = model.name
        body.text = model.comment
        time.text = Utils.localeNumber(model.time)
        if (model.image != null && model.image != "")
            Glide.with(view.context).load(model.image).into(view.findViewById<CircularImageView>(R.id.comment_owner_image))
    }
}
