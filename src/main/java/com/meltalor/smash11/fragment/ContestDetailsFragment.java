/*
 * Shows one contest's details and its entrants, and lets the user join the contest or view its
 * prize breakdown. onCreateView copies the contest values from the fragment arguments into string
 * fields, fills the header views from them, wires three click handlers and then, if a network is
 * available, starts a POST request whose reply fills the entrant list. The join and prize handlers
 * read those same string fields later, at click time. The prize breakdown lives in a bottom sheet
 * that findViewByIds builds once per view creation, and showSlotDialog fills it from the slot JSON
 * text each time it opens.
 */
package com.meltalor.smash11.fragment;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContestDetailsFragment extends Fragment {
    public BottomSheetDialog bottomSheetDialog;
    private RecyclerView bottom_sheet_dialog_slot_recyclerView, fragment_contest_details_recyclerView;
    private TextView fragment_contest_details_textView_total_wining, fragment_contest_details_textView_winners, fragment_contest_details_textView_entry_fee, fragment_contest_details_textView_total_team, fragment_contest_details_textView_title,
            fragment_contest_details_textView_spot_left, bottom_sheet_dialog_slot_textView_close;
    private ProgressBar fragment_contest_details_progressBar_spot_left;
    private Button fragment_contest_details_button_join_contest;
    /**
     * All contest values arrive as strings from the arguments. left_teams, total_teams and
     * contest_amount are parsed to numbers only when used, so they must hold numeric text by then.
     * contest_id starts as empty text but is overwritten with whatever the arguments hold, which
     * is null for a missing key.
     */
    private String contest_id = "",matchId,matchKey,team_a,team_b,start_date,type,slot,left_teams,total_teams,contest_amount,contest_name;
    private ContestParticipateAdapter contestParticipateAdapter;
    private LinearLayout fragment_contest_details_linearLayout_winner;
    /**
     * Rebuilt from scratch on each successful reply, in the order the server sent the entries.
     */
    private ArrayList<ContestParticipateItem> contestParticipateItems;

    public ContestDetailsFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_contest_details, container, false);
        // Must run before the argument block below, because that block writes into the views it
        // looks up here.
        findViewByIds(rootView);
        final Bundle bundle = getArguments();
        // With no arguments the header stays blank and the number fields stay null, so parseInt in
        // the join and prize handlers throws NumberFormatException when they are tapped.
        if (bundle != null) {
            matchId = bundle.getString(Constants.match_id);
            matchKey = bundle.getString(Constants.match_key);
            team_a = bundle.getString(Constants.team_a);
            team_b = bundle.getString(Constants.team_b);
            start_date = bundle.getString(Constants.start_date);
            type = bundle.getString(Constants.type);
            contest_id = bundle.getString(Constants.contest_id);
            slot = bundle.getString(Constants.slot);
            left_teams = bundle.getString(Constants.left_teams);
            total_teams = bundle.getString(Constants.total_teams);
            contest_amount = bundle.getString(Constants.contest_amount);
            Log.d("Hi_Asd",bundle.getString(Constants.slot));
            fragment_contest_details_textView_total_wining.setText(bundle.getString(Constants.winning_total_amount));
            fragment_contest_details_textView_winners.setText(bundle.getString(Constants.winning_total_user));
            fragment_contest_details_textView_entry_fee.setText(bundle.getString(Constants.contest_amount));
            fragment_contest_details_textView_total_team.setText(bundle.getString(Constants.total_teams)+" Teams");
            fragment_contest_details_textView_spot_left.setText("Only "+bundle.getString(Constants.left_teams)+" spot left");
            fragment_contest_details_textView_title.setText(bundle.getString(Constants.contest_name));
            // Percent of spots already taken. With 20 left of 50 it is 100 - (20 / 50 * 100) = 60,
            // so the bar shows 60. intValue drops the fraction, so 1 left of 3 gives 66.67 and the
            // bar shows 66.
            Double per = 100 - ((Double.parseDouble(String.valueOf(left_teams)) / Double.parseDouble(String.valueOf(total_teams))) * 100);
            fragment_contest_details_progressBar_spot_left.setProgress(per.intValue());
        }
        // The close text is one of two ways out of the prize sheet, since findViewByIds makes the
        // sheet non-cancelable; the other is the back-key listener set there.
        bottom_sheet_dialog_slot_textView_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
            }
        });
        fragment_contest_details_button_join_contest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // left_teams is parsed at click time. A value of 0 blocks joining with a toast,
                // and text that is not an integer makes parseInt throw.
                if (Integer.parseInt(left_teams)==0){
                    Toast.makeText(getActivity(),"Sorry...! Contest is full now",Toast.LENGTH_SHORT).show();
                }else {
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    SelectPlayerFragment fragment = new SelectPlayerFragment();
                    // Passes the match and contest along, with an empty players value, so the
                    // picker starts with no players chosen.
                    Bundle bundle = new Bundle();
                    bundle.putString(Constants.match_key, matchKey);
                    bundle.putString(Constants.match_id, matchId);
                    bundle.putString(Constants.contest_id, contest_id);
                    bundle.putString(Constants.contest_amount, contest_amount);
                    bundle.putString(Constants.team_a, team_a);
                    bundle.putString(Constants.team_b, team_b);
                    bundle.putString(Constants.start_date, start_date);
                    bundle.putString(Constants.type, type);
                    bundle.putString(Constants.players, "");
                    fragment.setArguments(bundle);
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    // Adds the picker over this fragment instead of replacing it. The back stack
                    // entry lets back return here, and executePendingTransactions runs the commit
                    // at once instead of on a later main-loop pass.
                    fragmentTransaction.add(R.id.activity_contents_frame, fragment);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    fragmentTransaction.commit();
                    fragmentManager.executePendingTransactions();
                }
            }
        });
        fragment_contest_details_linearLayout_winner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The prize sheet opens only for a paid contest. An entry fee of 0 makes a tap do
                // nothing, and text that is not an integer makes parseInt throw.
                if (Integer.parseInt(contest_amount) > 0) {
                    showSlotDialog();
                }
            }
        });
        // The entrant list is requested once per view creation. With no network only a toast is
        // shown and the list stays empty.
        InternetConnection internetConnection = new InternetConnection();
        if (internetConnection.isNetworkAvailable(getContext())) {
            getAllUserInContest();
        } else {
            Toast.makeText(getActivity(), R.string.no_internet, Toast.LENGTH_LONG).show();
        }
        return rootView;
    }

    /**
     * Besides looking up the views, builds the prize bottom sheet from its own layout, so a new
     * sheet replaces the old one each time the view is created.
     */
    private void findViewByIds(View rootView) {
        fragment_contest_details_button_join_contest = rootView.findViewById(R.id.fragment_contest_details_button_join_contest);
        fragment_contest_details_recyclerView = rootView.findViewById(R.id.fragment_contest_details_recyclerView);
        fragment_contest_details_textView_total_wining = rootView.findViewById(R.id.fragment_contest_details_textView_total_wining);
        fragment_contest_details_textView_winners = rootView.findViewById(R.id.fragment_contest_details_textView_winners);
        fragment_contest_details_textView_entry_fee = rootView.findViewById(R.id.fragment_contest_details_textView_entry_fee);
        fragment_contest_details_textView_total_team = rootView.findViewById(R.id.fragment_contest_details_textView_total_team);
        fragment_contest_details_textView_title = rootView.findViewById(R.id.fragment_contest_details_textView_title);
        fragment_contest_details_textView_spot_left = rootView.findViewById(R.id.fragment_contest_details_textView_spot_left);
        fragment_contest_details_linearLayout_winner = rootView.findViewById(R.id.fragment_contest_details_linearLayout_winner);
        fragment_contest_details_progressBar_spot_left = rootView.findViewById(R.id.fragment_contest_details_progressBar_spot_left);
        //slot
        bottomSheetDialog = new BottomSheetDialog(getActivity());
        // Neither a touch outside nor the dialog's own back handling closes the sheet; it closes
        // only through the close text or the key listener below.
        bottomSheetDialog.setCanceledOnTouchOutside(false);
        bottomSheetDialog.setCancelable(false);
        View bottomSheetView = getActivity().getLayoutInflater().inflate(R.layout.bottom_sheet_dialog_slot, null);
        bottomSheetDialog.setContentView(bottomSheetView);
        // Handles the back key when the sheet's content view receives it: it dismisses the sheet
        // if it is showing and consumes the event. Other keys return false and pass on.
        bottomSheetView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if (i == KeyEvent.KEYCODE_BACK)
                {
                    if(bottomSheetDialog.isShowing())
                    {
                        bottomSheetDialog.dismiss();
                    }
                    return true;
                }
                return false;
            }
        });
        // The list is found through the dialog, which works only because setContentView ran above.
        // The close text is found directly on the inflated view.
        bottom_sheet_dialog_slot_recyclerView = bottomSheetDialog.findViewById(R.id.bottom_sheet_dialog_slot_recyclerView );
        bottom_sheet_dialog_slot_textView_close = bottomSheetView.findViewById(R.id.bottom_sheet_dialog_slot_textView_close);
    }

    /**
     * Fetches everyone who joined this contest and shows them in the main list. A blocking
     * progress dialog stays up until a callback dismisses it, and each branch of both callbacks
     * does so. The method returns false at once, before the reply arrives, so its result says
     * nothing about the request.
     */
    public boolean getAllUserInContest() {
        String REQ_GET_DATA_TAG = "getAllUserInContest";
        String url = Constants.SERVER_URL + Constants.Get_All_User_In_Contest;

        final ProgressDialog loading = new ProgressDialog(getActivity());
        loading.setMessage(getResources().getString(R.string.loading));
        loading.setCanceledOnTouchOutside(false);
        loading.setCancelable(false);
        loading.show();
        Log.d("hi_ap_url_new", DateFormat.getDateTimeInstance().toString());
        StringRequest req = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.d("hi_ap_s", s);
                        // Detached meanwhile (e.g. the device was rotated): no activity to show in.
                        if (getActivity() == null) {
                            loading.dismiss();
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String status = jsonObject.getString(Constants.status);
                            // Only a status equal to value_200, ignoring case, counts as success.
                            // Any other status shows the server's message field, and a reply
                            // without that field falls through to the JSON catch below.
                            if (status.equalsIgnoreCase(Constants.value_200)) {
                                JSONArray jsonArray = jsonObject.getJSONArray(Constants.user_participate_contest);
                                contestParticipateItems = new ArrayList<>();
                                ArrayList<ContestParticipateItem> checkTeams = new ArrayList<>();
                                ArrayList<ContestParticipateItem> allCheckTeams = new ArrayList<>();
                                // Rank is the entry's position in the server array, starting at 1,
                                // so the third entry is shown as "#3". No score is read, so the
                                // server's order decides the ranks.
                                int rank=1;
                                final SharedPreferences sharedPreferencesRemember = PreferenceManager.getDefaultSharedPreferences(getActivity());
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    if (sharedPreferencesRemember.getString(Constants.userId, "").equalsIgnoreCase(jsonObject1.getString(Constants.user_id))) {
                                        // Each label joins the full name with the team name in
                                        // parentheses, as "full name(team name)"; the other text
                                        // slots are left empty.
                                        contestParticipateItems.add(new ContestParticipateItem(
                                                jsonObject1.getString(Constants.user_team_id),
                                                jsonObject1.getString(Constants.full_name)+"("+jsonObject1.getString(Constants.team_name)+")",
                                                "",
                                                "",
                                                "#"+rank,
                                                ""));
                                    } else {
                                        contestParticipateItems.add(new ContestParticipateItem(
                                                jsonObject1.getString(Constants.user_team_id),
                                                jsonObject1.getString(Constants.full_name)+"("+jsonObject1.getString(Constants.team_name)+")",
                                                "",
                                                "",
                                                "#"+rank,
                                                ""));
                                    }
                                    rank++;
                                }
                                contestParticipateItems.addAll(checkTeams);
                                contestParticipateItems.addAll(allCheckTeams);
                                // A new adapter and layout manager are set on each successful
                                // reply instead of updating the old ones.
                                contestParticipateAdapter = new ContestParticipateAdapter(getActivity(), contestParticipateItems);
                                LinearLayoutManager llManager = new LinearLayoutManager(getActivity());
                                llManager.setOrientation(LinearLayoutManager.VERTICAL);
                                fragment_contest_details_recyclerView.setLayoutManager(llManager);
                                fragment_contest_details_recyclerView.setAdapter(contestParticipateAdapter);
                                loading.dismiss();
                            } else {
                                loading.dismiss();
                                String message = jsonObject.getString(Constants.message);
                                Toast.makeText(getActivity(), message.toString(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException ex) {
                            loading.dismiss();
                            Log.d("hi_ap_e", ex.toString());
                            Toast.makeText(getActivity(), R.string.error_try_again, Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        loading.dismiss();
                        Log.d("hi_ap_v", volleyError.toString());
                        // Uses the AppController instance as the toast context instead of
                        // getActivity(), so the toast does not depend on this fragment still being
                        // attached.
                        Toast.makeText(AppController.getInstance(), R.string.error_try_again, Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put(Constants.match_id, matchId);
                params.put(Constants.contest_id, contest_id);
                Log.d("hi_ap_map", params.toString());
                return params;
            }
        };
        // Caching is off, so each call goes to the server for the current entrant list.
        req.setShouldCache(false);
        AppController.getInstance().addToRequestQueue(req, REQ_GET_DATA_TAG);
        return false;
    }

    /**
     * Parses the slot text from the arguments as a JSON array and turns each element into a
     * SlotItem built from rank_range, slot_winner and winner_amount. A parse failure is only
     * logged and the sheet still opens, showing the adapter from an earlier opening or none.
     */
    public void showSlotDialog() {
        ArrayList<SlotItem> slotItems = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(slot);
            for (int i = 0; i<jsonArray.length(); i++){
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                slotItems.add(new SlotItem(jsonObject.getString(Constants.rank_range),jsonObject.getString(Constants.slot_winner),jsonObject.getString(Constants.winner_amount)));
            }
            SlotListAdapter slotListAdapter = new SlotListAdapter(getActivity(),slotItems);
            LinearLayoutManager llManager = new LinearLayoutManager(getActivity());
            llManager.setOrientation(LinearLayoutManager.VERTICAL);
            bottom_sheet_dialog_slot_recyclerView.setLayoutManager(llManager);
            bottom_sheet_dialog_slot_recyclerView.setAdapter(slotListAdapter);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("HI_exp",e.toString());
        }
        bottomSheetDialog.show();
    }

}
