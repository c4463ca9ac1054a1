/*
 * Shows contests as rows in a RecyclerView, each with its name, prize, winners, entry fee, status,
 * spots left, team count and a bar of spots taken. The constructor used decides the behaviour.
 * With a ContestHomeFragment, join and row taps are forwarded to that fragment with the row
 * position and the type flag. Without one, a row tap opens LeaderBoardActivity with the contest's
 * details. flag, when false, hides the join controls.
 */
package com.meltalor.smash11.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.meltalor.smash11.R;
import com.meltalor.smash11.activity.LeaderBoardActivity;
import com.meltalor.smash11.fragment.ContestHomeFragment;
import com.meltalor.smash11.fragment.MyContestFragment;
import com.meltalor.smash11.model.ContestItem;
import com.meltalor.smash11.util.Constants;

import java.util.ArrayList;

public class ContestListAdapter extends RecyclerView.Adapter<ContestListAdapter.MyViewHolder> {

    /**
     * Held by reference, not copied, so changes the caller makes to this list show once the
     * adapter is notified.
     */
    private ArrayList<ContestItem> contestItems;
    private Context context;
    /**
     * Null unless the four-argument constructor is used; onBindViewHolder picks the click
     * behaviour by whether it is set.
     */
    private ContestHomeFragment contestHomeFragment = null;
    /**
     * When false, the join text and its layout are hidden on every row.
     */
    private boolean flag = true;
    /**
     * Passed back unchanged to the fragment's joinButton and rowClick; it has no other effect
     * inside this adapter.
     */
    private boolean type = true;

    /**
     * Looks the row's views up once, when the row is inflated, so each bind only sets values.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView list_contest_textView_total_wining;
        public TextView list_contest_textView_winners;
        public TextView list_contest_textView_entry_fee;
        public TextView list_contest_textView_title;
        public TextView list_contest_textView_join_team;
        public TextView list_contest_textView_spot_left;
        public TextView list_contest_textView_total_team;
        public TextView list_contest_textView_join;
        public TextView list_contest_textView_status;
        public LinearLayout list_contest_linearLayout_join_team;
        public LinearLayout list_contest_linearLayout_header_one;
        public LinearLayout list_contest_linearLayout_header_two;
        public LinearLayout list_contest_linearLayout_join;
        private ProgressBar list_contest_progressBar_spot_left;

        public MyViewHolder(View view) {
            super(view);

            list_contest_textView_total_wining = view.findViewById(R.id.list_contest_textView_total_wining);
            list_contest_textView_winners = view.findViewById(R.id.list_contest_textView_winners);
            list_contest_textView_entry_fee = view.findViewById(R.id.list_contest_textView_entry_fee);
            list_contest_textView_title = view.findViewById(R.id.list_contest_textView_title);
            list_contest_textView_join_team = view.findViewById(R.id.list_contest_textView_join_team);
            list_contest_textView_spot_left = view.findViewById(R.id.list_contest_textView_spot_left);
            list_contest_textView_total_team = view.findViewById(R.id.list_contest_textView_total_team);
            list_contest_textView_join = view.findViewById(R.id.list_contest_textView_join);
            list_contest_textView_status = view.findViewById(R.id.list_contest_textView_status);
            list_contest_linearLayout_join_team = view.findViewById(R.id.list_contest_linearLayout_join_team);
            list_contest_linearLayout_header_one = view.findViewById(R.id.list_contest_linearLayout_header_one);
            list_contest_linearLayout_header_two = view.findViewById(R.id.list_contest_linearLayout_header_two);
            list_contest_linearLayout_join = view.findViewById(R.id.list_contest_linearLayout_join);
            list_contest_progressBar_spot_left = view.findViewById(R.id.list_contest_progressBar_spot_left);
        }
    }

    /**
     * Join controls are shown and there is no fragment, so row taps open the leaderboard.
     */
    public ContestListAdapter(Context context, ArrayList<ContestItem> contestItems) {
        this.contestItems = contestItems;
        this.context = context;
    }

