/*
 * Shows a vertical list of matches supplied through the arguments and opens a screen when a row is
 * tapped. newInstance packs a message string and the match list into the arguments, and
 * onCreateView reads them back. The adapter and the tap handler share the same list, so a tapped
 * position indexes straight into it. The message chooses the target: "1" opens ContestsActivity
 * with the match's full details, and any other value opens MyContestActivity with only the match
 * id.
 */
package com.meltalor.smash11.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meltalor.smash11.R;
import com.meltalor.smash11.activity.ContestsActivity;
import com.meltalor.smash11.activity.MyContestActivity;
import com.meltalor.smash11.adapter.MatchListAdapter;
import com.meltalor.smash11.model.MatchItem;
import com.meltalor.smash11.util.Constants;
import com.meltalor.smash11.util.RecyclerItemClickListener;

import java.util.ArrayList;

public class MatchFragment extends Fragment  {
    /**
     * These argument keys are written by newInstance and read back in onCreateView.
     */
    public final static String EXTRA_MESSAGE = "EXTRA_MESSAGE";
    public final static String EXTRA_ARRAY = "EXTRA_ARRAY";
    private MatchListAdapter matchListAdapter;
    private ArrayList<MatchItem> matchItems;
    private RecyclerView fragment_match_recyclerView_shop_list;
    private String type;

    /**
     * Passing data through setArguments rather than a constructor lets the framework restore it
     * when it recreates the fragment.
     */
    public static final MatchFragment newInstance(String message, ArrayList<MatchItem> matchItems) {
        MatchFragment f = new MatchFragment();
        Bundle bdl = new Bundle();
        bdl.putString(EXTRA_MESSAGE, message);
        bdl.putParcelableArrayList(EXTRA_ARRAY, matchItems);
        f.setArguments(bdl);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_match, container, false);

        findViewByIds(rootView);

        matchItems = new ArrayList<>();

        matchItems=getArguments().getParcelableArrayList(EXTRA_ARRAY);
        // The tap handler compares this value on every click, so it must be non-null.
        type= getArguments().getString(EXTRA_MESSAGE);

        matchListAdapter=new MatchListAdapter(getActivity(),matchItems);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        fragment_match_recyclerView_shop_list.setLayoutManager(linearLayoutManager);
        fragment_match_recyclerView_shop_list.setAdapter(matchListAdapter);
        // Caching as many views as there are items keeps each created row cached instead of
        // rebinding it when it scrolls back into view.
        fragment_match_recyclerView_shop_list.setItemViewCacheSize(matchItems.size());

        fragment_match_recyclerView_shop_list.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // The comparison ignores case, and every other value falls through to
                // MyContestActivity.
                if(type.equalsIgnoreCase("1")) {
                    Intent contestsIntent = new Intent(getActivity(), ContestsActivity.class);
                    contestsIntent.putExtra(Constants.team_a, matchItems.get(position).getTeam1());
                    contestsIntent.putExtra(Constants.team_b, matchItems.get(position).getTeam2());
                    contestsIntent.putExtra(Constants.team_a_logo, matchItems.get(position).getTeam1_logo());
                    contestsIntent.putExtra(Constants.team_b_logo, matchItems.get(position).getTeam2_logo());
                    contestsIntent.putExtra(Constants.time, matchItems.get(position).getTime());
                    contestsIntent.putExtra(Constants.match_id, matchItems.get(position).getId());
                    contestsIntent.putExtra(Constants.match_key, matchItems.get(position).getKey());
                    // The integer type extra is 0 on this path and 1 on the other, which tells the
                    // two target screens apart.
                    contestsIntent.putExtra(Constants.type, 0);

                    startActivity(contestsIntent);
                }
                else{
                    Intent intent = new Intent(getActivity(), MyContestActivity.class);
                    intent.putExtra(Constants.match_id, matchItems.get(position).getId());
                    intent.putExtra(Constants.type, 1);
                    startActivity(intent);
                }
            }
        }));

        return rootView;
    }

    private void findViewByIds(View rootView) {

        fragment_match_recyclerView_shop_list = rootView.findViewById(R.id.fragment_match_recyclerView_shop_list);
        // Disabling nested scrolling stops the list from cooperating with a scrolling parent, so
        // it does not scroll independently inside one.
        fragment_match_recyclerView_shop_list.setNestedScrollingEnabled(false);

    }
}
