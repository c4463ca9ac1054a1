/*
 * Shows the contest list for one match and lets the user join a contest with one of their teams.
 * onCreateView reads the match details and any pending join from the arguments, binds the views,
 * and calls getContestData, which POSTs the match id and user id through the AppController request
 * queue. A successful reply rebuilds the cash list, the free list, the user's teams and joined
 * contests, and gives two ContestListAdapter instances this fragment so that rows can call
 * joinButton and rowClick with a position and a cash/free flag. Joining runs from joinButton
 * through showDialogAddContest to addTeamContest. contest_id, contest_amount and user_team_id must
 * already be set when the request is queued, because its getParams reads them.
 */
package com.meltalor.smash11.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.meltalor.smash11.AppController;
import com.meltalor.smash11.R;
import com.meltalor.smash11.activity.AddCashActivity;
import com.meltalor.smash11.activity.InviteFriendsContestActivity;
import com.meltalor.smash11.adapter.ContestListAdapter;
import com.meltalor.smash11.model.ContestItem;
import com.meltalor.smash11.model.TeamItem;
import com.meltalor.smash11.network.InternetConnection;
import com.meltalor.smash11.util.Constants;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class keeps the match identity, the parsed lists and the pending-join fields as mutable
 * state. Click listeners, adapter callbacks and Volley callbacks all read and overwrite that state
 * on the main thread, so a later join or reload sees whatever the last callback stored.
 */
public class ContestHomeFragment extends Fragment {

    /**
     * Lists cash contests, filled from contestItems. A tap on the cash header row shows or hides
     * it.
     */
    private RecyclerView fragment_home_contest_recyclerView_match_list;
    /**
     * Lists free contests, filled from freeContestItems. A tap on the free header row shows or
     * hides it.
     */
    private RecyclerView fragment_home_contest_recyclerView_match_list_free;

    /**
     * Tapping my_team opens MyTeamFragment with the current team list. Tapping joined opens
     * MyContestFragment, but only once joined contests have been loaded and there is at least one.
     */
    private LinearLayout fragment_home_contest_linearLayout_my_team, fragment_home_contest_linearLayout_joined;
    /**
     * The counts are set from the lengths of the user_teams and user_participate_contest arrays in
     * each successful contest response.
     */
    private TextView fragment_home_contest_textView_my_team_count, fragment_home_contest_textView_joined_count;
    private RelativeLayout fragment_home_contest_relativeLayout_cash_contests, fragment_home_contest_relativeLayout_free_contests;
    private Button activity_home_button_make_your_own_contest;
    /**
     * Holds the cash contests, rebuilt from scratch on every successful response. It is indexed by
     * the row position that joinButton and rowClick receive when type is true, and it is null
     * until the first response is parsed.
     */
    private ArrayList<ContestItem> contestItems;
    /**
     * Holds the joined contests. It stays null until the first successful response, which is why
     * the joined click checks for null before checking the size.
     */
    private ArrayList<ContestItem> myContestItems;
    /**
     * Starts as an empty list, so the my-team click can bundle it and joinButton can test its size
     * before any response arrives. Each successful response replaces it with a new list.
     */
    private ArrayList<TeamItem> myTeamsItems = new ArrayList<TeamItem>();
    /**
     * Holds the free contests, that is, every contest whose type is not cash. It is indexed by
     * position when type is false.
     */
    private ArrayList<ContestItem> freeContestItems;
    private ContestListAdapter contestListAdapter;
    private ContestListAdapter freeContestListAdapter;

