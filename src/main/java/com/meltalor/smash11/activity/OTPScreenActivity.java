/*
 * Shows the number the OTP was sent to, checks the typed code locally against the OTP extra, and
 * then acts on the type extra. onCreate reads the extras before findViewByIds, which writes the
 * mobile number into the header text. For verification, verifyUser posts the user id with an
 * account status of 1. On success it updates the stored session, so openNextForSession moves past
 * the verification step. For a password reset, no request is made here and the user id is simply
 * passed on.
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
import android.widget.ImageView;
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
 * Checks the typed OTP against the one the server sent. Type 2 (forgot password) goes on to
 * ChangePasswordActivity; type 3 (mobile verification) marks the account verified and goes on as
 * LoginActivity does: to InviteCodeActivity while no referral code was given, else to Home.
 */
public class OTPScreenActivity extends ParentActivity {
    private ImageView activity_otp_screen_imageView_back;
    private TextView activity_otp_screen_textView_mobile;
    private EditText activity_otp_screen_editText_otp;
    private Button activity_otp_screen_button_verify;

    /**
     * These fields are filled from the launching intent in onCreate. OTP is the code to match,
     * userId is sent or passed on, and type picks the action after a match.
     */
    private String OTP;
    private String mobileNo;
    private String userId;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate comes first because it sets sharedPreferencesRemember, which the
        // verifyUser reply writes to.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp_screen);
        Intent intent = getIntent();
        OTP = intent.getStringExtra(Constants.OTP);
        mobileNo = intent.getStringExtra(Constants.mobileNo);
        userId = intent.getStringExtra(Constants.userId);
        // The default is 0 when the extra is absent. Such a launch can pass validation but then
        // does nothing, since only 2 and 3 are handled.
        type = intent.getIntExtra(Constants.type, 0);
        setStatusBar();
        // Must run after the extras are read, because findViewByIds puts mobileNo into the header
        // text and would otherwise show "null".
        findViewByIds();

        activity_otp_screen_imageView_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        activity_otp_screen_button_verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validationOTP()) {
                    if (type == 2) {
                        Intent next = new Intent(getApplicationContext(), ChangePasswordActivity.class);
                        next.putExtra(Constants.type, 2);
                        next.putExtra(Constants.userId, userId);
                        startActivity(next);
                        // finish removes this screen, so Back from ChangePasswordActivity does not
                        // return to the OTP entry.
                        finish();
                    } else if (type == 3) {
                        // Only the verification path needs the network, and it is checked before
                        // verifyUser shows its dialog.
                        if (new InternetConnection().isNetworkAvailable(getApplicationContext())) {
                            verifyUser();
                        } else {
                            Toast.makeText(getApplicationContext(), R.string.no_internet, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }

    public void findViewByIds() {
        activity_otp_screen_imageView_back = findViewById(R.id.activity_otp_screen_imageView_back);
        activity_otp_screen_textView_mobile = findViewById(R.id.activity_otp_screen_textView_mobile);
        activity_otp_screen_editText_otp = findViewById(R.id.activity_otp_screen_editText_otp);
        activity_otp_screen_button_verify = findViewById(R.id.activity_otp_screen_button_verify);
        activity_otp_screen_textView_mobile.setText("OTP sent to +91 " + mobileNo);
    }

    /** The same checks as MobileEmailVerifyFragment: six characters, equal to the OTP sent. */
    public boolean validationOTP() {
        String typed = activity_otp_screen_editText_otp.getText().toString();
        // For example, "12345" fails here with error_otp_null, while "123456" passes on to the
        // match test. Input longer than six characters also passes this check and must then equal
        // the OTP.
        if (typed.length() < 6) {
            activity_otp_screen_editText_otp.setError(getString(R.string.error_otp_null));
            return false;
        }
        // equalsIgnoreCase returns false for a null OTP, so a launch without the OTP extra never
        // validates.
        if (!typed.equalsIgnoreCase(OTP)) {
            activity_otp_screen_editText_otp.setError(getString(R.string.error_otp));
            return false;
        }
        return true;
    }

    /**
     * Returns false at once; the outcome comes only through the listeners.
     */
    public boolean verifyUser() {
        String verifyUser = "verifyUser";
        String url = Constants.SERVER_URL + Constants.Verify_Account;
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage(getResources().getString(R.string.loading));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        Log.d("hi_ap_url", url);
        StringRequest verifyRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject response = new JSONObject(s);
                    dialog.dismiss();
                    if (response.getString(Constants.status).equalsIgnoreCase(Constants.value_200)) {
                        SharedPreferences.Editor editor = sharedPreferencesRemember.edit();
                        // Setting ismobileno_v to "1" makes openNextForSession skip
                        // MobileVerifyActivity and test isreferal next. commit stores it
                        // synchronously before that call.
                        editor.putString(Constants.ismobileno_v, "1");
                        // The number shown on this screen becomes the session's stored mobile.
                        editor.putString(Constants.mobileNo, mobileNo);
                        editor.commit();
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
                data.put(Constants.userId, userId);
                // The status is always sent as "1". The OTP itself is not sent, because matching
                // already happened in validationOTP.
                data.put(Constants.statusAccount, "1");
                return data;
            }
        };
        // Uses the same timeout, retry count and backoff as the login request.
        verifyRequest.setRetryPolicy(new DefaultRetryPolicy(Constants.SocketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(verifyRequest, verifyUser);
        return false;
    }
}
