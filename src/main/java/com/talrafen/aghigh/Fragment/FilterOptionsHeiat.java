/*
 * Builds three spinners and eight checkboxes, and presets the province, event and zone spinners
 * from the current FilterHeiat values. Spinner data comes from GetOstan and GetEvent, which Home
 * filled. On "apply", apply() copies every control into FilterHeiat as text.
 * FilterActvity.showList then reloads the list from the first page. The event and zone spinners
 * start with an "all" entry at position 0.
 */
package com.talrafen.aghigh.Fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatSpinner;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.talrafen.aghigh.Activity.FilterActvity;
import com.talrafen.aghigh.Model.Event;
import com.talrafen.aghigh.Model.FilterHeiat;
import com.talrafen.aghigh.R;
import com.talrafen.aghigh.Server.GetEvent;
import com.talrafen.aghigh.Server.GetOstan;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The filter options of FilterActvity: each sets its FilterHeiat field; "apply" lists the
 * heiats they select.
 */
public class FilterOptionsHeiat extends Fragment {

    private AppCompatSpinner ostan, event, zone;
    private AppCompatCheckBox tonight, nearest, nextWeek, nextMonth, mostView, populer, celebritiesPulpit, celebritiesMadhad;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.filter_options_heiat, container, false);
        ostan = view.findViewById(R.id.filter_ostan);
        event = view.findViewById(R.id.filter_event);
        zone = view.findViewById(R.id.filter_zone);
        tonight = view.findViewById(R.id.filter_tonight);
        nearest = view.findViewById(R.id.filter_nearest);
        nextWeek = view.findViewById(R.id.filter_next_week);
        nextMonth = view.findViewById(R.id.filter_next_month);
        mostView = view.findViewById(R.id.filter_most_view);
        populer = view.findViewById(R.id.filter_populer);
        celebritiesPulpit = view.findViewById(R.id.filter_celebrities_pulpit);
        celebritiesMadhad = view.findViewById(R.id.filter_celebrities_madhad);

        ostan.setAdapter(new ArrayAdapter<>(view.getContext(), R.layout.spinner, GetOstan.getInctance().getList()));
        // indexOf gives -1 when the stored province is not in the list; Math.max turns that into
        // 0, the first province.
        ostan.setSelection(Math.max(0, GetOstan.getInctance().getList().indexOf(FilterHeiat.province)));
        List<String> events = new ArrayList<>();
        events.add("همه مناسبت ها");
        // Stays 0, the "all" entry, when no loaded event matches FilterHeiat.event.
        int selected = 0;
        for (Event item : GetEvent.getInctance().getList()) {
            // FilterHeiat.toFirst() keeps the event, so the kept one shows as chosen.
            if (item.id.equals(FilterHeiat.event)) selected = events.size();
            // events.size() is read before this add, so it is the index the title lands on. For
            // the second event, size is 2 ("all" plus the first event).
            events.add(item.title);
        }
        event.setAdapter(new ArrayAdapter<>(view.getContext(), R.layout.spinner, events));
        event.setSelection(selected);
        // The register form's zones, in its order: each is sent as its 1-based position, 0 is all.
        List<String> zones = Arrays.asList("همه مناطق", "شمال", "جنوب", "غرب", "شرق", "مرکز", "حومه");
        zone.setAdapter(new ArrayAdapter<>(view.getContext(), R.layout.spinner, zones));
        // FilterHeiat.zone must hold a number from 0 to 6; apply() keeps it in that range because
        // it writes a spinner position.
        zone.setSelection(Integer.parseInt(FilterHeiat.zone));

        view.findViewById(R.id.filter_apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are written before showList, so the reload uses the new filter.
                apply();
                ((FilterActvity) getActivity()).showList();
            }
        });
        return view;
    }

    private void apply() {
        // null when the province list is empty; the earlier province then stays.
        if (ostan.getSelectedItem() != null)
            FilterHeiat.province = ostan.getSelectedItem().toString();
        int position = event.getSelectedItemPosition();
        // The position is one past the event's list index, for example position 3 gives the third
        // event (index 2), and position 0 gives "0". This relies on GetEvent's list being
        // unchanged since the spinner was built.
        FilterHeiat.event = position > 0 ? GetEvent.getInctance().getList().get(position - 1).id : "0";
        // The zone is sent as its position, for example the second named zone (position 2) gives
        // "2".
        FilterHeiat.zone = String.valueOf(zone.getSelectedItemPosition());
        FilterHeiat.tonight = flag(tonight);
        FilterHeiat.nearest = flag(nearest);
        FilterHeiat.next_week = flag(nextWeek);
        FilterHeiat.next_month = flag(nextMonth);
        FilterHeiat.most_view = flag(mostView);
        FilterHeiat.populer = flag(populer);
        FilterHeiat.celebrities_pulpit = flag(celebritiesPulpit);
        FilterHeiat.celebrities_madhad = flag(celebritiesMadhad);
    }

    /**
     * Converts a checkbox to the "1"/"0" text the filter fields use.
     */
    private static String flag(AppCompatCheckBox box) {
        return box.isChecked() ? "1" : "0";
    }
}
