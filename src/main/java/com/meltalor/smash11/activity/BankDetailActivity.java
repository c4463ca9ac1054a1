/*
 * Collects bank account details for withdrawing an amount passed in by the caller, checks them,
 * and posts a withdrawal request to the server. onCreate reads the amount, binds the views, and
 * wires the withdraw button: first isValidation, then a network check, then withdrawAmount. When
 * the server answers with status 200, the amount moves from the stored balance to the unclear
 * balance in default shared preferences, RESULT_OK goes back to the caller, and the screen closes.
 */
package com.meltalor.smash11.activity;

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

public class BankDetailActivity extends ParentActivity {
    // Variables Declaration
    private ImageView activity_bank_detail_imageView_back;
    private Button activity_bank_detail_button_withdraw;
    private EditText activity_bank_detail_editText_account_number;
    private EditText activity_bank_detail_editText_ifcs_code;
    private EditText activity_bank_detail_editText_account_holder_name;
    private EditText activity_bank_detail_editText_bank_name;
    private EditText activity_bank_detail_editText_confirm_account_number;
    /**
     * The withdrawal amount from the starting intent, 0 if the extra is absent. It is sent to the
     * server and used to adjust the stored balances on success.
     */
    private double amount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_detail);
        setStatusBar();

        Intent intent = getIntent();
        if (intent != null) {
            amount = intent.getDoubleExtra(Constants.amount, 0);
        }
        // Must run before the listeners below are attached, because they use the view fields it
        // fills.
        findViewByIds();

        activity_bank_detail_imageView_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        activity_bank_detail_button_withdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network check runs only after the input is valid, and nothing is sent while
                // offline.
                if (isValidation()) {
                    InternetConnection internet = new InternetConnection();
                    if (internet.isNetworkAvailable(getApplicationContext())) {
                        withdrawAmount();
                    } else {
                        Toast.makeText(getApplicationContext(), R.string.no_internet, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /*
        Method: For repeat used
        ===========================================================================================
        Method Name         Input
            isValidation=====>null
        Returns
            True=====>IF valid all data
            False=====>IF invalid all data
    */
    public boolean isValidation() {
        // The checks run in order and stop at the first failure, so only one field shows an error
        // at a time. For example, an empty bank name together with a 3-digit account number flags
        // only the bank name.
        boolean flag = false;
        if (activity_bank_detail_editText_bank_name.getText().toString().equalsIgnoreCase("")) {
            activity_bank_detail_editText_bank_name.setError("Please enter bank your bank name");
        } else if (activity_bank_detail_editText_account_number.getText().toString().equalsIgnoreCase("")) {
            activity_bank_detail_editText_account_number.setError("Please enter bank account number");
        } else if (activity_bank_detail_editText_confirm_account_number.getText().toString().equalsIgnoreCase("")) {
            activity_bank_detail_editText_confirm_account_number.setError("Please enter bank account number");
        } else if (activity_bank_detail_editText_account_holder_name.getText().toString().equalsIgnoreCase("")) {
            activity_bank_detail_editText_account_holder_name.setError("Please enter bank account holder full name");
        } else if (activity_bank_detail_editText_ifcs_code.getText().toString().equalsIgnoreCase("")) {
            activity_bank_detail_editText_ifcs_code.setError("Please enter bank IFSC code");
        } else if (activity_bank_detail_editText_account_number.getText().toString().length() < 5) {
            activity_bank_detail_editText_account_number.setError("Please enter valid bank account number");
        } else if (!activity_bank_detail_editText_account_number.getText().toString().equalsIgnoreCase(activity_bank_detail_editText_confirm_account_number.getText().toString())) {
            activity_bank_detail_editText_confirm_account_number.setError("Account number not match");
        } else {
            flag = true;
        }
        return flag;
    }

    /*
        Method: Link to layout and initialize views
        ===========================================================================================
        Method Name         Input
            findViewByIds=====>null
        Returns
            void
    */
    public void findViewByIds() {
        activity_bank_detail_imageView_back = findViewById(R.id.activity_bank_detail_imageView_back);

        activity_bank_detail_editText_account_number = findViewById(R.id.activity_bank_detail_editText_account_number);
        activity_bank_detail_editText_confirm_account_number = findViewById(R.id.activity_bank_detail_editText_confirm_account_number);
        activity_bank_detail_editText_ifcs_code = findViewById(R.id.activity_bank_detail_editText_ifsc_code);
        activity_bank_detail_editText_account_holder_name = findViewById(R.id.activity_bank_detail_editText_account_holder_name);
        activity_bank_detail_editText_bank_name = findViewById(R.id.activity_bank_detail_editText_bank_name);
        activity_bank_detail_button_withdraw = findViewById(R.id.activity_bank_detail_button_withdraw);

    }

    /*
        Method:
         - call web service: user_withdrawal_request
         - set value in Method and get in @onResponse parameter is s
         - IF status==200 : Your request is submitted successfully...Thank You
         - Else : show right message come from server

        Method Name         Input
            withdrawAmount=====>null
        Returns
            boolean
    */
    public boolean withdrawAmount() {
        // Sends the request asynchronously and returns false at once, whatever the outcome. The
        // callbacks below deliver the actual result.
        String tag_string_req = "withdrawAmount";
        String url = Constants.SERVER_URL + Constants.user_withdrawal_request;
        // The dialog cannot be dismissed by the user, so each callback path closes it: success,
        // non-200 status, JSON error, and Volley error.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage(getResources().getString(R.string.loading));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();

        Log.d("hi_ap_url", "" + url);
        StringRequest strReq = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.d("hi_ap_s", "" + s);

                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // The status is compared as a string against Constants.value_200.
                            if (jsonObject.getString(Constants.status).equalsIgnoreCase(Constants.value_200)) {
                                dialog.dismiss();
                                SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                                // Balances are stored as strings, with "0" used when a key is
                                // absent. Example: stored balance "500.0", unclear balance "100.0"
                                // and amount 200 give 300.0 and 300.0, written back as "300.0".
                                double w_bal = Double.parseDouble(sharedpreferences.getString(Constants.ammount, "0"));
                                double unclear_balance = Double.parseDouble(sharedpreferences.getString(Constants.unclear_balance, "0"));
                                unclear_balance = unclear_balance + amount;
                                w_bal = w_bal - amount;

                                SharedPreferences.Editor editor = sharedpreferences.edit();
                                editor.putString(Constants.ammount, "" + w_bal);
                                editor.putString(Constants.unclear_balance, "" + unclear_balance);
                                // commit writes synchronously, so the new balances are saved
                                // before finish returns control to the caller.
                                editor.commit();

                                Toast.makeText(getApplicationContext(), "Your request is submitted successfully...Thank You !", Toast.LENGTH_SHORT).show();
                                // The starting intent is reused as the result data, with key=1
                                // added, for the caller's onActivityResult.
                                Intent refresh = getIntent();
                                refresh.putExtra("key", 1);
                                setResult(RESULT_OK, refresh);

                                finish();
                            } else {
                                dialog.dismiss();
                                // If the response has no message field, getString throws
                                // JSONException. The catch below then closes the dialog and only
                                // logs, so no toast appears.
                                Toast.makeText(getApplicationContext(), jsonObject.getString(Constants.message).toString(), Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            // A response that is not valid JSON closes the dialog and is only
                            // logged, with nothing shown to the user.
                            dialog.dismiss();
                            Log.d("hi_ap_e", "" + e);
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dialog.dismiss();
                Log.d("hi_ap_v", "" + volleyError);
                Toast.makeText(getApplicationContext(), R.string.error_try_again, Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put(Constants.user_id, sharedPreferencesRemember.getString(Constants.userId, ""));
                params.put(Constants.bank_name, activity_bank_detail_editText_bank_name.getText().toString());
                params.put(Constants.ifsc_code, activity_bank_detail_editText_ifcs_code.getText().toString());
                params.put(Constants.account_no, activity_bank_detail_editText_account_number.getText().toString());
                params.put(Constants.ac_holder_name, activity_bank_detail_editText_account_holder_name.getText().toString());
                params.put(Constants.amount, "" + amount);
                return params;
            }

        };

        int socketTimeout = Constants.SocketTimeout;
        // Volley's DEFAULT_MAX_RETRIES allows one retry. With the default backoff multiplier of 1,
        // a first timeout of T grows to 2T for the retry.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strReq.setRetryPolicy(policy);
        // The request is queued on the shared queue under the tag "withdrawAmount".
        AppController.getInstance().addToRequestQueue(strReq, tag_string_req);
        return false;
    }

}
