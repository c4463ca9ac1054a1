/*
 * Displays a fixed T20 scoring table in an ExpandableListView: six category headers, each
 * expanding to rows of actions with their point values. All the data is hard-coded and built in
 * findViewByIds, which onCreateView calls right after inflating, so nothing is read from
 * arguments. Headers go to the adapter as an ordered list, while their rows sit in a HashMap keyed
 * by each header's id string, so a header's id must equal the key its rows were stored under.
 */
package com.meltalor.smash11.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.meltalor.smash11.R;
import com.meltalor.smash11.adapter.ExpandableListAdapter;
import com.meltalor.smash11.model.PointSystemChildItem;
import com.meltalor.smash11.model.PointSystemHeaderItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PointSystemT20Fragment extends Fragment {

    private ExpandableListView fragment_point_system_t20_expandableListView;
    private ExpandableListAdapter expandableListAdapter;
    /**
     * Maps a header id ("1" to "6") to that header's child rows; each key is taken from the
     * matching header's getId().
     */
    private HashMap<String,List<PointSystemChildItem>> listData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_point_system_t20, container, false);
        findViewByIds(rootView);
        return rootView;
    }

    private void findViewByIds(View rootView) {
        fragment_point_system_t20_expandableListView = rootView.findViewById(R.id.fragment_point_system_t20_expandableListView);
        // Passing null removes the default expand/collapse arrow drawn beside each group.
        fragment_point_system_t20_expandableListView.setGroupIndicator(null);
        listData = new HashMap<>();

        // Insertion order is display order; each header carries an id, a title and an icon
        // drawable resource.
        ArrayList<PointSystemHeaderItem> pointSystemHeaderItems = new ArrayList<>();
        pointSystemHeaderItems.add(new PointSystemHeaderItem("1","Batting",R.drawable.batting_ic));
        pointSystemHeaderItems.add(new PointSystemHeaderItem("2","Bowling",R.drawable.bowling_ic));
        pointSystemHeaderItems.add(new PointSystemHeaderItem("3","Fielding",R.drawable.fielding_ic));
        pointSystemHeaderItems.add(new PointSystemHeaderItem("4","Others",R.drawable.other_ic));
        pointSystemHeaderItems.add(new PointSystemHeaderItem("5","Economy Rate",R.drawable.economy_rate_ic));
        pointSystemHeaderItems.add(new PointSystemHeaderItem("6","Strike Rate (Except Bowler)",R.drawable.strike_rate_ic));

        ArrayList<PointSystemChildItem> pointSystemChildItemsBatting = new ArrayList<>();
        // Each row holds an id within its group, an action label, an optional note and the points
        // text; the points are display strings such as "+4", "2x" or "-2", and nothing in this
        // class computes with them.
        pointSystemChildItemsBatting.add(new PointSystemChildItem("1","Run","","0.5"));
        pointSystemChildItemsBatting.add(new PointSystemChildItem("2","Boundary","","0.5"));
        pointSystemChildItemsBatting.add(new PointSystemChildItem("3","Six","","+1"));
        pointSystemChildItemsBatting.add(new PointSystemChildItem("4","Half-century","","+4"));
        pointSystemChildItemsBatting.add(new PointSystemChildItem("5","Century","","+8"));
        // The only row with a non-empty note, naming the roles the duck penalty applies to.
        pointSystemChildItemsBatting.add(new PointSystemChildItem("6","Dissmissal for a duck","Batsman, Wicket-keeper & All-Rounder","-2"));
        // The key is read positionally from the header list, so reordering the headers above
        // changes which header these batting rows attach to.
        listData.put(pointSystemHeaderItems.get(0).getId(),pointSystemChildItemsBatting);

        ArrayList<PointSystemChildItem> pointSystemChildItemsBowling = new ArrayList<>();
        pointSystemChildItemsBowling.add(new PointSystemChildItem("1","Wicket","","+10"));
        pointSystemChildItemsBowling.add(new PointSystemChildItem("2","4 wicket haul","","+4"));
        pointSystemChildItemsBowling.add(new PointSystemChildItem("3","5 wicket haul","","+8"));
        pointSystemChildItemsBowling.add(new PointSystemChildItem("4","Maiden over","","+4"));
        listData.put(pointSystemHeaderItems.get(1).getId(),pointSystemChildItemsBowling);

        ArrayList<PointSystemChildItem> pointSystemChildItemsFielding = new ArrayList<>();
        pointSystemChildItemsFielding.add(new PointSystemChildItem("1","Catch","","+4"));
        pointSystemChildItemsFielding.add(new PointSystemChildItem("2","Stumping/Run-out","","+6"));
        listData.put(pointSystemHeaderItems.get(2).getId(),pointSystemChildItemsFielding);

        ArrayList<PointSystemChildItem> pointSystemChildItemsOthers = new ArrayList<>();
        // The captain and vice-captain multipliers are shown as text only; nothing here applies
        // them.
        pointSystemChildItemsOthers.add(new PointSystemChildItem("1","Captain","","2x"));
        pointSystemChildItemsOthers.add(new PointSystemChildItem("2","Vice-Captain","","+1.5x"));
        pointSystemChildItemsOthers.add(new PointSystemChildItem("3","In starting 11","","+2"));
        pointSystemChildItemsOthers.add(new PointSystemChildItem("4","Not in starting 11","","0"));
        listData.put(pointSystemHeaderItems.get(3).getId(),pointSystemChildItemsOthers);

        ArrayList<PointSystemChildItem> pointSystemChildItemsEconomyRate = new ArrayList<>();
        pointSystemChildItemsEconomyRate.add(new PointSystemChildItem("1","Run","","0.5"));
        pointSystemChildItemsEconomyRate.add(new PointSystemChildItem("2","Boundary","","0.5"));
        pointSystemChildItemsEconomyRate.add(new PointSystemChildItem("3","Six","","+1"));
        pointSystemChildItemsEconomyRate.add(new PointSystemChildItem("4","Half-century","","+4"));
        pointSystemChildItemsEconomyRate.add(new PointSystemChildItem("5","Century","","+8"));
        listData.put(pointSystemHeaderItems.get(4).getId(),pointSystemChildItemsEconomyRate);

        ArrayList<PointSystemChildItem> pointSystemChildItemsStrikeRate = new ArrayList<>();
        pointSystemChildItemsStrikeRate.add(new PointSystemChildItem("1","Run","","0.5"));
        pointSystemChildItemsStrikeRate.add(new PointSystemChildItem("2","Boundary","","0.5"));
        pointSystemChildItemsStrikeRate.add(new PointSystemChildItem("3","Six","","+1"));
        pointSystemChildItemsStrikeRate.add(new PointSystemChildItem("4","Half-century","","+4"));
        pointSystemChildItemsStrikeRate.add(new PointSystemChildItem("5","Century","","+8"));
        listData.put(pointSystemHeaderItems.get(5).getId(),pointSystemChildItemsStrikeRate);

        // The adapter is built last, after all six keys have been filled, and receives both the
        // ordered headers and the map of rows.
        expandableListAdapter = new ExpandableListAdapter(getActivity(),pointSystemHeaderItems,listData);
        fragment_point_system_t20_expandableListView.setAdapter(expandableListAdapter);
    }
}
