/*
 * Opens a contest from an incoming link, taking the last path segment of the link's URI as the
 * contest id. A signed-in user with a network connection triggers getContestInfo. It shows a
 * blocking progress dialog and POSTs the contest id and the device time zone id through the shared
 * Volley queue. On a success status, the first data item supplies teams, logos, ids and entry fee,
 * and the time left until the match start is computed from the device clock. All of it goes to
 * ContestsActivity with type 1 in a fresh task; otherwise the user sees a toast, or LoginActivity
 * when no user id is stored.
 */
package com.meltalor.smash11.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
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
import com.meltalor.smash11.network.InternetConnection;
import com.meltalor.smash11.util.Constants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeepLinkActivity extends ParentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The splash layout serves as the backdrop while the request runs.
        setContentView(R.layout.activity_splash);
        setStatusBar();

        Uri uri = getIntent().getData();
        String link = uri.toString();
        // Everything after the last slash is the id: a link ending in /contest/42 gives "42", and
        // a link ending in a slash gives an empty id.
        String contest_id= link.substring(link.lastIndexOf("/") + 1);
        Log.d("hi_asd123",contest_id);
        String userId=sharedPreferencesRemember.getString(Constants.userId,"");
        // An empty stored user id counts as signed out.
        if(!(userId.equalsIgnoreCase(""))) {
            InternetConnection internetConnection=new InternetConnection();
            if(internetConnection.isNetworkAvailable(getApplicationContext())){
                getContestInfo(contest_id);
            }else {
                Toast.makeText(getApplicationContext(),R.string.no_internet,Toast.LENGTH_LONG).show();
            }
        }else {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        }



    }

    /**
     * Returns false on every call; the outcome arrives later in the Volley listeners on the main
     * thread.
     */
    public boolean getContestInfo(String contest_id) {
        String getContestInfo = "getContestInfo";
        String url = Constants.SERVER_URL + Constants.match_info;
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage(getResources().getString(R.string.loading));
        dialog.setCanceledOnTouchOutside(false);
        // The user cannot dismiss the dialog, so each listener path dismisses it itself.
        dialog.setCancelable(false);
        dialog.show();
        Log.d("hi_ap_url", url);
        StringRequest getContestInfoRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.d("hi_ap_s", s);
                try {
                    JSONObject response = new JSONObject(s);

                    if (response.getString(Constants.status).equalsIgnoreCase((Constants.value_200))) {
                        JSONArray jsonArray= response.getJSONArray(Constants.data);
                        // Only the first element of data is used; an empty array throws
                        // JSONException, which the catch below turns into a toast.
                        JSONObject jsonObject=jsonArray.getJSONObject(0);

                        // Builds the current local time at minute precision, with seconds fixed to
                        // 00, as text for the same parser as the server date. The month is 1-based
                        // after the +1 and no field is zero-padded; SimpleDateFormat still reads
                        // single digits in this pattern.
                        Calendar cal = Calendar.getInstance();
                        int date = cal.get(Calendar.DATE);
                        date=date==1?1:date;
                        int month = cal.get(Calendar.MONTH)+1;
                        int year = cal.get(Calendar.YEAR);
                        int hour = cal.get(Calendar.HOUR_OF_DAY);
                        int minute = cal.get(Calendar.MINUTE);

                        String cDate=year+"-"+month+"-"+date+" "+hour+":"+minute+":00";
                        Date d1 = stringToDate(cDate);
                        Date d2 = stringToDate(jsonObject.getString(Constants.start_date));
                        // Milliseconds from now to the match start, negative once the match has
                        // begun; a start 90 minutes after the current minute gives 5400000.
                        long difference=d2.getTime()-d1.getTime();

                        Log.d("HI_differ",difference+"");

                        dialog.dismiss();
                        Intent contestsIntent = new Intent(getApplicationContext(), ContestsActivity.class);
                        contestsIntent.putExtra(Constants.team_a, jsonObject.getString(Constants.team_a));
                        contestsIntent.putExtra(Constants.team_b, jsonObject.getString(Constants.team_b));
                        contestsIntent.putExtra(Constants.team_a_logo, jsonObject.getString(Constants.team_a_logo));
                        contestsIntent.putExtra(Constants.team_b_logo, jsonObject.getString(Constants.team_b_logo));
                        // Sent as a decimal string under the time key; ContestsActivity parses it
                        // back with Long.parseLong for its countdown.
                        contestsIntent.putExtra(Constants.time, difference+"");
                        contestsIntent.putExtra(Constants.match_id,jsonObject.getString(Constants.match_id) );
                        contestsIntent.putExtra(Constants.match_key,jsonObject.getString(Constants.match_key) );
                        contestsIntent.putExtra(Constants.contest_id,jsonObject.getString(Constants.contest_id) );
                        // The server's entry fee travels as the contest amount.
                        contestsIntent.putExtra(Constants.contest_amount,jsonObject.getString(Constants.enter_fees) );
                        // Type 1 makes ContestsActivity open SelectPlayerFragment and start
                        // HomeActivity when backing out of its last entry.
                        contestsIntent.putExtra(Constants.type,1 );
                        // NEW_TASK with CLEAR_TASK empties the task, so this activity and anything
                        // under it are dropped and ContestsActivity becomes the root.
                        contestsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                        startActivity(contestsIntent);

                    }else {
                        dialog.dismiss();
                        // A non-success status shows the server's own message.
                        Toast.makeText(getApplicationContext(), response.getString(Constants.message).toString(), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    dialog.dismiss();
                    Log.d("hi_ap_e", e.toString() + "");
                    Toast.makeText(getApplicationContext(), R.string.error_try_again, Toast.LENGTH_SHORT).show();

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dialog.dismiss();
                Log.d("hi_ap_v", volleyError.toString() + "");
                Toast.makeText(getApplicationContext(), R.string.error_try_again, Toast.LENGTH_SHORT).show();
            }

        }) {
            //to pass parameters to webservice
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls this while building the POST body: the contest id plus the device's
                // time zone id, so the server can work in the user's zone.
                final Map<String, String> data = new HashMap<>();
                Calendar cal = Calendar.getInstance();
                TimeZone tz = cal.getTimeZone();
                data.put(Constants.contest_id, contest_id);
                data.put(Constants.timeZone, tz.getID());

                Log.d("hi_ap_v", data.toString() + "");
                return data;
            }
        };
        // DefaultRetryPolicy used to set the socket timeout
        int socketTimeout = Constants.SocketTimeout;
        // Only the socket timeout comes from Constants; the retry count and backoff keep Volley's
        // defaults.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        getContestInfoRequest.setRetryPolicy(policy);
        // Queued on the app-wide request queue under the name getContestInfo.
        AppController.getInstance().addToRequestQueue(getContestInfoRequest, getContestInfo);
        return false;
    }

    /**
     * Parses the pattern yyyy-MM-dd HH:mm:ss in the device's default time zone; on a
     * ParseException it prints the stack trace and returns null.
     */
    public Date stringToDate(String aDate) {

        SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Date stringDate = null;
        try {
            stringDate = simpledateformat.parse(aDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return stringDate;

    }
}
