/*
 * Shows the stored account balances and routes to the add-cash, withdrawal and transaction history
 * screens. Balances are read from default shared preferences in onResume, so they are refreshed
 * each time the screen returns to the foreground, for example after the add-cash screen closes.
 * Withdrawal and the withdrawal history both require the stored bank and PAN verification flags,
 * while the transaction list and add cash open without that check.
 */
package com.meltalor.smash11.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meltalor.smash11.R;
import com.meltalor.smash11.util.Constants;

public class MyAccountActivity extends ParentActivity {

    //ImageView
    private ImageView activity_my_account_imageView_back;

    //TextView
    private TextView activity_my_account_textView_amount,
            activity_my_account_textView_unclear_balance,
            activity_my_account_textView_withdraw;
    //Button
    private Button activity_my_account_button_add_cash;

    //RelativeLayout
    private RelativeLayout activity_my_account_relativeLayout_my_transaction,
            activity_my_account_relativeLayout_my_withdrawal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);
        setStatusBar();

        //find your view
        findViewByIds();

        activity_my_account_imageView_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        activity_my_account_button_add_cash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), AddCashActivity.class);
                startActivity(intent);
            }
        });

        activity_my_account_textView_withdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both flags must be stored as "1"; a missing flag defaults to "0", so a user with
                // no saved verification state gets the toast instead of the withdraw screen.
                if (sharedPreferencesRemember.getString(Constants.isbank_v,"0").equalsIgnoreCase("1")
                        && sharedPreferencesRemember.getString(Constants.ispan_v,"0").equalsIgnoreCase("1")){
                    Intent intent = new Intent(getApplicationContext(), WithdrawActivity.class);
                    startActivity(intent);
                }else {
                    Toast.makeText(getApplicationContext(), "Please verify you PAN and Bank detail for withdraw amount", Toast.LENGTH_SHORT).show();
                }
            }
        });

        activity_my_account_relativeLayout_my_transaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), MyTransactionActivity.class);
                // MyTransactionActivity serves both rows; type 1 here and type 2 on the withdrawal
                // row below tell the two entry points apart.
                intent.putExtra(Constants.type, 1);
                startActivity(intent);
            }
        });

        activity_my_account_relativeLayout_my_withdrawal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same two-flag check as the withdraw link, so the withdrawal history is refused
                // whenever withdrawing is.
                if (sharedPreferencesRemember.getString(Constants.isbank_v,"0").equalsIgnoreCase("1")
                        && sharedPreferencesRemember.getString(Constants.ispan_v,"0").equalsIgnoreCase("1")) {
                    Intent intent = new Intent(getApplicationContext(), MyTransactionActivity.class);
                    intent.putExtra(Constants.type, 2);
                    startActivity(intent);
                }else {
                    Toast.makeText(getApplicationContext(), "Please verify you PAN and Bank detail for withdraw amount", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // Runs after onCreate, so the views found there are already bound when the balances are
        // set.
        super.onResume();

        // This local instance comes from the default preferences file and shadows the inherited
        // field within this method; both balances are read from it.
        SharedPreferences sharedPreferencesRemember = PreferenceManager.getDefaultSharedPreferences(this);
        // Values are shown as the stored strings, with "0" when no amount or unclear balance has
        // been saved yet.
        activity_my_account_textView_amount.setText(sharedPreferencesRemember.getString(Constants.ammount, "0"));
        activity_my_account_textView_unclear_balance.setText(sharedPreferencesRemember.getString(Constants.unclear_balance, "0"));
    }

    //<editor-fold desc="Your Methods">
    //find your view
    public void findViewByIds() {
        //ImageView
        activity_my_account_imageView_back = findViewById(R.id.activity_my_account_imageView_back);

        //TextView
        activity_my_account_textView_amount = findViewById(R.id.activity_my_account_textView_amount);
        activity_my_account_textView_unclear_balance = findViewById(R.id.activity_my_account_textView_unclear_balance);
        activity_my_account_textView_withdraw = findViewById(R.id.activity_my_account_textView_withdraw);

        //Button
        activity_my_account_button_add_cash = findViewById(R.id.activity_my_account_button_add_cash);

        //RelativeLayout
        activity_my_account_relativeLayout_my_transaction = findViewById(R.id.activity_my_account_relativeLayout_my_transaction);
        activity_my_account_relativeLayout_my_withdrawal = findViewById(R.id.activity_my_account_relativeLayout_my_withdrawal);
    }
    //</editor-fold>
}
