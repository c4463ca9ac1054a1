/*
 * Shows a user's cricket team for one contest laid out on a ground, with each picked player's
 * points, plus the team's rank and total. onCreate binds the views and reads the contest id and
 * the two team names from the launching Intent. onResume and the refresh button both call
 * getUserTeamPoint, which posts the contest id. When the reply's status matches value_200, it
 * passes the comma-separated names and roles and a JSON array of points to showTeamDialog.
 * showTeamDialog hides all thirteen slots, then puts each player into the first hidden slot kept
 * for that player's role, using the slot image's visibility as its taken flag. loadingDialog and
 * the request tag let onDestroy drop a pending load and close its dialog.
 */
package com.meltalor.smash11.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.meltalor.smash11.AppController;
import com.meltalor.smash11.R;
import com.meltalor.smash11.network.InternetConnection;
import com.meltalor.smash11.util.Constants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * State lives in fields: views bound once by findViewByIds, the three Intent strings, and the
 * dialog of the latest load. The ground has thirteen slots, named one to twelve plus thirty, and
 * each slot is an image, a name label and a points label.
 */
public class LeaderBoardGroundActivity extends ParentActivity {

    /**
     * Back closes the screen; refresh checks connectivity and fetches the team again.
     */
    private ImageView activity_leader_board_ground_imageView_back,activity_leader_board_ground_imageView_refersh;
    /**
     * Rank and point are rewritten on each successful reply, while title and team name are filled
     * only once in onCreate from Intent extras.
     */
    private TextView activity_withdraw_textView_rank,activity_withdraw_textView_point, activity_leader_board_ground_textView_title, activity_leader_board_ground_textView_team_name;
    /**
     * Read from the launching Intent; user_contest_id is the only one of the three that is sent to
     * the server, and any extra that is absent leaves its field null.
     */
    private String user_contest_id, user_team_name, team_name;
    /**
     * Holds only the dialog of the most recent getUserTeamPoint call; a dialog from an earlier,
     * overlapping call is closed only by its own request's callbacks.
     */
    private ProgressDialog loadingDialog;

  /*  CRIC BOARD*/
    private ImageView cricket_ground_player_imageView_one, cricket_ground_player_imageView_two, cricket_ground_player_imageView_three,
            cricket_ground_player_imageView_four, cricket_ground_player_imageView_five, cricket_ground_player_imageView_six,
            cricket_ground_player_imageView_seven, cricket_ground_player_imageView_eight, cricket_ground_player_imageView_nine,
            cricket_ground_player_imageView_ten, cricket_ground_player_imageView_eleven, cricket_ground_player_imageView_twelve,cricket_ground_player_imageView_thirty;
    /**
     * Per slot, a name label and a matching _run label that shows that player's points; each field
     * has the layout id of the same name.
     */
    private TextView cricket_ground_player_textView_one,cricket_ground_player_textView_two,cricket_ground_player_textView_three,cricket_ground_player_textView_four,
            cricket_ground_player_textView_five,cricket_ground_player_textView_six,cricket_ground_player_textView_seven,cricket_ground_player_textView_eight,cricket_ground_player_textView_nine,
            cricket_ground_player_textView_ten,cricket_ground_player_textView_eleven,cricket_ground_player_textView_twelve,cricket_ground_player_textView_thirty,
            cricket_ground_player_textView_one_run,cricket_ground_player_textView_two_run,cricket_ground_player_textView_three_run,cricket_ground_player_textView_four_run,
            cricket_ground_player_textView_five_run,cricket_ground_player_textView_six_run,cricket_ground_player_textView_seven_run,cricket_ground_player_textView_eight_run,cricket_ground_player_textView_nine_run,
            cricket_ground_player_textView_ten_run,cricket_ground_player_textView_eleven_run,cricket_ground_player_textView_twelve_run,cricket_ground_player_textView_thirty_run;



