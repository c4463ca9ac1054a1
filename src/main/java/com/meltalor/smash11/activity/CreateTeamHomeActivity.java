/*
 * Screen with a title and a back arrow over a fragment back stack; the arrow and the system back
 * key both pop one fragment, and close the screen when only one entry remains.
 */
package com.meltalor.smash11.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltalor.smash11.R;

public class CreateTeamHomeActivity extends ParentActivity {

    private ImageView activity_create_team_home_imageView_back;

    private TextView activity_create_team_home_textView_title;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_team_home);
        setStatusBar();
        findViewByIds();

        activity_create_team_home_imageView_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backButtonView();
            }
        });
    }

    public void backButtonView(){
        Log.d("AMITA",getSupportFragmentManager().getBackStackEntryCount()+"");
        // Finishing at one entry keeps the last fragment from being popped and leaving the screen
        // blank.
        if(getSupportFragmentManager().getBackStackEntryCount()==1){
            finish();
        }else {
            getSupportFragmentManager().popBackStack();
        }
    }


    public void findViewByIds() {

        activity_create_team_home_textView_title = findViewById(R.id.activity_create_team_home_textView_title);
        activity_create_team_home_imageView_back = findViewById(R.id.activity_create_team_home_imageView_back);
    }




    @Override
    public void onBackPressed() {
        backButtonView();
    }


}
