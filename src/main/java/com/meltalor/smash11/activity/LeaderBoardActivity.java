/*
 * Shows the ranked participants of one contest in a match, together with the contest's prize,
 * winner count and entry fee. onCreate reads those details from intent extras. onResume and the
 * refresh icon then fetch the participant list by POSTing match_id and contest_id. Each successful
 * reply rebuilds contestParticipateItems and a new adapter, listing the current user's rows first.
 * The row click listener indexes that same list, so tap positions follow the order the reply
 * built. Tapping the winners area opens a bottom sheet whose prize slots are parsed from the slot
 * JSON text passed in the intent.
 */
package com.meltalor.smash11.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.meltalor.smash11.AppController;
import com.meltalor.smash11.R;
import com.meltalor.smash11.adapter.ContestParticipateAdapter;
import com.meltalor.smash11.adapter.SlotListAdapter;
import com.meltalor.smash11.model.ContestParticipateItem;
import com.meltalor.smash11.model.SlotItem;
import com.meltalor.smash11.network.InternetConnection;
import com.meltalor.smash11.util.Constants;
import com.meltalor.smash11.util.RecyclerItemClickListener;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeaderBoardActivity extends ParentActivity {
    private RecyclerView activity_leader_board_recyclerView;
    private ImageView activity_leader_board_imageView_back, activity_leader_board_imageView_refersh;
    private TextView activity_leader_board_textView_title, activity_leader_board_textView_total_wining, activity_leader_board_textView_winner, activity_leader_board_textView_entry_fee, bottom_sheet_dialog_slot_textView_close;
    private LinearLayout activity_leader_board_linearLayout_winner;
    /**
     * All of these come straight from intent extras. enter_fees must be integer text because it is
     * parsed on tap, and slot holds a JSON array as text.
     */
    private String match_id, contest_id, winning_amount, total_winner, enter_fees, slot, team_name;
    /**
     * Replaced by a new list on every successful fetch; its order is the current user's rows, then
     * everyone else's.
     */
    private ArrayList<ContestParticipateItem> contestParticipateItems;
    private int type = 0;
    private ContestParticipateAdapter contestParticipateAdapter;
    /**
     * Built once in findViewByIds and reused; showSlotDialog only refills its list before showing
     * it.
     */
    public BottomSheetDialog bottomSheetDialog;
    private RecyclerView bottom_sheet_dialog_slot_recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leader_board);
        // Only type 0 lets a row open the team's ground view. It is read before findViewByIds,
        // whose check shows the refresh icon for type 0 alone.
        type = getIntent().getIntExtra(Constants.type, 0);
        // Binds the views that the extras below are written into.
        findViewByIds();
        Intent intent = getIntent();
        if (intent != null) {
            match_id = intent.getStringExtra(Constants.match_id);
            contest_id = intent.getStringExtra(Constants.contest_id);
            winning_amount = intent.getStringExtra(Constants.winning_amount);
            total_winner = intent.getStringExtra(Constants.total_winner);
            enter_fees = intent.getStringExtra(Constants.enter_fees);
            slot = intent.getStringExtra(Constants.slot);
            team_name = intent.getStringExtra(Constants.team_name);
            // The title shows the team_name extra, which is also kept in team_name for the ground
            // screen.
            activity_leader_board_textView_title.setText(intent.getStringExtra(Constants.team_name));
            activity_leader_board_textView_total_wining.setText(winning_amount);
            activity_leader_board_textView_winner.setText(total_winner);
            activity_leader_board_textView_entry_fee.setText(enter_fees);

        }
        // position indexes contestParticipateItems directly. This is correct because the adapter
        // was built from that exact list.
        activity_leader_board_recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (type == 0) {
                    Intent intent = new Intent(getApplicationContext(), LeaderBoardGroundActivity.class);
                    // Passes the tapped row's user_contest_id and its display text, which has the
                    // form name(team), plus this screen's own team_name extra.
                    intent.putExtra(Constants.user_contest_id, contestParticipateItems.get(position).getId());
                    intent.putExtra(Constants.user_team_name, contestParticipateItems.get(position).getName());
                    intent.putExtra(Constants.team_name, team_name);
                    startActivity(intent);
                }
            }
        }));
          /*
        OnClick operation
         */
        activity_leader_board_imageView_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        activity_leader_board_imageView_refersh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fetches only when a network is available; otherwise it just shows a toast.
                InternetConnection internetConnection = new InternetConnection();
                if (internetConnection.isNetworkAvailable(getApplicationContext())) {
                    getAllUserInContest();
                } else {
                    Toast.makeText(getApplicationContext(), R.string.no_internet, Toast.LENGTH_SHORT).show();
                }
            }
        });
        activity_leader_board_linearLayout_winner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The slot sheet opens only for a paid contest. An entry fee of 0 does nothing,
                // while 25 opens the sheet.
                if (Integer.parseInt(enter_fees) > 0)
                    showSlotDialog();
            }
        });
        bottom_sheet_dialog_slot_textView_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Because the sheet is not cancelable, this close text is the only way to dismiss
                // it.
                bottomSheetDialog.dismiss();
            }
        });
    }

    @Override
    protected void onResume() {
        // Fetches each time the screen becomes visible, including right after onCreate and on
        // return from LeaderBoardGroundActivity, so ranks refresh without a tap.
        super.onResume();
        InternetConnection internetConnection = new InternetConnection();
        if (internetConnection.isNetworkAvailable(getApplicationContext())) {
            getAllUserInContest();
        } else {
            Toast.makeText(getApplicationContext(), R.string.no_internet, Toast.LENGTH_SHORT).show();
        }
    }

    public void findViewByIds() {
        activity_leader_board_recyclerView = findViewById(R.id.activity_leader_board_recyclerView);
        activity_leader_board_imageView_back = findViewById(R.id.activity_leader_board_imageView_back);
        activity_leader_board_imageView_refersh = findViewById(R.id.activity_leader_board_imageView_refersh);
        activity_leader_board_textView_title = findViewById(R.id.activity_leader_board_textView_title);
        activity_leader_board_textView_total_wining = findViewById(R.id.activity_leader_board_textView_total_wining);
        activity_leader_board_textView_winner = findViewById(R.id.activity_leader_board_textView_winner);
        activity_leader_board_textView_entry_fee = findViewById(R.id.activity_leader_board_textView_entry_fee);
        activity_leader_board_linearLayout_winner = findViewById(R.id.activity_leader_board_linearLayout_winner);
        if (type == 0) {
            activity_leader_board_imageView_refersh.setVisibility(View.VISIBLE);
        } else {
            activity_leader_board_imageView_refersh.setVisibility(View.GONE);
        }
        // Cancel and outside taps are disabled, so only the close text or code can hide the sheet.
        bottomSheetDialog = new BottomSheetDialog(this);
        bottomSheetDialog.setCanceledOnTouchOutside(false);
        bottomSheetDialog.setCancelable(false);
        View sheetView = getLayoutInflater().inflate(R.layout.bottom_sheet_dialog_slot, null);
        bottomSheetDialog.setContentView(sheetView);
        // Looked up after setContentView. The dialog and sheetView both search the same inflated
        // layout.
        bottom_sheet_dialog_slot_recyclerView = bottomSheetDialog.findViewById(R.id.bottom_sheet_dialog_slot_recyclerView);
        bottom_sheet_dialog_slot_textView_close = sheetView.findViewById(R.id.bottom_sheet_dialog_slot_textView_close);
    }

    /*
    Loads all participants of the contest, current user's teams first
     */
    public boolean getAllUserInContest() {
        // Tag under which the request is added to the shared queue.
        String tag_json_obj = "getAllUserInContest";
        final String ap_url = Constants.SERVER_URL + Constants.Get_All_User_In_Contest;
        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage(getResources().getString(R.string.loading));
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.setCancelable(false);
        pDialog.show();
        DateFormat df = DateFormat.getDateTimeInstance();
        Log.d("hi_ap_url_new", df.toString());
        StringRequest postReq = new StringRequest(Request.Method.POST, ap_url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.d("hi_ap_s", s);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.getString(Constants.status).equalsIgnoreCase(Constants.value_200)) {
                                JSONArray jsonArray = jsonObject.getJSONArray(Constants.user_participate_contest);
                                // A new list each time drops rows left from an earlier fetch
                                // instead of appending duplicates.
                                contestParticipateItems = new ArrayList<>();
                                ArrayList<ContestParticipateItem> userDataArray = new ArrayList<>();
                                ArrayList<ContestParticipateItem> allUserDataArray = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    String winningAmount = "";
                                    // Only the exact text 0 is blanked. Any other value, such as
                                    // 150, becomes the U+20B9 sign, a space and 150; 0.00 would
                                    // still get the prefix.
                                    if (!jsonObject1.getString(Constants.winning_amount).equalsIgnoreCase("0")) {
                                        winningAmount = "\u20B9 ".concat(jsonObject1.getString(Constants.winning_amount));
                                    }
                                    // Rows whose user_id matches the stored user id, ignoring
                                    // case, are the current user's teams. A row shows as
                                    // full_name(team_name), its points, and its rank prefixed with
                                    // #, so rank 3 becomes #3; the third field is left empty.
                                    if (sharedPreferencesRemember.getString(Constants.userId, "").equalsIgnoreCase(jsonObject1.getString(Constants.user_id))) {
                                        userDataArray.add(new ContestParticipateItem(jsonObject1.getString(Constants.user_contest_id), jsonObject1.getString(Constants.full_name) + "(" + jsonObject1.getString(Constants.team_name) + ")", "", jsonObject1.getString(Constants.point), "#".concat(jsonObject1.getString(Constants.rank)), winningAmount));
                                    } else {
                                        allUserDataArray.add(new ContestParticipateItem(jsonObject1.getString(Constants.user_contest_id), jsonObject1.getString(Constants.full_name) + "(" + jsonObject1.getString(Constants.team_name) + ")", "", jsonObject1.getString(Constants.point), "#".concat(jsonObject1.getString(Constants.rank)), winningAmount));
                                    }
                                }
                                // The user's rows go first and the others follow, each group
                                // keeping the server's order.
                                contestParticipateItems.addAll(userDataArray);
                                contestParticipateItems.addAll(allUserDataArray);
                                // A new adapter is set on every fetch instead of notifying the old
                                // one, so the list redraws from the new data.
                                contestParticipateAdapter = new ContestParticipateAdapter(getApplicationContext(), contestParticipateItems);
                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
                                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                                activity_leader_board_recyclerView.setLayoutManager(linearLayoutManager);
                                activity_leader_board_recyclerView.setAdapter(contestParticipateAdapter);
                                pDialog.dismiss();
                            } else {
                                pDialog.dismiss();
                                Toast.makeText(getApplicationContext(), jsonObject.getString(Constants.message).toString(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // Covers a malformed reply or a missing field in any row; the whole
                            // list update is skipped and a generic error is shown.
                            pDialog.dismiss();
                            Log.d("hi_ap_e", e.toString());
                            Toast.makeText(getApplicationContext(), R.string.error_try_again, Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        pDialog.dismiss();
                        Log.d("hi_ap_v", volleyError.toString());
                        Toast.makeText(getApplicationContext(), R.string.error_try_again, Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> stringStringMap = new HashMap<>();
                // Both ids come from the launching intent and are read when Volley builds the
                // request body.
                stringStringMap.put(Constants.match_id, match_id);
                stringStringMap.put(Constants.contest_id, contest_id);
                Log.d("hi_ap_map", stringStringMap.toString());
                return stringStringMap;
            }
        };
        // Turns off Volley's response cache so every refresh gets a live reply. No custom retry
        // policy is set, so Volley's default applies.
        postReq.setShouldCache(false);
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(postReq, tag_json_obj);
        return false;
    }

    public void showSlotDialog() {
        ArrayList<SlotItem> slotItems = new ArrayList<>();
        try {
            // The slot text is parsed on every open. Each entry must have rank_range, slot_winner
            // and winner_amount, and becomes one SlotItem.
            JSONArray jsonArray = new JSONArray(slot);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                slotItems.add(new SlotItem(jsonObject.getString(Constants.rank_range), jsonObject.getString(Constants.slot_winner), jsonObject.getString(Constants.winner_amount)));
            }
            // The adapter is set only after the whole array parses, so a failure midway leaves the
            // sheet's previous list, or an empty one, in place.
            SlotListAdapter slotListAdapter = new SlotListAdapter(this, slotItems);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            bottom_sheet_dialog_slot_recyclerView.setLayoutManager(linearLayoutManager);
            bottom_sheet_dialog_slot_recyclerView.setAdapter(slotListAdapter);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("HI_exp", e.toString());
        }
        // Called outside the try, so the sheet opens even when parsing fails.
        bottomSheetDialog.show();
    }
}