    /**
     * No load starts here; onResume always follows onCreate and issues the first request, so the
     * ground is empty until that reply arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewByIds, because findViewById searches the content
        // view and would return null otherwise.
        setContentView(R.layout.activity_leader_board_ground);
        findViewByIds();
        Intent intent = getIntent();
        // Views are bound by now, so the two setText calls reach real views; a null extra shows as
        // empty text.
        if (intent != null) {
            user_contest_id = intent.getStringExtra(Constants.user_contest_id);
            user_team_name = intent.getStringExtra(Constants.user_team_name);
            team_name = intent.getStringExtra(Constants.team_name);

            activity_leader_board_ground_textView_team_name.setText(team_name);
            activity_leader_board_ground_textView_title.setText(user_team_name);
        }

        // Back only finishes the activity; the cancelAll in onDestroy then drops any load still in
        // flight.
        activity_leader_board_ground_imageView_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Same connectivity gate as onResume, so a tap while offline only shows a toast and sends
        // nothing.
        activity_leader_board_ground_imageView_refersh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InternetConnection internetConnection = new InternetConnection();
                if (internetConnection.isNetworkAvailable(getApplicationContext())) {
                    getUserTeamPoint(user_contest_id);
                } else {
                    Toast.makeText(getApplicationContext(), R.string.no_internet, Toast.LENGTH_SHORT).show();
                }
            }
        });

    }


    /**
     * Runs after onCreate and again each time the screen comes back to the foreground, so the team
     * is fetched afresh every time and each fetch opens its own blocking dialog.
     */
    @Override
    protected void onResume() {
        super.onResume();

        InternetConnection internetConnection = new InternetConnection();
        // Without a network no request is queued and no dialog opens, so the views keep whatever
        // they showed before.
        if (internetConnection.isNetworkAvailable(getApplicationContext())) {
            getUserTeamPoint(user_contest_id);
        } else {
            Toast.makeText(getApplicationContext(), R.string.no_internet, Toast.LENGTH_SHORT).show();
        }
    }



    /**
     * Must run before any click handler or showTeamDialog touches these fields, since every field
     * starts null until bound here.
     */
    public void findViewByIds() {
        activity_leader_board_ground_imageView_back = findViewById(R.id.activity_leader_board_ground_imageView_back);
        activity_leader_board_ground_imageView_refersh = findViewById(R.id.activity_leader_board_ground_imageView_refersh);
        activity_withdraw_textView_rank = findViewById(R.id.activity_withdraw_textView_rank);
        activity_withdraw_textView_point = findViewById(R.id.activity_withdraw_textView_point);
        activity_leader_board_ground_textView_title = findViewById(R.id.activity_leader_board_ground_textView_title);
        activity_leader_board_ground_textView_team_name = findViewById(R.id.activity_leader_board_ground_textView_team_name);

        // Slot images; showTeamDialog reads their visibility to tell a free slot (GONE) from a
        // taken one.
        cricket_ground_player_imageView_one = findViewById(R.id.cricket_ground_player_imageView_one);
        cricket_ground_player_imageView_two = findViewById(R.id.cricket_ground_player_imageView_two);
        cricket_ground_player_imageView_three = findViewById(R.id.cricket_ground_player_imageView_three);
        cricket_ground_player_imageView_four = findViewById(R.id.cricket_ground_player_imageView_four);
        cricket_ground_player_imageView_five = findViewById(R.id.cricket_ground_player_imageView_five);
        cricket_ground_player_imageView_six = findViewById(R.id.cricket_ground_player_imageView_six);
        cricket_ground_player_imageView_seven = findViewById(R.id.cricket_ground_player_imageView_seven);
        cricket_ground_player_imageView_eight = findViewById(R.id.cricket_ground_player_imageView_eight);
        cricket_ground_player_imageView_nine = findViewById(R.id.cricket_ground_player_imageView_nine);
        cricket_ground_player_imageView_ten = findViewById(R.id.cricket_ground_player_imageView_ten);
        cricket_ground_player_imageView_eleven = findViewById(R.id.cricket_ground_player_imageView_eleven);
        cricket_ground_player_imageView_twelve = findViewById(R.id.cricket_ground_player_imageView_twelve);
        cricket_ground_player_imageView_thirty = findViewById(R.id.cricket_ground_player_imageView_thirty);


        // Name labels, one per slot; showTeamDialog writes the player name with any captain or
        // vice-captain prefix into these.
        cricket_ground_player_textView_one = findViewById(R.id.cricket_ground_player_textView_one);
        cricket_ground_player_textView_two = findViewById(R.id.cricket_ground_player_textView_two);
        cricket_ground_player_textView_three = findViewById(R.id.cricket_ground_player_textView_three);
        cricket_ground_player_textView_four = findViewById(R.id.cricket_ground_player_textView_four);
        cricket_ground_player_textView_five = findViewById(R.id.cricket_ground_player_textView_five);
        cricket_ground_player_textView_six = findViewById(R.id.cricket_ground_player_textView_six);
        cricket_ground_player_textView_seven = findViewById(R.id.cricket_ground_player_textView_seven);
        cricket_ground_player_textView_eight = findViewById(R.id.cricket_ground_player_textView_eight);
        cricket_ground_player_textView_nine = findViewById(R.id.cricket_ground_player_textView_nine);
        cricket_ground_player_textView_ten = findViewById(R.id.cricket_ground_player_textView_ten);
        cricket_ground_player_textView_eleven = findViewById(R.id.cricket_ground_player_textView_eleven);
        cricket_ground_player_textView_twelve = findViewById(R.id.cricket_ground_player_textView_twelve);
        cricket_ground_player_textView_thirty = findViewById(R.id.cricket_ground_player_textView_thirty);


        // Points labels, one per slot, showing each player's points as a decimal number.
        cricket_ground_player_textView_one_run = findViewById(R.id.cricket_ground_player_textView_one_run);
        cricket_ground_player_textView_two_run = findViewById(R.id.cricket_ground_player_textView_two_run);
        cricket_ground_player_textView_three_run = findViewById(R.id.cricket_ground_player_textView_three_run);
        cricket_ground_player_textView_four_run = findViewById(R.id.cricket_ground_player_textView_four_run);
        cricket_ground_player_textView_five_run = findViewById(R.id.cricket_ground_player_textView_five_run);
        cricket_ground_player_textView_six_run = findViewById(R.id.cricket_ground_player_textView_six_run);
        cricket_ground_player_textView_seven_run = findViewById(R.id.cricket_ground_player_textView_seven_run);
        cricket_ground_player_textView_eight_run = findViewById(R.id.cricket_ground_player_textView_eight_run);
        cricket_ground_player_textView_nine_run = findViewById(R.id.cricket_ground_player_textView_nine_run);
        cricket_ground_player_textView_ten_run = findViewById(R.id.cricket_ground_player_textView_ten_run);
        cricket_ground_player_textView_eleven_run = findViewById(R.id.cricket_ground_player_textView_eleven_run);
        cricket_ground_player_textView_twelve_run = findViewById(R.id.cricket_ground_player_textView_twelve_run);
        cricket_ground_player_textView_thirty_run = findViewById(R.id.cricket_ground_player_textView_thirty_run);



    }

