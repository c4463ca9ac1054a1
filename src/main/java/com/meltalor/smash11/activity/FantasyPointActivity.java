/*
 * Shows a fantasy-points table in three tabs, one per match format, and lets the user switch
 * between them. Each tab click restyles all three tab labels and calls setData with 1, 2 or 3.
 * setData rebuilds the four category headers and a map from header id to scoring rows, then gives
 * a new adapter to the single expandable list. findViewByIds loads table 1 straight after the
 * views are found, so the screen opens on the first tab. Only the batting and bowling values
 * differ between the three tables; the fielding and other rows are the same in all three.
 */
package com.meltalor.smash11.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltalor.smash11.R;
import com.meltalor.smash11.adapter.ExpandableListAdapter;
import com.meltalor.smash11.model.PointSystemChildItem;
import com.meltalor.smash11.model.PointSystemHeaderItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FantasyPointActivity extends ParentActivity {

    private ImageView activity_fantasy_point_imageView_back;

    private TextView fragment_fantasy_point_textView_t20, fragment_fantasy_point_textView_odi,
            fragment_fantasy_point_textView_test;
    /**
     * Maps a header id ("1" to "4") to the rows shown under that header. It is replaced by a fresh
     * map on every setData call and then handed to the adapter.
     */
    private HashMap<String, List<PointSystemChildItem>> listData;
    /**
     * One list serves all three tabs. Switching tabs swaps its adapter instead of swapping views.
     */
    private ExpandableListView fragment_point_system_t20_expandableListView;
    /**
     * Rebuilt on every setData call, so it always matches the tab that was chosen last.
     */
    private ExpandableListAdapter expandableListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before findViewByIds runs, because every lookup and the
        // first setData call depend on it.
        setContentView(R.layout.activity_fantasy_point);
        setStatusBar();

        findViewByIds();

        // The back icon just closes this screen. No state needs saving because every table is
        // rebuilt from constants.
        activity_fantasy_point_imageView_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The first tab gets the selected, lined background and white text. The other two tabs are
        // reset to their unselected look, so exactly one tab looks active whichever tab was active
        // before.
        fragment_fantasy_point_textView_t20.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragment_fantasy_point_textView_t20.setBackgroundResource(R.drawable.selected_tab_with_line);
                fragment_fantasy_point_textView_t20.setTextColor(Color.parseColor("#FFFFFF"));

                fragment_fantasy_point_textView_odi.setBackgroundResource(R.drawable.un_selected_tab);
                fragment_fantasy_point_textView_odi.setTextColor(Color.parseColor("#151F3A"));

                fragment_fantasy_point_textView_test.setBackgroundResource(R.drawable.tab_with_line);
                fragment_fantasy_point_textView_test.setTextColor(Color.parseColor("#151F3A"));

                // Type 1 is the set of values that is also loaded when the screen opens.
                setData(1);
            }
        });
        // The middle tab uses selected_tab / un_selected_tab, while the two outer tabs switch
        // between the lined backgrounds. Restyling all three on every click keeps these pairs
        // consistent.
        fragment_fantasy_point_textView_odi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragment_fantasy_point_textView_odi.setBackgroundResource(R.drawable.selected_tab);
                fragment_fantasy_point_textView_odi.setTextColor(Color.parseColor("#FFFFFF"));

                fragment_fantasy_point_textView_t20.setBackgroundResource(R.drawable.tab_with_line);
                fragment_fantasy_point_textView_t20.setTextColor(Color.parseColor("#151F3A"));

                fragment_fantasy_point_textView_test.setBackgroundResource(R.drawable.tab_with_line);
                fragment_fantasy_point_textView_test.setTextColor(Color.parseColor("#151F3A"));

                setData(2);
            }
        });
        // Mirror of the first tab's handler: this tab takes the selected lined style, and the
        // other two are reset before table 3 is loaded.
        fragment_fantasy_point_textView_test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragment_fantasy_point_textView_test.setBackgroundResource(R.drawable.selected_tab_with_line);
                fragment_fantasy_point_textView_test.setTextColor(Color.parseColor("#FFFFFF"));

                fragment_fantasy_point_textView_odi.setBackgroundResource(R.drawable.un_selected_tab);
                fragment_fantasy_point_textView_odi.setTextColor(Color.parseColor("#151F3A"));

                fragment_fantasy_point_textView_t20.setBackgroundResource(R.drawable.tab_with_line);
                fragment_fantasy_point_textView_t20.setTextColor(Color.parseColor("#151F3A"));
                setData(3);
            }
        });
    }

    /**
     * Must be called after setContentView. The list view has to be assigned before setData(1) at
     * the end, since setData sets an adapter on it.
     */
    public void findViewByIds() {
        activity_fantasy_point_imageView_back = findViewById(R.id.activity_fantasy_point_imageView_back);

        fragment_fantasy_point_textView_t20 = findViewById(R.id.fragment_fantasy_point_textView_t20);
        fragment_fantasy_point_textView_odi = findViewById(R.id.fragment_fantasy_point_textView_odi);
        fragment_fantasy_point_textView_test = findViewById(R.id.fragment_fantasy_point_textView_test);


        fragment_point_system_t20_expandableListView = findViewById(R.id.fragment_point_system_t20_expandableListView);

        // Removes ExpandableListView's default expand/collapse arrow from the group rows.
        fragment_point_system_t20_expandableListView.setGroupIndicator(null);

        // Fills the list at start-up so the first tab's table is visible before any click.
        setData(1);
    }

    /**
     * Builds the table for type 1, 2 or 3 and installs it. Any other value falls through every
     * branch and leaves the current table and adapter untouched. The three branches differ only in
     * some values. For example, Half-century is "+4" for type 1 but "+2" for types 2 and 3, and
     * Wicket is "+10", "+12" and "+8" respectively.
     */
    public void setData(int type) {

        if (type == 1) {
            listData = new HashMap<String, List<PointSystemChildItem>>();

            // The order of this list fixes the order of the groups on screen. Each header's id is
            // also the key used for its rows in listData below.
            ArrayList<PointSystemHeaderItem> pointSystemHeaderItems = new ArrayList<>();
            pointSystemHeaderItems.add(new PointSystemHeaderItem("1", "Batting", R.drawable.batting_ic));
            pointSystemHeaderItems.add(new PointSystemHeaderItem("2", "Bowling", R.drawable.bowling_ic));
            pointSystemHeaderItems.add(new PointSystemHeaderItem("3", "Fielding", R.drawable.fielding_ic));
            pointSystemHeaderItems.add(new PointSystemHeaderItem("4", "Others", R.drawable.other_ic));


            ArrayList<PointSystemChildItem> pointSystemChildItemsBatting = new ArrayList<>();
            // Each row holds an id, a label, a third string that is empty except on the duck row,
            // and the points as display text. Points are never parsed, so "+0.5" and "2x" are
            // shown exactly as written.
            pointSystemChildItemsBatting.add(new PointSystemChildItem("1", "Run", "", "+0.5"));
            pointSystemChildItemsBatting.add(new PointSystemChildItem("2", "Boundary", "", "0.5"));
            pointSystemChildItemsBatting.add(new PointSystemChildItem("3", "Six", "", "+1"));
            pointSystemChildItemsBatting.add(new PointSystemChildItem("4", "Half-century", "", "+4"));
            pointSystemChildItemsBatting.add(new PointSystemChildItem("5", "Century", "", "+8"));
            // Only this row carries the third string, which names the player roles it applies to.
            // The duck penalty is "-2" here, "-3" for type 2 and "-4" for type 3.
            pointSystemChildItemsBatting.add(new PointSystemChildItem("6", "Dissmissal for a duck", "Batsman, Wicket-keeper & All-Rounder", "-2"));


            // The key comes from the header object rather than a literal, so a header and its rows
            // stay paired even if the header ids are changed.
            listData.put(pointSystemHeaderItems.get(0).getId(), pointSystemChildItemsBatting);


            ArrayList<PointSystemChildItem> pointSystemChildItemsBowling = new ArrayList<>();
            // In table 1, the haul bonuses ("+4" and "+8") and the maiden bonus ("+4") are twice
            // the values used in table 2.
            pointSystemChildItemsBowling.add(new PointSystemChildItem("1", "Wicket", "", "+10"));
            pointSystemChildItemsBowling.add(new PointSystemChildItem("2", "4 wicket haul", "", "+4"));
            pointSystemChildItemsBowling.add(new PointSystemChildItem("3", "5 wicket haul", "", "+8"));
            pointSystemChildItemsBowling.add(new PointSystemChildItem("4", "Maiden over", "", "+4"));


            listData.put(pointSystemHeaderItems.get(1).getId(), pointSystemChildItemsBowling);

            ArrayList<PointSystemChildItem> pointSystemChildItemsFielding = new ArrayList<>();
            pointSystemChildItemsFielding.add(new PointSystemChildItem("1", "Catch", "", "+4"));
            pointSystemChildItemsFielding.add(new PointSystemChildItem("2", "Stumping/Run-out", "", "+6"));

            listData.put(pointSystemHeaderItems.get(2).getId(), pointSystemChildItemsFielding);

            ArrayList<PointSystemChildItem> pointSystemChildItemsOther = new ArrayList<>();
            // The captain and vice-captain rows hold multipliers as text, not additive points.
            // Example: "2x" stays the literal string "2x" in the list.
            pointSystemChildItemsOther.add(new PointSystemChildItem("1", "Captain", "", "2x"));
            pointSystemChildItemsOther.add(new PointSystemChildItem("2", "Vice-Captain", "", "+1.5x"));
            pointSystemChildItemsOther.add(new PointSystemChildItem("3", "In starting 11", "", "+2"));
            pointSystemChildItemsOther.add(new PointSystemChildItem("4", "Not in starting 11", "", "0"));


            listData.put(pointSystemHeaderItems.get(3).getId(), pointSystemChildItemsOther);

            // A new adapter wraps the new header list and map. The application context is passed,
            // not the activity.
            expandableListAdapter = new
                    ExpandableListAdapter(getApplicationContext(), pointSystemHeaderItems, listData);

            // Setting the adapter replaces whatever table was showing before with this one.
            fragment_point_system_t20_expandableListView.setAdapter(expandableListAdapter);
        } else if (type == 2) {
            // Type 2 uses the same structure as type 1. It halves the fifty, hundred and haul
            // bonuses and uses "+12" per wicket and "-3" for a duck.
            listData = new HashMap<String, List<PointSystemChildItem>>();

            ArrayList<PointSystemHeaderItem> pointSystemHeaderItems = new ArrayList<>();
            pointSystemHeaderItems.add(new PointSystemHeaderItem("1", "Batting", R.drawable.batting_ic));
            pointSystemHeaderItems.add(new PointSystemHeaderItem("2", "Bowling", R.drawable.bowling_ic));
            pointSystemHeaderItems.add(new PointSystemHeaderItem("3", "Fielding", R.drawable.fielding_ic));
            pointSystemHeaderItems.add(new PointSystemHeaderItem("4", "Others", R.drawable.other_ic));


            ArrayList<PointSystemChildItem> pointSystemChildItemsBatting = new ArrayList<>();
            pointSystemChildItemsBatting.add(new PointSystemChildItem("1", "Run", "", "+0.5"));
            pointSystemChildItemsBatting.add(new PointSystemChildItem("2", "Boundary", "", "0.5"));
            pointSystemChildItemsBatting.add(new PointSystemChildItem("3", "Six", "", "+1"));
            pointSystemChildItemsBatting.add(new PointSystemChildItem("4", "Half-century", "", "+2"));
            pointSystemChildItemsBatting.add(new PointSystemChildItem("5", "Century", "", "+4"));
            pointSystemChildItemsBatting.add(new PointSystemChildItem("6", "Dissmissal for a duck", "Batsman, Wicket-keeper & All-Rounder", "-3"));


            listData.put(pointSystemHeaderItems.get(0).getId(), pointSystemChildItemsBatting);


            ArrayList<PointSystemChildItem> pointSystemChildItemsBowling = new ArrayList<>();
            pointSystemChildItemsBowling.add(new PointSystemChildItem("1", "Wicket", "", "+12"));
            pointSystemChildItemsBowling.add(new PointSystemChildItem("2", "4 wicket haul", "", "+2"));
            pointSystemChildItemsBowling.add(new PointSystemChildItem("3", "5 wicket haul", "", "+4"));
            pointSystemChildItemsBowling.add(new PointSystemChildItem("4", "Maiden over", "", "+2"));


            listData.put(pointSystemHeaderItems.get(1).getId(), pointSystemChildItemsBowling);

            ArrayList<PointSystemChildItem> pointSystemChildItemsFielding = new ArrayList<>();
            pointSystemChildItemsFielding.add(new PointSystemChildItem("1", "Catch", "", "+4"));
            pointSystemChildItemsFielding.add(new PointSystemChildItem("2", "Stumping/Run-out", "", "+6"));

            listData.put(pointSystemHeaderItems.get(2).getId(), pointSystemChildItemsFielding);

            ArrayList<PointSystemChildItem> pointSystemChildItemsOther = new ArrayList<>();
            pointSystemChildItemsOther.add(new PointSystemChildItem("1", "Captain", "", "2x"));
            pointSystemChildItemsOther.add(new PointSystemChildItem("2", "Vice-Captain", "", "+1.5x"));
            pointSystemChildItemsOther.add(new PointSystemChildItem("3", "In starting 11", "", "+2"));
            pointSystemChildItemsOther.add(new PointSystemChildItem("4", "Not in starting 11", "", "0"));


            listData.put(pointSystemHeaderItems.get(3).getId(), pointSystemChildItemsOther);

            expandableListAdapter = new
                    ExpandableListAdapter(getApplicationContext(), pointSystemHeaderItems, listData);

            fragment_point_system_t20_expandableListView.setAdapter(expandableListAdapter);
        } else if (type == 3) {
            // Type 3 uses "+8" per wicket, "+0" for a maiden over and "-4" for a duck. Its fifty,
            // hundred and haul bonuses match type 2.
            listData = new HashMap<String, List<PointSystemChildItem>>();

            ArrayList<PointSystemHeaderItem> pointSystemHeaderItems = new ArrayList<>();
            pointSystemHeaderItems.add(new PointSystemHeaderItem("1", "Batting", R.drawable.batting_ic));
            pointSystemHeaderItems.add(new PointSystemHeaderItem("2", "Bowling", R.drawable.bowling_ic));
            pointSystemHeaderItems.add(new PointSystemHeaderItem("3", "Fielding", R.drawable.fielding_ic));
            pointSystemHeaderItems.add(new PointSystemHeaderItem("4", "Others", R.drawable.other_ic));


            ArrayList<PointSystemChildItem> pointSystemChildItemsBatting = new ArrayList<>();
            pointSystemChildItemsBatting.add(new PointSystemChildItem("1", "Run", "", "+0.5"));
            pointSystemChildItemsBatting.add(new PointSystemChildItem("2", "Boundary", "", "0.5"));
            pointSystemChildItemsBatting.add(new PointSystemChildItem("3", "Six", "", "+1"));
            pointSystemChildItemsBatting.add(new PointSystemChildItem("4", "Half-century", "", "+2"));
            pointSystemChildItemsBatting.add(new PointSystemChildItem("5", "Century", "", "+4"));
            pointSystemChildItemsBatting.add(new PointSystemChildItem("6", "Dissmissal for a duck", "Batsman, Wicket-keeper & All-Rounder", "-4"));


            listData.put(pointSystemHeaderItems.get(0).getId(), pointSystemChildItemsBatting);


            ArrayList<PointSystemChildItem> pointSystemChildItemsBowling = new ArrayList<>();
            pointSystemChildItemsBowling.add(new PointSystemChildItem("1", "Wicket", "", "+8"));
            pointSystemChildItemsBowling.add(new PointSystemChildItem("2", "4 wicket haul", "", "+2"));
            pointSystemChildItemsBowling.add(new PointSystemChildItem("3", "5 wicket haul", "", "+4"));
            pointSystemChildItemsBowling.add(new PointSystemChildItem("4", "Maiden over", "", "+0"));


            listData.put(pointSystemHeaderItems.get(1).getId(), pointSystemChildItemsBowling);

            ArrayList<PointSystemChildItem> pointSystemChildItemsFielding = new ArrayList<>();
            pointSystemChildItemsFielding.add(new PointSystemChildItem("1", "Catch", "", "+4"));
            pointSystemChildItemsFielding.add(new PointSystemChildItem("2", "Stumping/Run-out", "", "+6"));

            listData.put(pointSystemHeaderItems.get(2).getId(), pointSystemChildItemsFielding);

            ArrayList<PointSystemChildItem> pointSystemChildItemsOther = new ArrayList<>();
            pointSystemChildItemsOther.add(new PointSystemChildItem("1", "Captain", "", "2x"));
            pointSystemChildItemsOther.add(new PointSystemChildItem("2", "Vice-Captain", "", "+1.5x"));
            pointSystemChildItemsOther.add(new PointSystemChildItem("3", "In starting 11", "", "+2"));
            pointSystemChildItemsOther.add(new PointSystemChildItem("4", "Not in starting 11", "", "0"));


            listData.put(pointSystemHeaderItems.get(3).getId(), pointSystemChildItemsOther);

            expandableListAdapter = new
                    ExpandableListAdapter(getApplicationContext(), pointSystemHeaderItems, listData);

            fragment_point_system_t20_expandableListView.setAdapter(expandableListAdapter);
        }
    }
}
