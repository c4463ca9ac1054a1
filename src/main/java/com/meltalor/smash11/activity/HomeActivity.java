/*
 * Checks for a stored session first; without one, it finishes and opens LoginActivity before any
 * view is set up. Otherwise it wires the menu entries to their screens, fetches the match list
 * once through the shared Volley queue, and splits it by status into fixtureItems and liveItems.
 * showMatches puts a new MatchFragment with the chosen list into the frame and recolours both tab
 * labels. Each time the screen returns, onResume refreshes the name and balance from
 * sharedPreferencesRemember, so values stored by other screens show up.
 */
package com.meltalor.smash11.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.meltalor.smash11.AppController;
import com.meltalor.smash11.R;
import com.meltalor.smash11.fragment.MatchFragment;
import com.meltalor.smash11.fragment.SelectMatchFragment;
import com.meltalor.smash11.model.MatchItem;
import com.meltalor.smash11.network.InternetConnection;
import com.meltalor.smash11.util.Constants;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launcher and hub. With no stored session it hands over to LoginActivity. Its two match tabs
 * show MatchFragment "1" (Fixtures: matches not started) and "2" (Live & Results).
 */
public class HomeActivity extends ParentActivity {
    private TextView activity_home_textView_name;
    private TextView activity_home_textView_balance;
    private TextView activity_home_textView_my_account;
    private TextView activity_home_textView_my_contests;
    private TextView activity_home_textView_create_team;
    private TextView activity_home_textView_fixtures;
    private TextView activity_home_textView_live_results;
    private ArrayList<MatchItem> fixtureItems = new ArrayList<>();
    private ArrayList<MatchItem> liveItems = new ArrayList<>();
    private TextView activity_home_textView_my_profile;
    private TextView activity_home_textView_invite_friends;
    private TextView activity_home_textView_fantasy_points;
    private TextView activity_home_textView_notifications;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty stored userId means no session; the return stops onCreate before
        // setContentView, so no view field is assigned.
        if (sharedPreferencesRemember.getString(Constants.userId, "").equalsIgnoreCase("")) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_home);
        setStatusBar();
        findViewByIds();
        // Copies the stored photo path into the static Constants.DP_URL, which EditProfileActivity
        // reads.
        Constants.DP_URL = sharedPreferencesRemember.getString(Constants.profile_img, "");

        activity_home_textView_my_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), MyAccountActivity.class));
            }
        });
        activity_home_textView_my_contests.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), MyContestActivity.class));
            }
        });
        activity_home_textView_create_team.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), CreateTeamActivity.class));
            }
        });
        activity_home_textView_my_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), MyProfileActivity.class));
            }
        });
        activity_home_textView_invite_friends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), InviteFriendsActivity.class));
            }
        });
        activity_home_textView_fantasy_points.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), FantasyPointActivity.class));
            }
        });
        activity_home_textView_notifications.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes type 0 to NotificationActivity, and that screen decides what the value
                // selects.
                startActivity(new Intent(getApplicationContext(), NotificationActivity.class).putExtra(Constants.type, 0));
            }
        });
        // Until getMatchList answers, both lists are empty, so a tap on either tab shows an empty
        // MatchFragment.
        activity_home_textView_fixtures.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMatches("1");
            }
        });
        activity_home_textView_live_results.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMatches("2");
            }
        });

        InternetConnection internetConnection = new InternetConnection();
        // Without a network the match list is never requested, and both tabs stay empty until the
        // activity is created again.
        if (internetConnection.isNetworkAvailable(getApplicationContext())) {
            getMatchList();
        } else {
            Toast.makeText(getApplicationContext(), R.string.no_internet, Toast.LENGTH_SHORT).show();
        }
    }

    public void findViewByIds() {
        activity_home_textView_name = findViewById(R.id.activity_home_textView_name);
        activity_home_textView_balance = findViewById(R.id.activity_home_textView_balance);
        activity_home_textView_my_account = findViewById(R.id.activity_home_textView_my_account);
        activity_home_textView_my_contests = findViewById(R.id.activity_home_textView_my_contests);
        activity_home_textView_create_team = findViewById(R.id.activity_home_textView_create_team);
        activity_home_textView_fixtures = findViewById(R.id.activity_home_textView_fixtures);
        activity_home_textView_live_results = findViewById(R.id.activity_home_textView_live_results);
        activity_home_textView_my_profile = findViewById(R.id.activity_home_textView_my_profile);
        activity_home_textView_invite_friends = findViewById(R.id.activity_home_textView_invite_friends);
        activity_home_textView_fantasy_points = findViewById(R.id.activity_home_textView_fantasy_points);
        activity_home_textView_notifications = findViewById(R.id.activity_home_textView_notifications);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After the no-session hand-over the views were never looked up, so this return keeps
        // onResume away from null fields.
        if (isFinishing()) {
            return;
        }
        activity_home_textView_name.setText(sharedPreferencesRemember.getString(Constants.name, ""));
        // Reads Constants.ammount, which AddCashActivity overwrites after a credit, so the balance
        // is current on return; '0' shows when nothing is stored.
        activity_home_textView_balance.setText("\u20B9 " + sharedPreferencesRemember.getString(Constants.ammount, "0"));
    }

    /**
     * Marks the tab and shows its matches: "1" Fixtures, "2" Live & Results.
     */
    public void showMatches(String type) {
        // Any value other than '1' is treated as Live & Results, for example '2'.
        boolean fixtures = type.equals("1");
        // The selected tab gets the primary background with white text, and the other tab gets a
        // white background with dark text.
        activity_home_textView_fixtures.setBackgroundColor(ContextCompat.getColor(this, fixtures ? R.color.colorPrimary : R.color.white));
        activity_home_textView_fixtures.setTextColor(ContextCompat.getColor(this, fixtures ? R.color.white : R.color.text_dark));
        activity_home_textView_live_results.setBackgroundColor(ContextCompat.getColor(this, fixtures ? R.color.white : R.color.colorPrimary));
        activity_home_textView_live_results.setTextColor(ContextCompat.getColor(this, fixtures ? R.color.text_dark : R.color.white));
        // Each call creates a new fragment holding whichever list object is current. getMatchList
        // replaces the lists instead of clearing them, so an older fragment keeps its old list.
        // commitAllowingStateLoss lets the swap run even when the answer arrives after the
        // activity has saved its state.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.activity_home_frameLayout_matches, MatchFragment.newInstance(type, fixtures ? fixtureItems : liveItems))
                .commitAllowingStateLoss();
    }

    public boolean getMatchList() {
        String getMatchList = "getMatchList";
        String url = Constants.SERVER_URL + Constants.Get_match_list;
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage(getResources().getString(R.string.loading));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        StringRequest matchListRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.d("hi_ap_s", s);
                try {
                    JSONObject response = new JSONObject(s);
                    dialog.dismiss();
                    if (response.getString(Constants.status).equalsIgnoreCase(Constants.value_200)) {
                        JSONArray data = response.getJSONArray(Constants.data);
                        // New lists are made for each answer, so repeated loads don't pile up
                        // duplicates.
                        fixtureItems = new ArrayList<>();
                        liveItems = new ArrayList<>();
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject match = data.getJSONObject(i);
                            String status = match.getString(Constants.status);
                            // A notstarted match gets its text from SelectMatchFragment.timeLeft
                            // on start_date, completed gets 'Completed', and any other status gets
                            // 'In Progress'; a completed match goes into liveItems labelled
                            // 'Completed'.
                            String time = status.equalsIgnoreCase(Constants.notstarted) ? SelectMatchFragment.timeLeft(match.getString(Constants.start_date)) + ""
                                    : status.equalsIgnoreCase(Constants.completed) ? "Completed" : "In Progress";
                            MatchItem matchItem = SelectMatchFragment.matchItem(match, time);
                            // Only notstarted matches are fixtures; live and completed matches
                            // both go to the Live & Results list.
                            if (status.equalsIgnoreCase(Constants.notstarted)) {
                                fixtureItems.add(matchItem);
                            } else {
                                liveItems.add(matchItem);
                            }
                        }
                        // Fixtures is the tab shown after each successful load.
                        showMatches("1");
                    } else {
                        Toast.makeText(getApplicationContext(), response.getString(Constants.message), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException | ParseException e) {
                    dialog.dismiss();
                    Log.d("hi_ap_e", e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dialog.dismiss();
                Log.d("hi_ap_v", volleyError.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> data = new HashMap<String, String>();
                // The match list is requested for the stored user id.
                data.put(Constants.user_id, sharedPreferencesRemember.getString(Constants.userId, ""));
                return data;
            }
        };
        // Caching is off for this request, so each call fetches a fresh list from the server;
        // unlike the other screens, it keeps Volley's default retry policy.
        matchListRequest.setShouldCache(false);
        AppController.getInstance().addToRequestQueue(matchListRequest, getMatchList);
        return false;
    }
}
