/*
 * Creates one slider page whose image is loaded from url and center-cropped. url and id are set by
 * the creator before the view is built. A tap stores id in FilterHeiat.slider and asks the home
 * fragment to filter by it. Without setFragmentHome, a tap still sets the slider id and nothing
 * else follows.
 */
package com.talrafen.aghigh.Fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.talrafen.aghigh.Fragment.Home.FragmentHome;
import com.talrafen.aghigh.Model.FilterHeiat;

/**
 * A page of the home slider: its image; a tap shows the heiats of that slide.
 */
public class FragmentSlide extends Fragment {

    /**
     * Read once in onCreateView; setting it later does not reload a shown image.
     */
    public String url;
    public String id;
    private FragmentHome fragmentHome;

    public void setFragmentHome(FragmentHome fragmentHome) {
        this.fragmentHome = fragmentHome;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        AppCompatImageView image = new AppCompatImageView(inflater.getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Glide.with(this) ties the load to the fragment, so it stops when the fragment is
        // destroyed.
        Glide.with(this).load(url).into(image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored whether or not a home fragment is attached.
                FilterHeiat.slider = id;
                if (fragmentHome != null)
                    fragmentHome.filterSlide();
            }
        });
        return image;
    }
}
