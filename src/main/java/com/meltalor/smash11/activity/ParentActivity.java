package com.meltalor.smash11.activity;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import com.meltalor.smash11.R;

/**
 * Base of every screen: the session store and the status bar colour.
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
}
