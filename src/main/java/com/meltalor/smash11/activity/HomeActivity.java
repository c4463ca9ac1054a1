package com.meltalor.smash11.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.meltalor.smash11.R;
import com.meltalor.smash11.util.Constants;

/**
 * The launcher and hub. With no stored session it hands over to LoginActivity.
 */
public class HomeActivity extends ParentActivity {
    private TextView activity_home_textView_name;
    private TextView activity_home_textView_balance;
    private TextView activity_home_textView_my_account;
    private TextView activity_home_textView_fantasy_points;
    private TextView activity_home_textView_notifications;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (sharedPreferencesRemember.getString(Constants.userId, "").equalsIgnoreCase("")) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_home);
        setStatusBar();
        findViewByIds();
        Constants.DP_URL = sharedPreferencesRemember.getString(Constants.profile_img, "");

        activity_home_textView_my_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), MyAccountActivity.class));
            }
        });
        activity_home_textView_fantasy_points.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), FantasyPointActivity.class));
            }
        });
        activity_home_textView_notifications.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), NotificationActivity.class).putExtra(Constants.type, 0));
            }
        });
    }

    public void findViewByIds() {
        activity_home_textView_name = findViewById(R.id.activity_home_textView_name);
        activity_home_textView_balance = findViewById(R.id.activity_home_textView_balance);
        activity_home_textView_my_account = findViewById(R.id.activity_home_textView_my_account);
        activity_home_textView_fantasy_points = findViewById(R.id.activity_home_textView_fantasy_points);
        activity_home_textView_notifications = findViewById(R.id.activity_home_textView_notifications);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFinishing()) {
            return;
        }
        activity_home_textView_name.setText(sharedPreferencesRemember.getString(Constants.name, ""));
        activity_home_textView_balance.setText("\u20B9 " + sharedPreferencesRemember.getString(Constants.ammount, "0"));
    }
}
