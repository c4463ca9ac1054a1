/*
 * Lets a signed-in user enter a referral code, sends it to the server and returns to HomeActivity.
 * onCreate binds the views through findViewByIds, then wires the back arrow and the submit button.
 * submitReferralCode builds a Volley POST whose params are the stored user id from
 * sharedPreferencesRemember and the text typed into the EditText. A blocking progress dialog is
 * shown before the request is queued, and each listener branch dismisses it. A 200 status sends
 * the user home with the back stack cleared, and back navigation does the same without submitting.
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

/**
 * setStatusBar and sharedPreferencesRemember are inherited from ParentActivity's hierarchy, not
 * declared here.
 */
public class InviteCodeActivity extends ParentActivity {
    private Button activity_invite_code_button_submit;
    private EditText activity_invite_code_editText_code;
    private ImageView activity_invite_code_imageView_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_code);
        setStatusBar();
        // Must run before the listeners below are attached, because the view fields stay null
        // until findViewByIds fills them.
        findViewByIds();
          /*
        OnClick operation
         */
        activity_invite_code_imageView_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(getApplicationContext(), HomeActivity.class);
                // NEW_TASK with CLEAR_TASK empties the current task so HomeActivity becomes its
                // root, and finish() closes this screen as well.
                in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(in);
                finish();
            }
        });
          /*
        Set Click Listener
         */
        activity_invite_code_button_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitReferralCode();
            }
        });
    }

    public void findViewByIds() {
        activity_invite_code_editText_code = findViewById(R.id.activity_invite_code_editText_code);
        activity_invite_code_imageView_back = findViewById(R.id.activity_invite_code_imageView_back);
        activity_invite_code_button_submit = findViewById(R.id.activity_invite_code_button_submit);

    }

    /**
     * super.onBackPressed is not called, so back always opens a fresh HomeActivity instead of
     * popping to the previous screen.
     */
    @Override
    public void onBackPressed() {
        Intent in = new Intent(getApplicationContext(), HomeActivity.class);
        in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(in);
        finish();
    }

    /**
     * Returns false at once, because the outcome arrives later on the Volley listeners. An empty
     * field is still sent, as an empty string, and the server's reply decides what happens.
     */
    public boolean submitReferralCode() {
        // Tag under which the request is added to the shared queue.
        String tag_json_obj = "submitReferralCode";
        final String ap_url = Constants.SERVER_URL + Constants.update_referal_status;
        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage(getResources().getString(R.string.loading));
        pDialog.setCanceledOnTouchOutside(false);
        // Neither a touch outside nor the back key closes the dialog, so the screen stays blocked
        // until a listener dismisses it.
        pDialog.setCancelable(false);
        pDialog.show();
        Log.d("hi_ap_url", ap_url);
        StringRequest postReq = new StringRequest(Request.Method.POST, ap_url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.d("hi_ap_s", s);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // The status field is compared case-insensitively with
                            // Constants.value_200; any other value falls to the else branch.
                            if (jsonObject.getString(Constants.status).equalsIgnoreCase(Constants.value_200)) {
                                pDialog.dismiss();
                                Intent in = new Intent(getApplicationContext(), HomeActivity.class);
                                in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(in);
                                finish();
                            } else {
                                pDialog.dismiss();
                                // Shows the server's message field. If that field is absent,
                                // getString throws and the catch below handles it.
                                Toast.makeText(getApplicationContext(), jsonObject.getString(Constants.message).toString(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // A reply that is not valid JSON, or lacks the status field, only
                            // dismisses the dialog and logs; the user sees no message.
                            pDialog.dismiss();
                            Log.d("hi_ap_e", e.toString());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        pDialog.dismiss();
                        Log.d("hi_ap_v", volleyError.toString());
                        Toast.makeText(getApplicationContext(), R.string.error_try_again, Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> stringStringMap = new HashMap<>();
                // Falls back to an empty user id when none is stored.
                stringStringMap.put(Constants.user_id, sharedPreferencesRemember.getString(Constants.userId, ""));
                // Volley asks for params when it builds the request body, so this reads the
                // field's text at that moment.
                stringStringMap.put(Constants.referal_code, activity_invite_code_editText_code.getText().toString());
                Log.d("hi_ap_v", stringStringMap.toString());
                return stringStringMap;
            }
        };
        int socketTimeout = Constants.SocketTimeout;
        // Constants.SocketTimeout is the per-attempt timeout, and Volley's default retry count and
        // backoff multiplier decide how a timed-out attempt is retried.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        postReq.setRetryPolicy(policy);
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(postReq, tag_json_obj);
        return false;
    }
}
