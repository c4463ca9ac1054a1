/*
 * Fetches the user's match list when created and online, and keeps only entries whose status is
 * notstarted. Each entry becomes a MatchItem whose time is timeLeft of its start, shown in a
 * RecyclerView. matchItems is replaced on every successful reply and is the list both the adapter
 * and the tap handler read, so a tap position indexes the item shown at that row. onResume sets
 * the host CreateTeamActivity's header each time this fragment resumes.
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
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.meltalor.smash11.AppController;
import com.meltalor.smash11.R;
import com.meltalor.smash11.activity.CreateTeamActivity;
import com.meltalor.smash11.adapter.MatchListAdapter;
import com.meltalor.smash11.model.MatchItem;
import com.meltalor.smash11.network.InternetConnection;
import com.meltalor.smash11.util.Constants;
import com.meltalor.smash11.util.RecyclerItemClickListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The first step of CreateTeamActivity: the matches not yet started. A tap adds CreateTeamFragment
 * for that match, with start_date as the milliseconds left until the start.
 */
public class SelectMatchFragment extends Fragment {
    private RecyclerView fragment_match_recyclerView_shop_list;
    private ArrayList<MatchItem> matchItems = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_match, container, false);
        fragment_match_recyclerView_shop_list = rootView.findViewById(R.id.fragment_match_recyclerView_shop_list);
        fragment_match_recyclerView_shop_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Positions index matchItems, the same list that getMatchList gives to the adapter.
        fragment_match_recyclerView_shop_list.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                CreateTeamFragment fragment = new CreateTeamFragment();
                Bundle bundle = new Bundle();
                bundle.putString(Constants.match_id, matchItems.get(position).getId());
                bundle.putString(Constants.match_key, matchItems.get(position).getKey());
                bundle.putString(Constants.team_a, matchItems.get(position).getTeam1());
                bundle.putString(Constants.team_b, matchItems.get(position).getTeam2());
                // The value is the decimal string of the remaining milliseconds, for example
                // "5400000" for ninety minutes.
                bundle.putString(Constants.start_date, matchItems.get(position).getTime());
                fragment.setArguments(bundle);
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // add rather than replace keeps this list underneath, and with addToBackStack,
                // Back removes CreateTeamFragment and shows the list again.
                fragmentTransaction.add(R.id.activity_create_team_content_frame, fragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                fragmentTransaction.commit();
                // Runs the transaction now rather than on a later pass of the main loop.
                fragmentManager.executePendingTransactions();
            }
        }));

        InternetConnection internetConnection = new InternetConnection();
        if (internetConnection.isNetworkAvailable(getContext())) {
            getMatchList();
        } else {
            Toast.makeText(getActivity(), R.string.no_internet, Toast.LENGTH_LONG).show();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((CreateTeamActivity) getActivity()).updateUI(getString(R.string.create_team), 1);
    }

    /**
     * Milliseconds from now, to the minute, until start_date, worked out as DeepLinkActivity does.
     */
    public static long timeLeft(String start_date) throws ParseException {
        // Seconds and milliseconds of now are zeroed. At hh:mm:42, a start 90 minutes after
        // hh:mm:00 gives 5400000, though only 5358 seconds truly remain.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        // The string is parsed in the device's default time zone. A start already past gives a
        // negative value, and text not matching the pattern throws ParseException.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(start_date).getTime() - cal.getTimeInMillis();
    }

    /**
     * One entry of get_match_list.php's data as a MatchItem, with time as the list shows it.
     */
    public static MatchItem matchItem(JSONObject match, String time) throws JSONException {
        // getString throws JSONException for any absent field, which in getMatchList drops the
        // whole reply.
        return new MatchItem(match.getString(Constants.match_id), match.getString(Constants.match_key),
                match.getString(Constants.title), match.getString(Constants.team_a), match.getString(Constants.team_b),
                match.getString(Constants.team_a_logo), match.getString(Constants.team_b_logo), time);
    }

    /**
     * Queues the request and returns at once; the constant false says nothing about the outcome.
     */
    public boolean getMatchList() {
        String tag_string_req = "getMatchList";
        String url = Constants.SERVER_URL + Constants.Get_match_list;
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.d("hi_ap_s", s);
                try {
                    JSONObject response = new JSONObject(s);
                    progressDialog.dismiss();
                    if (response.getString(Constants.status).equalsIgnoreCase(Constants.value_200)) {
                        JSONArray data = response.getJSONArray(Constants.data);
                        // A fresh list on each reply, so repeated fetches never duplicate entries.
                        matchItems = new ArrayList<>();
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject match = data.getJSONObject(i);
                            // Reads each entry's own status under the same key as the reply's
                            // status, compared case-insensitively with Constants.notstarted. All
                            // other entries are skipped.
                            if (match.getString(Constants.status).equalsIgnoreCase(Constants.notstarted)) {
                                // Concatenating with "" turns the long from timeLeft into its
                                // decimal string.
                                matchItems.add(matchItem(match, timeLeft(match.getString(Constants.start_date)) + ""));
                            }
                        }
                        // A new adapter is built on the freshly filled list on every reply.
                        fragment_match_recyclerView_shop_list.setAdapter(new MatchListAdapter(getActivity(), matchItems));
                    } else {
                        Toast.makeText(getActivity(), response.getString(Constants.message), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException | ParseException e) {
                    progressDialog.dismiss();
                    Log.d("hi_ap_e", e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                progressDialog.dismiss();
                Log.d("hi_ap_v", volleyError.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Reads the same default preferences store that ParentActivity uses, so this is
                // the user id saved at login, sent under the user_id key.
                SharedPreferences sharedPreferencesRemember = PreferenceManager.getDefaultSharedPreferences(getActivity());
                Map<String, String> params = new HashMap<String, String>();
                params.put(Constants.user_id, sharedPreferencesRemember.getString(Constants.userId, ""));
                return params;
            }
        };
        // Turns off Volley's response cache, so every fetch asks the server again and the time
        // left is computed from a fresh reply.
        request.setShouldCache(false);
        AppController.getInstance().addToRequestQueue(request, tag_string_req);
        return false;
    }
}
