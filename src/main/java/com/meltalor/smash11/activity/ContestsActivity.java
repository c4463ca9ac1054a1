/*
 * Shows a match's two teams with a countdown to its start, and hosts one of two fragment flows in
 * a frame below them. onCreate reads from the starting Intent the team names, logo file names, the
 * time left in milliseconds as a string, the match ids and an integer type. Type 0 opens
 * ContestHomeFragment; type 1 also brings a contest id and entry amount and opens
 * SelectPlayerFragment. onResume starts a CountDownTimer from the time left, and onDestroy cancels
 * it. The back arrow and the system back key both go through backButtonView, which pops fragments
 * until one is left and then closes the screen.
 */
package com.meltalor.smash11.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltalor.smash11.R;
import com.meltalor.smash11.fragment.ContestHomeFragment;
import com.meltalor.smash11.fragment.SelectPlayerFragment;
import com.meltalor.smash11.util.Constants;
import com.squareup.picasso.Picasso;

public class ContestsActivity extends ParentActivity {

    private ImageView activity_contests_imageView_back,
            activity_contests_imageView_team_a,
            activity_contests_imageView_team_b;

    private TextView activity_contests_textView_timmer,
            activity_contests_textView_team_a,
            activity_contests_textView_team_b;
    /**
     * Kept in a field so onResume can replace it and onDestroy can cancel it; null until the first
     * onResume with a non-empty start time.
     */
    CountDownTimer timer;

    private String team_a;
    private String team_b;
    private String team_a_logo;
    private String team_b_logo;
    /**
     * Holds the milliseconds left until the match starts, as a decimal string read from the time
     * extra; onResume parses it with Long.parseLong.
     */
    private String start_date;
    private String match_id;
    private String match_key;
    private String contest_id;
    private String contest_amount;

