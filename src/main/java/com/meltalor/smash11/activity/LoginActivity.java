/*
 * Validates the mobile and password fields, posts them to the login endpoint through the app-wide
 * Volley queue, and copies the first user record of the reply into the session.
 * ParentActivity.openNextForSession then chooses the next screen from the flags just stored. The
 * click handler checks the input and the network before loginUser runs. The progress dialog that
 * loginUser shows is dismissed on each reply or error path. Forgot password opens its own screen
 * and leaves this one in place.
 */
package com.meltalor.smash11.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs in with the mobile number and password and stores the session that every screen reads.
 * A mobile number not yet verified leads to MobileVerifyActivity, a missing referral to
 * InviteCodeActivity, anything else to HomeActivity.
 */
public class LoginActivity extends ParentActivity {
    private EditText activity_login_editText_mobile;
    private EditText activity_login_editText_password;
    private Button activity_login_button_login;
    private TextView activity_login_textView_forgot_password;

    /**
     * The keys of login.php's data[0] stored as they come; the balance comes as "balance".
     */
    private static final String[] SESSION_KEYS = {Constants.userId, Constants.name, Constants.email, Constants.mobileNo,
            Constants.referal_code, Constants.unclear_balance, Constants.ismobileno_v, Constants.ispan_v, Constants.isbank_v,
            Constants.isreferal, Constants.is_social, Constants.total_contest, Constants.total_winner_contest, Constants.profile_img};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must stay first, because ParentActivity.onCreate sets
        // sharedPreferencesRemember, which the login reply writes and openNextForSession reads.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setStatusBar();
        // Must follow setContentView, since the lookups search the inflated layout and find
        // nothing before it exists.
        findViewByIds();

        activity_login_button_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isValid()) {
                    InternetConnection internetConnection = new InternetConnection();
                    if (internetConnection.isNetworkAvailable(getApplicationContext())) {
                        // The mobile number is trimmed before sending, but the password is sent
                        // exactly as typed, which matches how isValid tests each of them.
                        loginUser(activity_login_editText_mobile.getText().toString().trim(), activity_login_editText_password.getText().toString());
                    } else {
                        Toast.makeText(getApplicationContext(), R.string.no_internet, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        activity_login_textView_forgot_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), ForgotPasswordActivity.class));
            }
        });
    }

    public void findViewByIds() {
        activity_login_editText_mobile = findViewById(R.id.activity_login_editText_mobile);
        activity_login_editText_password = findViewById(R.id.activity_login_editText_password);
        activity_login_button_login = findViewById(R.id.activity_login_button_login);
        activity_login_textView_forgot_password = findViewById(R.id.activity_login_textView_forgot_password);
    }

    /**
     * Both fields are checked without an early return, so each empty field gets its own error at
     * once. A mobile of only spaces counts as empty, but a password of spaces does not.
     */
    public boolean isValid() {
        boolean valid = true;
        if (activity_login_editText_mobile.getText().toString().trim().equalsIgnoreCase("")) {
            activity_login_editText_mobile.setError(getString(R.string.error_number_null));
            valid = false;
        }
        if (activity_login_editText_password.getText().toString().equalsIgnoreCase("")) {
            activity_login_editText_password.setError(getString(R.string.error_password_null));
            valid = false;
        }
        return valid;
    }

    /**
     * Queues the request and returns at once, and the returned false carries no outcome. The
     * result arrives only in the listeners below.
     */
    public boolean loginUser(final String mobileNo, final String password) {
        String loginUser = "loginUser";
        String url = Constants.SERVER_URL + Constants.Login_User;
        // The dialog can't be cancelled, so the user can't resubmit while the request runs. The
        // success, server-error, bad-JSON and network-failure paths below each dismiss it.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage(getResources().getString(R.string.loading));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        Log.d("hi_ap_url", url);
        StringRequest loginRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject response = new JSONObject(s);
                    dialog.dismiss();
                    // Any other status shows the server's message and leaves the stored session
                    // unchanged.
                    if (response.getString(Constants.status).equalsIgnoreCase(Constants.value_200)) {
                        JSONObject user = response.getJSONArray(Constants.data).getJSONObject(0);
                        SharedPreferences.Editor editor = sharedPreferencesRemember.edit();
                        // optString with a default writes "" for any key missing from the record.
                        // A reply without ismobileno_v therefore stores "", which
                        // openNextForSession does not treat as "0", so verification is skipped.
                        for (String key : SESSION_KEYS) {
                            editor.putString(key, user.optString(key, ""));
                        }
                        // getString throws when balance is absent. The catch then only logs, and
                        // since commit has not run, none of the puts above are saved.
                        editor.putString(Constants.ammount, user.getString(Constants.balance));
                        // commit writes synchronously, so the flags are stored before
                        // openNextForSession reads them back.
                        editor.commit();
                        // The static DP_URL is taken from the same record, and is "" when the
                        // record has no image.
                        Constants.DP_URL = user.optString(Constants.profile_img, "");

                        openNextForSession();
                    } else {
                        Toast.makeText(getApplicationContext(), response.getString(Constants.message), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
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
                data.put(Constants.mobileNo, mobileNo);
                data.put(Constants.password, password);
                return data;
            }
        };
        // Constants.SocketTimeout is the initial timeout in milliseconds, combined with Volley's
        // default retry count and backoff multiplier.
        loginRequest.setRetryPolicy(new DefaultRetryPolicy(Constants.SocketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The request is queued on the app-wide queue under the tag "loginUser".
        AppController.getInstance().addToRequestQueue(loginRequest, loginUser);
        return false;
    }
}
