package com.meltalor.smash11.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import com.meltalor.smash11.R;
import com.meltalor.smash11.util.Constants;

/**
 * Base of every screen: the session store, the status bar colour and where a logged-in user goes next.
 */
public class ParentActivity extends AppCompatActivity {

    /**
     * The session: the default SharedPreferences, the store that the fragments and every writer
     * use too, so all screens read the same user id, balance and flags.
     */
    protected SharedPreferences sharedPreferencesRemember;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPreferencesRemember = PreferenceManager.getDefaultSharedPreferences(this);
    }

    /**
     * Colours the status bar like the screens' own headers.
     */
    public void setStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }
    }

    /**
     * Opens the screen that a logged-in user goes on to, as the session says: mobile verification
     * while the number is unverified, then the referral code while none was given, else Home.
     */
    protected void openNextForSession() {
        Intent intent;
        if (sharedPreferencesRemember.getString(Constants.ismobileno_v, "").equalsIgnoreCase("0")) {
            intent = new Intent(getApplicationContext(), MobileVerifyActivity.class);
            intent.putExtra(Constants.userId, sharedPreferencesRemember.getString(Constants.userId, ""));
        } else if (sharedPreferencesRemember.getString(Constants.isreferal, "").equalsIgnoreCase("0")) {
            intent = new Intent(getApplicationContext(), InviteCodeActivity.class);
        } else {
            intent = new Intent(getApplicationContext(), HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        startActivity(intent);
        finish();
    }
}
