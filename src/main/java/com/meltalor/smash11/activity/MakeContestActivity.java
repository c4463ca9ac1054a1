/*
 * Shows a form for a new contest, with name, winning amount and size fields, a back arrow that
 * closes the screen and a create button. addContest posts those values to the server through the
 * shared Volley queue, adding the match id from the launching intent and the remembered user id. A
 * blocking progress dialog shows until a reply arrives. The request runs asynchronously, so its
 * outcome shows only through the dialog and toasts, never through the return value.
 */
package com.meltalor.smash11.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.meltalor.smash11.AppController;
import com.meltalor.smash11.R;
import com.meltalor.smash11.util.Constants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MakeContestActivity extends ParentActivity {


    //ImageView
    private ImageView activity_make_contest_imageView_back;

    //Button
    private Button activity_make_contest_button_create_contest;

    //EditText
    private EditText activity_make_contest_editText_contest_name,
            activity_make_contest_editText_contest_winning_amount,
            activity_make_contest_editText_contest_size;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_contest);

        setStatusBar();

        //find your view ids
        findViewByIds();

        activity_make_contest_imageView_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        activity_make_contest_button_create_contest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    //<editor-fold desc="Your Methods">
    //find your view ids
    public void findViewByIds() {
        //ImageView
        activity_make_contest_imageView_back = findViewById(R.id.activity_make_contest_imageView_back);

        //Button
        activity_make_contest_button_create_contest = findViewById(R.id.activity_make_contest_button_create_contest);

        //EditText
        activity_make_contest_editText_contest_name =
                findViewById(R.id.activity_make_contest_editText_contest_name);
        activity_make_contest_editText_contest_winning_amount =
                findViewById(R.id.activity_make_contest_editText_contest_winning_amount);
        activity_make_contest_editText_contest_size =
                findViewById(R.id.activity_make_contest_editText_contest_size);
    }

    //Make Contest in Match
    public boolean addContest(final String name, final String winning_amount, final String size) {
        // Tag used to cancel the request
        String addContest = "addContest";
        // The endpoint is the server base URL joined with the add-contest path; the tag above lets
        // the queue cancel this request by name.
        String url = Constants.SERVER_URL + Constants.Add_contest;
        // The dialog cannot be cancelled by touch or the back key, so every outcome below must
        // dismiss it or the screen stays blocked.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage(getResources().getString(R.string.loading));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();

        Log.d("hi_ap_url", url);

        // Creating volley request obj
        StringRequest addContestRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String s) {

                        Log.d("hi_ap_s", s);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // Success means a status field equal, ignoring case, to the constant
                            // 200 value; any other status shows the server's own message field as
                            // a toast.
                            if (jsonObject.getString(Constants.status).equalsIgnoreCase(Constants.value_200)) {
                                // On success the dialog is only closed; no navigation or field
                                // reset happens here.
                                dialog.dismiss();

                            } else {
                                dialog.dismiss();
                                Toast.makeText(getApplicationContext(), jsonObject.getString(Constants.message).toString(), Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            // Reached when the body is not JSON or lacks the status or message
                            // key, since getString throws for a missing key.
                            dialog.dismiss();
                            Log.d("hi_ap_e", e.toString());
                            Toast.makeText(getApplicationContext(), R.string.error_try_again, Toast.LENGTH_SHORT).show();

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network and HTTP failures close the dialog and are only logged, so the user sees
                // no toast on this path.
                dialog.dismiss();
                Log.d("hi_ap_v", volleyError.toString());
            }
        }) {

            //pass your parameters here
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                // The match id comes from the intent that opened this screen, and the user id from
                // the remembered preferences, sent as an empty string when none is stored.
                map.put(Constants.match_id, getIntent().getStringExtra(Constants.match_id));
                map.put(Constants.user_id, sharedPreferencesRemember.getString(Constants.userId, ""));
                map.put(Constants.name, name);
                // The entry fee is always sent empty; the winning amount goes under the total
                // winner key and the size under the total teams key.
                map.put(Constants.enter_fees, "");
                map.put(Constants.total_winner, winning_amount);
                map.put(Constants.total_teams, size);
                Log.d("hi_ap_v", map.toString());
                return map;
            }
        };

        //add request to the Request queue
        int socketTimeout = Constants.SocketTimeout;
        // The timeout comes from Constants, while the retry count and backoff multiplier are
        // Volley's defaults, so after a timeout Volley may send the POST again.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        addContestRequest.setRetryPolicy(policy);

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(addContestRequest, addContest);

        // Always false: the request is only queued here, and its result arrives later through the
        // listeners above.
        return false;
    }
    //</editor-fold>
}
