/*
 * Shows the user's notifications in a list that loads more pages as the user scrolls to the
 * bottom. The item list and adapter are made once in findViewByIds, and each successful response
 * adds its rows to that same list. The loading flag and the offset page counter are shared by the
 * scroll listener and the request callbacks, which decide when the next page may be asked for. The
 * "type" extra decides whether leaving this screen also opens HomeActivity.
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
import com.meltalor.smash11.adapter.NotificationListAdapter;
import com.meltalor.smash11.model.NotificationItem;
import com.meltalor.smash11.network.InternetConnection;
import com.meltalor.smash11.util.Constants;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationActivity extends ParentActivity {

    private RecyclerView activity_notification_recyclerView_notification;
    private NotificationListAdapter notificationListAdapter;
    private ImageView activity_notification_imageView_back;
    private ArrayList<NotificationItem> notificationItems;
    /**
     * True while a new page may be requested. The scroll listener clears it before sending a
     * request.
     */
    private boolean loading = true;
    /**
     * Starts at 0 by Java default and goes up by one after each page is added, so the requests
     * send offset 0, 1, 2 and so on.
     */
    private int offset;

    /**
     * Scratch values that the scroll listener refreshes on each downward scroll. They are kept as
     * fields but are not read anywhere else.
     */
    int  visibleItemCount, totalItemCount, pastVisiblesItems;

    int type = 0;// 0: only finish on back, otherwise also open HomeActivity


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        setStatusBar();
        findViewByIds();
        Intent intent = getIntent();
        if (intent != null) {
            // A null intent or a missing extra leaves the default of 0.
            type = intent.getIntExtra(Constants.type, 0);
        }
        InternetConnection internetConnection = new InternetConnection();
        if (internetConnection.isNetworkAvailable(getApplicationContext())) {
            // Asks for the first page. The loading flag stays true, so a fast scroll before this
            // response arrives could start a second request.
            getAllNotification();
        } else {
            Toast.makeText(getApplicationContext(), R.string.no_internet, Toast.LENGTH_SHORT).show();
        }
        activity_notification_imageView_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 0) {
                    NotificationActivity.this.finish();
                } else {
                    NotificationActivity.this.finish();
                    Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    public void findViewByIds() {
        activity_notification_recyclerView_notification = findViewById(R.id.activity_notification_recyclerView_notification);
        activity_notification_imageView_back = findViewById(R.id.activity_notification_imageView_back);
        // This list instance is handed to the adapter and must never be replaced: responses add to
        // it in place and then call notifyDataSetChanged.
        notificationItems = new ArrayList<>();
        notificationListAdapter = new NotificationListAdapter(getApplicationContext(), notificationItems);
        final RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        ((LinearLayoutManager) mLayoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        activity_notification_recyclerView_notification.setLayoutManager(mLayoutManager);
        activity_notification_recyclerView_notification.setAdapter(notificationListAdapter);
        activity_notification_recyclerView_notification.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Get Recyclerview item position to inflate more items
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisiblesItems = ((LinearLayoutManager) mLayoutManager).findFirstVisibleItemPosition();

                    // loading acts as a gate. It is cleared before a request so repeated scroll
                    // events cannot start a second one; the response, a failure or being offline
                    // sets it back.
                    if (loading) {
                        // Fires once the last visible row reaches the end of the list. For
                        // example, with 10 items, 5 rows on screen and the first visible at
                        // position 5, 5 + 5 = 10 >= 10, so the next page is requested.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {

                            loading = false;
                            InternetConnection internetConnection = new InternetConnection();
                            if (internetConnection.isNetworkAvailable(getApplicationContext())) {
                                getAllNotification();
                            } else {
                                // No request was sent, so the gate is reopened here; otherwise
                                // scrolling could never fetch again.
                                loading = true;
                                Toast.makeText(getApplicationContext(), R.string.no_internet, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }
        });
    }


    /**
     * Fetches one page of up to 10 notifications for the stored user id. It always returns false,
     * because the rows arrive later in the callback.
     */
    public boolean getAllNotification() {
        final String TAG = "getAllNotification";
        String url = Constants.SERVER_URL + Constants.Notification;
        final ProgressDialog progressDialog = new ProgressDialog(NotificationActivity.this);
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();

        DateFormat dateFormat = DateFormat.getDateTimeInstance();
        Log.d("hi_ap_url_new", dateFormat.toString());

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.d("hi_ap_s", s);
                try {
                    // get response string to JSONObject
                    JSONObject jsonObject = new JSONObject(s);
                    // get status from JSONObject
                    if (jsonObject.getString(Constants.status).equalsIgnoreCase(Constants.value_200)) {
                        JSONArray jsonArray = jsonObject.getJSONArray(Constants.notification_data);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            // The id is the row's index within this page only, so every page
                            // reuses ids "0" to "9". created_at is cut to its first 10 characters.
                            notificationItems.add(new NotificationItem("" + i, object.getString(Constants.title), object.getString(Constants.msg), object.getString(Constants.created_at).substring(0, 10)));
                        }
                        // The counter moves forward only when a page is parsed without error. An
                        // empty page still moves it forward, so later scrolls keep asking for
                        // higher offsets.
                        offset = offset + 1;
                        notificationListAdapter.notifyDataSetChanged();
                        // Success reopens the gate, as a JSONException or a Volley error does, so
                        // the next scroll asks again. After a non-200 status loading stays false
                        // and further scrolling fetches nothing.
                        loading = true;
                        progressDialog.dismiss();
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(), jsonObject.getString(Constants.message).toString(), Toast.LENGTH_SHORT).show();

                    }
                } catch (JSONException e) {
                    progressDialog.dismiss();
                    Log.d("hi_ap_e", e.toString());
                    loading = true;
                    Toast.makeText(getApplicationContext(), R.string.error_try_again, Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                progressDialog.dismiss();
                Log.d("hi_ap_v", volleyError.toString());
                loading = true;
                Toast.makeText(getApplicationContext(), R.string.error_try_again, Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put(Constants.user_id, sharedPreferencesRemember.getString(Constants.userId, ""));
                // The page size is fixed at 10 and sent as text, together with the page counter as
                // the offset.
                map.put(Constants.limit, "10");
                map.put(Constants.offset, offset + "");
                Log.d("hi_ap_map", map.toString());

                return map;
            }
        };
        // Caching is turned off so that each page request reaches the server.
        stringRequest.setShouldCache(false);
        AppController.getInstance().addToRequestQueue(stringRequest, TAG);
        return false;
    }



    @Override
    public void onBackPressed() {
        // The default back handling already finishes this activity, so the finish calls below only
        // repeat it. When type is not 0, HomeActivity is started as well, which matches the
        // back-arrow listener.
        super.onBackPressed();
        if (type == 0) {
            finish();
        } else {
            NotificationActivity.this.finish();
            Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
            startActivity(intent);
        }
    }
}
