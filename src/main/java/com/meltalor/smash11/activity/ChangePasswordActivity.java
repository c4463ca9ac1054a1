/*
 * Checks the password fields for the mode set by the type extra, then posts them through the
 * shared Volley queue to the endpoint chosen by the same type. isValid must pass before
 * changePassword runs. getParams reads the field text again when Volley builds the body, so the
 * values sent are those on screen at that moment. Whenever the answer parses, the server's message
 * is shown; a 200 closes the screen, and in type 2 it also restarts the task at LoginActivity.
 */
package com.meltalor.smash11.activity;

import android.app.ProgressDialog;
import android.content.Intent;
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
 * Type 1 (from MyProfileActivity): old, new and confirm password, change_password.php for the
 * session's user. Type 2 (after a forgot-password OTP): new and confirm only, setNewPassword.php for
 * the extra userId, then LoginActivity.
 */
public class ChangePasswordActivity extends ParentActivity {
    private ImageView activity_change_password_imageView_back;
    private EditText activity_change_password_editText_old_password;
    private EditText activity_change_password_editText_new_password;
    private EditText activity_change_password_editText_confirm_password;
    private Button activity_change_password_button_submit;

    private int type;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        // A missing type extra means 1, so an intent without extras opens the old-password mode.
        type = getIntent().getIntExtra(Constants.type, 1);
        // Used only in type 2; in type 1 it may be null, and the session's id is sent instead.
        userId = getIntent().getStringExtra(Constants.userId);
        setStatusBar();
        findViewByIds();

        activity_change_password_imageView_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        activity_change_password_button_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isValid()) {
                    if (new InternetConnection().isNetworkAvailable(getApplicationContext())) {
                        changePassword();
                    } else {
                        Toast.makeText(getApplicationContext(), R.string.no_internet, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    public void findViewByIds() {
        activity_change_password_imageView_back = findViewById(R.id.activity_change_password_imageView_back);
        activity_change_password_editText_old_password = findViewById(R.id.activity_change_password_editText_old_password);
        activity_change_password_editText_new_password = findViewById(R.id.activity_change_password_editText_new_password);
        activity_change_password_editText_confirm_password = findViewById(R.id.activity_change_password_editText_confirm_password);
        activity_change_password_button_submit = findViewById(R.id.activity_change_password_button_submit);
        // Type 2 removes the old-password field from the layout, and isValid and getParams skip it
        // in that mode too.
        activity_change_password_editText_old_password.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
    }

    public boolean isValid() {
        // Every check runs even after one fails, so all empty fields show their error at once.
        boolean valid = true;
        // The text is not trimmed, so a password made of spaces passes the empty check.
        if (type == 1 && activity_change_password_editText_old_password.getText().toString().equalsIgnoreCase("")) {
            activity_change_password_editText_old_password.setError(getString(R.string.error_password_null));
            valid = false;
        }
        if (activity_change_password_editText_new_password.getText().toString().equalsIgnoreCase("")) {
            activity_change_password_editText_new_password.setError(getString(R.string.error_password_null));
            valid = false;
        }
        if (activity_change_password_editText_confirm_password.getText().toString().equalsIgnoreCase("")) {
            activity_change_password_editText_confirm_password.setError(getString(R.string.error_password_null));
            valid = false;
        } else if (!activity_change_password_editText_confirm_password.getText().toString().equals(activity_change_password_editText_new_password.getText().toString())) {
            activity_change_password_editText_confirm_password.setError("Passwords do not match");
            valid = false;
        }
        return valid;
    }

    public boolean changePassword() {
        String changePassword = "changePassword";
        // Type 1 posts to change_password and any other type to setNewPassword; type 2 from the
        // forgot-password flow goes to setNewPassword.
        String url = Constants.SERVER_URL + (type == 1 ? Constants.change_password : Constants.setNewPassword);
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage(getResources().getString(R.string.loading));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        Log.d("hi_ap_url", url);
        StringRequest changePasswordRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject response = new JSONObject(s);
                    dialog.dismiss();
                    // The toast comes before the status check, so both success and failure show
                    // the server's text.
                    Toast.makeText(getApplicationContext(), response.getString(Constants.message), Toast.LENGTH_SHORT).show();
                    if (response.getString(Constants.status).equalsIgnoreCase(Constants.value_200)) {
                        // After a reset there is no session to go back to, so the task is cleared
                        // and LoginActivity becomes its only screen; type 1 just returns to the
                        // previous screen.
                        if (type != 1) {
                            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }
                        finish();
                    }
                } catch (JSONException e) {
                    // Dismissed here as well, because the dismiss above is skipped when the body
                    // is not valid JSON.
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
                // The two modes use different keys: Constants.user_id with the session id plus
                // oldPassword for type 1, and Constants.userId with the intent's id for type 2.
                if (type == 1) {
                    data.put(Constants.user_id, sharedPreferencesRemember.getString(Constants.userId, ""));
                    data.put(Constants.oldPassword, activity_change_password_editText_old_password.getText().toString());
                } else {
                    data.put(Constants.userId, userId);
                }
                // The new password is sent untrimmed, exactly as typed and as isValid compared it.
                data.put(Constants.newPassword, activity_change_password_editText_new_password.getText().toString());
                return data;
            }
        };
        // Constants.SocketTimeout sets the timeout for each attempt; retries and backoff use
        // Volley's defaults.
        changePasswordRequest.setRetryPolicy(new DefaultRetryPolicy(Constants.SocketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(changePasswordRequest, changePassword);
        // Returns false regardless; the outcome is handled asynchronously in the listeners.
        return false;
    }
}
