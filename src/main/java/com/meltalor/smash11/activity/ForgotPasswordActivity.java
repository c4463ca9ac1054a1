/*
 * Takes a mobile number for password recovery, checks its format and network availability, then
 * posts it to the forgot-password endpoint with Volley. A successful reply carries a user id and
 * an OTP, which are forwarded with the number to OTPScreenActivity as a type 2 flow. Every
 * failure, whether a non-200 status, bad JSON or a network error, ends in a toast. A blocking
 * progress dialog covers the screen while the request is in flight and is dismissed on each of
 * these paths.
 */
package com.meltalor.smash11.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswordActivity extends ParentActivity {
    private EditText activity_forgot_password_editText_mobile;
    private Button activity_forgot_password_button_forgot_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_forgot_password);

        setStatusBar();

        findViewByIds();

        // The request is sent only when the number passes validation and a network is available.
        // The number is trimmed here too, so the server gets the same string the regex checked.
        activity_forgot_password_button_forgot_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isValid()) {
                    InternetConnection internetConnection = new InternetConnection();
                    if (internetConnection.isNetworkAvailable(getApplicationContext())) {
                        sendMobileOTP(activity_forgot_password_editText_mobile.getText().toString().trim());
                    } else {
                        Toast.makeText(getApplicationContext(), R.string.no_internet, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Returns true only for a trimmed 10-digit number starting with 6, 7, 8 or 9, and sets the
     * same error message on the field for every rejection.
     */
    public boolean isValid() {
        boolean valid = false;
        // This emptiness test uses the untrimmed text. A field of "   " passes it, is trimmed to
        // "" for the regex, fails there, and still gets the error.
        if (activity_forgot_password_editText_mobile.getText().toString().equalsIgnoreCase("")) {
            activity_forgot_password_editText_mobile.setError(getString(R.string.error_number_null));
        } else {
            // Example: "9876543210" matches. "5876543210" fails on the first digit, and
            // "987654321" fails because it has only nine digits.
            Pattern Mobile = Pattern.compile("^[6789]\\d{9}$");
            Matcher mMobile = Mobile.matcher(activity_forgot_password_editText_mobile.getText().toString().trim());
            if (!mMobile.matches()) {
                activity_forgot_password_editText_mobile.setError(getString(R.string.error_number_null));
            } else {
                valid = true;
            }
        }

        return valid;
    }

    public void findViewByIds() {
        activity_forgot_password_editText_mobile = findViewById(R.id.activity_forgot_password_editText_mobile);
        activity_forgot_password_button_forgot_password = findViewById(R.id.activity_forgot_password_button_forgot_password);
    }

    /**
     * Shows the dialog, builds a POST request with the number as a form parameter, and queues it.
     * The outcome is handled asynchronously in the listeners below.
     */
    public boolean sendMobileOTP(final String mobileNo) {

        // Tag under which the request is added to the shared queue.
        String  sendMobileOTP = "sendMobileOTP";

        String url = Constants.SERVER_URL + Constants.Forgot_password;

        // Not cancellable by a touch or the back key, so the user can't resubmit while the request
        // is pending. Each response path must dismiss it.
        final ProgressDialog dialog = new ProgressDialog(ForgotPasswordActivity.this);
        dialog.setMessage(getResources().getString(R.string.loading));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();


        Log.d("hi_ap_url", url);
        StringRequest sendMobileOTPRequest = new StringRequest(Request.Method.POST, url,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            JSONObject jsonObjectResponse = new JSONObject(s);
                            // The status is compared as a string, ignoring case, against the
                            // success value. Any other status shows the server's message instead.
                            if (jsonObjectResponse.getString(Constants.status)
                                    .equalsIgnoreCase(Constants.value_200)) {
                                dialog.dismiss();

                                // Only the first element of the data array is read. An empty array
                                // or a missing key throws JSONException, which falls into the
                                // catch below.
                                JSONObject jsonObject = jsonObjectResponse.getJSONArray(Constants.data).getJSONObject(0);
                                String userId = jsonObject.getString(Constants.userId);
                                String OTP = jsonObject.getString(Constants.OTP);

                                // The OTP screen receives the expected OTP, the number, type 2,
                                // the user id and an empty referral code, so it can tell this flow
                                // apart from others.
                                Intent intent = new Intent(getApplicationContext(), OTPScreenActivity.class);
                                intent.putExtra(Constants.OTP, OTP);
                                intent.putExtra(Constants.mobileNo, mobileNo);
                                intent.putExtra(Constants.type, 2);
                                intent.putExtra(Constants.userId, userId);
                                intent.putExtra(Constants.referal_code, "");
                                startActivity(intent);


                            } else {
                                // The server's own message is shown on a non-success status. If
                                // that key is absent, the resulting JSONException goes to the
                                // generic error toast.
                                dialog.dismiss();
                                Toast.makeText(
                                        getApplicationContext(),
                                        jsonObjectResponse.getString(Constants.message)
                                                .toString(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            dialog.dismiss();
                            Log.d("hi_ap_e", e.toString());
                            Toast.makeText(getApplicationContext(), R.string.error_try_again, Toast.LENGTH_SHORT).show();
                        }
                    }

                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Covers timeouts and HTTP or connection failures reported by Volley once
                        // its retries are used up.
                        dialog.dismiss();
                        Log.d("hi_ap_v", volleyError.toString());
                        Toast.makeText(getApplicationContext(), R.string.error_try_again, Toast.LENGTH_SHORT).show();
                    }
                }

        ) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                HashMap<String, String> data = new HashMap<String, String>();
                data.put(Constants.email, "");
                data.put(Constants.mobileNo, mobileNo);
                Log.d("hi_ap_v", data.toString());
                return data;
            }

        };

        int MY_SOCKET_TIMEOUT_MS = Constants.SocketTimeout;

        // Applies the project's socket timeout to each attempt, with Volley's default retry count
        // and backoff multiplier.
        sendMobileOTPRequest.setRetryPolicy(new DefaultRetryPolicy(
                MY_SOCKET_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        );

        // The shared AppController queue runs the request. Nothing is sent until this call.
        AppController.getInstance().addToRequestQueue(sendMobileOTPRequest, sendMobileOTP);

        return false;
    }

}
