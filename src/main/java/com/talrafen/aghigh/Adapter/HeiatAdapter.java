/*
 * Binds Heiat entries into cards that show the time note, the title with a fixed label text
 * stripped, the speaker and the getMadhad value. Tapping a card puts the bound entry into the
 * static DetailHeiatFragment.heiat field and starts DetailHeiatActivity with an intent that
 * carries no extras, so the entry travels only through that field. Each bind also plays an entry
 * animation chosen by scroll direction, tracked in lastPosition. The animation is cleared when a
 * row leaves the window.
 */
package com.talrafen.aghigh.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ToggleButton;

import com.talrafen.aghigh.Activity.DetailHeiatActivity;
import com.talrafen.aghigh.Fragment.Main.DetailHeiatFragment;
import com.talrafen.aghigh.Model.Heiat;
import com.talrafen.aghigh.R;

import java.util.List;

public class HeiatAdapter extends RecyclerView.Adapter<HeiatAdapter.MyViewHolder> {
    /**
     * Adapter position of the row bound most recently. Starting at -1 makes the first bind count
     * as moving downward.
     */
    private int lastPosition = -1;
    private List<Heiat> heiatList;
    public Context context;

    public HeiatAdapter(List<Heiat> heiatList, Context context, Activity activity) {
        this.heiatList = heiatList;
        this.context = context;


    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.heiat_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final Heiat heiat = heiatList.get(position);
        holder.date.setText(heiat.getTime_note());
        // replace removes every occurrence of the label text anywhere in the title, not only a
        // leading one.
        holder.description.setText(heiat.getTitle().replace("نام هیئت:", ""));
        holder.speaker.setText(heiat.getSpeaker());
        holder.madah.setText(heiat.getMadhad());

        holder.clicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This assignment must come before startActivity so the detail screen already
                // finds this entry in the static field.
                DetailHeiatFragment.heiat = heiat;
                context.startActivity(new Intent(context, DetailHeiatActivity.class));

            }
        });

        holder.date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // For example, scrolling down binds position 5 and then position 6; since 6 > 5, the row
        // uses up_from_bottom. Scrolling back up then binds position 2 after 6 and uses
        // down_from_top.
        Animation animation = AnimationUtils.loadAnimation(context, holder.getAdapterPosition() > lastPosition ? R.anim.up_from_bottom : R.anim.down_from_top);
        holder.itemView.startAnimation(animation);
        lastPosition = holder.getAdapterPosition();
    }

    @Override
    public int getItemCount() {
        return heiatList.size();
    }

    @Override
    public void onViewDetachedFromWindow(MyViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Stops an animation that is still running when a row scrolls off quickly, so a recycled
        // view does not carry it into its next row.
        holder.itemView.clearAnimation();
    }

    /**
     * Each holder loads both typefaces from assets. The two people fields get the standard face,
     * while date, name and description get the bold one.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        Typeface standard = Typeface.createFromAsset(itemView.getContext().getAssets(), "fonts/IRANSans_3.ttf");
        Typeface bold = Typeface.createFromAsset(itemView.getContext().getAssets(), "fonts/IRANSans_Bold_3.ttf");
        AppCompatTextView madah, speaker, date, name, description;
        ToggleButton favorite;
        View clicker;

        MyViewHolder(View itemView) {
            super(itemView);
            madah = itemView.findViewById(R.id.madah1);
            speaker = itemView.findViewById(R.id.madah2);
            date = itemView.findViewById(R.id.date);
            name = itemView.findViewById(R.id.heiat_name);
            description = itemView.findViewById(R.id.heiat_description);
            favorite = itemView.findViewById(R.id.favorite);
            clicker = itemView.findViewById(R.id.view_click);
            madah.setTypeface(standard);
            speaker.setTypeface(standard);
            date.setTypeface(bold);
            name.setTypeface(bold);
            description.setTypeface(bold);

        }


    }
}
