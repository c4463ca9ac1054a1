/*
 * Feeds players into a RecyclerView and can narrow the list by player type. Binding shows the
 * team, name, points and image of each player. Selected players get a cancel icon and a tinted
 * background; the others get an add icon and a white one. filter and getAllData both rebuild the
 * visible list in place from the snapshot, so whoever holds that list sees the change.
 */
package com.meltalor.smash11.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltalor.smash11.R;
import com.meltalor.smash11.model.PlayerItem;

import java.util.ArrayList;

/**
 * playerItem is the visible list and the same object the caller passed in. allPlayers is a snapshot
 * of every player, taken once, that filtering draws from.
 */
public class PlayerListAdapter extends RecyclerView.Adapter<PlayerListAdapter.MyViewHolder> {

    private ArrayList<PlayerItem> playerItem,allPlayers;
    private Context context;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView list_players_textView_team,list_players_textView_name,list_players_textView_total_points,list_players_textView_points;
        public ImageView list_players_imageView_player_image,list_players_imageView_add_remove;
        public RelativeLayout list_players_relativeLayout_header;

        public MyViewHolder(View view) {
            super(view);

            list_players_imageView_player_image=view.findViewById(R.id.list_players_imageView_player_image);
            list_players_imageView_add_remove=view.findViewById(R.id.list_players_imageView_add_remove);

            list_players_textView_name=view.findViewById(R.id.list_players_textView_name);
            list_players_textView_team=view.findViewById(R.id.list_players_textView_team);
            list_players_textView_total_points=view.findViewById(R.id.list_players_textView_total_points);
            list_players_textView_points=view.findViewById(R.id.list_players_textView_points);

            list_players_relativeLayout_header = view.findViewById(R.id.list_players_relativeLayout_header);

        }
    }

    /**
     * The entries are copied only once, here. Players added to the caller's list later never reach
     * the snapshot, so the next filter drops them.
     */
    public PlayerListAdapter(Context context, ArrayList<PlayerItem> playerItem){
        this.playerItem=playerItem;
        allPlayers = new ArrayList<>();
        this.allPlayers.addAll(playerItem);
        this.context=context;
    }

    @Override
    public PlayerListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_players, parent, false);

        return new PlayerListAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final PlayerListAdapter.MyViewHolder holder, final int position) {
        final PlayerItem player = playerItem.get(position);

        holder.list_players_textView_team.setText(player.getTeamName());
        holder.list_players_textView_name.setText(player.getName());
        // Appending "" turns the value into text. If the getter returns an int, passing it bare
        // would make setText treat it as a string resource id.
        holder.list_players_textView_total_points.setText(player.getTotal_points()+"");
        holder.list_players_textView_points.setText(player.getPoints()+"");
        // getImage is used as a drawable resource id.
        holder.list_players_imageView_player_image.setImageResource(player.getImage());

        // Both branches set the icon and the background, so a recycled row never keeps the look of
        // the player it showed before.
        if (player.isSelected()){
            holder.list_players_imageView_add_remove.setImageResource(R.drawable.cancel_ic);
            holder.list_players_relativeLayout_header.setBackgroundColor(Color.parseColor("#50D4D4D4"));
        }else {
            holder.list_players_imageView_add_remove.setImageResource(R.drawable.add_ic);
            holder.list_players_relativeLayout_header.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
    }

    @Override
    public int getItemCount() {
        return playerItem.size();
    }

    // Shows only players of the given type; 0 shows all players
    public void filter(int player_type) {
        // Clears the shared list first, so the caller's list changes too.
        playerItem.clear();
        if (player_type==0){
            playerItem.addAll(allPlayers);
        }else {
            for (PlayerItem player : allPlayers) {
                // Types are compared as ints. A type with no players leaves the list empty.
                if (player.getType() == player_type) {
                    playerItem.add(player);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Puts every player back into the visible list and returns that same list object. Unlike
     * filter, it does not notify, so this call alone does not redraw the RecyclerView.
     */
    public ArrayList<PlayerItem> getAllData(){
        playerItem.clear();
        playerItem.addAll(allPlayers);
        return playerItem;
    }
}
