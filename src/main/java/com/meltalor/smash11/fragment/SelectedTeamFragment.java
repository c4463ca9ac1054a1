/*
 * Reads match and player data from the fragment arguments, binds the views, and draws each
 * selected player in a fixed ground slot chosen by player type. On first creation it also posts
 * the team to the server. Slots are claimed in a fixed order for each type, and a slot counts as
 * free while its image view is View.GONE, so setCrickGround runs after findViewByIds and starts by
 * hiding every slot. The countdown timer lives between onResume and onPause and shares the time
 * text view with nothing else. saveTeam builds its POST body from the same player list and match
 * id, and the join button hands the match key and id to ContestFragment on the back stack.
 */
package com.meltalor.smash11.fragment;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.meltalor.smash11.AppController;
import com.meltalor.smash11.R;
import com.meltalor.smash11.activity.CreateTeamActivity;
import com.meltalor.smash11.adapter.SelectedPlayerListAdapter;
import com.meltalor.smash11.model.PlayerItem;
import com.meltalor.smash11.util.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the user's chosen players on a cricket-ground layout, a countdown to match start and a
 * button that opens the contest list. The Create Team steps end here, so it saves the team once,
 * when its view is first made. Arguments are read from the fragment Bundle using the keys in
 * Constants.
 */
public class SelectedTeamFragment extends Fragment {

    /**
     * Filled from the argument Bundle in onCreateView and left null when no arguments were given.
     * start_date is parsed as a count of milliseconds for the countdown, team_a and team_b are
     * rewritten for display, and matchKey and matchId are passed on to ContestFragment and to the
     * save request.
     */
    private String matchKey, matchId, team_a, team_b, start_date, type;
    /**
     * Players as handed over in the arguments. setCrickGround draws only items whose isSelected()
     * is true, while getParams goes through every item in the list.
     */
    private ArrayList<PlayerItem> selectedPlayerItem;
    private SelectedPlayerListAdapter selectedPlayerListAdapter;
    /**
     * A new timer is made in each onResume and cancelled in onPause, so only one timer writes to
     * the time text while the fragment is resumed.
     */
    private CountDownTimer countDownTimer;

    // Button
    private Button fragment_select_team_button_join;

    /**
     * Name labels of the thirteen ground slots, paired by suffix with the image views declared
     * below.
     */
    private TextView cricket_ground_player_textView_one;
    private TextView cricket_ground_player_textView_two;
    private TextView cricket_ground_player_textView_three;
    private TextView cricket_ground_player_textView_four;
    private TextView cricket_ground_player_textView_five;
    private TextView cricket_ground_player_textView_six;
    private TextView cricket_ground_player_textView_seven;
    private TextView cricket_ground_player_textView_eight;
    private TextView cricket_ground_player_textView_nine;
    private TextView cricket_ground_player_textView_ten;
    private TextView cricket_ground_player_textView_eleven;
    private TextView cricket_ground_player_textView_twelve;
    private TextView cricket_ground_player_textView_thirty;

    private TextView cricket_ground_player_textView_one_run;
    private TextView cricket_ground_player_textView_two_run;
    private TextView cricket_ground_player_textView_three_run;
    private TextView cricket_ground_player_textView_four_run;
    private TextView cricket_ground_player_textView_five_run;
    private TextView cricket_ground_player_textView_six_run;
    private TextView cricket_ground_player_textView_seven_run;
    private TextView cricket_ground_player_textView_eight_run;
    private TextView cricket_ground_player_textView_nine_run;
    private TextView cricket_ground_player_textView_ten_run;
    private TextView cricket_ground_player_textView_eleven_run;
    private TextView cricket_ground_player_textView_twelve_run;
    private TextView cricket_ground_player_textView_thirty_run;

    /**
     * Team names and the countdown text.
     */
    private TextView fragment_select_textView_team_a, fragment_select_textView_team_b , fragment_select_textView_time;

    // Imageview
    private ImageView cricket_ground_player_imageView_one, cricket_ground_player_imageView_two, cricket_ground_player_imageView_three,
            cricket_ground_player_imageView_four, cricket_ground_player_imageView_five, cricket_ground_player_imageView_six,
            cricket_ground_player_imageView_seven, cricket_ground_player_imageView_eight, cricket_ground_player_imageView_nine,
            cricket_ground_player_imageView_ten, cricket_ground_player_imageView_eleven, cricket_ground_player_imageView_twelve,
            cricket_ground_player_imageView_thirty;


