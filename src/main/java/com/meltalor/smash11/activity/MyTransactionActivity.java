/*
 * Lists the user's wallet activity fetched from the server, in one of two modes picked by the
 * "type" extra: the full transaction history, or only withdrawal requests. Each mode sends a POST
 * with the stored user id through the shared Volley queue. It shows a blocking progress dialog
 * until the callback arrives, then builds a fresh adapter for the single RecyclerView. The
 * full-history mode also saves the returned balances into the default SharedPreferences so other
 * screens can read them. Nothing is fetched when no network is available; the user gets a toast
 * and the list stays empty.
 */
package com.meltalor.smash11.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.meltalor.smash11.AppController;
import com.meltalor.smash11.R;
import com.meltalor.smash11.adapter.TransactionListAdapter;
import com.meltalor.smash11.adapter.WithdrawTransactionListAdapter;
import com.meltalor.smash11.model.TransactionItem;
import com.meltalor.smash11.model.WithdrawTransactionItem;
import com.meltalor.smash11.network.InternetConnection;
import com.meltalor.smash11.util.Constants;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyTransactionActivity extends ParentActivity {

    private ImageView activity_my_transaction_imageView_back;
    private RecyclerView activity_my_transaction_recyclerView_list;
    /**
     * Filled only in withdrawal mode; the two item lists below are filled only in full-history
     * mode, so just one list and adapter pair is used in any instance.
     */
    private ArrayList<WithdrawTransactionItem> withdrawTransactionItems;
    private WithdrawTransactionListAdapter withdrawTransactionListAdapter;
    private ArrayList<TransactionItem> transactionItems;
    private TransactionListAdapter transactionListAdapter;

    /**
     * 1 means full history, and any other value means withdrawal requests. A missing extra or a
     * null intent leaves the default of 1.
     */
    int type = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_transaction);
        setStatusBar();
        findViewByIds();
        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getIntExtra(Constants.type, 1);
        }
        activity_my_transaction_imageView_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyTransactionActivity.this.finish();
            }
        });
        InternetConnection internetConnection = new InternetConnection();
        // The mode is fixed once here, and the request runs only once per creation. Nothing on
        // this screen reloads the list.
        if (internetConnection.isNetworkAvailable(getApplicationContext())) {
            if (type == 1) {
                getAllTransactionOfUser();
            } else {
                getWithdrawTransactionOfUser();
            }
        } else {
            Toast.makeText(getApplicationContext(), R.string.no_internet, Toast.LENGTH_LONG).show();
        }

    }

    public void findViewByIds() {
        activity_my_transaction_imageView_back = findViewById(R.id.activity_my_transaction_imageView_back);
        activity_my_transaction_recyclerView_list = findViewById(R.id.activity_my_transaction_recyclerView_list);
    }

    /**
     * Sends a POST for the whole wallet history. It always returns false right away, because the
     * outcome arrives later in the Volley callbacks on the main thread.
     */
    public boolean getAllTransactionOfUser() {
        final String TAG = "getAllTransactionOfUser";
        String url = Constants.SERVER_URL + Constants.user_transection;
        // The dialog cannot be dismissed by the user. Each of the four outcome paths below
        // (success, non-200 status, JSONException, Volley error) dismisses it, so any new exit
        // path must do the same.
        final ProgressDialog progressDialog = new ProgressDialog(MyTransactionActivity.this);
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();

        DateFormat dateFormat = DateFormat.getDateTimeInstance();
        Log.d("hi_ap_url_new", dateFormat.toString());

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.d("hi_ap_s", s);
                try {
                    // get response string to JSONObject
                    JSONObject jsonObject = new JSONObject(s);
                    // get status from JSONObject
                    if (jsonObject.getString(Constants.status).equalsIgnoreCase(Constants.value_200)) {
                        // A new list is made for each response, so a second response would replace
                        // the rows instead of adding to them.
                        transactionItems = new ArrayList<>();
                        // Balances go to the default SharedPreferences, the same store as
                        // sharedPreferencesRemember, which supplies the user id. commit() writes
                        // synchronously before the list is built.
                        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        // The server field "balance" is stored under the key Constants.ammount,
                        // while unclear_balance keeps its own name. Readers of these values must
                        // use the same keys.
                        editor.putString(Constants.ammount, jsonObject.getString(Constants.balance));
                        editor.putString(Constants.unclear_balance, jsonObject.getString(Constants.unclear_balance));
                        editor.commit();
                        JSONArray jsonArray = jsonObject.getJSONArray(Constants.wallet_history);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            // The raw transaction type becomes the title, except that "Online"
                            // (any case) is shown as a wallet top-up.
                            String mTitle = object.getString(Constants.transection_type);
                            long mAmount = 0;
                            String mDate = "";
                            if (object.getString(Constants.transection_type).equalsIgnoreCase("Online")) {
                                mTitle = "Add money to wallet";
                            }
                            // Keeps only the first 11 characters of created_at for the row's date.
                            mDate = object.getString(Constants.created_at).substring(0, 11);
                            // An empty amount shows as 0. Otherwise the text is parsed as a double
                            // and rounded to the nearest whole number, half up: "12.5" becomes 13
                            // and "12.4" becomes 12.
                            if (object.getString(Constants.amount).equalsIgnoreCase(""))
                                mAmount = 0;
                            else
                                mAmount = Math.round(Double.parseDouble(object.getString(Constants.amount)));

                            // The transaction id is passed both as the item id and as the fourth
                            // field, and the amount is shown with a rupee sign, for example "₹
                            // 13".
                            transactionItems.add(new TransactionItem("" + object.getString(Constants.transection_id), mTitle, "₹ " + mAmount, object.getString(Constants.transection_id), mDate));
                        }

                        // The adapter and layout manager are attached only after parsing succeeds,
                        // so on any failure the RecyclerView has no adapter and stays blank.
                        transactionListAdapter = new TransactionListAdapter(MyTransactionActivity.this, transactionItems);
                        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
                        ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.VERTICAL);
                        activity_my_transaction_recyclerView_list.setLayoutManager(layoutManager);
                        activity_my_transaction_recyclerView_list.setAdapter(transactionListAdapter);
                        Log.d("HI_asisa", "" + transactionItems.size());
                        progressDialog.dismiss();

                    } else {
                        progressDialog.dismiss();

                        Toast.makeText(getApplicationContext(), jsonObject.getString(Constants.message).toString(), Toast.LENGTH_SHORT).show();

                    }
                } catch (JSONException e) {
                    progressDialog.dismiss();

                    Log.d("hi_ap_e", e.toString());
                    Toast.makeText(getApplicationContext(), R.string.error_try_again, Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                progressDialog.dismiss();
                Log.d("hi_ap_v", volleyError.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put(Constants.user_id, sharedPreferencesRemember.getString(Constants.userId, ""));
                Log.d("hi_ap_map", map.toString());

                return map;
            }
        };
        // Keeps Volley from caching the response, so each visit gets fresh balances and history
        // from the server.
        stringRequest.setShouldCache(false);
        // The request is tagged with the method name on the app-wide queue.
        AppController.getInstance().addToRequestQueue(stringRequest, TAG);
        return false;

    }
    /**
     * Same request flow as getAllTransactionOfUser against the withdrawal-request endpoint, but it
     * does not touch the stored balances. It also always returns false.
     */
    public boolean getWithdrawTransactionOfUser() {
        final String TAG = "getWithdrawTransactionOfUser";
        String url = Constants.SERVER_URL + Constants.user_withdrawal_request_list;
        final ProgressDialog progressDialog = new ProgressDialog(MyTransactionActivity.this);
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();

        DateFormat dateFormat = DateFormat.getDateTimeInstance();
        Log.d("hi_ap_url_new", dateFormat.toString());

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.d("hi_ap_s", s);
                try {
                    // get response string to JSONObject
                    JSONObject jsonObject = new JSONObject(s);
                    // get status from JSONObject
                    if (jsonObject.getString(Constants.status).equalsIgnoreCase(Constants.value_200)) {
                        withdrawTransactionItems = new ArrayList<>();
                        JSONArray jsonArray = jsonObject.getJSONArray(Constants.wallet_history);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            // Every row gets the same fixed title. The amount and created_at are
                            // passed as raw strings with no rounding or trimming, and the type is
                            // wrapped in parentheses, for example "(Bank)".
                            withdrawTransactionItems.add(new WithdrawTransactionItem(object.getString(Constants.transection_id), "amount withdrawal request", object.getString(Constants.amount), object.getString(Constants.created_at), "(" + object.getString(Constants.transection_type) + ")"));
                        }
                        withdrawTransactionListAdapter = new WithdrawTransactionListAdapter(MyTransactionActivity.this, withdrawTransactionItems);
                        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
                        ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.VERTICAL);
                        activity_my_transaction_recyclerView_list.setLayoutManager(layoutManager);
                        activity_my_transaction_recyclerView_list.setAdapter(withdrawTransactionListAdapter);
                        progressDialog.dismiss();

                    } else {
                        progressDialog.dismiss();

                        Toast.makeText(getApplicationContext(), jsonObject.getString(Constants.message).toString(), Toast.LENGTH_SHORT).show();

                    }
                } catch (JSONException e) {
                    progressDialog.dismiss();

                    Log.d("hi_ap_e", e.toString());
                    Toast.makeText(getApplicationContext(), R.string.error_try_again, Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // As in the full-history mode, a Volley error closes the dialog with no toast.
                progressDialog.dismiss();
                Log.d("hi_ap_v", volleyError.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put(Constants.user_id, sharedPreferencesRemember.getString(Constants.userId, ""));
                Log.d("hi_ap_map", map.toString());

                return map;
            }
        };
        stringRequest.setShouldCache(false);
        AppController.getInstance().addToRequestQueue(stringRequest, TAG);
        return false;

    }
}
