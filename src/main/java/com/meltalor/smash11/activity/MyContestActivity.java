/*
 * Fetches the contests the signed-in user has joined and lists them in a vertical RecyclerView, or
 * shows a no-data image instead. The launching intent's type sets the scope: type 1 also reads a
 * match id, which getParams then adds to the request, and any other type sends only the user id.
 * onCreate sends the request once when a network is available. The reply is flattened into one
 * MyContestItem per team of each participation before being handed to MyContestListAdapter.
 */
package com.meltalor.smash11.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.meltalor.smash11.AppController;
import com.meltalor.smash11.R;
import com.meltalor.smash11.adapter.MyContestListAdapter;
import com.meltalor.smash11.model.MyContestItem;
import com.meltalor.smash11.network.InternetConnection;
import com.meltalor.smash11.util.Constants;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyContestActivity extends ParentActivity {

    //ImageView
    private ImageView activity_my_contest_imageView_back, activity_my_contest_imageView_no_data;
    //RecyclerView
    private RecyclerView activity_my_contest_recyclerView_list;
    //ArrayList
    private ArrayList<MyContestItem> myContestItems;
    //Adapter
    private MyContestListAdapter myContestListAdapter;
    //int
    private int flag = 0;
    //String
    private String match_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_contest);

        setStatusBar();
        /* get data from pervious activity */
        Intent intent = getIntent();
        if (intent != null) {
            // Defaults to 0 when the extra is absent, which means the request carries no match id.
            flag = intent.getIntExtra(Constants.type, 0);
            if (flag == 1) {
                // match_id stays null unless type is 1; getParams adds it only under the same
                // condition.
                match_id = intent.getStringExtra(Constants.match_id);
            }
        }

        //find your view
        findViewByIds();

        activity_my_contest_imageView_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        InternetConnection internetConnection = new InternetConnection();
        // The list is requested only from onCreate in this class; with no network the screen keeps
        // its initial layout and only a toast appears.
        if (internetConnection.isNetworkAvailable(getApplicationContext())) {
            getAllContestOfUser();
        } else {
            Toast.makeText(getApplicationContext(), R.string.no_internet, Toast.LENGTH_LONG).show();
        }
    }

    //<editor-fold desc="Your Methods">
    //find your view
    public void findViewByIds() {
        //ImageView
        activity_my_contest_imageView_back = findViewById(R.id.activity_my_contest_imageView_back);
        activity_my_contest_imageView_no_data = findViewById(R.id.activity_my_contest_imageView_no_data);

        //RecyclerView
        activity_my_contest_recyclerView_list = findViewById(R.id.activity_my_contest_recyclerView_list);
    }

    // get all contest details of user by his id
    public boolean getAllContestOfUser() {
        // Tag used to cancel the request
        String getAllContestOfUser = "getAllContestOfUser";
        // The endpoint is the server base URL joined with the all-participated-contests path.
        final String url = Constants.SERVER_URL + Constants.Get_User_All_Participate_Contest;
        // Non-cancellable, so every branch below must dismiss it or the screen stays blocked.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage(getResources().getString(R.string.loading));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();

        Log.d("hi_ap_url_new", DateFormat.getDateTimeInstance().toString());

        // Creating volley request obj
        StringRequest getAllContestOfUserRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String s) {

                        Log.d("hi_ap_s", s);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.getString(Constants.status).equalsIgnoreCase(Constants.value_200)) {
                                // A missing participation array makes getJSONArray throw, and the
                                // catch then shows the no-data image.
                                JSONArray jsonArrayUserParticipate = jsonObject.getJSONArray(Constants.user_participate_contest);
                                // A fresh list is built on every successful response, and a new
                                // adapter is made from it below.
                                myContestItems = new ArrayList<MyContestItem>();
                                // The emptiness test counts participations, not built rows, so
                                // participations whose team arrays are all empty still take this
                                // branch and show an empty list.
                                if (jsonArrayUserParticipate.length() > 0) {
                                    for (int i = 0; i < jsonArrayUserParticipate.length(); i++) {
                                        JSONObject jsonObjectParticipate = jsonArrayUserParticipate.getJSONObject(i);
                                        // Each participation is expanded by team: one with two
                                        // teams yields two rows that share every contest field and
                                        // differ only in team name, and one with an empty team
                                        // array yields none.
                                        JSONArray jsonArrayUserTeams = jsonObjectParticipate.getJSONArray(Constants.user_teams);
                                        for (int j = 0; j < jsonArrayUserTeams.length(); j++) {
                                            JSONObject jsonObjectTeams = jsonArrayUserTeams.getJSONObject(j);
                                            // Rows join the participation's short and related
                                            // names as "A - B", take status from the
                                            // participation's own status key, and pass an empty
                                            // string just before the slot.
                                            myContestItems.add(new MyContestItem(
                                                    jsonObjectParticipate.getString(Constants.user_contest_id),
                                                    jsonObjectParticipate.getString(Constants.match_id),
                                                    jsonObjectParticipate.getString(Constants.contest_id),
                                                    jsonObjectParticipate.getString(Constants.short_name) + " - " +
                                                            jsonObjectParticipate.getString(Constants.related_name),
                                                    jsonObjectParticipate.getString(Constants.status),
                                                    jsonObjectParticipate.getString(Constants.contest_name),
                                                    jsonObjectParticipate.getString(Constants.enter_fees),
                                                    jsonObjectParticipate.getString(Constants.winning_total_user),
                                                    jsonObjectParticipate.getString(Constants.winning_total_amount),
                                                    jsonObjectTeams.getString(Constants.team_name),
                                                    jsonObjectParticipate.getString(Constants.point),
                                                    jsonObjectParticipate.getString(Constants.rank),
                                                    "", jsonObjectParticipate.getString(Constants.slot)));
                                        }
                                    }
                                    // The adapter gets the activity as its context, while the
                                    // layout manager uses the application context.
                                    myContestListAdapter = new MyContestListAdapter(MyContestActivity.this, myContestItems);
                                    LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
                                    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                                    activity_my_contest_recyclerView_list.setLayoutManager(layoutManager);
                                    activity_my_contest_recyclerView_list.setAdapter(myContestListAdapter);
                                    // The list and the no-data image are toggled together, so only
                                    // one of them is visible after any parsed reply.
                                    activity_my_contest_imageView_no_data.setVisibility(View.GONE);
                                    activity_my_contest_recyclerView_list.setVisibility(View.VISIBLE);

                                    Log.d("HI_asisa", myContestItems.size() + "");

                                    // The dialog closes only after the list is bound; if parsing
                                    // throws midway, the catch dismisses it instead.
                                    dialog.dismiss();

                                } else {
                                    Toast.makeText(getApplicationContext(), "Sorry...! No contest data found...", Toast.LENGTH_SHORT).show();
                                    activity_my_contest_imageView_no_data.setVisibility(View.VISIBLE);
                                    activity_my_contest_recyclerView_list.setVisibility(View.GONE);
                                    dialog.dismiss();
                                }

                            } else {
                                // A non-200 status is treated like an empty result, and the
                                // server's message is not shown.
                                dialog.dismiss();
                                activity_my_contest_imageView_no_data.setVisibility(View.VISIBLE);
                                activity_my_contest_recyclerView_list.setVisibility(View.GONE);
                                Toast.makeText(getApplicationContext(), "Sorry...! No contest data found...", Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            dialog.dismiss();
                            Log.d("hi_ap_e", e.toString());
                            // A parse failure shows the no-data image as well as the retry toast.
                            activity_my_contest_imageView_no_data.setVisibility(View.VISIBLE);
                            activity_my_contest_recyclerView_list.setVisibility(View.GONE);
                            Toast.makeText(getApplicationContext(), R.string.error_try_again, Toast.LENGTH_SHORT).show();

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Transport errors only close the dialog and log; the list and image keep whatever
                // visibility the layout gave them.
                dialog.dismiss();
                Log.d("hi_ap_v", volleyError.toString());
            }
        }) {

            //pass your parameters here
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                // User id from the remembered preferences, empty when none is stored.
                map.put(Constants.userId, sharedPreferencesRemember.getString(Constants.userId, ""));
                // flag is read when Volley builds the body, after onCreate has set it.
                if (flag == 1) {
                    map.put(Constants.match_id, match_id);
                }
                Log.d("hi_ap_map", map.toString());
                return map;
            }
        };

        //add request to the Request queue
        getAllContestOfUserRequest.setShouldCache(false);
        // Caching is turned off just above, so the list is always fetched from the server rather
        // than from Volley's cache. No custom retry policy is set here, unlike the other screens,
        // so the request keeps its default policy.
        AppController.getInstance().addToRequestQueue(getAllContestOfUserRequest, getAllContestOfUser);

        // Always false; the list is filled later by the response listener.
        return false;
    }
    //</editor-fold>
}