    /**
     * Set once a positive countdown has started, so later onResume calls keep the running timer
     * instead of starting another; a zero or negative time leaves it false, so each resume builds
     * a new timer.
     */
    boolean timerflag=false;
    /**
     * 0 for the contest home flow, 1 when opened with a contest id and amount; it decides the
     * first fragment and what back does on the last entry.
     */
    int type=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contests);
        setStatusBar();
        findViewByIds();

        Intent intent = getIntent();
        if (intent != null) {
            team_a = intent.getStringExtra(Constants.team_a);
            team_b = intent.getStringExtra(Constants.team_b);
            team_a_logo = intent.getStringExtra(Constants.team_a_logo);
            team_b_logo = intent.getStringExtra(Constants.team_b_logo);
            start_date = intent.getStringExtra(Constants.time);
            match_id = intent.getStringExtra(Constants.match_id);
            match_key = intent.getStringExtra(Constants.match_key);
            // A missing extra gives 0, the contest home flow.
            type=intent.getIntExtra(Constants.type,0);
            if(type==1) {
                contest_id=intent.getStringExtra(Constants.contest_id);
                contest_amount=intent.getStringExtra(Constants.contest_amount);
            }

            // Each space becomes a line break, so a two-word team name shows on two lines.
            activity_contests_textView_team_a.setText(team_a.replace(" ","\n"));
            activity_contests_textView_team_b.setText(team_b.replace(" ","\n"));
            // The logo extra is a file name appended to the team thumbnail base URL.
            Picasso.with(this).load(Constants.Thumb_Team_URL + team_a_logo).into(activity_contests_imageView_team_a);
            Picasso.with(this).load(Constants.Thumb_Team_URL + team_b_logo).into(activity_contests_imageView_team_b);

        }

        activity_contests_imageView_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backButtonView();
            }
        });

        // A re-created activity gets its fragments and back stack from the saved state, so it
        // adds no first fragment.
        if(savedInstanceState == null && type==0) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            ContestHomeFragment fragment = new ContestHomeFragment();
            Bundle bundle = new Bundle();
            bundle.putString(Constants.match_key, match_key);
            bundle.putString(Constants.match_id, match_id);
            bundle.putString(Constants.start_date, start_date);
            bundle.putString(Constants.team_a, team_a);
            bundle.putString(Constants.team_b, team_b);
            bundle.putString(Constants.user_team_id, "");
            fragment.setArguments(bundle);
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.activity_contents_frame, fragment);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
            // executePendingTransactions runs the commit at once, so the back stack count is
            // already 1 before the first back press; backButtonView uses that count to decide when
            // to finish.
            fragmentManager.executePendingTransactions();
        }else if(savedInstanceState == null){
            FragmentManager fragmentManager = getSupportFragmentManager();
            SelectPlayerFragment fragment = new SelectPlayerFragment();
            Bundle bundle = new Bundle();
            bundle.putString(Constants.match_key, match_key);
            bundle.putString(Constants.match_id, match_id);
            bundle.putString(Constants.team_a, team_a);
            bundle.putString(Constants.team_b, team_b);
            bundle.putString(Constants.start_date, start_date);
            // The fragment gets type as the string "2", an empty players value, and the contest id
            // and amount read from the Intent.
            bundle.putString(Constants.type, "2");
            bundle.putString(Constants.players, "");
            bundle.putString(Constants.contest_id, contest_id);
            bundle.putString(Constants.contest_amount, contest_amount);
            fragment.setArguments(bundle);
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // add is used here, while the other branch uses replace; on a fresh start the frame is
            // empty, so both place the fragment alone.
            fragmentTransaction.add(R.id.activity_contents_frame, fragment);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            fragmentTransaction.commit();
            fragmentManager.executePendingTransactions();

        }
    }

    /**
     * With one entry left the activity finishes instead of popping, so the frame is never left
     * empty. For type 1 it also starts HomeActivity, because the contest-link launch cleared the
     * task and nothing lies beneath this screen.
     */
    public void backButtonView(){
        Log.d("AMITA",getSupportFragmentManager().getBackStackEntryCount()+"");
        if(type==1){
            if(getSupportFragmentManager().getBackStackEntryCount()==1){
                finish();
                Intent intent = new Intent(getApplicationContext(),HomeActivity.class);
                startActivity(intent);
            }else {
               getSupportFragmentManager().popBackStack();
            }
        }else {
            if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                finish();
            } else {
                getSupportFragmentManager().popBackStack();

            }
        }
    }



    @Override
    public void onResume() {
        super.onResume();

        // Skips when the time left is empty or a positive countdown is already running; an
        // existing timer is cancelled first so two timers never write to the same label.
        if(!(start_date.equalsIgnoreCase("")) && !timerflag){

            if(timer!=null)
            {
                timer.cancel();

            }

            // Long.parseLong throws NumberFormatException on text that is not a whole number.
            long reaming_time = Long.parseLong(start_date);

            if (reaming_time > 0){
                timerflag=true;
            }

            timer = new CountDownTimer(reaming_time, 1000) {

                public void onTick(long millisUntilFinished) {

                    // Example: 90061000 ms gives day 1, hours 25 % 24 = 1, minutes 1501 % 60 = 1,
                    // seconds 90061 % 60 = 1, shown as "01d,01h, 01m, 01s".
                    int seconds = (int) (millisUntilFinished / 1000) % 60;
                    int minutes = (int) ((millisUntilFinished / (1000 * 60)) % 60);
                    int hours   = (int) ((millisUntilFinished / (1000 * 60 * 60)) % 24);
                    long day = millisUntilFinished/ 86400000;
                    String timer= String.format("%02dd,%02dh, %02dm, %02ds", day, hours, minutes,seconds);
                    activity_contests_textView_timmer.setText(timer);

                }

                public void onFinish() {
                    // At zero the label switches to a shorter format with no days.
                    activity_contests_textView_timmer.setText("0h 0m 0s");
                }

            }.start();

        }
    }


    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from writing to the views of a destroyed activity.
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Must run after setContentView, since it looks the views up in the inflated layout, and
     * before onCreate uses them.
     */
    public void findViewByIds() {
        activity_contests_imageView_back = findViewById(R.id.activity_contests_imageView_back);
        activity_contests_imageView_team_a = findViewById(R.id.activity_contests_imageView_team_a);
        activity_contests_imageView_team_b = findViewById(R.id.activity_contests_imageView_team_b);

        activity_contests_textView_timmer = findViewById(R.id.activity_contests_textView_timmer);
        activity_contests_textView_team_a = findViewById(R.id.activity_contests_textView_team_a);
        activity_contests_textView_team_b = findViewById(R.id.activity_contests_textView_team_b);
    }




    @Override
    public void onBackPressed() {
        // The system back key follows the same rules as the header arrow.
        backButtonView();
    }



}
