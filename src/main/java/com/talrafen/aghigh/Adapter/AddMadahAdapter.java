/*
 * Shows a list of Heiat entries as removable rows, each displaying its getMadhad value in the
 * standard typeface. The adapter keeps the caller's list instance and removes entries from it
 * directly when a row's delete button is tapped. It then tells the RecyclerView which single row
 * went away, so the caller's list and the screen shrink together.
 */
package com.talrafen.aghigh.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrafen.aghigh.Model.Heiat;
import com.talrafen.aghigh.R;

import java.util.List;

public class AddMadahAdapter extends RecyclerView.Adapter<AddMadahAdapter.MyViewHolder> {


    /**
     * Shared with the caller and changed in place by deletions, so the caller sees every removal.
     */
    private List<Heiat> heiatList;
    public Context context;

    public AddMadahAdapter(List<Heiat> heiatList, Context context) {
        this.heiatList = heiatList;
        this.context = context;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_madah_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        Heiat heiat = heiatList.get(position);
        // Each bind installs a new delete listener, which replaces the one left from the holder's
        // previous row.
        holder.madah.setText(heiat.getMadhad());


        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The adapter position is read at click time rather than using the bound position,
                // because earlier removals shift rows without rebinding this holder. A row already
                // removed (a second quick tap, or a tap during its removal) has no position.
                if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    heiatList.remove(holder.getAdapterPosition());
                    // Reading the position again still gives the removed index here, because the
                    // RecyclerView learns of the change only through this notification.
                    notifyItemRemoved(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows the live list, so after a removal it matches what the notification
        // announced.
        return heiatList.size();
    }

    /**
     * Both typefaces are loaded from assets each time a holder is created. Only the standard one
     * is applied to the text view.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * Field initializers run right after super(itemView), so itemView is already set when
         * these typefaces are built, before the constructor body applies one.
         */
        Typeface standard = Typeface.createFromAsset(itemView.getContext().getAssets(), "fonts/IRANSans_3.ttf");
        Typeface bold = Typeface.createFromAsset(itemView.getContext().getAssets(), "fonts/IRANSans_Bold_3.ttf");
        AppCompatImageButton delete;

        AppCompatTextView madah;


        MyViewHolder(View itemView) {
            super(itemView);
            madah = itemView.findViewById(R.id.madah_item);
            delete = itemView.findViewById(R.id.delete_postion);
            madah.setTypeface(standard);


        }


    }
}