    /**
     * The five match fields come from the arguments and are forwarded unchanged in every bundle
     * this fragment builds for the next screen.
     */
    private String matchId;
    private String matchKey;
    private String team_a;
    private String team_b;
    private String start_date;
    /**
     * Defaults to "" so the startup check sees no pending join when the arguments carry none.
     * joinButton's single-team path overwrites it with that team's id, and addTeamContest sends it
     * as the team that joins.
     */
    private String user_team_id="";
    /**
     * The value "New" marks a user-made contest. addTeamContest then sends the extra creation
     * fields and, on success, opens the invite screen.
     */
    private String contest_id="";
    /**
     * Holds the entry fee as a numeric string. Both the dialog and addTeamContest's success path
     * parse it with Double.parseDouble to compare with or subtract from the stored balance.
     */
    private String contest_amount="";
    private String type="";
    /**
     * multi_allow, contest_size and contest_name come only from the arguments and are sent only
     * when contest_id is "New".
     */
    private String multi_allow="";
    private String contest_size="";
    private String contest_name="";
    /**
     * Both flags start true, so the first tap on a header hides its list and the second shows it
     * again. Each flag tracks only its own list.
     */
    private boolean cashShow=true,freeShow=true;

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container.
        View rootView = inflater.inflate(R.layout.fragment_home_contest, container, false);
        Bundle bundle = this.getArguments();
        // Without arguments every field keeps its initial value: the match fields stay null and
        // the join fields stay "".
        if (bundle != null) {
            matchId = bundle.getString(Constants.match_id);
            matchKey = bundle.getString(Constants.match_key);
            team_a = bundle.getString(Constants.team_a);
            team_b = bundle.getString(Constants.team_b);
            start_date = bundle.getString(Constants.start_date);
            user_team_id = bundle.getString(Constants.user_team_id);
            contest_id = bundle.getString(Constants.contest_id);
            contest_amount = bundle.getString(Constants.contest_amount);
            multi_allow = bundle.getString(Constants.multi_allow);
            contest_size = bundle.getString(Constants.contest_size);
            contest_name = bundle.getString(Constants.contest_name);
        }
        // When the arguments carry both a team id and a contest id, the join confirmation opens
        // straight away. It uses contest_amount from the same bundle, before the views are bound
        // or the contests load.
        if(!user_team_id.equalsIgnoreCase("")&&!contest_id.equalsIgnoreCase("")){
            showDialogAddContest();
        }
        // The views must be bound before the listeners below are attached, because each
        // setOnClickListener call goes through these fields.
        findViewByIds(rootView);
        InternetConnection internetConnection = new InternetConnection();
        // Without a network the contests are never requested: the lists stay without adapters and
        // the counts keep their layout text, until the fragment's view is created again.
        if (internetConnection.isNetworkAvailable(getContext())) {
            getContestData();
        } else {
            Toast.makeText(getActivity(), R.string.no_internet, Toast.LENGTH_LONG).show();
        }

