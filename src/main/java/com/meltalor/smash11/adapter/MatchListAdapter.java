/*
 * Feeds a list of matches into a RecyclerView, one list_match row per match, showing the title,
 * both team names and logos, and a status or a countdown. When the match time is neither "In
 * Progress" nor "Completed", it is read as milliseconds until the start. Each view holder then
 * runs its own CountDownTimer that rewrites the row's time text about once a second. The holder's
 * timer, timerflag and timerItem carry state from one bind to the next: a rebind of the same match
 * keeps its running timer, while a bind to another match cancels it. When a countdown ends, the
 * match is taken out of the list the adapter was built with and the whole list is redrawn.
 */
package com.meltalor.smash11.adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltalor.smash11.R;
import com.meltalor.smash11.model.MatchItem;
import com.meltalor.smash11.util.Constants;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MatchListAdapter extends RecyclerView.Adapter<MatchListAdapter.MyViewHolder> {

    /**
     * This is the caller's list itself, not a copy. A finished countdown removes entries from it,
     * so the caller sees the list shrink.
     */
    private ArrayList<MatchItem> matchItems;
    private Context context;

    public MatchListAdapter(Context context, ArrayList<MatchItem> matchItems){
        this.matchItems=matchItems;
        this.context=context;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView list_match_textView_title,list_match_textView_team1,list_match_textView_team2,list_match_textView_time;
        public ImageView list_match_imageView_team1,list_match_imageView_team2;
        public RelativeLayout list_match_relativeLayout_bg;
        /**
         * Countdown for timerItem; it stays null until the first bind that shows a countdown.
         */
        CountDownTimer timer;
        /**
         * Once this flag is true, later binds of this holder to the same match start no new
         * countdown.
         */
        boolean timerflag=false;
        /**
         * The match the timer counts down for.
         */
        MatchItem timerItem;

        public MyViewHolder(View view) {
            super(view);

            list_match_imageView_team1 = view.findViewById(R.id.list_match_imageView_team1);
            list_match_imageView_team2 = view.findViewById(R.id.list_match_imageView_team2);
            list_match_textView_team1 = view.findViewById(R.id.list_match_textView_team1);
            list_match_textView_team2 = view.findViewById(R.id.list_match_textView_team2);
            list_match_textView_title = view.findViewById(R.id.list_match_textView_title);
            list_match_textView_time = view.findViewById(R.id.list_match_textView_time);
            list_match_relativeLayout_bg = view.findViewById(R.id.list_match_relativeLayout_bg);

        }
    }

    @Override
    public MatchListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_match, parent, false);

        return new MatchListAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MatchListAdapter.MyViewHolder holder, final int position) {
        final MatchItem matchItem = matchItems.get(position);
        // Bound to another match: the old timer stops, so it writes nothing more into this row.
        if (holder.timer != null && holder.timerItem != matchItem) {
            holder.timer.cancel();
            holder.timerflag = false;
        }
        // Case is ignored for both status words, and the status text is shown as it is.
        if (matchItem.getTime().equalsIgnoreCase("In Progress") || matchItem.getTime().equalsIgnoreCase("Completed")){
            holder.list_match_textView_time.setText(matchItem.getTime());
        }else {
            // Otherwise the time is the number of milliseconds left until the match starts
            if (!holder.timerflag) {
                // A holder can still hold a timer while the flag is false, for example after a
                // non-positive start time, so that timer is stopped before a new one replaces it.
                if (holder.timer != null) {
                    holder.timer.cancel();
                }

                // Any text other than the two status words must be a plain number here, or
                // parseLong throws NumberFormatException.
                long millisUntilStart = Long.parseLong(matchItem.getTime()) ;

                // Zero or a negative value leaves the flag false, so every later bind builds a
                // fresh timer for this match.
                if (millisUntilStart > 0) {
                    holder.timerflag = true;
                }

                holder.timerItem = matchItem;
                holder.timer = new CountDownTimer(millisUntilStart, 1000) {
                    public void onTick(long millisUntilFinished) {
                        // Example: 93,784,000 ms left gives 1 day, 26 % 24 = 2 hours, 1,563 % 60 =
                        // 3 minutes and 93,784 % 60 = 4 seconds, shown as 01d,02h, 03m, 04s.
                        int seconds = (int) (millisUntilFinished / 1000) % 60;
                        int minutes = (int) ((millisUntilFinished / (1000 * 60)) % 60);
                        int hours = (int) ((millisUntilFinished / (1000 * 60 * 60)) % 24);
                        long days = millisUntilFinished / (1000 * 60 * 60 * 24);
                        String diff = String.format("%02dd,%02dh, %02dm, %02ds", days, hours, minutes, seconds);
                        holder.list_match_textView_time.setText(diff);
                    }

                    public void onFinish() {
                        // Removes the match by object, then notifyDataSetChanged rebinds every
                        // row, because the positions of all later matches shift down by one.
                        matchItems.remove(matchItem);
                        notifyDataSetChanged();
                        holder.list_match_textView_time.setText("0h 0m 0s");
                    }
                }.start();
            }
        }
        holder.list_match_textView_title.setText(matchItem.getTitle());
        // Each space becomes a line break, so a two-word team name takes two lines.
        holder.list_match_textView_team1.setText(matchItem.getTeam1().replace(" ","\n"));
        holder.list_match_textView_team2.setText(matchItem.getTeam2().replace(" ","\n"));

        Picasso.with(context).load(Constants.Thumb_Team_URL+matchItem.getTeam1_logo()).into(holder.list_match_imageView_team1);
        Picasso.with(context).load(Constants.Thumb_Team_URL+matchItem.getTeam2_logo()).into(holder.list_match_imageView_team2);

        // Even positions, starting at 0, get the red background. After a removal, the colours
        // follow the new positions.
        if (position % 2 == 0) {
            holder.list_match_relativeLayout_bg.setBackgroundResource(R.drawable.match_list_bg_red);
        }
        else {
            holder.list_match_relativeLayout_bg.setBackgroundResource(R.drawable.match_list_bg);
        }

    }

    @Override
    public int getItemCount() {
        return matchItems.size();
    }
}