    @Override
    protected void onDestroy() {
        // A load still on its way is dropped with its dialog, so no late reply reaches this screen.
        AppController.getInstance().getRequestQueue().cancelAll("getUserTeamPoint");
        // Only the latest dialog is held, so only that one is closed here; null means no load was
        // ever started.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Queues an asynchronous POST and returns at once. The outcome arrives later through the
     * listeners on the main thread, which update the views.
     */
    public boolean getUserTeamPoint(final String user_contest_id) {
        // onDestroy cancels by this exact string, so the two must stay equal.
        String TAG = "getUserTeamPoint";
        String url = Constants.SERVER_URL + Constants.get_ball_by_ball;

        // The dialog cannot be closed by touch or back, so every path of the request closes it:
        // success, another status, bad JSON and a network error each call dismiss.
        final ProgressDialog dialog = new ProgressDialog(this);
        loadingDialog = dialog;
        dialog.setMessage(getResources().getString(R.string.loading));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();

        // Posts to SERVER_URL plus get_ball_by_ball; the body comes from getParams below.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d("hi_ap_s", response);
                try {
                    JSONObject jObj = new JSONObject(response);
                    // Status is compared with value_200 ignoring case; any other status takes the
                    // message branch, and a missing status key makes getString throw
                    // JSONException, which is caught below.
                    if (jObj.getString(Constants.status).equalsIgnoreCase(Constants.value_200)) {
                        dialog.dismiss();
                        // teamPlayers and playersRole are comma-separated strings and teamPoint is
                        // the text of a JSON array; if any of the five keys is missing, getString
                        // throws before the ground is redrawn.
                        showTeamDialog(jObj.getString(Constants.teamPlayers), jObj.getString(Constants.playersRole),
                                jObj.getString(Constants.teamPoint), jObj.getString(Constants.captain), jObj.getString(Constants.viceCaptain));
                        // Set only after showTeamDialog returns; the rank gets a leading '#', so a
                        // rank of 3 shows as "#3".
                        activity_withdraw_textView_rank.setText("#" + jObj.getString(Constants.rank));
                        activity_withdraw_textView_point.setText(jObj.getString(Constants.point));
                    } else {
                        dialog.dismiss();
                        // Shows the server's message text as given; if the message key is missing,
                        // this throws and the catch below runs instead.
                        Toast.makeText(getApplicationContext(), jObj.getString(Constants.message).toString(), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // Reached on unparsable JSON or a missing key: the dialog closes, the error is
                    // logged, and the screen keeps its previous content with no message to the
                    // user.
                    dialog.dismiss();
                    Log.d("hi_ap_e", e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network and HTTP failures only close the dialog and log; nothing is shown to the
                // user.
                dialog.dismiss();
                Log.d("hi_ap_v", volleyError.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<>();
                params.put(Constants.user_contest_id, user_contest_id);
                Log.d("hi_ap_map", params.toString());
                return params;
            }
        };
        // With caching off, every load, including a refresh, goes to the server instead of reusing
        // a stored reply.
        stringRequest.setShouldCache(false);
        // Queued under TAG so that the cancelAll in onDestroy can find it.
        AppController.getInstance().addToRequestQueue(stringRequest, TAG);

        // Always false whatever the outcome; both callers in this class ignore it.
        return false;

    }

    /**
     * Redraws the ground views in place from three parallel lists: index i of the split names, the
     * split roles and the points array all describe one player. cap and viceCap are compared
     * against names, not positions.
     */
    public void showTeamDialog(String teamPlayers, String teamPlayersRole, String teamPlayersPoint, String cap, String viceCap) {

        // "[,]" is a regex class that matches one comma, so "A,B,C" gives three names. Spaces next
        // to commas stay in the names, and split drops trailing empty entries.
        String[] players = teamPlayers.split("[,]");
        String[] player_role = teamPlayersRole.split("[,]");
        // Holds at most eleven points, so the points array must have no more than eleven entries,
        // in the same order as the names; slots that are not filled stay null.
        String[] player_points = new String[11];
        try {
            // teamPoint looks like ["45","12.5"]; getString also returns the text of numeric
            // entries, so plain numbers work as well.
            JSONArray jArr = new JSONArray(teamPlayersPoint);
            for (int jcount = 0; jcount < jArr.length(); jcount++) {
                player_points[jcount] = jArr.getString(jcount);
            }
        } catch (JSONException e) {
            // On bad JSON the error is only printed, and the loop below runs with the points not
            // set.
            e.printStackTrace();
        }


        /*
         *
         * Label
         * */


        cricket_ground_player_textView_one.setVisibility(View.GONE);
        // Name labels are hidden so that a slot this team leaves unused shows no stale name from
        // an earlier draw.
        cricket_ground_player_textView_two.setVisibility(View.GONE);
        cricket_ground_player_textView_three.setVisibility(View.GONE);
        cricket_ground_player_textView_four.setVisibility(View.GONE);
        cricket_ground_player_textView_five.setVisibility(View.GONE);
        cricket_ground_player_textView_six.setVisibility(View.GONE);
        cricket_ground_player_textView_seven.setVisibility(View.GONE);
        cricket_ground_player_textView_eight.setVisibility(View.GONE);
        cricket_ground_player_textView_nine.setVisibility(View.GONE);
        cricket_ground_player_textView_ten.setVisibility(View.GONE);
        cricket_ground_player_textView_eleven.setVisibility(View.GONE);
        cricket_ground_player_textView_twelve.setVisibility(View.GONE);
        cricket_ground_player_textView_thirty.setVisibility(View.GONE);


        /*
         *
         * Label run text
         *
         * */


        cricket_ground_player_textView_one_run.setVisibility(View.GONE);
        // Points labels are hidden for the same reason: unused slots must not keep old numbers.
        cricket_ground_player_textView_two_run.setVisibility(View.GONE);
        cricket_ground_player_textView_three_run.setVisibility(View.GONE);
        cricket_ground_player_textView_four_run.setVisibility(View.GONE);
        cricket_ground_player_textView_five_run.setVisibility(View.GONE);
        cricket_ground_player_textView_six_run.setVisibility(View.GONE);
        cricket_ground_player_textView_seven_run.setVisibility(View.GONE);
        cricket_ground_player_textView_eight_run.setVisibility(View.GONE);
        cricket_ground_player_textView_nine_run.setVisibility(View.GONE);
        cricket_ground_player_textView_ten_run.setVisibility(View.GONE);
        cricket_ground_player_textView_eleven_run.setVisibility(View.GONE);
        cricket_ground_player_textView_twelve_run.setVisibility(View.GONE);
        cricket_ground_player_textView_thirty_run.setVisibility(View.GONE);


        /*
         *
         * player image view
         *
         * */



        cricket_ground_player_imageView_one.setVisibility(View.GONE);
        // The image reset is what placement depends on: a GONE image means a free slot, so without
        // this reset a refresh would find every slot taken and place no one.
        cricket_ground_player_imageView_two.setVisibility(View.GONE);
        cricket_ground_player_imageView_three.setVisibility(View.GONE);
        cricket_ground_player_imageView_four.setVisibility(View.GONE);
        cricket_ground_player_imageView_five.setVisibility(View.GONE);
        cricket_ground_player_imageView_six.setVisibility(View.GONE);
        cricket_ground_player_imageView_seven.setVisibility(View.GONE);
        cricket_ground_player_imageView_eight.setVisibility(View.GONE);
        cricket_ground_player_imageView_nine.setVisibility(View.GONE);
        cricket_ground_player_imageView_ten.setVisibility(View.GONE);
        cricket_ground_player_imageView_eleven.setVisibility(View.GONE);
        cricket_ground_player_imageView_twelve.setVisibility(View.GONE);
        cricket_ground_player_imageView_thirty.setVisibility(View.GONE);




        // The loop runs over roles, so names and points need at least as many entries as roles;
        // with eleven roles, indexes 0 to 10 read the name, role and points at the same position.
        for (int iplayer = 0; iplayer < player_role.length; iplayer++) {
            String value = players[iplayer];
            // Parsed as a double and shown through "" + player_run, so "45" displays as "45.0" and
            // "12.5" stays "12.5".
            double player_run = Double.parseDouble(player_points[iplayer]);
            // 0 means plain, 1 captain, 2 vice captain; this value later picks the name label's
            // background.
            int cap_vice_cap = 0;

            // Names are compared ignoring case, and captain is checked first, so a name equal to
            // both cap and viceCap is marked captain only; cap "a" with name "A" gives the label
            // "(C) A".
            if (players[iplayer].equalsIgnoreCase(cap)) {
                value = "(C) " + value;
                cap_vice_cap = 1;
            } else if (players[iplayer].equalsIgnoreCase(viceCap)) {
                value = "(VC) " + value;
                cap_vice_cap = 2;
            }

            // A keeper always goes to slot one with no free-slot check, so a second keeper
            // overwrites the first. A role matching none of keeper, batsman, allrounder or bowler
            // places nothing.
            if (player_role[iplayer].equalsIgnoreCase(Constants.keeper)) {
                cricket_ground_player_imageView_one.setVisibility(View.VISIBLE);
                cricket_ground_player_textView_one.setVisibility(View.VISIBLE);
                cricket_ground_player_textView_one_run.setVisibility(View.VISIBLE);
                cricket_ground_player_imageView_one.setImageResource(R.drawable.wicket_keeper);
                cricket_ground_player_textView_one.setText(value);
                cricket_ground_player_textView_one_run.setText("" + player_run);

                // Background follows cap_vice_cap: #e60000 for the captain, #FF8C00 for the vice
                // captain, #666666 for everyone else; every slot below repeats this three-way
                // choice.
                if (cap_vice_cap == 1) {

                    cricket_ground_player_textView_one.setBackgroundColor(Color.parseColor("#e60000"));
                } else if (cap_vice_cap == 2) {
                    cricket_ground_player_textView_one.setBackgroundColor(Color.parseColor("#FF8C00"));
                } else {
                    cricket_ground_player_textView_one.setBackgroundColor(Color.parseColor("#666666"));

                }


            } else if (player_role[iplayer].equalsIgnoreCase(Constants.batsman)) {

                // Batsmen take the first hidden slot among six, two, three, four and five, in that
                // order; a batsman who finds all five taken is not drawn.
                if (cricket_ground_player_imageView_six.getVisibility() == View.GONE) {
                    cricket_ground_player_imageView_six.setVisibility(View.VISIBLE);
                    cricket_ground_player_textView_six.setVisibility(View.VISIBLE);
                    cricket_ground_player_textView_six_run.setVisibility(View.VISIBLE);
                    // The drawable marks the role, which matters for slot five because two roles
                    // can fill it.
                    cricket_ground_player_imageView_six.setImageResource(R.drawable.bestman);
                    cricket_ground_player_textView_six.setText(value);
                    cricket_ground_player_textView_six_run.setText("" + player_run);

                    if (cap_vice_cap == 1) {
                        cricket_ground_player_textView_six.setBackgroundColor(Color.parseColor("#e60000"));
                    } else if (cap_vice_cap == 2) {
                        cricket_ground_player_textView_six.setBackgroundColor(Color.parseColor("#FF8C00"));
                    } else {
                        cricket_ground_player_textView_six.setBackgroundColor(Color.parseColor("#666666"));
                    }
                } else if (cricket_ground_player_imageView_two.getVisibility() == View.GONE) {
                    cricket_ground_player_imageView_two.setVisibility(View.VISIBLE);
                    cricket_ground_player_textView_two.setVisibility(View.VISIBLE);
                    cricket_ground_player_textView_two_run.setVisibility(View.VISIBLE);
                    cricket_ground_player_imageView_two.setImageResource(R.drawable.bestman);
                    cricket_ground_player_textView_two.setText(value);
                    cricket_ground_player_textView_two_run.setText("" + player_run);

                    if (cap_vice_cap == 1) {
                        cricket_ground_player_textView_two.setBackgroundColor(Color.parseColor("#e60000"));
                    } else if (cap_vice_cap == 2) {
                        cricket_ground_player_textView_two.setBackgroundColor(Color.parseColor("#FF8C00"));
                    } else {
                        cricket_ground_player_textView_two.setBackgroundColor(Color.parseColor("#666666"));
                    }

                } else if (cricket_ground_player_imageView_three.getVisibility() == View.GONE) {
                    cricket_ground_player_imageView_three.setVisibility(View.VISIBLE);
                    cricket_ground_player_textView_three.setVisibility(View.VISIBLE);
                    cricket_ground_player_textView_three_run.setVisibility(View.VISIBLE);
                    cricket_ground_player_imageView_three.setImageResource(R.drawable.bestman);
                    cricket_ground_player_textView_three.setText(value);
                    cricket_ground_player_textView_three_run.setText("" + player_run);

                    if (cap_vice_cap == 1) {
                        cricket_ground_player_textView_three.setBackgroundColor(Color.parseColor("#e60000"));
                    } else if (cap_vice_cap == 2) {
                        cricket_ground_player_textView_three.setBackgroundColor(Color.parseColor("#FF8C00"));
                    } else {
                        cricket_ground_player_textView_three.setBackgroundColor(Color.parseColor("#666666"));
                    }


                } else if (cricket_ground_player_imageView_four.getVisibility() == View.GONE) {
                    cricket_ground_player_imageView_four.setVisibility(View.VISIBLE);
                    cricket_ground_player_textView_four.setVisibility(View.VISIBLE);
                    cricket_ground_player_textView_four_run.setVisibility(View.VISIBLE);
                    cricket_ground_player_imageView_four.setImageResource(R.drawable.bestman);
                    cricket_ground_player_textView_four.setText(value);
                    cricket_ground_player_textView_four_run.setText("" + player_run);

                    if (cap_vice_cap == 1) {
                        cricket_ground_player_textView_four.setBackgroundColor(Color.parseColor("#e60000"));
                    } else if (cap_vice_cap == 2) {
                        cricket_ground_player_textView_four.setBackgroundColor(Color.parseColor("#FF8C00"));
                    } else {
                        cricket_ground_player_textView_four.setBackgroundColor(Color.parseColor("#666666"));
                    }

                } else if (cricket_ground_player_imageView_five.getVisibility() == View.GONE) {
                    // Slot five is also the third allrounder slot; whichever role reaches it first
                    // keeps it, because players are placed in list order.
                    cricket_ground_player_imageView_five.setVisibility(View.VISIBLE);
                    cricket_ground_player_textView_five.setVisibility(View.VISIBLE);
                    cricket_ground_player_textView_five_run.setVisibility(View.VISIBLE);
                    cricket_ground_player_imageView_five.setImageResource(R.drawable.bestman);
                    cricket_ground_player_textView_five.setText(value);
                    cricket_ground_player_textView_five_run.setText("" + player_run);

                    if (cap_vice_cap == 1) {
                        cricket_ground_player_textView_five.setBackgroundColor(Color.parseColor("#e60000"));
                    } else if (cap_vice_cap == 2) {
                        cricket_ground_player_textView_five.setBackgroundColor(Color.parseColor("#FF8C00"));
                    } else {
                        cricket_ground_player_textView_five.setBackgroundColor(Color.parseColor("#666666"));
                    }
                }
            } else if (player_role[iplayer].equalsIgnoreCase(Constants.allrounder)) {

                // Allrounders fill seven, then eight, then the shared slot five. For roles listed
                // as keeper, 3 batsmen, 3 allrounders and 4 bowlers, the batsmen land in six, two
                // and three, the allrounders in seven, eight and five, and the bowlers in nine,
                // ten, eleven and twelve, leaving four and thirty hidden.
                if (cricket_ground_player_imageView_seven.getVisibility() == View.GONE) {
                    cricket_ground_player_imageView_seven.setVisibility(View.VISIBLE);
                    cricket_ground_player_textView_seven.setVisibility(View.VISIBLE);
                    cricket_ground_player_textView_seven_run.setVisibility(View.VISIBLE);
                    cricket_ground_player_imageView_seven.setImageResource(R.drawable.fielder);
                    cricket_ground_player_textView_seven.setText(value);
                    cricket_ground_player_textView_seven_run.setText("" + player_run);

                    if (cap_vice_cap == 1) {
                        cricket_ground_player_textView_seven.setBackgroundColor(Color.parseColor("#e60000"));
                    } else if (cap_vice_cap == 2) {
                        cricket_ground_player_textView_seven.setBackgroundColor(Color.parseColor("#FF8C00"));
                    } else {
                        cricket_ground_player_textView_seven.setBackgroundColor(Color.parseColor("#666666"));
                    }
                } else if (cricket_ground_player_imageView_eight.getVisibility() == View.GONE) {
                    cricket_ground_player_imageView_eight.setVisibility(View.VISIBLE);
                    cricket_ground_player_textView_eight.setVisibility(View.VISIBLE);
                    cricket_ground_player_textView_eight_run.setVisibility(View.VISIBLE);
                    cricket_ground_player_imageView_eight.setImageResource(R.drawable.fielder);
                    cricket_ground_player_textView_eight.setText(value);
                    cricket_ground_player_textView_eight_run.setText("" + player_run);

                    if (cap_vice_cap == 1) {
                        cricket_ground_player_textView_eight.setBackgroundColor(Color.parseColor("#e60000"));
                    } else if (cap_vice_cap == 2) {
                        cricket_ground_player_textView_eight.setBackgroundColor(Color.parseColor("#FF8C00"));
                    } else {
                        cricket_ground_player_textView_eight.setBackgroundColor(Color.parseColor("#666666"));
                    }

                } else if (cricket_ground_player_imageView_five.getVisibility() == View.GONE) {
                    // Reached only when seven and eight are both taken; if a batsman already holds
                    // five, this allrounder is not drawn.
                    cricket_ground_player_imageView_five.setVisibility(View.VISIBLE);
                    cricket_ground_player_textView_five.setVisibility(View.VISIBLE);
                    cricket_ground_player_textView_five_run.setVisibility(View.VISIBLE);
                    cricket_ground_player_imageView_five.setImageResource(R.drawable.fielder);
                    cricket_ground_player_textView_five.setText(value);
                    cricket_ground_player_textView_five_run.setText("" + player_run);

                    if (cap_vice_cap == 1) {
                        cricket_ground_player_textView_five.setBackgroundColor(Color.parseColor("#e60000"));
                    } else if (cap_vice_cap == 2) {
                        cricket_ground_player_textView_five.setBackgroundColor(Color.parseColor("#FF8C00"));
                    } else {
                        cricket_ground_player_textView_five.setBackgroundColor(Color.parseColor("#666666"));
                    }
                }

            } else if (player_role[iplayer].equalsIgnoreCase(Constants.bowler)) {

                // Bowlers fill nine, ten, eleven, twelve and thirty in order, five slots no other
                // role uses; a sixth bowler finds none free and is not drawn.
                if (cricket_ground_player_imageView_nine.getVisibility() == View.GONE) {
                    cricket_ground_player_imageView_nine.setVisibility(View.VISIBLE);
                    cricket_ground_player_textView_nine.setVisibility(View.VISIBLE);
                    cricket_ground_player_textView_nine_run.setVisibility(View.VISIBLE);
                    cricket_ground_player_imageView_nine.setImageResource(R.drawable.bowler);
                    cricket_ground_player_textView_nine.setText(value);
                    cricket_ground_player_textView_nine_run.setText("" + player_run);

                    if (cap_vice_cap == 1) {
                        cricket_ground_player_textView_nine.setBackgroundColor(Color.parseColor("#e60000"));
                    } else if (cap_vice_cap == 2) {
                        cricket_ground_player_textView_nine.setBackgroundColor(Color.parseColor("#FF8C00"));
                    } else {
                        cricket_ground_player_textView_nine.setBackgroundColor(Color.parseColor("#666666"));
                    }
                } else if (cricket_ground_player_imageView_ten.getVisibility() == View.GONE) {
                    cricket_ground_player_imageView_ten.setVisibility(View.VISIBLE);
                    cricket_ground_player_textView_ten.setVisibility(View.VISIBLE);
                    cricket_ground_player_textView_ten_run.setVisibility(View.VISIBLE);
                    cricket_ground_player_imageView_ten.setImageResource(R.drawable.bowler);
                    cricket_ground_player_textView_ten.setText(value);
                    cricket_ground_player_textView_ten_run.setText("" + player_run);

                    if (cap_vice_cap == 1) {
                        cricket_ground_player_textView_ten.setBackgroundColor(Color.parseColor("#e60000"));
                    } else if (cap_vice_cap == 2) {
                        cricket_ground_player_textView_ten.setBackgroundColor(Color.parseColor("#FF8C00"));
                    } else {
                        cricket_ground_player_textView_ten.setBackgroundColor(Color.parseColor("#666666"));
                    }
                } else if (cricket_ground_player_imageView_eleven.getVisibility() == View.GONE) {
                    cricket_ground_player_imageView_eleven.setVisibility(View.VISIBLE);
                    cricket_ground_player_textView_eleven.setVisibility(View.VISIBLE);
                    cricket_ground_player_textView_eleven_run.setVisibility(View.VISIBLE);
                    cricket_ground_player_imageView_eleven.setImageResource(R.drawable.bowler);
                    cricket_ground_player_textView_eleven.setText(value);
                    cricket_ground_player_textView_eleven_run.setText("" + player_run);

                    if (cap_vice_cap == 1) {
                        cricket_ground_player_textView_eleven.setBackgroundColor(Color.parseColor("#e60000"));
                    } else if (cap_vice_cap == 2) {
                        cricket_ground_player_textView_eleven.setBackgroundColor(Color.parseColor("#FF8C00"));
                    } else {
                        cricket_ground_player_textView_eleven.setBackgroundColor(Color.parseColor("#666666"));
                    }
                } else if (cricket_ground_player_imageView_twelve.getVisibility() == View.GONE) {
                    cricket_ground_player_imageView_twelve.setVisibility(View.VISIBLE);
                    cricket_ground_player_textView_twelve.setVisibility(View.VISIBLE);
                    cricket_ground_player_textView_twelve_run.setVisibility(View.VISIBLE);
                    cricket_ground_player_imageView_twelve.setImageResource(R.drawable.bowler);
                    cricket_ground_player_textView_twelve.setText(value);
                    cricket_ground_player_textView_twelve_run.setText("" + player_run);

                    if (cap_vice_cap == 1) {
                        cricket_ground_player_textView_twelve.setBackgroundColor(Color.parseColor("#e60000"));
                    } else if (cap_vice_cap == 2) {
                        cricket_ground_player_textView_twelve.setBackgroundColor(Color.parseColor("#FF8C00"));
                    } else {
                        cricket_ground_player_textView_twelve.setBackgroundColor(Color.parseColor("#666666"));
                    }
                } else if (cricket_ground_player_imageView_thirty.getVisibility() == View.GONE) {
                    // Thirty is the last bowler slot, reached only when nine through twelve are
                    // already taken in this draw.
                    cricket_ground_player_imageView_thirty.setVisibility(View.VISIBLE);
                    cricket_ground_player_textView_thirty.setVisibility(View.VISIBLE);
                    cricket_ground_player_textView_thirty_run.setVisibility(View.VISIBLE);
                    cricket_ground_player_imageView_thirty.setImageResource(R.drawable.bowler);
                    cricket_ground_player_textView_thirty.setText(value);
                    cricket_ground_player_textView_thirty_run.setText("" + player_run);

                    if (cap_vice_cap == 1) {
                        cricket_ground_player_textView_thirty.setBackgroundColor(Color.parseColor("#e60000"));
                    } else if (cap_vice_cap == 2) {
                        cricket_ground_player_textView_thirty.setBackgroundColor(Color.parseColor("#FF8C00"));
                    } else {
                        cricket_ground_player_textView_thirty.setBackgroundColor(Color.parseColor("#666666"));
                    }
                }

            }


        }
    }

}
