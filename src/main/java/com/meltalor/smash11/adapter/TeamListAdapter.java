/*
 * Shows saved teams, one list_team row per TeamItem, with the team name, captain, vice-captain and
 * four role counts. Each row's preview, edit and clone areas call back into the MyTeamFragment
 * given to the constructor. The row's position goes with each call so the fragment can find the
 * team in its own data. The adapter only displays and forwards; it never changes the list.
 */
package com.meltalor.smash11.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltalor.smash11.R;
import com.meltalor.smash11.fragment.MyTeamFragment;
import com.meltalor.smash11.model.TeamItem;

import java.util.ArrayList;

public class TeamListAdapter extends RecyclerView.Adapter<TeamListAdapter.MyViewHolder> {

    private ArrayList<TeamItem> teamItems;
    private Context context;
    /**
     * Receives every row click, so it must be non-null before any row is tapped.
     */
    private MyTeamFragment myTeamFragment;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView list_team_textView_title, list_team_textView_captain_name, list_team_textView_vice_captain_name,
                list_team_textView_wk_value, list_team_textView_bat_value, list_team_textView_ar_value, list_team_textView_bol_value;

        public LinearLayout list_team_linearLayout_edit, list_team_linearLayout_preview, list_team_linearLayout_clone;


        public MyViewHolder(View view) {
            super(view);

            // init the item view's
            list_team_textView_title = view.findViewById(R.id.list_team_textView_title);
            list_team_textView_captain_name = view.findViewById(R.id.list_team_textView_captain_name);
            list_team_textView_vice_captain_name = view.findViewById(R.id.list_team_textView_vice_captain_name);
            list_team_textView_wk_value = view.findViewById(R.id.list_team_textView_wk_value);
            list_team_textView_bat_value = view.findViewById(R.id.list_team_textView_bat_value);
            list_team_textView_ar_value = view.findViewById(R.id.list_team_textView_ar_value);
            list_team_textView_bol_value = view.findViewById(R.id.list_team_textView_bol_value);
            list_team_linearLayout_edit = view.findViewById(R.id.list_team_linearLayout_edit);
            list_team_linearLayout_preview = view.findViewById(R.id.list_team_linearLayout_preview);
            list_team_linearLayout_clone = view.findViewById(R.id.list_team_linearLayout_clone);
        }
    }


    public TeamListAdapter(Context context, ArrayList<TeamItem> teamItems, MyTeamFragment myTeamFragment) {
        this.teamItems = teamItems;
        this.context = context;
        this.myTeamFragment = myTeamFragment;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_team, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        TeamItem b = teamItems.get(position);

        holder.list_team_textView_title.setText(b.getTeamName());
        holder.list_team_textView_captain_name.setText(b.getcName());
        holder.list_team_textView_vice_captain_name.setText(b.getvName());
        // The counts are prefixed with "" so setText gets a String and never treats a number as a
        // resource id.
        holder.list_team_textView_wk_value.setText("" + b.getWk());
        holder.list_team_textView_bat_value.setText("" + b.getBat());
        holder.list_team_textView_ar_value.setText("" + b.getAr());
        holder.list_team_textView_bol_value.setText("" + b.getBol());

        // Listeners are set again on each bind, so a recycled holder forwards the position it now
        // shows and not the one it was created for.
        holder.list_team_linearLayout_preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Preview passes only the position; showTeamDialog decides what to show for it.
                myTeamFragment.showTeamDialog(position);
            }
        });

        // Edit and clone both call openEditTeam with the same position. They differ only in the
        // second argument, 3 here and 4 for clone, which openEditTeam interprets.
        holder.list_team_linearLayout_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myTeamFragment.openEditTeam(position, 3);
            }
        });

        holder.list_team_linearLayout_clone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myTeamFragment.openEditTeam(position, 4);
            }
        });
    }

    @Override
    public int getItemCount() {
        return teamItems.size();
    }
}
