/*
 * Reads the match, the contest and the user's teams from its arguments, and marks each team as
 * added to this contest or not. The user can then select at most one team that isn't added. The
 * tap handler, the Join button and the adapter all share teamItems, and the adapter is refreshed
 * after each tap so the selection shows. Join passes the selected team's id to joinWith, which
 * rebuilds the fragment stack around ContestHomeFragment.
 */
package com.meltalor.smash11.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.meltalor.smash11.R;
import com.meltalor.smash11.adapter.SelectTeamListAdapter;
import com.meltalor.smash11.model.TeamItem;
import com.meltalor.smash11.util.Constants;
import com.meltalor.smash11.util.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Opened by ContestHomeFragment.joinButton for a user with more than one team: a tap picks one of
 * the teams, and Join hands it back to ContestHomeFragment, whose join dialog then opens. A team
 * already in this contest (its c_id, the server's team_in_contest, holds the contest id) shows as
 * added and can't be picked.
 */
public class SelectMyTeamFragment extends Fragment {
    private RecyclerView fragment_select_my_team_recyclerView_team_list;
    private Button fragment_select_my_team_button_join;
    private ArrayList<TeamItem> teamItems = new ArrayList<>();
    private SelectTeamListAdapter selectTeamListAdapter;
    /**
     * Copied from the arguments and passed on unchanged by joinWith.
     */
    private String matchId, matchKey, team_a, team_b, start_date, contest_id, contest_amount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_select_my_team, container, false);
        fragment_select_my_team_recyclerView_team_list = rootView.findViewById(R.id.fragment_select_my_team_recyclerView_team_list);
        fragment_select_my_team_button_join = rootView.findViewById(R.id.fragment_select_my_team_button_join);

        Bundle bundle = getArguments();
        // Without arguments the fields stay null and teamItems stays the empty list, so nothing
        // can be picked.
        if (bundle != null) {
            matchId = bundle.getString(Constants.match_id);
            matchKey = bundle.getString(Constants.match_key);
            team_a = bundle.getString(Constants.team_a);
            team_b = bundle.getString(Constants.team_b);
            start_date = bundle.getString(Constants.start_date);
            contest_id = bundle.getString(Constants.contest_id);
            contest_amount = bundle.getString(Constants.contest_amount);
            teamItems = bundle.getParcelableArrayList(Constants.my_team);
        }
        for (TeamItem teamItem : teamItems) {
            // Clears any selection the items carry in, so Join needs a fresh tap on this screen.
            teamItem.setSelected(false);
            // c_id is split on commas and each part is matched whole. With contest_id "15",
            // "12,15" counts as added but "115" does not, and a null contest_id matches nothing.
            teamItem.setAdded(Arrays.asList(teamItem.getC_id().split("[,]")).contains(contest_id));
        }

        selectTeamListAdapter = new SelectTeamListAdapter(getActivity(), teamItems, this);
        fragment_select_my_team_recyclerView_team_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        fragment_select_my_team_recyclerView_team_list.setAdapter(selectTeamListAdapter);
        fragment_select_my_team_recyclerView_team_list.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Taps on added teams change nothing, so an added team can never become selected.
                if (!teamItems.get(position).isAdded()) {
                    for (int i = 0; i < teamItems.size(); i++) {
                        // Selects only the tapped index and clears every other item, so at most
                        // one team is selected at a time.
                        teamItems.get(i).setSelected(i == position);
                    }
                    // The adapter holds the same TeamItem objects, so a full refresh shows the new
                    // selection.
                    selectTeamListAdapter.notifyDataSetChanged();
                }
            }
        }));

        fragment_select_my_team_button_join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes the first selected team; the tap handler keeps it the only one.
                for (TeamItem teamItem : teamItems) {
                    if (teamItem.isSelected()) {
                        joinWith(teamItem.getId());
                        return;
                    }
                }
                Toast.makeText(getActivity(), "Please select a team", Toast.LENGTH_SHORT).show();
            }
        });
        return rootView;
    }

    /**
     * As SelectCaptainFragment does after saving: the stack is replaced by ContestHomeFragment
     * with the team and the contest, so its join dialog opens.
     */
    private void joinWith(String user_team_id) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        // popBackStack only queues a pop, so the count stays the same during the loop. N entries
        // give N queued pops, which empty the stack.
        for (int i = 0; i < fragmentManager.getBackStackEntryCount(); ++i) {
            fragmentManager.popBackStack();
        }
        ContestHomeFragment fragment = new ContestHomeFragment();
        Bundle bundle = new Bundle();
        bundle.putString(Constants.match_key, matchKey);
        bundle.putString(Constants.match_id, matchId);
        bundle.putString(Constants.start_date, start_date);
        bundle.putString(Constants.team_a, team_a);
        bundle.putString(Constants.team_b, team_b);
        bundle.putString(Constants.contest_id, contest_id);
        bundle.putString(Constants.contest_amount, contest_amount);
        bundle.putString(Constants.user_team_id, user_team_id);
        // These three keys are passed as empty strings.
        bundle.putString(Constants.contest_size, "");
        bundle.putString(Constants.multi_allow, "");
        bundle.putString(Constants.contest_name, "");
        fragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Replaces whatever is in activity_contents_frame, and the new fragment is itself put on
        // the back stack.
        fragmentTransaction.replace(R.id.activity_contents_frame, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
        // Runs the queued pops and then this replace right away, in that order.
        fragmentManager.executePendingTransactions();
    }
}
