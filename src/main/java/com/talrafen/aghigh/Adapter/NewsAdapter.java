/*
 * Lists News items for NewsActivity. Each row shows the title, the detail, a reordered date, a
 * labelled id and an optional image loaded with Picasso. The date and the id label both pass
 * through Utils.localeNumber. Tapping a row hands its item back to the activity through
 * setCurrentViewPager. Fonts come from SetFont once per holder, using the same activity.
 */
package com.talrafen.aghigh.Adapter;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrafen.aghigh.Activity.NewsActivity;
import com.talrafen.aghigh.Model.News;
import com.talrafen.aghigh.R;
import com.talrafen.aghigh.Util.SetFont;
import com.talrafen.aghigh.Util.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.MyViewHolder> {
    /**
     * The activity serves as the Picasso context, the font source and the receiver of row taps.
     */
    private NewsActivity mActivity;
    private List<News> news;

    public NewsAdapter(NewsActivity mActivity, List<News> news) {
        this.mActivity = mActivity;
        this.news = news;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.news_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final News newsItem = news.get(position);
        holder.title.setText(newsItem.title);
        holder.kholase.setText(newsItem.detail);
        // The date is expected as three dash-separated parts and is shown in reverse order. For
        // example, "1397-05-12" becomes "12-05-1397". With fewer than three parts, indexing
        // dateParts[2] throws.
        String[] dateParts = newsItem.date.split("-");
        StringBuilder shownDate = new StringBuilder();
        shownDate.append(dateParts[2]).append("-").append(dateParts[1]).append("-").append(dateParts[0]);
        holder.date.setText(Utils.localeNumber(shownDate.toString()));
        // A fixed label is put in front of the numeric id, and the whole string goes through
        // Utils.localeNumber, just as the date does.
        holder.id.setText(Utils.localeNumber("کد خبر " + newsItem.id));
        // An empty image string skips loading and clears the image a recycled row last showed (or
        // was still loading).
        if (!newsItem.image.equals("")) {
            // Loading into the same ImageView replaces any earlier Picasso request for it, so a
            // fast-scrolled row does not end up with another item's image.
            Picasso.with(mActivity).load(newsItem.image).into(holder.image);
        } else {
            Picasso.with(mActivity).cancelRequest(holder.image);
            holder.image.setImageDrawable(null);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the item captured at bind time, which is the one this row currently shows,
                // because every bind sets a new listener.
                mActivity.setCurrentViewPager(newsItem);
            }
        });
    }


    @Override
    public int getItemCount() {
        return news.size();
    }

    /**
     * An inner class, so its constructor can read the adapter's mActivity to fetch fonts.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        AppCompatTextView title;
        AppCompatTextView kholase;
        AppCompatTextView date;
        AppCompatTextView id;
        AppCompatImageView image;

        MyViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title_news_item);
            kholase = itemView.findViewById(R.id.kholase_news);
            date = itemView.findViewById(R.id.date_news);
            id = itemView.findViewById(R.id.id_news);
            image = itemView.findViewById(R.id.image_news);
            title.setTypeface(SetFont.setFontBold(mActivity));
            kholase.setTypeface(SetFont.setFontStandard(mActivity));
            date.setTypeface(SetFont.setFontStandard(mActivity));
            id.setTypeface(SetFont.setFontStandard(mActivity));
        }
    }

}
