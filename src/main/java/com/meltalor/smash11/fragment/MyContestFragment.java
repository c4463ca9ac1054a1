/*
 * Shows the contests the user has joined for one match as a vertical list, reading both the
 * contest items and the match id from the fragment's argument Bundle in onCreateView.
 * findViewByIds must run first, because the RecyclerView field that receives the layout manager
 * and adapter is only assigned there.
 */
package com.meltalor.smash11.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meltalor.smash11.R;
import com.meltalor.smash11.adapter.ContestListAdapter;
import com.meltalor.smash11.model.ContestItem;
import com.meltalor.smash11.util.Constants;

import java.util.ArrayList;

public class MyContestFragment extends Fragment {

    /**
     * Static, so the value last read from any instance's arguments is visible class-wide; it is
     * assigned only when arguments are present.
     */
    public static String match_id;
    private RecyclerView fragment_my_contest_recyclerView_list;
    private ArrayList<ContestItem> contestItems;
    private ContestListAdapter contestListAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my_contest, container, false);
        findViewByIds(rootView);
        Bundle args = getArguments();
        // Without arguments the RecyclerView gets no layout manager or adapter, so the inflated
        // view shows an empty list.
        if (args != null){
            contestItems = args.getParcelableArrayList(Constants.user_participate_contest);
            match_id = args.getString(Constants.match_id);

            contestListAdapter = new ContestListAdapter(getActivity(),contestItems,false);
            LinearLayoutManager layoutManager=new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            fragment_my_contest_recyclerView_list.setLayoutManager(layoutManager);
            fragment_my_contest_recyclerView_list.setAdapter(contestListAdapter);
        }
        return rootView;
    }

    private void findViewByIds(View rootView) {
        fragment_my_contest_recyclerView_list=rootView.findViewById(R.id.fragment_my_contest_recyclerView_list);

    }
}
