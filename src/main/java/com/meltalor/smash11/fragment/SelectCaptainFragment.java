/*
 * Shows the squad passed in through the fragment arguments as a list grouped by role, lets the
 * user mark a captain and a vice captain, and acts on the choice when the save button is tapped.
 * onCreateView reads the arguments into fields, findViewByIds builds the grouped rows that the
 * save handler later reads back, and the handler copies the marks onto the PlayerItem list before
 * deciding what to do. Depending on the type argument, the team is either posted to the server by
 * createTeam, which on success clears the back stack and opens ContestHomeFragment, or handed to
 * SelectedTeamFragment. The fields set from the arguments are shared by all three steps and are
 * read again when the request parameters are built.
 */
package com.meltalor.smash11.fragment;

import android.app.ProgressDialog;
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
import android.widget.Button;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.meltalor.smash11.AppController;
import com.meltalor.smash11.R;
import com.meltalor.smash11.adapter.SelectedPlayerListAdapter;
import com.meltalor.smash11.model.PlayerItem;
import com.meltalor.smash11.model.SelectPlayerChildItem;
import com.meltalor.smash11.model.SelectPlayerHeaderItem;
import com.meltalor.smash11.util.Constants;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectCaptainFragment extends Fragment{
    /**
     * Values copied from the fragment arguments and forwarded to later screens or the request; cap
     * and v_cap hold the chosen player ids and are rebuilt on each save tap. multi_allow,
     * contest_size and contest_name are only read from the arguments when type is "5", so
     * otherwise they keep their empty-string start and are forwarded as "".
     */
    private String matchKey, matchId, team_a, team_b, start_date, cap="", v_cap="", type, contest_id, contest_amount, user_team_id="",multi_allow="", contest_size="",
            contest_name="";
    private RecyclerView fragment_select_captain_recyclerView_player_list;
    /**
     * The squad received from the previous screen; its captain and vice-captain flags are
     * overwritten on each save, and this same list object is forwarded to SelectedTeamFragment.
     */
    private ArrayList<PlayerItem> playerItem;
    private Button fragment_select_captain_button_save;
    private SelectedPlayerListAdapter selectedPlayerListAdapter;
    /**
     * Mixed rows for the list: SelectPlayerHeaderItem section titles and SelectPlayerChildItem
     * players. The adapter is built on this same list, and the save handler reads the captain
     * marks from its child items.
     */
    private List<Object> allListData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_select_captain, container, false);

        // The arguments must carry the players list and a type: the size log and findViewByIds
        // read playerItem, and type is compared with equalsIgnoreCase, without null checks.
        Bundle bundle = getArguments();
        if (bundle != null) {
            matchId = bundle.getString(Constants.match_id);
            matchKey = bundle.getString(Constants.match_key);
            playerItem = bundle.getParcelableArrayList(Constants.players);
            team_a = bundle.getString(Constants.team_a);
            team_b = bundle.getString(Constants.team_b);
            start_date = bundle.getString(Constants.start_date);
            type = bundle.getString(Constants.type);
            contest_id = bundle.getString(Constants.contest_id);
            contest_amount = bundle.getString(Constants.contest_amount);
            user_team_id = bundle.getString(Constants.user_team_id);
            // Only type "5" brings contest details; the other fields above are read for every
            // type.
            if (type.equalsIgnoreCase("5")){
                multi_allow = bundle.getString(Constants.multi_allow);
                contest_size = bundle.getString(Constants.contest_size);
                contest_name = bundle.getString(Constants.contest_name);
            }
        }

        Log.d("HIDEV", "" + playerItem.size());

        //set find viewbyId
        findViewByIds(rootView);

        fragment_select_captain_button_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // playersId and playersType are built in step, one entry each per player row;
                // since findViewByIds only creates rows for types 1 to 4, every row adds a role
                // and the two lists stay aligned by index.
                ArrayList<String> playersId = new ArrayList<>();
                ArrayList<String> playersType = new ArrayList<>();
                // Each tap starts from the rows' current marks, so nothing left from an earlier
                // tap is sent or passed on.
                cap = "";
                v_cap = "";
                for (int j = 0; j < playerItem.size(); j++){
                    playerItem.get(j).setCap(false);
                    playerItem.get(j).setVcCap(false);
                }
                // Header rows fail the instanceof test and are skipped, so only player rows
                // contribute ids, roles and marks.
                for (int i = 0; i < allListData.size(); i++){
                    if (allListData.get(i) instanceof SelectPlayerChildItem){
                        playersId.add(((SelectPlayerChildItem)allListData.get(i)).getId());

                        if (((SelectPlayerChildItem)allListData.get(i)).getType() == 1){
                            playersType.add(Constants.keeper);
                        }else if (((SelectPlayerChildItem)allListData.get(i)).getType() == 2){
                            playersType.add(Constants.batsman);
                        }else if (((SelectPlayerChildItem)allListData.get(i)).getType() == 3){
                            playersType.add(Constants.allrounder);
                        }else if (((SelectPlayerChildItem)allListData.get(i)).getType() == 4){
                            playersType.add(Constants.bowler);
                        }


                        // A marked row is looked up in playerItem by id and its flag is copied to
                        // that entry. If one row carries both marks, the first branch wins and it
                        // becomes captain only, leaving v_cap empty unless another row is vice
                        // captain. When several rows carry the same mark, the later row in list
                        // order overwrites cap or v_cap.
                        if (((SelectPlayerChildItem)allListData.get(i)).isCap() || ((SelectPlayerChildItem)allListData.get(i)).isVcCap()){
                            for (int j =0; j < playerItem.size(); j++){
                                if (((SelectPlayerChildItem)allListData.get(i)).getId() == playerItem.get(j).getId() && ((SelectPlayerChildItem)allListData.get(i)).isCap()){
                                    playerItem.get(j).setCap(true);
                                    cap = playerItem.get(j).getId();
                                }else if (((SelectPlayerChildItem)allListData.get(i)).getId() == playerItem.get(j).getId() && ((SelectPlayerChildItem)allListData.get(i)).isVcCap()){
                                    playerItem.get(j).setVcCap(true);
                                    v_cap = playerItem.get(j).getId();

                                }
                            }

                        }

                    }

                }

                // Both ids must be non-empty before anything is sent.
                if (v_cap.equalsIgnoreCase("") || cap.equalsIgnoreCase("")){
                    // With either id missing, nothing is sent or opened and the user stays on this
                    // screen to adjust the marks.
                    Toast.makeText(getActivity(), "Please select captain and vice captain.", Toast.LENGTH_SHORT).show();
                }else {
                    // Types "2" to "5" post the team to the server, and "1" hands the list on to
                    // SelectedTeamFragment, which saves it. Any other type does nothing after the
                    // check.
                    if (type.equalsIgnoreCase("2") || type.equalsIgnoreCase("3") || type.equalsIgnoreCase("4") || type.equalsIgnoreCase("5")){
                        createTeam(playersId, playersType, cap, v_cap);
                    }else if (type.equalsIgnoreCase("1")){

                        // Type "1" forwards the updated playerItem, now carrying the captain and
                        // vice-captain flags, along with the match and contest values;
                        // user_team_id and type are not put in this bundle.
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        SelectedTeamFragment fragment = new SelectedTeamFragment();

                        Bundle bundle = new Bundle();
                        bundle.putString(Constants.match_key, matchKey);
                        bundle.putString(Constants.match_id, matchId);
                        bundle.putParcelableArrayList(Constants.players, playerItem);
                        bundle.putString(Constants.start_date, start_date);
                        bundle.putString(Constants.team_a, team_a);
                        bundle.putString(Constants.team_b, team_b);
                        bundle.putString(Constants.contest_id, contest_id);
                        bundle.putString(Constants.contest_amount, contest_amount);
                        bundle.putString(Constants.contest_size, contest_size);
                        bundle.putString(Constants.multi_allow, multi_allow);
                        bundle.putString(Constants.contest_name, contest_name);
                        fragment.setArguments(bundle);

                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        if (type.equalsIgnoreCase("1")){
                            fragmentTransaction.add(R.id.activity_create_team_content_frame, fragment);
                        }else{
                            fragmentTransaction.add(R.id.activity_contents_frame, fragment);
                        }

                        // The new fragment is added on top of this one rather than replacing it,
                        // and the back-stack entry lets back navigation remove it again.
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        fragmentTransaction.commit();

                        // executePendingTransactions runs the commit at once instead of on a later
                        // main-thread pass.
                        fragmentManager.executePendingTransactions();
                    }
                }
            }
        });


        return rootView;
    }

    /**
     * Besides binding the two views, builds allListData in four passes over playerItem, one per
     * role type in the order 1, 2, 3, 4, and attaches the adapter. Each pass adds its header only
     * before the first matching player, so a role with no players gets no header. For example,
     * players A, B, C with types 2, 1, 2 give [keeper header, B, batsman header, A, C]. Players
     * whose type is outside 1 to 4 get no row.
     */
    private void findViewByIds(View rootView) {
        fragment_select_captain_recyclerView_player_list = rootView.findViewById(R.id.fragment_select_captain_recyclerView_player_list);
        fragment_select_captain_button_save = rootView.findViewById(R.id.fragment_select_captain_button_save);

        allListData = new ArrayList<>();

        // check records whether the current pass has already added its header; it is reset before
        // each of the next three passes.
        boolean check=false;

        for (int i = 0; i < playerItem.size(); i++) {
            Log.d("hi_type_from", "" + playerItem.get(i).getType());
            if (playerItem.get(i).getType() == 1) {
                if (!check) {
                    allListData.add(new SelectPlayerHeaderItem(getString(R.string.wicket_keeper)));
                    check = true;
                }
                // Each row copies the player's current captain and vice-captain flags, so rows
                // start with any marks the list already carries.
                allListData.add(new SelectPlayerChildItem(playerItem.get(i).getId(), playerItem.get(i).getImage(), playerItem.get(i).getName(), playerItem.get(i).getsName(), playerItem.get(i).getTeamName(), 0,
                        playerItem.get(i).getType(), playerItem.get(i).isCap(), playerItem.get(i).isVcCap()));
            }
        }

        check = false;
        for (int i = 0; i < playerItem.size(); i++) {
            if (playerItem.get(i).getType() == 2) {
                if (!check) {
                    allListData.add(new SelectPlayerHeaderItem(getString(R.string.bastman)));
                    check = true;
                }
                allListData.add(new SelectPlayerChildItem(playerItem.get(i).getId(), playerItem.get(i).getImage(), playerItem.get(i).getName(), playerItem.get(i).getsName(), playerItem.get(i).getTeamName(), 0,
                        playerItem.get(i).getType(), playerItem.get(i).isCap(), playerItem.get(i).isVcCap()));
            }
        }

        check = false;
        for (int i = 0; i < playerItem.size(); i++) {
            if (playerItem.get(i).getType() == 3) {
                if (!check) {
                    allListData.add(new SelectPlayerHeaderItem(getString(R.string.all_aounder)));
                    check = true;
                }
                allListData.add(new SelectPlayerChildItem(playerItem.get(i).getId(), playerItem.get(i).getImage(), playerItem.get(i).getName(), playerItem.get(i).getsName(), playerItem.get(i).getTeamName(), 0,
                        playerItem.get(i).getType(), playerItem.get(i).isCap(), playerItem.get(i).isVcCap()));
            }
        }

        check = false;
        for (int i = 0; i < playerItem.size(); i++) {
            if (playerItem.get(i).getType() == 4) {
                if (!check) {
                    allListData.add(new SelectPlayerHeaderItem(getString(R.string.blower)));
                    check = true;
                }
                allListData.add(new SelectPlayerChildItem(playerItem.get(i).getId(), playerItem.get(i).getImage(), playerItem.get(i).getName(), playerItem.get(i).getsName(), playerItem.get(i).getTeamName(), 0,
                        playerItem.get(i).getType(), playerItem.get(i).isCap(), playerItem.get(i).isVcCap()));
            }
        }

        // The adapter is passed allListData itself, and the save handler reads the marks from
        // these same child objects.
        selectedPlayerListAdapter = new SelectedPlayerListAdapter(getActivity(), allListData);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        fragment_select_captain_recyclerView_player_list.setLayoutManager(layoutManager);
        fragment_select_captain_recyclerView_player_list.setAdapter(selectedPlayerListAdapter);

    }


    /**
     * Posts the team and navigates on success. Type "3" goes to the edit endpoint and also sends
     * user_team_id; every other type that reaches here goes to the create endpoint. The call only
     * queues the request and returns straight away; results arrive in the listeners below.
     */
    public boolean createTeam(final ArrayList<String> playersId, final ArrayList<String> playersType, final String cap, final String vic_cap) {

        String createTeam = "createTeam";
        final String url;
        if (type.equalsIgnoreCase("3")){
            url = Constants.SERVER_URL + Constants.Edit_Teams;
        }else{
            url = Constants.SERVER_URL + Constants.Create_Teams;
        }

        Log.d("hi_url", url);

        // The dialog cannot be dismissed by the user, so each listener path below closes it:
        // success, a non-200 status, a JSON parse failure and a Volley error.
        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage(getResources().getString(R.string.loading));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();

        Log.d("hi_ap_url_new", DateFormat.getDateTimeInstance().toString());


        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.d("hi_ap_s", s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Only a status equal to value_200, ignoring case, counts as success; anything
                    // else shows the server's message field as a toast.
                    if (jsonObject.getString(Constants.status).equalsIgnoreCase(Constants.value_200)) {
                        dialog.dismiss();

                        FragmentManager fm = getActivity().getSupportFragmentManager();
                        // popBackStack only queues a pop, so the entry count does not drop inside
                        // this loop and one pop is requested per entry that existed; together they
                        // unwind the team-building screens before the contest screen is shown.
                        for(int i = 0; i < fm.getBackStackEntryCount(); ++i) {
                            fm.popBackStack();
                        }

                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        ContestHomeFragment fragment = new ContestHomeFragment();

                        Bundle bundle = new Bundle();
                        bundle.putString(Constants.match_key, matchKey);
                        bundle.putString(Constants.match_id, matchId);
                        bundle.putString(Constants.start_date, start_date);
                        bundle.putString(Constants.team_a, team_a);
                        bundle.putString(Constants.team_b, team_b);
                        bundle.putString(Constants.contest_id, contest_id);
                        bundle.putString(Constants.contest_amount, contest_amount);
                        // The team id comes from the response, not from the arguments, so the next
                        // screen gets the id the server returned; a missing key throws
                        // JSONException and ends in the catch below.
                        bundle.putString(Constants.user_team_id, jsonObject.getString(Constants.user_team_id));
                        bundle.putString(Constants.contest_size, contest_size);
                        bundle.putString(Constants.multi_allow, multi_allow);
                        bundle.putString(Constants.contest_name, contest_name);
                        fragment.setArguments(bundle);

                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        // Replaces whatever fragment the content frame holds and commits;
                        // executePendingTransactions then applies it immediately.
                        fragmentTransaction.replace(R.id.activity_contents_frame, fragment);
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.commit();

                        fragmentManager.executePendingTransactions();


                    }
                    else
                    {
                        dialog.dismiss();
                        Toast.makeText(getActivity(), jsonObject.getString(Constants.message).toString(), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A reply that isn't valid JSON, or lacks a key read above, lands here: the
                    // dialog closes and the error is only logged, with no message to the user.
                    dialog.dismiss();
                    Log.d("hi_ap_e", e.toString());
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A network or HTTP error closes the dialog and tells the user that something went wrong.
                dialog.dismiss();
                Log.d("hi_ap_v", volleyError.toString());
                Toast.makeText(AppController.getInstance(), R.string.error_try_again, Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                SharedPreferences sharedPreferencesRemember = PreferenceManager.getDefaultSharedPreferences(getActivity());


                Gson gson = new Gson();
                String playersIdArray = gson.toJson(playersId);
                String playersTypeArray = gson.toJson(playersType);
                Log.d("hi_arr", playersIdArray.toString());

                HashMap<String, String> map = new HashMap<>();
                map.put(Constants.player, playersIdArray.toString());
                map.put(Constants.player_role, playersTypeArray.toString());
                map.put(Constants.captain, cap);
                map.put(Constants.vice_captain, v_cap);
                map.put(Constants.match_id, matchId);
                // The user id comes from the default shared preferences and is sent as "" when
                // none is stored.
                map.put(Constants.userId, sharedPreferencesRemember.getString(Constants.userId, ""));
                if (type.equalsIgnoreCase("3")){
                    map.put(Constants.user_teams_id, user_team_id);
                }
                Log.d("hi_ap_map", map.toString());


                return map;
            }
        };

        // Caching is turned off so each save reaches the server; the tag "createTeam" is passed
        // with the request to the app-wide queue.
        stringRequest.setShouldCache(false);
        AppController.getInstance().addToRequestQueue(stringRequest, createTeam);
        return false;
    }
}
