/*
 * List row for one SearchItem that shows its nickname and avatar, where tapping the name opens the
 * Social screen for that user. The user id is handed over through the static MyPosts.profileId,
 * while the nickname and image go as intent extras.
 */
package com.talrafen.aghigh.Model;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.talrafen.aghigh.Activity.Social;
import com.talrafen.aghigh.R;
import com.talrafen.aghigh.Util.SetFont;
import com.talrafen.listtools.ListTools.DataItem.DataItemBase;

public class SearchModel extends DataItemBase {

    private AppCompatTextView textView;
    private Context context;
    private CircularImageView imageView;
    private SearchItem searchItem;

    /**
     * searchItem must be non-null, since initializeView reads its fields with no checks.
     */
    public SearchModel(Context context, SearchItem searchItem) {
        super(R.layout.search_item_model);
        this.context = context;
        this.searchItem = searchItem;
    }

    @Override
    public void initializeView(View view) {
        textView = view.findViewById(R.id.name_search_offer);
        imageView = view.findViewById(R.id.image_search_offer);
        textView.setText(searchItem.nickname);
        textView.setOnClickListener(v -> {

            // Setting MyPosts.profileId before startActivity is the same hand-off ImageSocial uses
            // for profile names.
            MyPosts.profileId = searchItem.id;
            Intent intent = new Intent(context, Social.class);
            intent.putExtra("name", searchItem.nickname);
            intent.putExtra("profileImage", searchItem.image);
            context.startActivity(intent);

        });
        textView.setTypeface(SetFont.setFontStandard(context));
        // Unlike ImageSocial, the avatar load is not skipped when the image is null; Glide is
        // given the value as is.
        Glide.with(context).load(searchItem.image).thumbnail(0.1f).apply(new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).dontAnimate().centerCrop()
                .dontTransform()).into(imageView);

    }
}
