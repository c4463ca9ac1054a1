/*
 * Shows a mixed list of section headers and player rows in a RecyclerView, and lets the user mark
 * one player as captain and one as vice-captain. getItemViewType sorts each entry by its runtime
 * class. onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder casts
 * the holder back and hands the entry to configureHeader or configurePlayer. The items list is the
 * only state and is shared with the caller. The click listeners set in configurePlayer change the
 * cap flags on its entries and then ask the whole list to rebind, which redraws every badge from
 * those flags.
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
import com.meltalor.smash11.model.SelectPlayerChildItem;
import com.meltalor.smash11.model.SelectPlayerHeaderItem;

import java.util.List;

public class SelectedPlayerListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Header and player entries in display order. This is the same list object the caller passed
     * in, so flag changes made here are seen by the caller, and the caller's changes are seen
     * here.
     */
    private List<Object> items;
    private Context context;
    /**
     * View-type codes returned by getItemViewType and matched in both switch statements; an entry
     * that is neither type gets -1 instead.
     */
    private final int Header = 0, Child = 1;

    public SelectedPlayerListAdapter(Context context, List<Object> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Checks for a header first, then for a player. An entry of any other class gets -1, which
        // both switches send to their default branch.
        return items.get(position) instanceof SelectPlayerHeaderItem ? Header : items.get(position) instanceof SelectPlayerChildItem ? Child : -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // Inflating with attachToRoot false lets RecyclerView add the row itself while the parent
        // still supplies the layout params.
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        RecyclerView.ViewHolder viewHolder;

        switch (viewType) {
            case Header:
                View v1 = inflater.inflate(R.layout.list_header_title, viewGroup, false);
                viewHolder = new SelectPlayerHeaderView(v1);
                break;

            case Child:
                View v2 = inflater.inflate(R.layout.list_child_title, viewGroup, false);
                viewHolder = new SelectPlayerChildView(v2);
                break;

            // The default branch builds the same player holder as Child, so type -1 gets the
            // player layout.
            default:
                View v = inflater.inflate(R.layout.list_child_title, viewGroup, false);
                viewHolder = new SelectPlayerChildView(v);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        // Switches on the holder's own type, which is the type it was created for in
        // onCreateViewHolder, so each cast matches the holder class built there.
        switch (viewHolder.getItemViewType()) {
            case Header:
                SelectPlayerHeaderView vh1 = (SelectPlayerHeaderView) viewHolder;
                configureHeader(vh1, position);
                break;
            case Child:
                SelectPlayerChildView vh2 = (SelectPlayerChildView) viewHolder;
                configurePlayer(vh2, position);
                break;
            default:
                SelectPlayerChildView vh = (SelectPlayerChildView) viewHolder;
                configurePlayer(vh, position);
                break;
        }
    }

    private void configureHeader(SelectPlayerHeaderView vh1, final int position) {
        SelectPlayerHeaderItem header = (SelectPlayerHeaderItem) items.get(position);
        if (header != null) {
            // Prepending "" hands setText a String whatever the getter returns, so a number is
            // shown as text rather than taken by setText(int) as a string resource id.
            vh1.getTitle().setText("" + header.getSelectPlayerHeaderItem());
        }
    }

    private void configurePlayer(SelectPlayerChildView vh2, final int position) {

        SelectPlayerChildItem player = (SelectPlayerChildItem) items.get(position);
        if (player != null) {

            // getPlayerImage has to be a drawable resource id, since setImageResource takes one.
            vh2.getList_child_title_imageView_player_image().setImageResource(player.getPlayerImage());
            vh2.getList_child_title_textView_name().setText(player.getName());
            vh2.getList_child_title_textView_team().setText(player.getTeamName());
            // Same "" conversion as in configureHeader, so the points appear as text.
            vh2.getList_child_title_textView_total_points().setText("" + player.getPoints());

            // Rows are recycled, so both branches set the text, background and label visibility.
            // Without the else branch, a row reused from a captain would keep the captain's badge
            // and 2x label.
            if (player.isCap()) {
                vh2.getList_child_title_imageView_captain().setText("C");
                vh2.getList_child_title_imageView_captain().setBackgroundResource(R.drawable.select_caption_btn);
                vh2.list_child_title_imageView_lable.setText("2 x\nPoints");
                vh2.list_child_title_imageView_lable.setVisibility(View.VISIBLE);
            } else {
                vh2.getList_child_title_imageView_captain().setText("");
                vh2.getList_child_title_imageView_captain().setBackgroundResource(R.drawable.unselect_caption_btn);
                vh2.list_child_title_imageView_lable.setVisibility(View.GONE);
            }

            // The vice-captain badge follows the same pattern. Both unselected states share one
            // background drawable.
            if (player.isVcCap()) {
                vh2.getList_child_title_imageView_vice_captain().setText("VC");
                vh2.getList_child_title_imageView_vice_captain().setBackgroundResource(R.drawable.select_vice_caption_btn);
                vh2.list_child_title_imageView_lable_vc.setText("1.5 x\nPoints");
                vh2.list_child_title_imageView_lable_vc.setVisibility(View.VISIBLE);
            } else {
                vh2.getList_child_title_imageView_vice_captain().setText("");
                vh2.getList_child_title_imageView_vice_captain().setBackgroundResource(R.drawable.unselect_caption_btn);
                vh2.list_child_title_imageView_lable_vc.setVisibility(View.GONE);
            }
        }

        // Listeners are replaced on every bind, so each one holds the position from the latest
        // bind. A click walks every player entry and skips headers. The clicked player becomes
        // captain unless it is already vice-captain, and every other player is cleared. Example:
        // with player rows at 1, 2 and 3 and a click on 2, row 2 gets cap true and rows 1 and 3
        // get false. If row 2 were vice-captain, all three would end false.
        vh2.list_child_title_imageView_captain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i) instanceof SelectPlayerChildItem) {
                        // The isVcCap test keeps one player from being captain and vice-captain at
                        // once.
                        if (i == position && !((SelectPlayerChildItem) items.get(i)).isVcCap()) {
                            ((SelectPlayerChildItem) items.get(i)).setCap(true);
                        } else {
                            ((SelectPlayerChildItem) items.get(i)).setCap(false);
                        }
                        // Rebinding runs configurePlayer for every visible row, which redraws the
                        // badges and labels from the new flags.
                        notifyDataSetChanged();
                    }

                }
            }
        });

        // Mirror of the captain listener: the clicked player becomes vice-captain unless it is
        // already captain, and every other player loses the flag. After a click, at most one
        // player entry is vice-captain.
        vh2.list_child_title_imageView_vice_captain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i) instanceof SelectPlayerChildItem) {
                        if (i == position && !((SelectPlayerChildItem) items.get(i)).isCap()) {
                            ((SelectPlayerChildItem) items.get(i)).setVcCap(true);
                        } else {
                            ((SelectPlayerChildItem) items.get(i)).setVcCap(false);
                        }
                        notifyDataSetChanged();
                    }
                }

            }
        });
    }

    /**
     * Holder for header rows; the title view is looked up once here rather than on every bind.
     */
    public class SelectPlayerHeaderView extends RecyclerView.ViewHolder {


        private TextView list_header_title_textView_title;

        public SelectPlayerHeaderView(View v) {
            super(v);
            list_header_title_textView_title = v.findViewById(R.id.list_header_title_textView_title);
        }

        public TextView getTitle() {
            return list_header_title_textView_title;
        }

        public void setTitle(TextView list_header_title_textView_title) {
            this.list_header_title_textView_title = list_header_title_textView_title;
        }
    }

    /**
     * Holder for player rows. The captain and vice-captain views are typed as TextView so the
     * adapter can set the C and VC letters on them.
     */
    public class SelectPlayerChildView extends RecyclerView.ViewHolder {

        // init the item view's
        private TextView list_child_title_imageView_lable, list_child_title_imageView_lable_vc;
        private TextView list_child_title_textView_name;
        private TextView list_child_title_textView_team;
        private TextView list_child_title_textView_total_points;
        private TextView list_child_title_imageView_captain, list_child_title_imageView_vice_captain;
        private ImageView list_child_title_imageView_player_image;

        public TextView getList_child_title_imageView_lable() {
            return list_child_title_imageView_lable;
        }

        public void setList_child_title_imageView_lable(TextView list_child_title_imageView_lable) {
            this.list_child_title_imageView_lable = list_child_title_imageView_lable;
        }

        public TextView getList_child_title_imageView_lable_vc() {
            return list_child_title_imageView_lable_vc;
        }

        public void setList_child_title_imageView_lable_vc(TextView list_child_title_imageView_lable_vc) {
            this.list_child_title_imageView_lable_vc = list_child_title_imageView_lable_vc;
        }

        public TextView getList_child_title_imageView_captain() {
            return list_child_title_imageView_captain;
        }

        public void setList_child_title_imageView_captain(TextView list_child_title_imageView_captain) {
            this.list_child_title_imageView_captain = list_child_title_imageView_captain;
        }

        /**
         * Every lookup must find its id in list_child_title, the layout inflated for this holder;
         * a missing id leaves that field null.
         */
        public SelectPlayerChildView(View v) {
            super(v);
            list_child_title_imageView_lable = v.findViewById(R.id.list_child_title_imageView_lable);
            list_child_title_imageView_lable_vc = v.findViewById(R.id.list_child_title_imageView_lable_vc);
            list_child_title_imageView_captain = v.findViewById(R.id.list_child_title_imageView_captain);
            list_child_title_textView_name = v.findViewById(R.id.list_child_title_textView_name);
            list_child_title_textView_team = v.findViewById(R.id.list_child_title_textView_team);
            list_child_title_textView_total_points = v.findViewById(R.id.list_child_title_textView_total_points);
            list_child_title_imageView_vice_captain = v.findViewById(R.id.list_child_title_imageView_vice_captain);
            list_child_title_imageView_player_image = v.findViewById(R.id.list_child_title_imageView_player_image);
        }

        public TextView getList_child_title_textView_name() {
            return list_child_title_textView_name;
        }

        public void setList_child_title_textView_name(TextView list_child_title_textView_name) {
            this.list_child_title_textView_name = list_child_title_textView_name;
        }

        public TextView getList_child_title_textView_team() {
            return list_child_title_textView_team;
        }

        public void setList_child_title_textView_team(TextView list_child_title_textView_team) {
            this.list_child_title_textView_team = list_child_title_textView_team;
        }

        public TextView getList_child_title_textView_total_points() {
            return list_child_title_textView_total_points;
        }

        public void setList_child_title_textView_total_points(TextView list_child_title_textView_total_points) {
            this.list_child_title_textView_total_points = list_child_title_textView_total_points;
        }

        public TextView getList_child_title_imageView_vice_captain() {
            return list_child_title_imageView_vice_captain;
        }

        public void setList_child_title_imageView_vice_captain(TextView list_child_title_imageView_vice_captain) {
            this.list_child_title_imageView_vice_captain = list_child_title_imageView_vice_captain;
        }

        public ImageView getList_child_title_imageView_player_image() {
            return list_child_title_imageView_player_image;
        }

        public void setList_child_title_imageView_player_image(ImageView list_child_title_imageView_player_image) {
            this.list_child_title_imageView_player_image = list_child_title_imageView_player_image;
        }


    }
}
