/*
 * Builds the "more" menu screen, where each entry opens an activity. The send-post entry is made
 * visible only for certain user types, and the exit entry logs the user out. Logging out writes
 * placeholder values under the same "userid" and "type" keys that FourthSignup fills after a
 * successful code check, then opens LoginActivity.
 */
package com.talrafen.aghigh.Fragment.Home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrafen.aghigh.Activity.AboutActivity;
import com.talrafen.aghigh.Activity.LoginActivity;
import com.talrafen.aghigh.Activity.NewsActivity;
import com.talrafen.aghigh.Activity.Profile;
import com.talrafen.aghigh.Activity.SocialProfileActivity;
import com.talrafen.aghigh.Model.MyPosts;
import com.talrafen.aghigh.R;
import com.talrafen.aghigh.Service.ServiceHelper;

public class FragmentMore extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_more, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.more_profile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(v.getContext(), Profile.class));
            }
        });

        // Only types "1", "2" and "3" make the entry visible; for any other type its visibility
        // stays as the layout sets it. The click listener below is attached in every case.
        if (ServiceHelper.Type.equals("1") || ServiceHelper.Type.equals("2") || ServiceHelper.Type.equals("3"))
            view.findViewById(R.id.more_sendPost).setVisibility(View.VISIBLE);

        view.findViewById(R.id.more_sendPost).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the activity starts so SocialProfileActivity can read the current
                // user's id from MyPosts.
                MyPosts.profileId = ServiceHelper.UserId;
                startActivity(new Intent(v.getContext(), SocialProfileActivity.class));
            }
        });

        view.findViewById(R.id.more_about_us).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(v.getContext(), AboutActivity.class));
            }
        });

        view.findViewById(R.id.more_news).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(v.getContext(), NewsActivity.class));
            }
        });

        view.findViewById(R.id.more_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the hosting activity, stores "empty" as the user id and "0" as the
                // type, then opens LoginActivity. The editor is applied before startActivity runs.
                if (getActivity() != null)
                    getActivity().finish();
                SharedPreferences.Editor editor = v.getContext()
                        .getSharedPreferences(getString(R.string.SharePerformenceIdUser), Context.MODE_PRIVATE)
                        .edit();
                editor.putString("userid", "empty");
                editor.putString("type", "0");
                editor.apply();
                startActivity(new Intent(v.getContext(), LoginActivity.class));
            }
        });


    }
}
