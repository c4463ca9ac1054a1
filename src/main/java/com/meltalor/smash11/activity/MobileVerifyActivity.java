/*
 * Collects a mobile number, checks its format and asks the server to send a one-time code to it,
 * then opens the code-entry screen. The user id arrives from the launching intent and is held only
 * to be forwarded. A verify tap runs validationMobileNumber, then a network check, then
 * sendMobileOTP. The first entry of the reply's data array supplies the OTP, which goes to
 * OTPScreenActivity together with the number, the user id and type 3.
 */
package com.meltalor.smash11.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MobileVerifyActivity extends ParentActivity {

    //Button
    private Button activity_mobile_verify_button_verify;

    //EditText
    private EditText activity_mobile_verify_editText_mobile;

    //String
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_verify);
        // Get value from intent
        Intent intent = getIntent();
        if (intent != null) {
            // Left null if the intent carries no user id extra; it is forwarded unchanged to the
            // next screen.
            userId = intent.getStringExtra(Constants.userId);
        }
        setStatusBar();

        //find your view ids
        findViewByIds();

        activity_mobile_verify_button_verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Invalid input stops here with only the field error set by validation; a valid
                // number still needs a network before anything is sent.
                if (validationMobileNumber()) {
                    InternetConnection internetConnection = new InternetConnection();
                    if (internetConnection.isNetworkAvailable(getApplicationContext())) {
                        // The number is trimmed before sending, matching the trimmed text the
                        // pattern was tested against.
                        sendMobileOTP(activity_mobile_verify_editText_mobile.getText().toString().trim());
                    } else {
                        Toast.makeText(getApplicationContext(), R.string.no_internet, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    //<editor-fold desc="Your Methods">
    //find your view ids
    public void findViewByIds() {
        //EditText
        activity_mobile_verify_editText_mobile =
                findViewById(R.id.activity_mobile_ver_editText_mobile);

        //Button
        activity_mobile_verify_button_verify = findViewById(R.id.activity_mobile_verify_button_verify);
    }

    //validation for mobile number field
    public boolean validationMobileNumber() {
        boolean flag = false;
        // Emptiness is tested on the untrimmed text, so a field of only spaces passes this check
        // and then fails the pattern, getting the same error message.
        if (activity_mobile_verify_editText_mobile.getText().toString().equalsIgnoreCase("")) {
            activity_mobile_verify_editText_mobile.setError(getString(R.string.error_number_null));
        } else {
            // Accepts exactly ten digits whose first digit is 6, 7, 8 or 9: 9876543210 matches,
            // 5876543210 fails on its first digit and 987654321 fails for having nine digits.
            Pattern Mobile = Pattern.compile("^[6789]\\d{9}$");
            Matcher mMobile = Mobile.matcher(activity_mobile_verify_editText_mobile.getText().toString().trim());

            if (!mMobile.matches()) {
                activity_mobile_verify_editText_mobile.setError(getString(R.string.error_number_null));
            } else {
                flag = true;
            }
        }
        // True only when the pattern matched; both failure branches leave it false after setting
        // the field error.
        return flag;
    }

    /*Send OTP to user mobile number */
    public boolean sendMobileOTP(final String mobileNo) {
        // Tag used to cancel the request
        String sendMobileOTP = "sendMobileOTP";
        String url = Constants.SERVER_URL + Constants.user_mobileno_verification;
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage(getResources().getString(R.string.loading));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // Non-cancellable, so each branch of both listeners dismisses it.
        dialog.show();

        Log.d("hi_ap_url", url);

        // Creating volley request obj
        StringRequest sendMobileOTPRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String s) {

                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.getString(Constants.status).equalsIgnoreCase(Constants.value_200)) {
                                dialog.dismiss();
                                // The data array must hold at least one object; an empty array
                                // makes getJSONObject throw, which lands in the catch below and
                                // shows the retry toast.
                                JSONArray jsonArray = jsonObject.getJSONArray(Constants.data);
                                JSONObject jsonObjectData = jsonArray.getJSONObject(0);
                                String OTP = jsonObjectData.getString(Constants.OTP);
                                //jump to otp screen
                                Intent intent = new Intent(getApplicationContext(), OTPScreenActivity.class);
                                // The code screen receives the OTP taken from the server reply
                                // alongside the number, a type of 3 and the forwarded user id.
                                intent.putExtra(Constants.OTP, OTP);
                                intent.putExtra(Constants.mobileNo, mobileNo);
                                intent.putExtra(Constants.type, 3);
                                intent.putExtra(Constants.userId, userId);
                                // This activity is not finished, so backing out of the code screen
                                // returns here with the number still filled in.
                                startActivity(intent);

                            } else {
                                dialog.dismiss();
                                // A non-200 status shows the server's message field; if that field
                                // is missing, getString throws and the catch shows the generic
                                // retry toast instead.
                                Toast.makeText(getApplicationContext(), jsonObject.getString(Constants.message).toString(), Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            dialog.dismiss();
                            Log.d("hi_ap_e", e.toString());
                            Toast.makeText(getApplicationContext(), R.string.error_try_again, Toast.LENGTH_SHORT).show();

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dialog.dismiss();
                Log.d("hi_ap_v", volleyError.toString());
                // Transport failures also reach the user, through the same retry toast as a parse
                // failure.
                Toast.makeText(getApplicationContext(), R.string.error_try_again, Toast.LENGTH_SHORT).show();
            }
        }) {

            //pass your parameters here
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                // Only the trimmed number is posted; the user id is not sent to this endpoint.
                map.put(Constants.mobileNo, mobileNo);
                Log.d("hi_ap_v", map.toString());
                return map;
            }
        };

        //add request to the Request queue
        int socketTimeout = Constants.SocketTimeout;
        // Timeout from Constants, with Volley's default retry count and backoff multiplier.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        sendMobileOTPRequest.setRetryPolicy(policy);

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(sendMobileOTPRequest, sendMobileOTP);

        // Always false; the outcome is delivered later through the listeners.
        return false;
    }
    //</editor-fold>
}
