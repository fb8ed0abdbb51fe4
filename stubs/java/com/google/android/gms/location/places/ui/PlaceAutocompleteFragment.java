package com.google.android.gms.location.places.ui;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.Status;

/**
 * Stand-in for Google's place-search service, which runs only through Google Play services, a
 * host program not on these machines: the search bar fragment. It shows a search icon (its first
 * child) and the search field (id place_autocomplete_search_input, from stubs/res); a tap on
 * either starts a search, which fails here as on a device without Google Play services, and the
 * listener's onError gets that status.
 */
public class PlaceAutocompleteFragment extends Fragment {
    private EditText input;
    private PlaceSelectionListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        ImageView icon = new ImageView(context);
        icon.setImageResource(android.R.drawable.ic_menu_search);
        input = new EditText(context);
        input.setId(context.getResources().getIdentifier("place_autocomplete_search_input", "id", context.getPackageName()));
        input.setFocusable(false);
        input.setSingleLine();
        View.OnClickListener search = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        };
        icon.setOnClickListener(search);
        input.setOnClickListener(search);
        layout.addView(icon);
        layout.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return layout;
    }

    public void setHint(CharSequence hint) {
        input.setHint(hint);
    }

    public void setOnPlaceSelectedListener(PlaceSelectionListener listener) {
        this.listener = listener;
    }

    /**
     * No onActivityResult here, unlike Google's fragment, so no result ever reaches
     * onPlaceSelected.
     */
    private void search() {
        Status status;
        try {
            startActivityForResult(new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_FULLSCREEN).build(getActivity()), 1);
            return;
        } catch (GooglePlayServicesRepairableException e) {
            status = new Status(e.getConnectionStatusCode(), "Google Play services needs repair");
        } catch (GooglePlayServicesNotAvailableException e) {
            status = new Status(e.errorCode, "Google Play services is not available");
        }
        if (listener != null) listener.onError(status);
    }
}
