/*
 * Shows the about page the server returns, with the title in the bold font and the text in the
 * standard font. onCreate finds both views, sets their typefaces and starts
 * ServiceHelper.getAbout. The observer fills both views when the reply arrives. If the call fails,
 * the title keeps its layout text and the detail shows a fixed error message.
 */
package com.talrafen.aghigh.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatTextView;

import com.talrafen.aghigh.R;
import com.talrafen.aghigh.Service.ServiceHelper;
import com.talrafen.aghigh.Util.SetFont;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * About us: the title and text the server gives.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // These are final locals so the anonymous observer below can write to them when the reply
        // arrives.
        final AppCompatTextView title = findViewById(R.id.about_title);
        final AppCompatTextView detail = findViewById(R.id.about_detail);
        title.setTypeface(SetFont.setFontBold(this));
        detail.setTypeface(SetFont.setFontStandard(this));
        ServiceHelper.getAbout(new Observer<ServiceHelper.GetAboutUs>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ServiceHelper.GetAboutUs value) {
                title.setText(value.result.title);
                detail.setText(value.result.detail);
            }

            @Override
            public void onError(Throwable e) {
                // Only the detail view takes the message, so the title stays as the layout set it.
                detail.setText("خطا در اتصال به سرور");
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
