/*
 * Shows one news item. onCreateView binds the views and fonts, and setData then fills them: the
 * title, the id as a news code, the date reordered, the body inside a right-to-left HTML page in
 * the WebView, and the image through Glide. setData uses the bound views, so it must be called
 * after onCreateView. The share button reuses the news item and the date string that setData
 * stored.
 */
package com.talrafen.aghigh.Fragment.Main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.bumptech.glide.Glide;
import com.talrafen.aghigh.Activity.NewsActivity;
import com.talrafen.aghigh.Model.News;
import com.talrafen.aghigh.R;
import com.talrafen.aghigh.Util.SetFont;
import com.talrafen.aghigh.Util.Utils;

public class InNewsFragment extends Fragment implements View.OnClickListener {

    AppCompatImageButton share;
    AppCompatImageView image;
    AppCompatTextView title, code, date;
    WebView content;
    NewsActivity activity;
    News myNews;
    View view;
    String mydate;


    public InNewsFragment() {

    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_in_news, container, false);

         // The cast means this fragment can only be hosted by a NewsActivity.
         activity = (NewsActivity) getActivity();

         image = view.findViewById(R.id.image_In_news);
        share = view.findViewById(R.id.share_In_news);
        title = view.findViewById(R.id.title_In_news);
        code = view.findViewById(R.id.code_In_news);
        date = view.findViewById(R.id.date_In_news);
        content = view.findViewById(R.id.content_In_news);


        title.setTypeface(SetFont.setFontBold(getContext()));
        code.setTypeface(SetFont.setFontStandard(getContext()));
        date.setTypeface(SetFont.setFontStandard(getContext()));





        share.setOnClickListener(this);

        return view;
    }

    public void setData(News news){
        myNews  = news;
        String htmlData = "<html dir=\"rtl\" lang=\"\"><body>"
                + news.body
                + "</body></html>";
        this.title.setText(news.title);
        this.code.setText("کد خبر "+ Utils.localeNumber(news.id));

        // The date is split on "-" and its three parts are reversed: "a-b-c" becomes "c-b-a". A
        // date with fewer than three parts makes the array index throw.
        String dateParts[] = news.date.split("-");
        mydate = dateParts[2]+"-"+dateParts[1]+"-"+dateParts[0];
        this.date.setText(Utils.localeNumber(mydate));


        // The wrapped body is loaded as HTML with no base URL and UTF-8 encoding.
        content.loadDataWithBaseURL(null, htmlData, "text/html", "utf-8", null);

        // With a null or empty image, no load is started and the image view keeps whatever it
        // showed before.
        if(myNews.image != null && !myNews.image.equals("")){
            Glide.with(view.getContext()).load(news.image).into(image);
        }

    }

    @Override
    public void onClick(View v) {
        // Builds an ACTION_SEND intent whose text is the date, title and body in HTML, converted
        // to styled text by Html.fromHtml. It relies on setData having run first.
        Intent i= new Intent(Intent.ACTION_SEND);
        i.setType("text/html");
        i.putExtra(Intent.EXTRA_TEXT, Html.fromHtml("<p>تاریخ خبر  "+Utils.localeNumber(mydate)+"</p1><p>"+myNews.title+"</p><p>"+myNews.body+"</p>"));
        startActivity(Intent.createChooser(i, "Share using1"));
    }

}
