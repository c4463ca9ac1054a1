/*
 * Binds a list of prize slots to rows of the list_slot layout, one row per SlotItem, with no click
 * handling or view types.
 */
package com.meltalor.smash11.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meltalor.smash11.R;
import com.meltalor.smash11.model.SlotItem;

import java.util.ArrayList;

public class SlotListAdapter extends RecyclerView.Adapter<SlotListAdapter.MyViewHolder> {

    private ArrayList<SlotItem> slotItems;
    private Context context;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView list_slot_textView_slot_amount, list_slot_textView_slot_info;

        /**
         * Looks up both text views once per holder, so binding only has to set text.
         */
        public MyViewHolder(View view) {
            super(view);

            // init the item view's
            list_slot_textView_slot_amount = view.findViewById(R.id.list_slot_textView_slot_amount);
            list_slot_textView_slot_info = view.findViewById(R.id.list_slot_textView_slot_info);
        }
    }


    public SlotListAdapter(Context context, ArrayList<SlotItem> slotItems) {
        this.slotItems = slotItems;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_slot, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        SlotItem b = slotItems.get(position);

        // Builds the info line from the rank range and the slot winner. For example, a range of
        // "1-10" and a winner of 10 give "Rank 1-10 (10)".
        holder.list_slot_textView_slot_info.setText("Rank " + b.getRank_range() + " (" + b.getSlot_winner() + ")");
        // Prepending "" passes a String, so a numeric amount is shown as text and is never read by
        // setText(int) as a resource id.
        holder.list_slot_textView_slot_amount.setText("" + b.getWinner_amount());
    }

    @Override
    public int getItemCount() {
        return slotItems.size();
    }
}