    /**
     * The order matters here. Arguments are read first because findViewByIds rewrites team_a and
     * team_b. Views are bound before setCrickGround writes into them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_selected_team, container, false);

        Bundle bundle = this.getArguments();
        if(bundle != null) {
            matchId = bundle.getString(Constants.match_id);
            matchKey = bundle.getString(Constants.match_key);
            // getParcelableArrayList returns null when the key is absent.
            selectedPlayerItem = bundle.getParcelableArrayList(Constants.players);
            team_a = bundle.getString(Constants.team_a);
            team_b = bundle.getString(Constants.team_b);
            start_date = bundle.getString(Constants.start_date);
            type = bundle.getString(Constants.type);
        }

        Log.d("HIAMIT", "" + matchId);

        findViewByIds(rootView);
        // Redraws the whole ground from selectedPlayerItem each time the view is created.
        setCrickGround();
        // savedInstanceState is non-null when the fragment is rebuilt after a configuration change
        // or a process restore. A rotation therefore redraws the team without posting it again.
        if (savedInstanceState == null) {
            saveTeam();
        }

        // Opens the contest list for this match, passing on only the match key and id.
        fragment_select_team_button_join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                ContestFragment contestFragment = new ContestFragment();

                Bundle bundle = new Bundle();
                bundle.putString(Constants.match_key, matchKey);
                bundle.putString(Constants.match_id, matchId);

                contestFragment.setArguments(bundle);
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // add, rather than replace, keeps this fragment and its view in the container
                // beneath the contest list. With addToBackStack, Back pops the contest list and
                // shows this screen again.
                fragmentTransaction.add(R.id.activity_create_team_content_frame, contestFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                fragmentTransaction.commit();
                // Runs the commit at once instead of on a later main-loop pass, so the contest
                // fragment is in place when onClick returns.
                fragmentManager.executePendingTransactions();
            }
        });
        return rootView;
    }

    /**
     * The countdown is started here, not in onCreateView, so it starts again each time the
     * fragment returns to the foreground. onPause cancels it.
     */
    @Override
    public void onResume() {

        super.onResume();

        // Counts down from start_date read as milliseconds, with a tick every 1000 ms. For
        // example, "5400000" shows about 01h, 30m, 00s at the first tick. Each resume restarts
        // from the full value, not from the time left at the last pause. A non-numeric string
        // makes Long.parseLong throw NumberFormatException.
        countDownTimer = new CountDownTimer(Long.parseLong(start_date), 1000) {

            // CountDownTimer calls back on the thread that started it, which is the main thread
            // here because onResume starts it, so the callbacks can set views directly.
            public void onTick(long millisUntilFinished) {
                // Seconds and minutes are reduced modulo the next unit up. For example,
                // 3,725,000 ms gives 01h, 02m, 05s.
                int seconds = (int) (millisUntilFinished / 1000) % 60 ;
                int minutes = (int) ((millisUntilFinished / (1000*60)) % 60);
                // Hours are not wrapped, so whole days count in them. 90,000,000 ms (25 hours)
                // shows as 25h, 00m, 00s.
                int hours   = (int) (millisUntilFinished / (1000*60*60));
                // %02d pads each part to at least two digits. At 100 hours or more the hours part
                // simply prints three digits, as in 100h, 00m, 00s.
                String showTime = String.format("%02dh, %02dm, %02ds",hours, minutes, seconds);
                fragment_select_textView_time.setText(showTime);
            }
            // Shown once when the count reaches zero. It uses a shorter format than the tick text,
            // with no padding and no commas.
            public void onFinish() {
                fragment_select_textView_time.setText("0h 0m 0s");
            }
        }.start();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops ticks while the fragment is out of the foreground. onResume builds a fresh timer
        // rather than resuming this one.
        countDownTimer.cancel();
    }

