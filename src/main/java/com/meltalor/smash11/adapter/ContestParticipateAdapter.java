/*
 * Lists the participants of a contest in a RecyclerView, one row per item showing name, points,
 * rank and amount. Rows are inflated from list_contest_participate and filled in onBindViewHolder
 * from the list given to the constructor.
 */
package com.meltalor.smash11.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltalor.smash11.R;
import com.meltalor.smash11.model.ContestParticipateItem;

import java.util.ArrayList;

public class ContestParticipateAdapter extends RecyclerView.Adapter<ContestParticipateAdapter.MyViewHolder> {

    private ArrayList<ContestParticipateItem> contestParticipateItems;
    private Context context;

    /**
     * Looks the row's views up once, when the row is inflated, so each bind only sets their
     * values.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView list_contest_participate_textView_name;
        public ImageView list_contest_participate_imageView_player_image;
        public TextView list_contest_participate_textView_amount;
        public TextView list_contest_participate_textView_points;
        public TextView list_contest_participate_textView_rank;

        public MyViewHolder(View view) {
            super(view);
            list_contest_participate_textView_name = view.findViewById(R.id.list_contest_participate_textView_name);
            list_contest_participate_imageView_player_image = view.findViewById(R.id.list_contest_participate_imageView_player_image);
            list_contest_participate_textView_amount = view.findViewById(R.id.list_contest_participate_textView_amount);
            list_contest_participate_textView_points = view.findViewById(R.id.list_contest_participate_textView_points);
            list_contest_participate_textView_rank = view.findViewById(R.id.list_contest_participate_textView_rank);
        }
    }

    /**
     * Keeps the given list itself rather than a copy.
     */
    public ContestParticipateAdapter(Context context, ArrayList<ContestParticipateItem> contestParticipateItems) {
        this.contestParticipateItems = contestParticipateItems;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_contest_participate, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // The item is read from the list on every bind, because a recycled holder can show any
        // row.
        final ContestParticipateItem contestParticipateItem = contestParticipateItems.get(position);

        holder.list_contest_participate_textView_name.setText(contestParticipateItem.getName());
        holder.list_contest_participate_textView_points.setText(contestParticipateItem.getPoints());
        holder.list_contest_participate_textView_rank.setText(contestParticipateItem.getRank());
        // The amount is turned into text by joining it with an empty string before it is shown.
        holder.list_contest_participate_textView_amount.setText(contestParticipateItem.getAmount()+"");

    }

    @Override
    public int getItemCount() {
        // The row count follows the list's current size, so an empty list shows no rows.
        return contestParticipateItems.size();
    }
}
