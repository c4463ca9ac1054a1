/*
 * Feeds the user's saved teams into a RecyclerView, one list_select_team row each. Each row shows
 * the team name, captain, vice-captain and how many players of each role the team has. A card's
 * border and tick show its state: selected, added, or neither. The adapter reads its list on each
 * bind and never changes it.
 */
package com.meltalor.smash11.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltalor.smash11.R;
import com.meltalor.smash11.fragment.SelectMyTeamFragment;
import com.meltalor.smash11.model.TeamItem;

import java.util.ArrayList;

public class SelectTeamListAdapter extends RecyclerView.Adapter<SelectTeamListAdapter.MyViewHolder> {

    /**
     * Read by position on every bind; its order is the order on screen.
     */
    private ArrayList<TeamItem> teamItems;
    private Context context;
    private SelectMyTeamFragment selectMyTeamFragment;

    /**
     * Keeps the caller's list, not a copy, so changes made to it show once the RecyclerView is
     * notified.
     */
    public SelectTeamListAdapter(Context context, ArrayList<TeamItem> teamItems,SelectMyTeamFragment selectMyTeamFragment){
        this.teamItems=teamItems;
        this.context=context;
        this.selectMyTeamFragment=selectMyTeamFragment;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView list_select_team_textView_title,list_select_team_textView_captain_name,
                list_select_team_textView_vice_captain_name,list_select_team_textView_wk_value,
                list_select_team_textView_bat_value,list_select_team_textView_ar_value,
                list_select_team_textView_bol_value;
        public ImageView list_select_team_imageView_icon_true;
        public LinearLayout list_select_team_linearLayout_border;

        /**
         * Looks up all nine views once, so each bind only sets values.
         */
        public MyViewHolder(View view) {
            super(view);

            list_select_team_textView_title=view.findViewById(R.id.list_select_team_textView_title);
            list_select_team_textView_captain_name=view.findViewById(R.id.list_select_team_textView_captain_name);
            list_select_team_textView_vice_captain_name=view.findViewById(R.id.list_select_team_textView_vice_captain_name);
            list_select_team_textView_wk_value=view.findViewById(R.id.list_select_team_textView_wk_value);
            list_select_team_textView_bat_value=view.findViewById(R.id.list_select_team_textView_bat_value);
            list_select_team_textView_ar_value=view.findViewById(R.id.list_select_team_textView_ar_value);
            list_select_team_textView_bol_value=view.findViewById(R.id.list_select_team_textView_bol_value);
            list_select_team_imageView_icon_true=view.findViewById(R.id.list_select_team_imageView_icon_true);
            list_select_team_linearLayout_border=view.findViewById(R.id.list_select_team_linearLayout_border);

        }
    }

    @Override
    public SelectTeamListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_select_team, parent, false);

        return new SelectTeamListAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final SelectTeamListAdapter.MyViewHolder holder, final int position) {
        final TeamItem teamItem = teamItems.get(position);

        // getcName and getvName give the captain and vice-captain names shown on the card.
        holder.list_select_team_textView_title.setText(teamItem.getTeamName());
        holder.list_select_team_textView_captain_name.setText(teamItem.getcName());
        holder.list_select_team_textView_vice_captain_name.setText(teamItem.getvName());
        // The counts get "" appended to become text. If they are ints, setText would otherwise
        // take them as resource ids.
        holder.list_select_team_textView_wk_value.setText(teamItem.getWk()+"");
        holder.list_select_team_textView_bat_value.setText(teamItem.getBat()+"");
        holder.list_select_team_textView_ar_value.setText(teamItem.getAr()+"");
        holder.list_select_team_textView_bol_value.setText(teamItem.getBol()+"");

        // Selected is tested first, so a team that is both selected and added gets the green
        // border and the tick.
        if (teamItem.isSelected()){
            holder.list_select_team_linearLayout_border.setBackgroundResource(R.drawable.card_border_green);
            holder.list_select_team_imageView_icon_true.setVisibility(View.VISIBLE);
        }else if (teamItem.isAdded()){
            holder.list_select_team_linearLayout_border.setBackgroundResource(R.drawable.card_border_red);
            holder.list_select_team_imageView_icon_true.setVisibility(View.GONE);
        }else if (teamItem.isAdded() && teamItem.isSelected()){
            holder.list_select_team_linearLayout_border.setBackgroundResource(R.drawable.card_border_green);
            holder.list_select_team_imageView_icon_true.setVisibility(View.VISIBLE);
        }else {
            holder.list_select_team_linearLayout_border.setBackgroundResource(R.drawable.card_bg);
            holder.list_select_team_imageView_icon_true.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return teamItems.size();
    }
}