    /**
     * Binds every view, tells the host activity which step is showing, and writes the team names.
     * It therefore needs team_a and team_b to have been read from the arguments already.
     */
    private void findViewByIds(View rootView) {

        // The call after this line casts the host to CreateTeamActivity, so any other host throws
        // ClassCastException. It passes updateUI the join-contest string and the value 2.
        fragment_select_team_button_join = rootView.findViewById(R.id.fragment_select_team_button_join);
        ((CreateTeamActivity) getActivity()).updateUI(getString(R.string.join_contest), 2);

        // Thirteen image views for the ground slots. setCrickGround reads their visibility to tell
        // which slots are already taken.
        cricket_ground_player_imageView_one = rootView.findViewById(R.id.cricket_ground_player_imageView_one);
        cricket_ground_player_imageView_two = rootView.findViewById(R.id.cricket_ground_player_imageView_two);
        cricket_ground_player_imageView_three = rootView.findViewById(R.id.cricket_ground_player_imageView_three);
        cricket_ground_player_imageView_four = rootView.findViewById(R.id.cricket_ground_player_imageView_four);
        cricket_ground_player_imageView_five = rootView.findViewById(R.id.cricket_ground_player_imageView_five);
        cricket_ground_player_imageView_six = rootView.findViewById(R.id.cricket_ground_player_imageView_six);
        cricket_ground_player_imageView_seven = rootView.findViewById(R.id.cricket_ground_player_imageView_seven);
        cricket_ground_player_imageView_eight = rootView.findViewById(R.id.cricket_ground_player_imageView_eight);
        cricket_ground_player_imageView_nine = rootView.findViewById(R.id.cricket_ground_player_imageView_nine);
        cricket_ground_player_imageView_ten = rootView.findViewById(R.id.cricket_ground_player_imageView_ten);
        cricket_ground_player_imageView_eleven = rootView.findViewById(R.id.cricket_ground_player_imageView_eleven);
        cricket_ground_player_imageView_twelve = rootView.findViewById(R.id.cricket_ground_player_imageView_twelve);
        cricket_ground_player_imageView_thirty = rootView.findViewById(R.id.cricket_ground_player_imageView_thirty);

        cricket_ground_player_textView_one = rootView.findViewById(R.id.cricket_ground_player_textView_one);
        cricket_ground_player_textView_two = rootView.findViewById(R.id.cricket_ground_player_textView_two);
        cricket_ground_player_textView_three = rootView.findViewById(R.id.cricket_ground_player_textView_three);
        cricket_ground_player_textView_four = rootView.findViewById(R.id.cricket_ground_player_textView_four);
        cricket_ground_player_textView_five = rootView.findViewById(R.id.cricket_ground_player_textView_five);
        cricket_ground_player_textView_six = rootView.findViewById(R.id.cricket_ground_player_textView_six);
        cricket_ground_player_textView_seven = rootView.findViewById(R.id.cricket_ground_player_textView_seven);
        cricket_ground_player_textView_eight = rootView.findViewById(R.id.cricket_ground_player_textView_eight);
        cricket_ground_player_textView_nine = rootView.findViewById(R.id.cricket_ground_player_textView_nine);
        cricket_ground_player_textView_ten = rootView.findViewById(R.id.cricket_ground_player_textView_ten);
        cricket_ground_player_textView_eleven = rootView.findViewById(R.id.cricket_ground_player_textView_eleven);
        cricket_ground_player_textView_twelve = rootView.findViewById(R.id.cricket_ground_player_textView_twelve);
        cricket_ground_player_textView_thirty = rootView.findViewById(R.id.cricket_ground_player_textView_thirty);

        cricket_ground_player_textView_one_run = rootView.findViewById(R.id.cricket_ground_player_textView_one_run);
        cricket_ground_player_textView_two_run = rootView.findViewById(R.id.cricket_ground_player_textView_two_run);
        cricket_ground_player_textView_three_run = rootView.findViewById(R.id.cricket_ground_player_textView_three_run);
        cricket_ground_player_textView_four_run = rootView.findViewById(R.id.cricket_ground_player_textView_four_run);
        cricket_ground_player_textView_five_run = rootView.findViewById(R.id.cricket_ground_player_textView_five_run);
        cricket_ground_player_textView_six_run = rootView.findViewById(R.id.cricket_ground_player_textView_six_run);
        cricket_ground_player_textView_seven_run = rootView.findViewById(R.id.cricket_ground_player_textView_seven_run);
        cricket_ground_player_textView_eight_run = rootView.findViewById(R.id.cricket_ground_player_textView_eight_run);
        cricket_ground_player_textView_nine_run = rootView.findViewById(R.id.cricket_ground_player_textView_nine_run);
        cricket_ground_player_textView_ten_run = rootView.findViewById(R.id.cricket_ground_player_textView_ten_run);
        cricket_ground_player_textView_eleven_run = rootView.findViewById(R.id.cricket_ground_player_textView_eleven_run);
        cricket_ground_player_textView_twelve_run = rootView.findViewById(R.id.cricket_ground_player_textView_twelve_run);
        cricket_ground_player_textView_thirty_run = rootView.findViewById(R.id.cricket_ground_player_textView_thirty_run);

        // Team name views. They are filled at the end of this method, once team_a and team_b have
        // been reshaped.
        fragment_select_textView_team_a = rootView.findViewById(R.id.fragment_select_textView_team_a);
        fragment_select_textView_team_b = rootView.findViewById(R.id.fragment_select_textView_team_b);

        // Time view that the countdown ticks write to.
        fragment_select_textView_time = rootView.findViewById(R.id.fragment_select_textView_time);

        // Every space becomes a line break, so a name like "Blue Hill Strikers" shows as three
        // lines.
        team_a = team_a.replace(" ", "\n");
        team_b = team_b.replace(" ", "\n");
        fragment_select_textView_team_a.setText(team_a);
        fragment_select_textView_team_b.setText(team_b);

    }

