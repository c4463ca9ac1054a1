/*
 * Shows a shareable link for one contest and shares it through Android's ACTION_SEND mechanism.
 * onCreate takes the contest id from the launching intent, appends it to the base url field and
 * displays the result. The share button's listener later reads that same field, so the link it
 * sends matches the one on screen.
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

public class InviteFriendsContestActivity extends ParentActivity {
    private ImageView activity_invite_friends_contest_imageView_back;
    private TextView activity_invite_friends_contest_textView_code;
    private Button activity_invite_friends_contest_your_friends;
    private String id;
    /**
     * Base link. onCreate appends the contest id to it, so an id of 42 yields this text followed
     * by 42.
     */
    private String url = "http://www.fantasy-contest.example/match/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friends_contest);
        setStatusBar();
        findViewByIds();
        Intent intent = getIntent();
        // If the contest_id extra is missing, getStringExtra returns null, and string
        // concatenation appends the literal text null.
        if (intent != null) {
            id = intent.getStringExtra(Constants.contest_id);
            url = url + id;
            activity_invite_friends_contest_textView_code.setText(url);
        }
        activity_invite_friends_contest_imageView_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        activity_invite_friends_contest_your_friends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // Uses url as completed in onCreate, so the message carries the contest id.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Here\'s participate in my contest and player with smash11, " + url + " Fantasy Sports with me on Smash11");
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            }
        });
    }

    public void findViewByIds() {
        activity_invite_friends_contest_imageView_back = findViewById(R.id.activity_invite_friends_contest_imageView_back);
        activity_invite_friends_contest_textView_code = findViewById(R.id.activity_invite_friends_contest_textView_code);
        activity_invite_friends_contest_your_friends = findViewById(R.id.activity_invite_friends_contest_your_friends);
    }
}
