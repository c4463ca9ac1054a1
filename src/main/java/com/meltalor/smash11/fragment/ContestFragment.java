/*
 * Lists the contests open for one match. onCreateView reads match_id and match_key from the
 * arguments, has the host activity update its title, and then, if a network is available, posts
 * match_id to the server. getContestData turns each element of the reply's match_contest array
 * into a ContestItem and shows the list through ContestListAdapter. Each failure path dismisses
 * the progress dialog and ends in a toast.
 */
package com.meltalor.smash11.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.meltalor.smash11.adapter.ContestListAdapter;
import com.meltalor.smash11.model.ContestItem;
import com.meltalor.smash11.network.InternetConnection;
import com.meltalor.smash11.util.Constants;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContestFragment extends Fragment {

    private RecyclerView fragment_contest_recyclerView_shop_list;
    /**
     * Both come from the arguments; only matchId is sent to the server.
     */
    private String matchKey, matchId;
    private ContestListAdapter contestListAdapter;
    private ArrayList<ContestItem> contestItems;

    public ContestFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_contest, container, false);
        final Bundle bundle = getArguments();
        // Arguments are read before the request starts, because getParams sends matchId; without
        // arguments it stays null.
        if (bundle != null) {
            matchId = bundle.getString(Constants.match_id);
            matchKey = bundle.getString(Constants.match_key);
        }
        findViewByIds(rootView);
        InternetConnection internetConnection = new InternetConnection();
        if (internetConnection.isNetworkAvailable(getContext())) {
            getContestData();
        } else {
            Toast.makeText(getActivity(), R.string.no_internet, Toast.LENGTH_LONG).show();
        }
        return rootView;
    }

    /**
     * Besides finding the list, casts the host to CreateTeamActivity and passes it the
     * join_contest title and 3. This fragment must therefore be hosted by that activity, or the
     * cast throws ClassCastException.
     */
    private void findViewByIds(View rootView) {
        fragment_contest_recyclerView_shop_list = rootView.findViewById(R.id.fragment_contest_recyclerView_shop_list);
        ((CreateTeamActivity) getActivity()).updateUI(getString(R.string.join_contest), 3);
    }

    /**
     * Posts match_id and fills the list from the reply, while a non-cancelable progress dialog
     * blocks input until a callback dismisses it. Returns false at once, before the reply arrives.
     */
    public boolean getContestData() {
        String REQ_GET_DATA_TAG = "getContestData";
        String url = Constants.SERVER_URL + Constants.Get_match_contest;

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
                            // Only a status equal to value_200, ignoring case, is treated as
                            // success. Otherwise the server's message field is shown as a toast.
                            if (status.equalsIgnoreCase(Constants.value_200)) {
                                JSONArray jsonArray = jsonObject.getJSONArray(Constants.match_contest);
                                contestItems = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    // The label is "Multiple" unless is_multipal_allow is exactly
                                    // "0". For example "1", "2" or any other text all give
                                    // "Multiple".
                                    String multi = "Multiple";
                                    if (jsonObject1.getString(Constants.is_multipal_allow).equalsIgnoreCase("0")) {
                                        multi = "Single";
                                    }
                                    // Amount, winner count, entry fee and team counts are read
                                    // with getInt, so one non-numeric value throws JSONException
                                    // and the whole list is dropped in favour of the error toast.
                                    // slot is kept as text.
                                    contestItems.add(new ContestItem(
                                            jsonObject1.getString(Constants.contest_id),
                                            jsonObject1.getString(Constants.contest_name),
                                            jsonObject1.getInt(Constants.winning_amount),
                                            jsonObject1.getInt(Constants.total_winner),
                                            jsonObject1.getInt(Constants.enter_fees),
                                            jsonObject1.getInt(Constants.left_teams),
                                            jsonObject1.getInt(Constants.total_teams),
                                            jsonObject1.getString(Constants.slot),multi));
                                }
                                // A new adapter and layout manager are set on each successful
                                // reply.
                                contestListAdapter = new ContestListAdapter(getActivity(), contestItems);
                                LinearLayoutManager llManager = new LinearLayoutManager(getActivity());
                                llManager.setOrientation(LinearLayoutManager.VERTICAL);
                                fragment_contest_recyclerView_shop_list.setLayoutManager(llManager);
                                fragment_contest_recyclerView_shop_list.setAdapter(contestListAdapter);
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
                        // Uses the AppController instance as the toast context, so the toast does
                        // not depend on this fragment still being attached.
                        Toast.makeText(AppController.getInstance(), R.string.error_try_again, Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put(Constants.match_id, matchId);
                Log.d("hi_ap_map", params.toString());
                return params;
            }
        };
        // Caching is off, so each call fetches the current contest list from the server.
        req.setShouldCache(false);
        AppController.getInstance().addToRequestQueue(req, REQ_GET_DATA_TAG);
        return false;
    }
}