    /**
     * Fragment mode: join and row taps call the fragment, and flag stays true.
     */
    public ContestListAdapter(Context context, ArrayList<ContestItem> contestItems, ContestHomeFragment contestHomeFragment, boolean type){
        this.contestItems = contestItems;
        this.context = context;
        this.contestHomeFragment = contestHomeFragment;
        this.type = type;
    }

    /**
     * Leaderboard mode, with the join controls shown or hidden by flag.
     */
    public ContestListAdapter(Context context, ArrayList<ContestItem> contestItems, boolean flag) {
        this.contestItems = contestItems;
        this.context = context;
        this.flag = flag;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent for layout parameters but not attached, since RecyclerView
        // attaches rows itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_contest, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // position is captured as final by the click listeners below, so a tap reports the
        // position the row had when it was bound.
        final ContestItem contestItem = contestItems.get(position);

        holder.list_contest_textView_title.setText(contestItem.getName()+"");
        holder.list_contest_textView_total_wining.setText(contestItem.getTotalWinning()+"");
        holder.list_contest_textView_winners.setText(contestItem.getWinners()+"");
        holder.list_contest_textView_entry_fee.setText(contestItem.getEntryFee()+"");
        holder.list_contest_textView_status.setText(contestItem.getStatus()+"");

        // For example, 3 spots left reads "Only 3 spot left".
        holder.list_contest_textView_spot_left.setText("Only "+contestItem.getSpotLeft()+" spot left");
        holder.list_contest_textView_total_team.setText(contestItem.getTotalTeam()+" Teams");

        // Only hiding is done here; flag is fixed for the adapter's life, so no row ever needs the
        // controls turned back on.
        if (!flag) {
            holder.list_contest_textView_join.setVisibility(View.GONE);
            holder.list_contest_linearLayout_join.setVisibility(View.GONE);
        }
        // With no teams the bar is emptied, so there is no division by zero. The progress is the
        // percentage of spots taken. For example, 10 teams with 4 spots left gives 100 - 40 = 60.
        // intValue() drops any fraction.
        if (contestItem.getTotalTeam()>0) {
            Double per = 100 - ((double) contestItem.getSpotLeft() / contestItem.getTotalTeam()) * 100;
            holder.list_contest_progressBar_spot_left.setProgress(per.intValue());
        } else {
            holder.list_contest_progressBar_spot_left.setProgress(0);
        }
        if (contestHomeFragment!=null) {
            holder.list_contest_textView_join.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A full contest, with zero spots left, shows a toast and is not passed on to
                    // the fragment.
                    if (contestItem.getSpotLeft() == 0) {
                        Toast.makeText(context, "Sorry...! Contest is full now", Toast.LENGTH_SHORT).show();
                    } else {
                        contestHomeFragment.joinButton(position, type);
                    }
                }
            });

            holder.list_contest_linearLayout_header_two.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    contestHomeFragment.rowClick(position, type);
                }
            });
        } else {
            // Without a fragment, the join text gets no listener from this adapter; only the
            // header row reacts, by opening the leaderboard.
            holder.list_contest_linearLayout_header_two.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d("Hi_getTotalWinning",contestItem.getTotalWinning()+"");
                    Log.d("Hi_getWinners",contestItem.getWinners()+"");
                    Log.d("Hi_getEntryFee",contestItem.getEntryFee()+"");
                    Log.d("Hi_getSlotInfo",contestItem.getSlotInfo()+"");
                    Intent intent = new Intent(context,LeaderBoardActivity.class);
                    // The match id comes from the static MyContestFragment.match_id, not from the
                    // item, while the contest values are sent as strings.
                    intent.putExtra(Constants.match_id, MyContestFragment.match_id);
                    intent.putExtra(Constants.contest_id,contestItem.getId());
                    intent.putExtra(Constants.winning_amount,contestItem.getTotalWinning()+"");
                    intent.putExtra(Constants.total_winner,contestItem.getWinners()+"");
                    intent.putExtra(Constants.enter_fees,contestItem.getEntryFee()+"");
                    intent.putExtra(Constants.slot,contestItem.getSlotInfo()+"");
                    intent.putExtra(Constants.team_name,contestItem.getName());
                    // This adapter always sends type 1.
                    intent.putExtra(Constants.type,1);
                    context.startActivity(intent);
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        return contestItems.size();
    }
}
