/*
 * Lets the user ask to withdraw part of their balance. onCreate inflates the layout, binds the
 * views and shows the saved balance read from the inherited sharedPreferencesRemember. The
 * withdraw button checks the typed amount against fixed limits and the shown balance, then hands
 * the amount to BankDetailActivity and waits for its result. withdrawAmount is a separate path: it
 * posts the typed amount with the saved user id to the server and, on success, stores the returned
 * balances under the same preference keys this screen reads, then closes.
 */
package com.meltalor.smash11.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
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
import com.android.volley.RetryPolicy;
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

public class WithdrawActivity extends ParentActivity {

    /**
     * These view fields are set by findViewByIds and stay null until it runs, so it must run
     * before any listener is attached.
     */
    private ImageView activity_withdraw_imageView_back;
    private Button activity_withdraw_button_withdraw;
    private TextView activity_withdraw_textView_amount;
    private EditText activity_withdraw_editText_amount_withdraw;

    /**
     * The amount last parsed from the input and sent to BankDetailActivity; it is set only once
     * every check has passed.
     */
    private double amount;
    /**
     * Passed to startActivityForResult and checked again in onActivityResult, so only the result
     * of that request closes this screen.
     */
    public static final int REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewByIds, because findViewById looks the views up in
        // it.
        setContentView(R.layout.activity_withdraw);

        setStatusBar();
        findViewByIds();

        activity_withdraw_imageView_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back closes this screen without sending anything.
                finish();
            }
        });

        activity_withdraw_button_withdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The checks run in order. Text that is not a number (empty, or a lone decimal point)
                // is rejected first, so the parsing below only sees a number. The amount must then be
                // between 200 and 10000 inclusive: 150 is rejected, while 200 and 10000 pass. An empty
                // balance (none saved) counts as too low.
                if (!activity_withdraw_editText_amount_withdraw.getText().toString().matches("\\d+\\.?\\d*|\\.\\d+")) {
                    Toast.makeText(getApplicationContext(),"Please enter valid amount.",Toast.LENGTH_SHORT).show();
                } else if((Double.parseDouble(activity_withdraw_editText_amount_withdraw.getText().toString()) < 200)
                        || (Double.parseDouble(activity_withdraw_editText_amount_withdraw.getText().toString()) > 10000)) {
                    Toast.makeText(getApplicationContext(),"Please enter valid amount.",Toast.LENGTH_SHORT).show();
                } else if(activity_withdraw_textView_amount.getText().toString().isEmpty() || Double.parseDouble(activity_withdraw_textView_amount.getText().toString()) < 200) {
                    Toast.makeText(getApplicationContext(),"You doesn't have enough balance to do this",Toast.LENGTH_SHORT).show();
                } else {
                    // The network is checked only after the amount checks, so an invalid amount is
                    // reported even when offline.
                    InternetConnection internetConnection = new InternetConnection();
                    if(internetConnection.isNetworkAvailable(getApplication())) {
                        // BankDetailActivity takes the bank details and sends the request; its
                        // RESULT_OK closes this screen in onActivityResult.
                        amount = Double.parseDouble(activity_withdraw_editText_amount_withdraw.getText().toString());
                        startActivityForResult(new Intent(getApplicationContext(), BankDetailActivity.class).putExtra(Constants.amount, amount), REQUEST_CODE);
                    } else {
                        Toast.makeText(getApplicationContext(),R.string.no_internet_connection,Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    public void findViewByIds() {
        activity_withdraw_imageView_back = findViewById(R.id.activity_withdraw_imageView_back);
        activity_withdraw_button_withdraw = findViewById(R.id.activity_withdraw_button_withdraw);
        activity_withdraw_textView_amount = findViewById(R.id.activity_withdraw_textView_amount);
        activity_withdraw_editText_amount_withdraw = findViewById(R.id.activity_withdraw_editText_amount_withdraw);

        // The shown balance is the string saved under Constants.ammount, or empty if none is
        // saved; the withdraw checks parse this text, so it must be a plain number or empty.
        activity_withdraw_textView_amount.setText(sharedPreferencesRemember.getString(Constants.ammount,""));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any exception raised while handling the result is caught and its text shown in a toast,
        // so the screen stays open.
        try {
            super.onActivityResult(requestCode, resultCode, data);
            // request code is correct and result is okay
            if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
                // close this screen.
                finish();
            }
        } catch (Exception ex) {

            Toast.makeText(this, ex.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the withdrawal to the server without the bank detail step: it shows a blocking dialog,
     * posts the user id and the amount text as form fields, and reports the outcome only through
     * the callbacks, returning false in every case.
     */
    public boolean withdrawAmount() {

        String tag_string_req = "withdrawAmount";
        String url = Constants.SERVER_URL+Constants.user_withdrawal_request;

        // The user cannot dismiss this dialog, so each callback path below dismisses it itself.
        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage(getResources().getString(R.string.loading));
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.setCancelable(false);
        pDialog.show();

        Log.d("hi_ap_url",url);

        StringRequest strReq = new StringRequest(
                Request.Method.POST,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.d("hi_ap_s",s);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // Success is a status equal to Constants.value_200 ignoring case; any
                            // other status shows the server's message and leaves the screen open.
                            if (jsonObject.getString(Constants.status).equalsIgnoreCase(Constants.value_200)) {
                                pDialog.dismiss();
                                // **** current amount **** //
                                SharedPreferences sharedPreferencesRemember = PreferenceManager.getDefaultSharedPreferences(WithdrawActivity.this);
                                SharedPreferences.Editor editor = sharedPreferencesRemember.edit();
                                // The new balance goes under the same Constants.ammount key that
                                // findViewByIds reads, so the screen shows it the next time it
                                // opens.
                                editor.putString(Constants.ammount,jsonObject.getString(Constants.balance));
                                editor.putString(Constants.unclear_balance,jsonObject.getString(Constants.unclear_balance));
                                editor.apply();

                                Toast.makeText(getApplicationContext(),"Your request is submitted successfully...Thank You !",Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                pDialog.dismiss();
                                Toast.makeText(getApplicationContext(),jsonObject.getString(Constants.message).toString(),Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // A reply that is not valid JSON or lacks a field only closes the
                            // dialog and is logged; the user sees no message.
                            pDialog.dismiss();
                            Log.d("hi_ap_e",e.toString());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network and server errors likewise only close the dialog and log, with no
                // message to the user.
                pDialog.dismiss();
                Log.d("hi_ap_v",volleyError.toString());
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls this when it builds the request body, so the amount is read from
                // the input field at that moment, not when withdrawAmount was called.
                Map<String,String> params = new HashMap<String, String>();
                params.put(Constants.user_id,sharedPreferencesRemember.getString(Constants.userId,""));
                params.put(Constants.amount,activity_withdraw_editText_amount_withdraw.getText().toString());

                Log.d("hi_ap_v",params.toString());
                return params;
            }
        };

        int socketTimeout = Constants.SocketTimeout;
        // Each attempt waits Constants.SocketTimeout milliseconds, with Volley's default retry
        // count and backoff multiplier.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strReq.setRetryPolicy(policy);

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, tag_string_req);
        return false;
    }
}