    /**
     * Places each selected player in the first free slot reserved for that player's type, walking
     * the list in order. A free slot is one whose image view is still GONE, so every view is
     * hidden first. Because of that, a second call redraws from scratch rather than counting slots
     * taken by an earlier draw as full.
     */
    void setCrickGround(){

        cricket_ground_player_textView_one.setVisibility(View.GONE);
        cricket_ground_player_textView_two.setVisibility(View.GONE);
        cricket_ground_player_textView_three.setVisibility(View.GONE);
        cricket_ground_player_textView_four.setVisibility(View.GONE);
        cricket_ground_player_textView_five.setVisibility(View.GONE);
        cricket_ground_player_textView_six.setVisibility(View.GONE);
        cricket_ground_player_textView_seven.setVisibility(View.GONE);
        cricket_ground_player_textView_eight.setVisibility(View.GONE);
        cricket_ground_player_textView_nine.setVisibility(View.GONE);
        cricket_ground_player_textView_ten.setVisibility(View.GONE);
        cricket_ground_player_textView_eleven.setVisibility(View.GONE);
        cricket_ground_player_textView_twelve.setVisibility(View.GONE);
        cricket_ground_player_textView_thirty.setVisibility(View.GONE);

        cricket_ground_player_textView_one_run.setVisibility(View.GONE);
        cricket_ground_player_textView_two_run.setVisibility(View.GONE);
        cricket_ground_player_textView_three_run.setVisibility(View.GONE);
        cricket_ground_player_textView_four_run.setVisibility(View.GONE);
        cricket_ground_player_textView_five_run.setVisibility(View.GONE);
        cricket_ground_player_textView_six_run.setVisibility(View.GONE);
        cricket_ground_player_textView_seven_run.setVisibility(View.GONE);
        cricket_ground_player_textView_eight_run.setVisibility(View.GONE);
        cricket_ground_player_textView_nine_run.setVisibility(View.GONE);
        cricket_ground_player_textView_ten_run.setVisibility(View.GONE);
        cricket_ground_player_textView_eleven_run.setVisibility(View.GONE);
        cricket_ground_player_textView_twelve_run.setVisibility(View.GONE);
        cricket_ground_player_textView_thirty_run.setVisibility(View.GONE);

        // Hiding the image views is what marks every slot free for the loop below.
        cricket_ground_player_imageView_one.setVisibility(View.GONE);
        cricket_ground_player_imageView_two.setVisibility(View.GONE);
        cricket_ground_player_imageView_three.setVisibility(View.GONE);
        cricket_ground_player_imageView_four.setVisibility(View.GONE);
        cricket_ground_player_imageView_five.setVisibility(View.GONE);
        cricket_ground_player_imageView_six.setVisibility(View.GONE);
        cricket_ground_player_imageView_seven.setVisibility(View.GONE);
        cricket_ground_player_imageView_eight.setVisibility(View.GONE);
        cricket_ground_player_imageView_nine.setVisibility(View.GONE);
        cricket_ground_player_imageView_ten.setVisibility(View.GONE);
        cricket_ground_player_imageView_eleven.setVisibility(View.GONE);
        cricket_ground_player_imageView_twelve.setVisibility(View.GONE);
        cricket_ground_player_imageView_thirty.setVisibility(View.GONE);

        // Example: a list of keeper, batsman, batsman, bowler, all selected, fills slot one, then
        // six, then two, then nine.
        for (int i = 0; i < selectedPlayerItem.size(); i++) {
            String name = null;
            boolean is_captain, is_vice_captain;
            // Unselected items are skipped entirely and take no slot.
            if (selectedPlayerItem.get(i).isSelected()){

                // Captain and vice captain are shown with a prefix and getsName, while any other
                // player shows getName. A player flagged as both counts as captain, because isCap
                // is tested first.
                if (selectedPlayerItem.get(i).isCap()){
                    name = "(C) "+selectedPlayerItem.get(i).getsName();
                    is_captain = true;
                    is_vice_captain = false;
                }else if (selectedPlayerItem.get(i).isVcCap()){
                    name = "(VC) "+selectedPlayerItem.get(i).getsName();
                    is_captain = false;
                    is_vice_captain = true;
                }else {
                    name = selectedPlayerItem.get(i).getName();
                    is_captain = false;
                    is_vice_captain = false;
                }

                // player types: 1 wicket keeper, 2 batsman, 3 all-rounder, 4 bowler
                if (selectedPlayerItem.get(i).getType() == 1) {

                    // Every keeper goes to slot one with no free-slot check, so with two keepers
                    // the later one in the list overwrites the first.
                    cricket_ground_player_imageView_one.setVisibility(View.VISIBLE);
                    cricket_ground_player_textView_one.setVisibility(View.VISIBLE);

                    cricket_ground_player_imageView_one.setImageResource(R.drawable.wicket_keeper);
                    cricket_ground_player_textView_one.setText(name);

                    // Label background comes from a three-way choice: captain, vice captain, or
                    // any other player, each with its own fixed color. The same choice repeats for
                    // every slot below.
                    if (is_captain)
                        cricket_ground_player_textView_one.setBackgroundColor(Color.parseColor("#e60000"));
                    else if (is_vice_captain)
                        cricket_ground_player_textView_one.setBackgroundColor(Color.parseColor("#FF8C00"));
                    else
                        cricket_ground_player_textView_one.setBackgroundColor(Color.parseColor("#666666"));

                }
                else if (selectedPlayerItem.get(i).getType() == 2){

                    // Batsmen fill slots six, two, three, four and five in that order. A sixth
                    // batsman finds no free slot and is not drawn.
                    if (cricket_ground_player_imageView_six.getVisibility() == View.GONE){

                        cricket_ground_player_imageView_six.setVisibility(View.VISIBLE);
                        cricket_ground_player_textView_six.setVisibility(View.VISIBLE);

                        cricket_ground_player_imageView_six.setImageResource(R.drawable.bestman);
                        cricket_ground_player_textView_six.setText(name);

                        if (is_captain)
                            cricket_ground_player_textView_six.setBackgroundColor(Color.parseColor("#e60000"));
                        else if (is_vice_captain)
                            cricket_ground_player_textView_six.setBackgroundColor(Color.parseColor("#FF8C00"));
                        else
                            cricket_ground_player_textView_six.setBackgroundColor(Color.parseColor("#666666"));
                    }
                    else if (cricket_ground_player_imageView_two.getVisibility() == View.GONE){

                        cricket_ground_player_imageView_two.setVisibility(View.VISIBLE);
                        cricket_ground_player_textView_two.setVisibility(View.VISIBLE);

                        cricket_ground_player_imageView_two.setImageResource(R.drawable.bestman);
                        cricket_ground_player_textView_two.setText(name);

                        if (is_captain)
                            cricket_ground_player_textView_two.setBackgroundColor(Color.parseColor("#e60000"));
                        else if (is_vice_captain)
                            cricket_ground_player_textView_two.setBackgroundColor(Color.parseColor("#FF8C00"));
                        else
                            cricket_ground_player_textView_two.setBackgroundColor(Color.parseColor("#666666"));
                    }
                    else if (cricket_ground_player_imageView_three.getVisibility() == View.GONE){

                        cricket_ground_player_imageView_three.setVisibility(View.VISIBLE);
                        cricket_ground_player_textView_three.setVisibility(View.VISIBLE);

                        cricket_ground_player_imageView_three.setImageResource(R.drawable.bestman);
                        cricket_ground_player_textView_three.setText(name);

                        if (is_captain)
                            cricket_ground_player_textView_three.setBackgroundColor(Color.parseColor("#e60000"));
                        else if (is_vice_captain)
                            cricket_ground_player_textView_three.setBackgroundColor(Color.parseColor("#FF8C00"));
                        else
                            cricket_ground_player_textView_three.setBackgroundColor(Color.parseColor("#666666"));
                    }
                    else if (cricket_ground_player_imageView_four.getVisibility() == View.GONE){

                        cricket_ground_player_imageView_four.setVisibility(View.VISIBLE);
                        cricket_ground_player_textView_four.setVisibility(View.VISIBLE);

                        cricket_ground_player_imageView_four.setImageResource(R.drawable.bestman);
                        cricket_ground_player_textView_four.setText(name);

                        if (is_captain)
                            cricket_ground_player_textView_four.setBackgroundColor(Color.parseColor("#e60000"));
                        else if (is_vice_captain)
                            cricket_ground_player_textView_four.setBackgroundColor(Color.parseColor("#FF8C00"));
                        else
                            cricket_ground_player_textView_four.setBackgroundColor(Color.parseColor("#666666"));
                    }
                    else if (cricket_ground_player_imageView_five.getVisibility() == View.GONE){

                        cricket_ground_player_imageView_five.setVisibility(View.VISIBLE);
                        cricket_ground_player_textView_five.setVisibility(View.VISIBLE);

                        cricket_ground_player_imageView_five.setImageResource(R.drawable.bestman);
                        cricket_ground_player_textView_five.setText(name);

                        if (is_captain)
                            cricket_ground_player_textView_five.setBackgroundColor(Color.parseColor("#e60000"));
                        else if (is_vice_captain)
                            cricket_ground_player_textView_five.setBackgroundColor(Color.parseColor("#FF8C00"));
                        else
                            cricket_ground_player_textView_five.setBackgroundColor(Color.parseColor("#666666"));
                    }

                }
                else if (selectedPlayerItem.get(i).getType() == 3){

                    // All-rounders fill seven, eight, then five. Slot five is shared with the
                    // batsman chain, so whichever type reaches it first in list order takes it.
                    // For example, five batsmen leave only seven and eight for all-rounders.
                    if (cricket_ground_player_imageView_seven.getVisibility() == View.GONE){

                        cricket_ground_player_imageView_seven.setVisibility(View.VISIBLE);
                        cricket_ground_player_textView_seven.setVisibility(View.VISIBLE);

                        cricket_ground_player_imageView_seven.setImageResource(R.drawable.fielder);
                        cricket_ground_player_textView_seven.setText(name);

                        if (is_captain)
                            cricket_ground_player_textView_seven.setBackgroundColor(Color.parseColor("#e60000"));
                        else if (is_vice_captain)
                            cricket_ground_player_textView_seven.setBackgroundColor(Color.parseColor("#FF8C00"));
                        else
                            cricket_ground_player_textView_seven.setBackgroundColor(Color.parseColor("#666666"));
                    }
                    else if (cricket_ground_player_imageView_eight.getVisibility() == View.GONE){

                        cricket_ground_player_imageView_eight.setVisibility(View.VISIBLE);
                        cricket_ground_player_textView_eight.setVisibility(View.VISIBLE);

                        cricket_ground_player_imageView_eight.setImageResource(R.drawable.fielder);
                        cricket_ground_player_textView_eight.setText(name);

                        if (is_captain)
                            cricket_ground_player_textView_eight.setBackgroundColor(Color.parseColor("#e60000"));
                        else if (is_vice_captain)
                            cricket_ground_player_textView_eight.setBackgroundColor(Color.parseColor("#FF8C00"));
                        else
                            cricket_ground_player_textView_eight.setBackgroundColor(Color.parseColor("#666666"));
                    }
                    else if (cricket_ground_player_imageView_five.getVisibility() == View.GONE){

                        cricket_ground_player_imageView_five.setVisibility(View.VISIBLE);
                        cricket_ground_player_textView_five.setVisibility(View.VISIBLE);

                        cricket_ground_player_imageView_five.setImageResource(R.drawable.fielder);
                        cricket_ground_player_textView_five.setText(name);

                        if (is_captain)
                            cricket_ground_player_textView_five.setBackgroundColor(Color.parseColor("#e60000"));
                        else if (is_vice_captain)
                            cricket_ground_player_textView_five.setBackgroundColor(Color.parseColor("#FF8C00"));
                        else
                            cricket_ground_player_textView_five.setBackgroundColor(Color.parseColor("#666666"));
                    }

                }
                else if (selectedPlayerItem.get(i).getType() == 4){

                    // Bowlers fill nine, ten, eleven, twelve, then thirty, and any after the fifth
                    // are not drawn. Items whose type is outside 1 to 4 match no branch and are
                    // not drawn at all.
                    if (cricket_ground_player_imageView_nine.getVisibility() == View.GONE){

                        cricket_ground_player_imageView_nine.setVisibility(View.VISIBLE);
                        cricket_ground_player_textView_nine.setVisibility(View.VISIBLE);

                        cricket_ground_player_imageView_nine.setImageResource(R.drawable.bowler);
                        cricket_ground_player_textView_nine.setText(name);

                        if (is_captain)
                            cricket_ground_player_textView_nine.setBackgroundColor(Color.parseColor("#e60000"));
                        else if (is_vice_captain)
                            cricket_ground_player_textView_nine.setBackgroundColor(Color.parseColor("#FF8C00"));
                        else
                            cricket_ground_player_textView_nine.setBackgroundColor(Color.parseColor("#666666"));
                    }
                    else if (cricket_ground_player_imageView_ten.getVisibility() == View.GONE){

                        cricket_ground_player_imageView_ten.setVisibility(View.VISIBLE);
                        cricket_ground_player_textView_ten.setVisibility(View.VISIBLE);

                        cricket_ground_player_imageView_ten.setImageResource(R.drawable.bowler);
                        cricket_ground_player_textView_ten.setText(name);

                        if (is_captain)
                            cricket_ground_player_textView_ten.setBackgroundColor(Color.parseColor("#e60000"));
                        else if (is_vice_captain)
                            cricket_ground_player_textView_ten.setBackgroundColor(Color.parseColor("#FF8C00"));
                        else
                            cricket_ground_player_textView_ten.setBackgroundColor(Color.parseColor("#666666"));
                    }
                    else if (cricket_ground_player_imageView_eleven.getVisibility() == View.GONE){

                        cricket_ground_player_imageView_eleven.setVisibility(View.VISIBLE);
                        cricket_ground_player_textView_eleven.setVisibility(View.VISIBLE);

                        cricket_ground_player_imageView_eleven.setImageResource(R.drawable.bowler);
                        cricket_ground_player_textView_eleven.setText(name);

                        if (is_captain)
                            cricket_ground_player_textView_eleven.setBackgroundColor(Color.parseColor("#e60000"));
                        else if (is_vice_captain)
                            cricket_ground_player_textView_eleven.setBackgroundColor(Color.parseColor("#FF8C00"));
                        else
                            cricket_ground_player_textView_eleven.setBackgroundColor(Color.parseColor("#666666"));
                    }
                    else if (cricket_ground_player_imageView_twelve.getVisibility() == View.GONE){

                        cricket_ground_player_imageView_twelve.setVisibility(View.VISIBLE);
                        cricket_ground_player_textView_twelve.setVisibility(View.VISIBLE);

                        cricket_ground_player_imageView_twelve.setImageResource(R.drawable.bowler);
                        cricket_ground_player_textView_twelve.setText(name);

                        if (is_captain)
                            cricket_ground_player_textView_twelve.setBackgroundColor(Color.parseColor("#e60000"));
                        else if (is_vice_captain)
                            cricket_ground_player_textView_twelve.setBackgroundColor(Color.parseColor("#FF8C00"));
                        else
                            cricket_ground_player_textView_twelve.setBackgroundColor(Color.parseColor("#666666"));
                    }
                    else if (cricket_ground_player_imageView_thirty.getVisibility() == View.GONE){

                        cricket_ground_player_imageView_thirty.setVisibility(View.VISIBLE);
                        cricket_ground_player_textView_thirty.setVisibility(View.VISIBLE);

                        cricket_ground_player_imageView_thirty.setImageResource(R.drawable.bowler);
                        cricket_ground_player_textView_thirty.setText(name);

                        if (is_captain)
                            cricket_ground_player_textView_thirty.setBackgroundColor(Color.parseColor("#e60000"));
                        else if (is_vice_captain)
                            cricket_ground_player_textView_thirty.setBackgroundColor(Color.parseColor("#FF8C00"));
                        else
                            cricket_ground_player_textView_thirty.setBackgroundColor(Color.parseColor("#666666"));
                    }

                }
            }
        }
    }

