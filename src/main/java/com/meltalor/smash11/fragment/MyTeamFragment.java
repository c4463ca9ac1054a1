/*
 * Lists the user's saved teams for one match and routes to the team creation, editing and preview
 * screens. onCreateView copies the match details and the team list from the argument Bundle into
 * fields, which the create-button click, openEditTeam and showTeamDialog later reuse to build
 * arguments for SelectPlayerFragment or to construct TeamPreviewFragment. The adapter is handed
 * this fragment, and openEditTeam and showTeamDialog are public and index teamItems by position.
 * Each navigation adds the new fragment over activity_contents_frame, pushes it onto the back
 * stack and runs the transaction at once.
 */
package com.meltalor.smash11.fragment;

import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.meltalor.smash11.R;
import com.meltalor.smash11.adapter.TeamListAdapter;
import com.meltalor.smash11.model.TeamItem;
import com.meltalor.smash11.util.Constants;

import java.util.ArrayList;

public class MyTeamFragment extends Fragment {

    public BottomSheetDialog bottomSheetDialog;
    private RecyclerView fragment_my_team_recyclerView_team_list;
    private Button fragment_my_team_button_create_team;
    private TextView fragment_my_team_no_data;
    /**
     * Starts as an empty list so the click handler's size check still works when no arguments were
     * supplied.
     */
    private ArrayList<TeamItem> teamItems = new ArrayList<>();
    private TeamListAdapter teamListAdapter;
    private String matchId;
    private String matchKey;
    private String team_a;
    private String team_b;
    private String start_date;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my_team, container, false);
        findViewByIds(rootView);
        Bundle args = getArguments();
        if (args != null) {
            matchId = args.getString(Constants.match_id);
            matchKey = args.getString(Constants.match_key);
            team_a = args.getString(Constants.team_a);
            team_b = args.getString(Constants.team_b);
            start_date = args.getString(Constants.start_date);
            // Replaces the empty default; openEditTeam and showTeamDialog index into this same
            // list, so their positions refer to the list the adapter was given.
            teamItems = args.getParcelableArrayList(Constants.my_team);
            teamListAdapter = new TeamListAdapter(getActivity(), teamItems, this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            fragment_my_team_recyclerView_team_list.setLayoutManager(layoutManager);
            fragment_my_team_recyclerView_team_list.setAdapter(teamListAdapter);

            // The no-data message is visible only for an empty list and hidden as soon as one team
            // exists.
            if (teamItems.size() == 0) {
                fragment_my_team_no_data.setVisibility(View.VISIBLE);
            } else {
                fragment_my_team_no_data.setVisibility(View.GONE);
            }
            // The label names the next slot, e.g. 2 saved teams gives "Create Team 3"; at six or
            // more teams the button text is not changed here.
            if (teamItems.size() < 6) {
                fragment_my_team_button_create_team.setText("Create Team " + (teamItems.size() + 1));
            }
        }
        // The listener is attached even without arguments, in which case the match fields stay
        // null and are passed on as null.
        fragment_my_team_button_create_team.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the six-team limit again at click time, so once six teams exist a Toast
                // is shown instead of navigating.
                if (teamItems.size() < 6) {
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    SelectPlayerFragment fragment = new SelectPlayerFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString(Constants.match_key, matchKey);
                    bundle.putString(Constants.match_id, matchId);
                    bundle.putString(Constants.team_a, team_a);
                    bundle.putString(Constants.team_b, team_b);
                    bundle.putString(Constants.start_date, start_date);
                    // The create path always sends type "2", whereas openEditTeam forwards
                    // whatever type its caller gives; contest fields and players are blank because
                    // no contest or existing selection is involved.
                    bundle.putString(Constants.type, "2");
                    bundle.putString(Constants.contest_id, "");
                    bundle.putString(Constants.contest_amount, "");
                    bundle.putString(Constants.players, "");
                    fragment.setArguments(bundle);
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    // add rather than replace keeps this list underneath the new screen, and
                    // addToBackStack lets Back pop the new screen and return here.
                    fragmentTransaction.add(R.id.activity_contents_frame, fragment);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    fragmentTransaction.commit();
                    // Runs the committed transaction now instead of on a later pass of the main
                    // thread.
                    fragmentManager.executePendingTransactions();

                } else {
                    Toast.makeText(getActivity(), "Sorry !You already created 6 teams..", Toast.LENGTH_LONG).show();
                }
            }
        });
        return rootView;
    }

    private void findViewByIds(View rootView) {
        fragment_my_team_recyclerView_team_list = rootView.findViewById(R.id.fragment_my_team_recyclerView_team_list);
        fragment_my_team_button_create_team = rootView.findViewById(R.id.fragment_my_team_button_create_team);
        fragment_my_team_no_data = rootView.findViewById(R.id.fragment_my_team_no_data);
    }

    /**
     * Same navigation as the create button, but pre-fills the selection from the team at pos: its
     * player string, captain and vice-captain names, and its id as user_team_id. pos must be a
     * valid index into teamItems, otherwise get throws IndexOutOfBoundsException.
     */
    public void openEditTeam(int pos, int type) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        SelectPlayerFragment fragment = new SelectPlayerFragment();
        Bundle bundle = new Bundle();
        bundle.putString(Constants.match_key, matchKey);
        bundle.putString(Constants.match_id, matchId);
        bundle.putString(Constants.team_a, team_a);
        bundle.putString(Constants.team_b, team_b);
        bundle.putString(Constants.start_date, start_date);
        bundle.putString(Constants.type, "" + type);
        bundle.putString(Constants.contest_id, "");
        bundle.putString(Constants.contest_amount, "");
        bundle.putString(Constants.players, teamItems.get(pos).getTeamPlayer());
        bundle.putString(Constants.captain, teamItems.get(pos).getcName());
        bundle.putString(Constants.vice_captain, teamItems.get(pos).getvName());
        bundle.putString(Constants.user_team_id, teamItems.get(pos).getId());
        fragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.activity_contents_frame, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.commit();
        fragmentManager.executePendingTransactions();
    }

    /**
     * Passes the chosen team's players, player roles, captain and vice-captain straight to the
     * TeamPreviewFragment constructor instead of through an argument Bundle, then shows it with
     * the same add, back stack and immediate-execute steps.
     */
    public void showTeamDialog(int position) {
       TeamItem b = teamItems.get(position);
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        TeamPreviewFragment teamPreviewFragment = new TeamPreviewFragment(b.getTeamPlayer(),b.getTeamPlayerRole(),b.getcName(),b.getvName());
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.activity_contents_frame, teamPreviewFragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.commit();
        fragmentManager.executePendingTransactions();
    }
}
