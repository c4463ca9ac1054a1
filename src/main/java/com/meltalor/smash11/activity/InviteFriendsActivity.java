/*
 * Shows the user's own referral code and shares an invite message through Android's ACTION_SEND
 * mechanism. findViewByIds binds the views and also fills the code label from
 * sharedPreferencesRemember, so it must run after setContentView. The share button builds a
 * plain-text message that embeds Constants.app_url and the same stored code.
 */
package com.meltalor.smash11.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltalor.smash11.R;
import com.meltalor.smash11.util.Constants;

public class InviteFriendsActivity extends ParentActivity {
    private ImageView activity_invite_friends_imageView_back;
    private TextView activity_invite_friends_textView_code;
    private Button activity_login_button_invite_your_friends;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friends);
        setStatusBar();
        findViewByIds();
          /*
        OnClick operation
         */
        activity_invite_friends_imageView_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only finishes, returning to whichever screen started this one.
                finish();
            }
        });
          /*
        Set Click Listener
         */
        activity_login_button_invite_your_friends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // The code is read when the button is tapped. It falls back to NA here, while the
                // on-screen label falls back to an empty string.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Click " + Constants.app_url + " to download the Smash11 app & use my code " + sharedPreferencesRemember.getString(Constants.referal_code, "NA") + " to register");
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            }
        });

    }

    public void findViewByIds() {
        activity_invite_friends_imageView_back = findViewById(R.id.activity_invite_friends_imageView_back);
        activity_invite_friends_textView_code = findViewById(R.id.activity_invite_friends_textView_code);
        activity_login_button_invite_your_friends = findViewById(R.id.activity_login_button_invite_your_friends);
        // Filled once while the views are bound, so a code saved later appears only when the
        // activity is created again.
        activity_invite_friends_textView_code.setText(sharedPreferencesRemember.getString(Constants.referal_code, ""));
    }
}
