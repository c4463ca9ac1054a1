/*
 * Shows the signed-in user's name, contest counts and profile photo, and links to screens for
 * editing the profile, viewing user info and changing the password. Views are bound once in
 * onCreate. The displayed values are read again in onResume, so edits made on another screen show
 * when the user comes back. The values come from sharedPreferencesRemember, and the photo path
 * comes from the static Constants.DP_URL.
 */
package com.meltalor.smash11.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltalor.smash11.R;
import com.meltalor.smash11.util.Constants;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

public class MyProfileActivity extends ParentActivity {

    private ImageView activity_my_profile_imageView_back;
    private ImageView activity_my_profile_imageView_edit;
    private ImageView activity_my_profile_imageView_photo;
    private TextView activity_my_profile_textView_name;
    private TextView activity_my_profile_textView_contest_played;
    private TextView activity_my_profile_textView_contest_won;
    private RelativeLayout activity_my_profile_relativeLayout_my_info;
    private RelativeLayout activity_my_profile_relativeLayout_change_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);
        setStatusBar();
        // Must run before the listeners below are set, because the view fields stay null until
        // findViewByIds assigns them.
        findViewByIds();
        activity_my_profile_imageView_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes only this screen and returns to whatever activity opened it.
                finish();
            }
        });
        activity_my_profile_imageView_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyProfileActivity.this, EditProfileActivity.class);
                startActivity(intent);
            }
        });
        activity_my_profile_relativeLayout_my_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyProfileActivity.this, UserInfoActivity.class);
                startActivity(intent);
            }
        });
        // The change-password row can be clicked only while it is visible, which findViewByIds
        // decides from the stored social-login flag.
        activity_my_profile_relativeLayout_change_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyProfileActivity.this, ChangePasswordActivity.class);
                // Sends type 1 and an empty user id, the pair this screen uses to ask
                // ChangePasswordActivity to act for the signed-in user.
                intent.putExtra(Constants.type,1);
                intent.putExtra(Constants.userId,"");
                startActivity(intent);
            }
        });

    }

    /**
     * Binds every view field. It also sets the password row's visibility once, so a change to
     * is_social while this screen is open is not seen until it is created again.
     */
    public void findViewByIds() {
        activity_my_profile_imageView_back = findViewById(R.id.activity_my_profile_imageView_back);
        activity_my_profile_imageView_edit = findViewById(R.id.activity_my_profile_imageView_edit);
        activity_my_profile_imageView_photo = findViewById(R.id.activity_my_profile_imageView_photo);
        activity_my_profile_textView_name = findViewById(R.id.activity_my_profile_textView_name);
        activity_my_profile_textView_contest_played = findViewById(R.id.activity_my_profile_textView_contest_played);
        activity_my_profile_textView_contest_won = findViewById(R.id.activity_my_profile_textView_contest_won);
        activity_my_profile_relativeLayout_my_info = findViewById(R.id.activity_my_profile_relativeLayout_my_info);
        activity_my_profile_relativeLayout_change_password = findViewById(R.id.activity_my_profile_relativeLayout_change_password);
        // If is_social is missing it counts as "0". So the password row is shown for "0" and
        // hidden for any other stored value, such as "1".
        if(sharedPreferencesRemember.getString(Constants.is_social,"0").equalsIgnoreCase("0")){
            activity_my_profile_relativeLayout_change_password.setVisibility(View.VISIBLE);
        }else{
            activity_my_profile_relativeLayout_change_password.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // These texts are read from sharedPreferencesRemember on every resume, so returning from
        // EditProfileActivity refreshes them. Missing keys fall back to "Smash11" and "0".
        activity_my_profile_textView_name.setText(sharedPreferencesRemember.getString(Constants.name,"Smash11"));
        activity_my_profile_textView_contest_played.setText(sharedPreferencesRemember.getString(Constants.total_contest,"0"));
        activity_my_profile_textView_contest_won.setText(sharedPreferencesRemember.getString(Constants.total_winner_contest,"0"));
        Log.d("Hi_aaaaa", Constants.DP_URL);
        // An empty DP_URL skips the load, and the image view keeps whatever the layout gives it.
        if (!Constants.DP_URL.equalsIgnoreCase("")) {
            // Both Picasso caches are bypassed, so every resume fetches the photo from SERVER_URL
            // + DP_URL again and a newly uploaded photo appears at once. R.drawable.dp is shown
            // while the fetch is in progress.
            Picasso.with(getApplicationContext())
                    .load(Constants.SERVER_URL + Constants.DP_URL)
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .placeholder(R.drawable.dp)
                    .into(activity_my_profile_imageView_photo);
        }
    }
}