    /**
     * Posts the new team to create_teams.php with what SelectCaptainFragment.createTeam sends for
     * a new team. Returns false straight away, before the server answers. The outcome is handled
     * only inside the Volley listeners, which close the dialog and show a message on failure.
     */
    public boolean saveTeam() {

        // Tag passed to AppController along with the request.
        String tag_string_req = "saveTeam";
        String url = Constants.SERVER_URL+ Constants.Create_Teams;

        // The dialog is shown before the request is queued and is dismissed on every path through
        // both listeners.
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getResources().getString(R.string.loading));
        // Neither a touch outside nor Back closes the dialog, so the user waits for the server's
        // answer or a Volley error.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
        Log.d("hi_ap_url", url);
        // Volley delivers both listeners on the main thread, so they can dismiss the dialog and
        // show toasts directly.
        StringRequest strReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.d("hi_ap_s", s);
                try {
                    // A body that is not a JSON object, or one without the status field, throws
                    // JSONException and ends in the catch block.
                    JSONObject jsonObject = new JSONObject(s);
                    String trStatus = jsonObject.getString(Constants.status);

                    // Compared, ignoring case, against Constants.value_200. Any other status is
                    // treated as a refusal, and the server's message field is shown.
                    if (trStatus.equalsIgnoreCase(Constants.value_200)) {
                        // The array is fetched but not kept. A missing or non-array data field
                        // throws JSONException, which goes to the catch block, where the dialog is
                        // closed and a message is shown.
                        jsonObject.getJSONArray(Constants.data);
                        progressDialog.dismiss();

                    } else {
                        progressDialog.dismiss();
                        // If the message field is missing, getString throws here and the catch
                        // block shows the generic error instead. Dismissing the dialog a second
                        // time there has no effect.
                        Toast.makeText(getActivity(), jsonObject.getString(Constants.message).toString(), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    progressDialog.dismiss();
                    Log.d("hi_ap_e", e.toString());
                    // Error toasts use the application instance as their context, so they do not
                    // need the fragment's activity.
                    Toast.makeText(AppController.getInstance(), R.string.error_try_again, Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                // Timeouts, lost connections and non-2xx HTTP answers come here rather than to
                // onResponse.
                progressDialog.dismiss();
                Log.d("hi_ap_v", volleyError.toString());
                Toast.makeText(AppController.getInstance(), R.string.error_try_again, Toast.LENGTH_SHORT).show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The players' keys and roles in the order keepers, batsmen, all-rounders, bowlers,
                // each list as a Gson JSON array string, and the captain's and vice captain's keys.
                String[] roles = {Constants.keeper, Constants.batsman, Constants.allrounder, Constants.bowler};
                // Parallel lists, where index i of playersType is the role of the player whose id
                // is at index i of playersId.
                ArrayList<String> playersId = new ArrayList<>();
                ArrayList<String> playersType = new ArrayList<>();
                String cap = "", v_cap = "";
                // Example: items keeper K, batsman B1, bowler W and batsman B2 give ids [K, B1,
                // B2, W] and roles [keeper, batsman, batsman, bowler], using the Constants role
                // names. Items whose type is outside 1 to 4 are left out of both lists.
                for (int role = 1; role <= 4; role++) {
                    for (PlayerItem player : selectedPlayerItem) {
                        if (player.getType() == role) {
                            playersId.add(player.getId());
                            playersType.add(roles[role - 1]);
                        }
                    }
                }
                // If several items carry the same flag, the last one in the list wins. If none
                // does, the field is sent as an empty string.
                for (PlayerItem player : selectedPlayerItem) {
                    cap = player.isCap() ? player.getId() : cap;
                    v_cap = player.isVcCap() ? player.getId() : v_cap;
                }
                HashMap<String, String> params = new HashMap<>();
                // Gson turns each list into a JSON array string such as ["12","34"], which is sent
                // as a single form value.
                params.put(Constants.player, new Gson().toJson(playersId));
                params.put(Constants.player_role, new Gson().toJson(playersType));
                params.put(Constants.captain, cap);
                params.put(Constants.vice_captain, v_cap);
                // Same match id the contest list receives from the join button.
                params.put(Constants.match_id, matchId);
                // Read from the default shared preferences under Constants.userId, falling back to
                // an empty string when absent.
                params.put(Constants.userId, PreferenceManager.getDefaultSharedPreferences(getActivity()).getString(Constants.userId, ""));
                return params;
            }
        };
        // Keeps Volley from storing the POST response in its cache.
        strReq.setShouldCache(false);
        AppController.getInstance().addToRequestQueue(strReq, tag_string_req);

        return false;
    }

}
