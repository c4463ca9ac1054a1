/*
 * Shows the stored balance, checks the typed amount, and hands it to PaymentGateway, whose
 * callback chooses between a toast and updateBalance. updateBalance posts the amount with the
 * gateway's txnid and mihpayid through the shared Volley queue behind a blocking progress dialog.
 * A 200 answer overwrites the balance keys in sharedPreferencesRemember, which HomeActivity reads
 * back in onResume. No server call happens unless the gateway reports paid.
 */
package com.meltalor.smash11.activity;

import android.app.ProgressDialog;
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

import gateway.PaymentGateway;

/**
 * Adds cash to the wallet: the payment gateway is asked for the amount, and only a paid answer is
 * credited through user_balace_update.php.
 */
public class AddCashActivity extends ParentActivity {
    private ImageView activity_add_cash_imageView_back;
    private TextView activity_add_cash_textView_balance;
    private EditText activity_add_cash_editText_amount;
    private Button activity_add_cash_button_add;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_cash);
        setStatusBar();
        findViewByIds();

        activity_add_cash_imageView_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        activity_add_cash_button_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The trimmed text is kept as a string, and that same string goes to the gateway
                // and later into the POST, so '50' reaches both unchanged.
                String amount = activity_add_cash_editText_amount.getText().toString().trim();
                // Empty text or a value of zero or below, such as '0' or '-5', only marks the
                // field with an error, and nothing is sent.
                if (amount.equalsIgnoreCase("") || Double.parseDouble(amount) <= 0) {
                    activity_add_cash_editText_amount.setError("Please enter valid amount.");
                } else if (new InternetConnection().isNetworkAvailable(getApplicationContext())) {
                    // Network availability is checked before the gateway opens, so an offline
                    // device gets a toast instead of a payment attempt.
                    PaymentGateway.get().pay(AddCashActivity.this, amount, new PaymentGateway.Callback() {
                        @Override
                        public void onPaymentResult(boolean paid, String txnid, String mihpayid) {
                            // Only a paid result credits the wallet; txnid and mihpayid come from
                            // the gateway and are posted to the server as received.
                            if (paid) {
                                updateBalance(amount, txnid, mihpayid);
                            } else {
                                Toast.makeText(getApplicationContext(), "Payment not completed. No amount was added.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } else {
                    Toast.makeText(getApplicationContext(), R.string.no_internet, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void findViewByIds() {
        activity_add_cash_imageView_back = findViewById(R.id.activity_add_cash_imageView_back);
        activity_add_cash_textView_balance = findViewById(R.id.activity_add_cash_textView_balance);
        activity_add_cash_editText_amount = findViewById(R.id.activity_add_cash_editText_amount);
        activity_add_cash_button_add = findViewById(R.id.activity_add_cash_button_add);

        // Shows the balance last stored under Constants.ammount, or '0' when none is stored; it is
        // not refreshed while this screen is open.
        activity_add_cash_textView_balance.setText(sharedPreferencesRemember.getString(Constants.ammount, "0"));
    }

    /**
     * Credits a paid amount; the server's new balance is stored before the screen closes.
     */
    public boolean updateBalance(final String amount, final String txnid, final String mihpayid) {
        String updateBalance = "updateBalance";
        String url = Constants.SERVER_URL + Constants.user_balace_update;
        // Back and outside touches cannot cancel the dialog, so it stays until one of the
        // listeners below dismisses it.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage(getResources().getString(R.string.loading));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        Log.d("hi_ap_url", url);
        StringRequest updateBalanceRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject response = new JSONObject(s);
                    // Dismissed as soon as the body parses; the catch below dismisses it when
                    // parsing fails, and the error listener when the request itself fails.
                    dialog.dismiss();
                    // Only status 200 stores the new figures and closes the screen; any other
                    // status shows the server's message and leaves the screen open.
                    if (response.getString(Constants.status).equalsIgnoreCase(Constants.value_200)) {
                        SharedPreferences.Editor editor = sharedPreferencesRemember.edit();
                        // Both balance and unclear_balance come from the server's answer and are
                        // not computed here, so a stored '100' plus 50 becomes whatever balance
                        // the server returns.
                        editor.putString(Constants.ammount, response.getString(Constants.balance));
                        editor.putString(Constants.unclear_balance, response.getString(Constants.unclear_balance));
                        // commit() writes synchronously, so the new balance is stored before
                        // finish() returns to HomeActivity, whose onResume reads
                        // Constants.ammount.
                        editor.commit();
                        Toast.makeText(getApplicationContext(), response.getString(Constants.message), Toast.LENGTH_SHORT).show();
                        finish();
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
                // Volley calls getParams when it builds the POST body. The user id comes from the
                // stored session, and status is fixed to 'success' because this request only
                // follows a paid result.
                HashMap<String, String> data = new HashMap<String, String>();
                data.put(Constants.user_id, sharedPreferencesRemember.getString(Constants.userId, ""));
                data.put(Constants.amount, amount);
                data.put(Constants.txnid, txnid);
                data.put(Constants.mihpayid, mihpayid);
                data.put(Constants.status, "success");
                return data;
            }
        };
        // Constants.SocketTimeout is the initial timeout; the retry count and backoff multiplier
        // are Volley's defaults.
        updateBalanceRequest.setRetryPolicy(new DefaultRetryPolicy(Constants.SocketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(updateBalanceRequest, updateBalance);
        // Returns false in every case; the real outcome arrives later in the listeners.
        return false;
    }
}