        // Opens the team list for this match, passing the teams parsed so far. The contest id and
        // amount are empty, so no contest is attached to that screen.
        fragment_home_contest_linearLayout_my_team.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                MyTeamFragment newFragment = new MyTeamFragment();
                Bundle bundle = new Bundle();
                bundle.putString(Constants.match_key, matchKey);
                bundle.putString(Constants.match_id, matchId);
                bundle.putString(Constants.team_a, team_a);
                bundle.putString(Constants.team_b, team_b);
                bundle.putString(Constants.start_date, start_date);
                bundle.putParcelableArrayList(Constants.my_team, myTeamsItems);
                bundle.putString(Constants.type,"2");
                bundle.putString(Constants.contest_id,"");
                bundle.putString(Constants.contest_amount,"");
                newFragment.setArguments(bundle);
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // Uses add, not replace, so this fragment stays underneath and the back stack
                // entry removes the new one on back. executePendingTransactions makes the commit
                // run now rather than on a later main-loop pass.
                fragmentTransaction.add(R.id.activity_contents_frame, newFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                fragmentTransaction.commit();
                fragmentManager.executePendingTransactions();
            }
        });

        fragment_home_contest_linearLayout_joined.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the first successful response the list is null, and with no joined
                // contests it is empty; in both cases the tap does nothing.
                if( myContestItems != null && myContestItems.size()>0 ) {
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    MyContestFragment newFragment = new MyContestFragment();
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList(Constants.user_participate_contest, myContestItems);
                    bundle.putString(Constants.match_id, matchId);
                    newFragment.setArguments(bundle);
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.add(R.id.activity_contents_frame, newFragment);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    fragmentTransaction.commit();
                    fragmentManager.executePendingTransactions();
                }
            }
        });

        // Switches the cash list between GONE and VISIBLE. GONE also frees its space in the layout
        // for the sections below it.
        fragment_home_contest_relativeLayout_cash_contests.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if( cashShow ){
                    cashShow = false;
                    fragment_home_contest_recyclerView_match_list.setVisibility( View.GONE );
                }else{
                    cashShow = true;
                    fragment_home_contest_recyclerView_match_list.setVisibility( View.VISIBLE );
                }
            }
        });

        fragment_home_contest_relativeLayout_free_contests.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if( freeShow ){
                    freeShow = false;
                    fragment_home_contest_recyclerView_match_list_free.setVisibility( View.GONE );
                }else{
                    freeShow = true;
                    fragment_home_contest_recyclerView_match_list_free.setVisibility( View.VISIBLE );
                }
            }
        });

        // Opens contest creation with the contest id "New", the same marker that addTeamContest
        // checks when this fragment later holds that id together with a team id.
        activity_home_button_make_your_own_contest.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                MakeContestFragment newFragment = new MakeContestFragment();
                Bundle bundle = new Bundle();
                bundle.putString(Constants.match_key, matchKey);
                bundle.putString(Constants.match_id, matchId);
                bundle.putString(Constants.team_a, team_a);
                bundle.putString(Constants.team_b, team_b);
                bundle.putString(Constants.start_date, start_date);
                bundle.putString(Constants.type,"5");
                bundle.putString(Constants.contest_id,"New");
                bundle.putString(Constants.contest_amount,"");
                newFragment.setArguments(bundle);
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(R.id.activity_contents_frame, newFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                fragmentTransaction.commit();
                fragmentManager.executePendingTransactions();
            }
        });

        return rootView;
    }

    /**
     * Binds each field to its view in the inflated layout. Each id must exist in
     * fragment_home_contest, or the matching field is null and its first use throws.
     */
    private void findViewByIds( View view ){
        fragment_home_contest_recyclerView_match_list = view.findViewById(R.id.fragment_home_contest_recyclerView_match_list);
        fragment_home_contest_recyclerView_match_list_free = view.findViewById(R.id.fragment_home_contest_recyclerView_match_list_free);
        fragment_home_contest_linearLayout_my_team = view.findViewById(R.id.fragment_home_contest_linearLayout_my_team);
        fragment_home_contest_linearLayout_joined = view.findViewById(R.id.fragment_home_contest_linearLayout_joined);
        fragment_home_contest_textView_my_team_count = view.findViewById(R.id.fragment_home_contest_textView_my_team_count);
        fragment_home_contest_textView_joined_count = view.findViewById(R.id.fragment_home_contest_textView_joined_count);
        fragment_home_contest_relativeLayout_cash_contests = view.findViewById(R.id.fragment_home_contest_relativeLayout_cash_contests);
        fragment_home_contest_relativeLayout_free_contests = view.findViewById(R.id.fragment_home_contest_relativeLayout_free_contests);
        activity_home_button_make_your_own_contest = view.findViewById(R.id.activity_home_button_make_your_own_contest);
    }

    /**
     * Builds a confirmation dialog that shows the stored balance and the entry fee, and decides
     * between joining and topping up. For example, a balance of "50" and a fee of "100" give 50 <
     * 100, so the button reads "Add Cash" and opens AddCashActivity. A balance of "150" joins
     * through addTeamContest instead.
     */
    public void showDialogAddContest() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_confirmation);
        dialog.setCanceledOnTouchOutside(true);
        // Keeps the soft keyboard hidden while the dialog is up, since the dialog only shows text
        // and buttons.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // The dialog is shown first and its views are looked up afterwards; its content view was
        // already set, so the lookups find the inflated views.
        dialog.show();
        final TextView dialog_confirmation_textView_your_amount = dialog.findViewById(R.id.dialog_confirmation_textView_your_amount);
        final TextView dialog_confirmation_textView_join_amount = dialog.findViewById(R.id.dialog_confirmation_textView_join_amount);
        Button dialog_confirmation_button_cancel = dialog.findViewById(R.id.dialog_confirmation_button_cancel);
        Button dialog_confirmation_button_join_contest = dialog.findViewById(R.id.dialog_confirmation_button_join_contest);
        SharedPreferences sharedPreferencesRemember = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Reads the balance kept in default SharedPreferences under Constants.ammount. This is the
        // same entry that addTeamContest lowers after a successful join.
        final Double totalBal = Double.parseDouble(sharedPreferencesRemember.getString(Constants.ammount,""));
        final Double conBal = Double.parseDouble(contest_amount);
        dialog_confirmation_textView_your_amount.setText(sharedPreferencesRemember.getString(Constants.ammount,""));
        dialog_confirmation_textView_join_amount.setText(contest_amount);
        // A balance equal to the fee counts as enough: with 100 against 100 the label stays
        // unchanged and the click joins.
        if( totalBal<conBal) {
            dialog_confirmation_button_join_contest.setText("Add Cash");
        }
        dialog_confirmation_button_cancel.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The balance and fee were captured when the dialog opened. A balance changed elsewhere
        // while the dialog is open does not affect which branch the click takes.
        dialog_confirmation_button_join_contest.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InternetConnection internetConnection = new InternetConnection();
                // Without a network the click does nothing and the dialog stays open, so the user
                // can retry.
                if (internetConnection.isNetworkAvailable(getActivity())) {
                    dialog.dismiss();
                    if( totalBal<conBal ){
                        dialog.dismiss();
                        Intent intent = new Intent(getActivity(), AddCashActivity.class);
                        startActivity(intent);
                    }else{
                        addTeamContest();
                    }
                }
            }
        });
    }
    /**
     * The adapters call this with a row position, and type is true for the cash list and false for
     * the free list. The number of saved teams decides the next step. With exactly one team, the
     * contest and that team are stored in the fields and the confirmation dialog opens. With more
     * than one, the choice of team moves to SelectMyTeamFragment. With none, SelectPlayerFragment
     * opens to build a team with this contest attached.
     */
    public void joinButton( int pos,boolean type ){
        if(type) {
            // For example, with one team and cash row 2, contest_id and contest_amount come from
            // contestItems.get(2), user_team_id from myTeamsItems.get(0), and the dialog then
            // compares that fee with the balance.
            if (myTeamsItems.size() == 1) {
                contest_id = contestItems.get(pos).getId();
                // The int fee becomes a string by concatenation: 25 becomes "25", which the
                // dialog's Double.parseDouble reads as 25.0.
                contest_amount = contestItems.get(pos).getEntryFee() + "";
                user_team_id = myTeamsItems.get(0).getId();
                showDialogAddContest();
            } else if (myTeamsItems.size() > 1) {
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                SelectMyTeamFragment newFragment = new SelectMyTeamFragment();
                Bundle bundle = new Bundle();
                bundle.putString(Constants.match_key, matchKey);
                bundle.putString(Constants.match_id, matchId);
                bundle.putString(Constants.team_a, team_a);
                bundle.putString(Constants.team_b, team_b);
                bundle.putString(Constants.start_date, start_date);
                bundle.putString(Constants.contest_id, contestItems.get(pos).getId());
                bundle.putString(Constants.contest_amount, contestItems.get(pos).getEntryFee() + "");
                bundle.putString(Constants.type, "2");
                bundle.putParcelableArrayList(Constants.my_team, myTeamsItems);
                newFragment.setArguments(bundle);
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(R.id.activity_contents_frame, newFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                fragmentTransaction.commit();
                fragmentManager.executePendingTransactions();
            } else if (myTeamsItems.size() < 6) {
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                SelectPlayerFragment newFragment = new SelectPlayerFragment();
                Bundle bundle = new Bundle();
                bundle.putString(Constants.match_key, matchKey);
                bundle.putString(Constants.match_id, matchId);
                bundle.putString(Constants.team_a, team_a);
                bundle.putString(Constants.team_b, team_b);
                bundle.putString(Constants.start_date, start_date);
                bundle.putString(Constants.type, "2");
                bundle.putString(Constants.players, "");
                bundle.putString(Constants.contest_id, contestItems.get(pos).getId());
                bundle.putString(Constants.contest_amount, contestItems.get(pos).getEntryFee() + "");
                newFragment.setArguments(bundle);
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(R.id.activity_contents_frame, newFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                fragmentTransaction.commit();
                fragmentManager.executePendingTransactions();
            } else {
                Toast.makeText(getActivity(), "Sorry !You already created 6 teams..", Toast.LENGTH_LONG).show();
            }
        }else{
            // The free branch mirrors the cash one but reads freeContestItems at the same
            // position, because the free adapter's positions index that list.
            if(myTeamsItems.size()==1) {
                contest_id = freeContestItems.get(pos).getId();
                contest_amount = freeContestItems.get(pos).getEntryFee() + "";
                user_team_id = myTeamsItems.get(0).getId();
                showDialogAddContest();
            }else if( myTeamsItems.size() > 1 ) {
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                SelectMyTeamFragment newFragment = new SelectMyTeamFragment();
                Bundle bundle = new Bundle();
                bundle.putString(Constants.match_key, matchKey);
                bundle.putString(Constants.match_id, matchId);
                bundle.putString(Constants.team_a, team_a);
                bundle.putString(Constants.team_b, team_b);
                bundle.putString(Constants.start_date, start_date);
                bundle.putString(Constants.contest_id, freeContestItems.get(pos).getId());
                bundle.putString(Constants.contest_amount, freeContestItems.get(pos).getEntryFee()+"");
                bundle.putString(Constants.type,"2");
                bundle.putParcelableArrayList(Constants.my_team, myTeamsItems);
                newFragment.setArguments(bundle);
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(R.id.activity_contents_frame, newFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                fragmentTransaction.commit();
                fragmentManager.executePendingTransactions();
            }else if( myTeamsItems.size() < 6 ){
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                SelectPlayerFragment newFragment = new SelectPlayerFragment();
                Bundle bundle = new Bundle();
                bundle.putString(Constants.match_key, matchKey);
                bundle.putString(Constants.match_id, matchId);
                bundle.putString(Constants.team_a, team_a);
                bundle.putString(Constants.team_b, team_b);
                bundle.putString(Constants.start_date, start_date);
                bundle.putString(Constants.type,"2");
                bundle.putString(Constants.players,"");
                bundle.putString(Constants.contest_id,  freeContestItems.get(pos).getId());
                bundle.putString(Constants.contest_amount, freeContestItems.get(pos).getEntryFee()+"");
                newFragment.setArguments(bundle);
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(R.id.activity_contents_frame, newFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                fragmentTransaction.commit();
                fragmentManager.executePendingTransactions();
            }else{
                Toast.makeText(getActivity(),"Sorry !You already created 6 teams..",Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Opens ContestDetailsFragment for the tapped row, with the type flag choosing the cash or
     * free list as in joinButton. Each numeric field is turned into a string with + "" because the
     * details screen receives everything as strings. The type is sent as "2" for both lists.
     */
    public void rowClick( int position,boolean type ){
        if(type){
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            ContestDetailsFragment newFragment = new ContestDetailsFragment();
            Bundle bundle = new Bundle();
            bundle.putString(Constants.match_key, matchKey);
            bundle.putString(Constants.match_id, matchId);
            bundle.putString(Constants.contest_id, contestItems.get( position ).getId() );
            bundle.putString(Constants.contest_amount, contestItems.get( position ).getEntryFee()+"" );
            bundle.putString(Constants.total_teams, contestItems.get( position ).getTotalTeam()+"" );
            bundle.putString(Constants.winning_total_user, contestItems.get( position ).getWinners()+"" );
            bundle.putString(Constants.winning_total_amount, contestItems.get( position ).getTotalWinning()+"" );
            bundle.putString(Constants.slot, contestItems.get( position ).getSlotInfo()+"");
            bundle.putString(Constants.contest_name, contestItems.get( position ).getName()+"");
            bundle.putString(Constants.left_teams, contestItems.get( position ).getSpotLeft()+"" );
            bundle.putString(Constants.team_a, team_a);
            bundle.putString(Constants.team_b, team_b);
            bundle.putString(Constants.start_date, start_date);
            bundle.putString(Constants.type,"2");
            newFragment.setArguments(bundle);
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.activity_contents_frame, newFragment);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            fragmentTransaction.commit();
            fragmentManager.executePendingTransactions();
        }else{
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            ContestDetailsFragment newFragment = new ContestDetailsFragment();
            Bundle bundle = new Bundle();
            bundle.putString(Constants.match_key, matchKey);
            bundle.putString(Constants.match_id, matchId);
            bundle.putString(Constants.contest_id, freeContestItems.get( position ).getId() );
            bundle.putString(Constants.contest_amount, freeContestItems.get( position ).getEntryFee()+"" );
            bundle.putString(Constants.total_teams, freeContestItems.get( position ).getTotalTeam()+"" );
            bundle.putString(Constants.winning_total_user, freeContestItems.get( position ).getWinners()+"" );
            bundle.putString(Constants.winning_total_amount, freeContestItems.get( position ).getTotalWinning()+"" );
            bundle.putString(Constants.slot, freeContestItems.get( position ).getSlotInfo()+"");
            bundle.putString(Constants.contest_name, freeContestItems.get( position ).getName()+"");
            bundle.putString(Constants.left_teams, freeContestItems.get( position ).getSpotLeft()+"" );
            bundle.putString(Constants.team_a, team_a);
            bundle.putString(Constants.team_b, team_b);
            bundle.putString(Constants.start_date, start_date);
            bundle.putString(Constants.type,"2");
            newFragment.setArguments(bundle);
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.activity_contents_frame, newFragment);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            fragmentTransaction.commit();
            fragmentManager.executePendingTransactions();
        }
    }

    /**
     * Shows a progress dialog that cannot be cancelled and queues a POST for this match's
     * contests. On a status of Constants.value_200, the callback rebuilds every list, both
     * adapters and both counts. The boolean result is always false, since the outcome arrives only
     * through the callbacks.
     */
    public boolean getContestData(){
        String tag_string_req = "getContestData";
        String url = Constants.SERVER_URL + Constants.Get_match_contest;
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
        Log.d("hi_ap_url_new", DateFormat.getDateTimeInstance().toString() );
        // Volley delivers both listeners on the main thread, so they may touch views and fields
        // directly, provided the fragment is still attached.
        final StringRequest contestRequest = new StringRequest( Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("hi_ap_s", response );
                // Detached meanwhile (e.g. the device was rotated): no activity to show in.
                if (getActivity() == null) {
                    progressDialog.dismiss();
                    return;
                }
                try {
                    JSONObject jObj = new JSONObject( response );
                    // The status is compared case-insensitively with Constants.value_200. Any
                    // other status shows the server's message and leaves the current lists as they
                    // were.
                    if ( jObj.getString(Constants.status).equalsIgnoreCase(Constants.value_200) ) {
                        JSONArray data = jObj.getJSONArray( Constants.match_contest );
                        // Fresh lists on each response mean that the reload after a join replaces
                        // the old rows instead of appending duplicates.
                        contestItems = new ArrayList<>();
                        freeContestItems = new ArrayList<>();
                        for (int j = 0; j < data.length(); j++) {
                            JSONObject dataObject = data.getJSONObject(j);
                            String teamMode = "Multiple";
                            // An is_multipal_allow value of "0" means a single team per user. Any
                            // other value, including an unexpected one, is shown as "Multiple".
                            if( dataObject.getString(Constants.is_multipal_allow).equalsIgnoreCase("0") ) {
                                teamMode = "Single";
                            }
                            // Only a contest_type of "cash", in any letter case, goes to the cash
                            // list. Every other value goes to the free list.
                            if( dataObject.getString(Constants.contest_type).equalsIgnoreCase("cash")) {
                                // A missing or non-numeric int field throws JSONException, which
                                // jumps to the catch below and shows the retry toast. Entries
                                // added before the failure stay in the new lists.
                                contestItems.add(new ContestItem(
                                        dataObject.getString(Constants.contest_id),
                                        dataObject.getString(Constants.contest_name),
                                        dataObject.getInt(Constants.winning_total_amount),
                                        dataObject.getInt(Constants.winning_total_user),
                                        dataObject.getInt(Constants.enter_fees),
                                        dataObject.getInt(Constants.left_teams),
                                        dataObject.getInt(Constants.total_teams),
                                        dataObject.getString(Constants.slot ),
                                        teamMode
                                ));
                            }else{
                                freeContestItems.add(new ContestItem(
                                        dataObject.getString(Constants.contest_id),
                                        dataObject.getString(Constants.contest_name),
                                        dataObject.getInt(Constants.winning_total_amount),
                                        dataObject.getInt(Constants.winning_total_user),
                                        dataObject.getInt(Constants.enter_fees),
                                        dataObject.getInt(Constants.left_teams),
                                        dataObject.getInt(Constants.total_teams),
                                        dataObject.getString(Constants.slot ),
                                        teamMode
                                ));
                            }
                        }
                        JSONArray user_teams_array = jObj.getJSONArray( Constants.user_teams );
                        JSONArray user_participate_contest_array = jObj.getJSONArray( Constants.user_participate_contest );
                        // The team list is rebuilt from user_teams. Its order fixes both the
                        // display names and which team the single-team join path picks.
                        myTeamsItems = new ArrayList<>();
                        for(int i=0;i<user_teams_array.length();i++) {
                            JSONObject dataObject = user_teams_array.getJSONObject(i);
                            int wk = 0;
                            int bat=0,bol=0,ar=0;
                            String playerRoles = dataObject.getString(Constants.player_role);
                            // The comma-separated roles are counted into four buckets. For
                            // example, three entries matching batsman, batsman and keeper give bat
                            // = 2 and wk = 1. An entry that matches none of the four constants is
                            // not counted.
                            String[] player_role = playerRoles.split("[,]");
                            for(int j=0;j<player_role.length;j++) {
                                if(player_role[j].equalsIgnoreCase(Constants.batsman)){
                                    bat++;
                                }else if(player_role[j].equalsIgnoreCase(Constants.keeper)){
                                    wk++;
                                }else if(player_role[j].equalsIgnoreCase(Constants.allrounder)){
                                    ar++;
                                }else if(player_role[j].equalsIgnoreCase(Constants.bowler)){
                                    bol++;
                                }
                            }
                            // The display name comes from the array index, so the first team is
                            // "Team 1" whatever its server id.
                            myTeamsItems.add(new TeamItem(dataObject.getString(Constants.team_id),
                                    dataObject.getString(Constants.team_in_contest),
                                    "Team "+(i+1),
                                    dataObject.getString(Constants.team_player),
                                    dataObject.getString(Constants.player_role),
                                    dataObject.getString(Constants.team_captain),
                                    dataObject.getString(Constants.team_v_captain),
                                    wk,
                                    bat,
                                    ar,
                                    bol,
                                    false,
                                    false
                            ));
                        }
                        // Joined contests are parsed with the same field mapping and
                        // single/multiple rule as the contest list, so both screens show them the
                        // same way.
                        JSONArray user_participate_contest = jObj.getJSONArray( Constants.user_participate_contest );
                        myContestItems = new ArrayList<>();
                        for(int i=0;i<user_participate_contest.length();i++){
                            JSONObject dataObject = user_participate_contest.getJSONObject( i );
                            String teamMode = "Multiple";
                            if( dataObject.getString(Constants.is_multipal_allow).equalsIgnoreCase("0") ) {
                                teamMode = "Single";
                            }
                            myContestItems.add(new ContestItem(
                                    dataObject.getString(Constants.contest_id),
                                    dataObject.getString(Constants.contest_name),
                                    dataObject.getInt(Constants.winning_total_amount ),
                                    dataObject.getInt(Constants.winning_total_user),
                                    dataObject.getInt(Constants.enter_fees ),
                                    dataObject.getInt(Constants.left_teams ),
                                    dataObject.getInt(Constants.total_teams),
                                    dataObject.getString(Constants.slot),
                                    teamMode
                                    ));
                        }
                        // The counts use the raw array lengths, which equal the sizes of the
                        // rebuilt lists once the loops finish.
                        fragment_home_contest_textView_joined_count.setText( user_participate_contest_array.length()+"" );
                        fragment_home_contest_textView_my_team_count.setText( user_teams_array.length()+"" );

                        // Each adapter receives this fragment for its row callbacks. The boolean
                        // matches the type argument that joinButton and rowClick use to pick
                        // contestItems (true) or freeContestItems (false).
                        contestListAdapter = new ContestListAdapter(getActivity(), contestItems, ContestHomeFragment.this,true);
                        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        fragment_home_contest_recyclerView_match_list.setLayoutManager(mLayoutManager);
                        fragment_home_contest_recyclerView_match_list.setAdapter(contestListAdapter);
                        freeContestListAdapter = new ContestListAdapter(getActivity(), freeContestItems, ContestHomeFragment.this,false);
                        LinearLayoutManager mLayoutManagerNew = new LinearLayoutManager(getActivity());
                        mLayoutManagerNew.setOrientation(LinearLayoutManager.VERTICAL);
                        fragment_home_contest_recyclerView_match_list_free.setLayoutManager(mLayoutManagerNew);
                        fragment_home_contest_recyclerView_match_list_free.setAdapter(freeContestListAdapter);
                        fragment_home_contest_recyclerView_match_list.setNestedScrollingEnabled(false);
                        fragment_home_contest_recyclerView_match_list_free.setNestedScrollingEnabled(false);
                        // The progress dialog closes only after both lists are bound, so the
                        // screen stays blocked until the rows can be tapped.
                        progressDialog.dismiss();
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(getActivity(), jObj.getString( Constants.message ).toString(), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // This is reached for a reply that is not JSON or lacks an expected key; the
                    // error is logged and the user sees the generic retry message.
                    progressDialog.dismiss();
                    Log.d("hi_ap_e", e.toString() );
                    Toast.makeText(getActivity(), R.string.error_try_again, Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Log.d("hi_ap_v", error.toString() );
                // Uses the application context because the fragment may be detached by the time a
                // network error is delivered.
                Toast.makeText(AppController.getInstance(), R.string.error_try_again, Toast.LENGTH_SHORT).show();
            }
        } ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                SharedPreferences sharedPreferencesRemember = PreferenceManager.getDefaultSharedPreferences( getActivity() );
                Map<String, String> params = new HashMap<String, String>();
                params.put( Constants.match_id, matchId );
                params.put( Constants.userId, sharedPreferencesRemember.getString( Constants.userId,"") );
                Log.d("hi_ap_map", params.toString() );
                return params;
            }
        };
        // With caching off, every call, including the reload after a join, goes to the server for
        // current spot counts.
        contestRequest.setShouldCache(false);
        AppController.getInstance().addToRequestQueue( contestRequest , tag_string_req );
        return false;
    }

    /**
     * POSTs the join with the match, the contest, the team, the fee and the user id. For a "New"
     * contest it also sends the size, name, multi-allow flag and entry fee so that the contest is
     * created. On success it lowers the stored balance, reloads the contests, and for a "New"
     * contest opens InviteFriendsContestActivity with the id the server returns. The boolean
     * result is always false.
     */
    public boolean addTeamContest(){
        String tag_string_req = "addTeamContest";
        String url = Constants.SERVER_URL + Constants.Add_Teams_Contest;
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
        Log.d("hi_ap_e_add_contes", DateFormat.getDateTimeInstance().toString() );
        final StringRequest addTeamRequest = new StringRequest( Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("hi_ap_e_add_contes", response );
                try {
                    JSONObject jObj = new JSONObject( response );
                    if ( jObj.getString(Constants.status).equalsIgnoreCase(Constants.value_200) ) {
                        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences( AppController.getInstance() );
                        // The fee is subtracted locally rather than read back from the server. For
                        // example, a balance of "150" and a fee of "100" store "50.0", because the
                        // Double result is turned into a string by concatenation.
                        Double totalBal = Double.parseDouble(sharedPreferences.getString(Constants.ammount,""));
                        Double conBal = Double.parseDouble(contest_amount);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString(Constants.ammount, (totalBal - conBal) + "");
                        // commit writes the preferences synchronously, so the next dialog reads
                        // the lowered balance.
                        editor.commit();
                        progressDialog.dismiss();
                        // Detached meanwhile: the balance is kept, but there is no screen to refresh.
                        if (getActivity() == null) {
                            return;
                        }
                        Toast.makeText(getActivity(), jObj.getString( Constants.message ).toString(), Toast.LENGTH_SHORT).show();
                        // Reloading refreshes the spots left, the joined count and the team lists
                        // after the join.
                        getContestData();
                        // Only a contest created from this screen opens the invite activity. Its
                        // id comes from the reply, because the request carried only the "New"
                        // marker.
                        if( contest_id.equalsIgnoreCase("New") ) {
                            Intent intent = new Intent(getActivity(), InviteFriendsContestActivity.class);
                            intent.putExtra(Constants.contest_id, jObj.getString( Constants.contest_id ));
                            getActivity().startActivity(intent);
                        }
                    } else {
                        progressDialog.dismiss();
                        // The failure message is shown with the application context, so it appears
                        // even if the fragment has been detached.
                        Toast.makeText(AppController.getInstance(), jObj.getString( Constants.message ).toString(), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A reply that cannot be parsed closes the dialog and is only logged, so the
                    // user gets no message.
                    progressDialog.dismiss();
                    Log.d("hi_ap_e_add_contes", e.toString() );
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Log.d("hi_ap_e_add_contes", error.toString() );
                Toast.makeText(AppController.getInstance(), R.string.error_try_again, Toast.LENGTH_SHORT).show();
            }
        } ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The params are read at send time, so they carry whatever contest, team and fee
                // the most recent joinButton call or arguments stored.
                SharedPreferences sharedPreferencesRemember = PreferenceManager.getDefaultSharedPreferences( getActivity() );
                Map<String, String> params = new HashMap<String, String>();
                params.put( Constants.match_id, matchId );
                params.put( Constants.contest_id, contest_id );
                params.put( Constants.user_team_id, user_team_id );
                params.put( Constants.total_amount, contest_amount );
                params.put( Constants.userId, sharedPreferencesRemember.getString( Constants.userId,"") );
                // The creation fields are added only for the "New" marker. A join to an existing
                // contest sends just the five common params.
                if(contest_id.equalsIgnoreCase("New")){
                    params.put( Constants.total_teams, contest_size );
                    params.put( Constants.contest_name, contest_name );
                    params.put( Constants.multi_allow, multi_allow );
                    params.put( Constants.enter_fees, contest_amount );
                }
                Log.d("hi_ap_e_add_contes", params.toString() );
                return params;
            }
        };
        addTeamRequest.setShouldCache(false);
        AppController.getInstance().addToRequestQueue( addTeamRequest , tag_string_req );
        return false;
    }
}
