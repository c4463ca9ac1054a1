/*
 * Feeds the user's joined contests into a RecyclerView, one list_my_contest row each, filling the
 * text views straight from a MyContestItem. Tapping a row's leaderboard area does one of two
 * things. If the status matches Constants.notstarted, it shows a toast; otherwise it opens
 * LeaderBoardActivity with the contest's details passed as intent extras. The context given to the
 * constructor is used both for the toast and for starting the activity.
 */
package com.meltalor.smash11.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meltalor.smash11.R;
import com.meltalor.smash11.activity.LeaderBoardActivity;
import com.meltalor.smash11.model.MyContestItem;
import com.meltalor.smash11.util.Constants;

import java.util.ArrayList;

public class MyContestListAdapter extends RecyclerView.Adapter<MyContestListAdapter.MyViewHolder> {

    /**
     * The caller's list, read by position on each bind; its size is the row count.
     */
    private ArrayList<MyContestItem> myContestItems;
    private Context context;

    public MyContestListAdapter(Context context, ArrayList<MyContestItem> myContestItems){
        this.myContestItems=myContestItems;
        this.context=context;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView list_my_contest_textView_team_name,list_my_contest_textView_contest_name,
                list_my_contest_textView_entry_fee,list_my_contest_textView_joined_with,
                list_my_contest_textView_rank,list_my_contest_textView_points,
                list_my_contest_textView_match_status;
        public RelativeLayout list_my_contest_relativeLayout_view_leader_board;

        public MyViewHolder(View view) {
            super(view);

            list_my_contest_textView_team_name=view.findViewById(R.id.list_my_contest_textView_team_name);
            list_my_contest_textView_match_status=view.findViewById(R.id.list_my_contest_textView_match_status);
            list_my_contest_textView_contest_name=view.findViewById(R.id.list_my_contest_textView_contest_name);
            list_my_contest_textView_entry_fee=view.findViewById(R.id.list_my_contest_textView_entry_fee);
            list_my_contest_textView_joined_with=view.findViewById(R.id.list_my_contest_textView_joined_with);
            list_my_contest_textView_points=view.findViewById(R.id.list_my_contest_textView_points);
            list_my_contest_textView_rank=view.findViewById(R.id.list_my_contest_textView_rank);
            list_my_contest_relativeLayout_view_leader_board=view.findViewById(R.id.list_my_contest_relativeLayout_view_leader_board);
        }
    }

    @Override
    public MyContestListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_my_contest, parent, false);

        return new MyContestListAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyContestListAdapter.MyViewHolder holder, final int position) {
        final MyContestItem myContestItem = myContestItems.get(position);

        // The team name view shows the match title, not a team name.
        holder.list_my_contest_textView_team_name.setText(myContestItem.getMatch_title());
        holder.list_my_contest_textView_match_status.setText(myContestItem.getStatus());
        holder.list_my_contest_textView_contest_name.setText(myContestItem.getContest_name());
        holder.list_my_contest_textView_entry_fee.setText(myContestItem.getContest_fee());
        holder.list_my_contest_textView_joined_with.setText(myContestItem.getTeam_name());
        holder.list_my_contest_textView_rank.setText(myContestItem.getRank());
        holder.list_my_contest_textView_rank.setText(myContestItem.getRank());
        holder.list_my_contest_textView_points.setText(myContestItem.getPoints());

        // A fresh listener is set on every bind, replacing the one a recycled row had, so each tap
        // acts on the item bound last.
        holder.list_my_contest_relativeLayout_view_leader_board.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status is compared without regard to case. getStatus must not return null here,
                // or the tap throws.
                if (myContestItem.getStatus().equalsIgnoreCase(Constants.notstarted)){
                    Toast.makeText(context, "Sorry...! Match not started yet.", Toast.LENGTH_SHORT).show();
                }else {
                    // The extras carry the match and contest ids, prize total, winner count, fee,
                    // slot and the match title under the Constants keys, plus type fixed at 0.
                    Intent intent = new Intent(context, LeaderBoardActivity.class);
                    intent.putExtra(Constants.match_id, myContestItem.getMatch_id());
                    intent.putExtra(Constants.contest_id, myContestItem.getContest_id());
                    intent.putExtra(Constants.winning_amount, myContestItem.getContest_total_amount());
                    intent.putExtra(Constants.total_winner, myContestItem.getContest_winner());
                    intent.putExtra(Constants.enter_fees, myContestItem.getContest_fee());
                    intent.putExtra(Constants.slot, myContestItem.getSlot());
                    intent.putExtra(Constants.team_name, myContestItem.getMatch_title());
                    intent.putExtra(Constants.type, 0);
                    // Android requires FLAG_ACTIVITY_NEW_TASK for this call when the context is
                    // not an Activity.
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count comes from the list as it is now, so edits to the caller's list show only
        // after the RecyclerView is notified.
        return myContestItems.size();
    }
}
