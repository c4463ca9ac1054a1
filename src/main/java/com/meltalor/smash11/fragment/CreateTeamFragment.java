/*
 * Shows the two team names and a live countdown for a match, with a button that opens the player
 * picker. The arguments supply the match ids, the team names and start_date, which the timer reads
 * as its length. onResume sets the host activity's title and starts a new timer, and onPause
 * cancels it, so one timer runs only while the fragment is resumed.
 */
package com.meltalor.smash11.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.meltalor.smash11.R;
import com.meltalor.smash11.activity.CreateTeamActivity;
import com.meltalor.smash11.util.Constants;

public class CreateTeamFragment extends Fragment {
    private Button fragment_create_team_button_create_team;
    private TextView fragment_create_team_textView_team_a, fragment_create_team_textView_team_b, fragment_create_team_textView_time;
    /**
     * All five come from the arguments; a missing key leaves its field null.
     */
    private String matchKey, matchId, team_a, team_b, start_date;
    private CountDownTimer countDownTimer;

    public CreateTeamFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_create_team, container, false);
        final Bundle bundle = getArguments();
        if (bundle != null) {
            matchId = bundle.getString(Constants.match_id);
            matchKey = bundle.getString(Constants.match_key);
            team_a = bundle.getString(Constants.team_a);
            team_b = bundle.getString(Constants.team_b);
            start_date = bundle.getString(Constants.start_date);
        }
        // Runs after the arguments are read, because it writes team_a and team_b into their views.
        findViewByIds(rootView);
        fragment_create_team_button_create_team.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the picker with type "1" and an empty players value. It is added over this
                // fragment in activity_create_team_content_frame with a back stack entry, so back
                // returns here, and executePendingTransactions runs the commit at once.
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                SelectPlayerFragment fragment = new SelectPlayerFragment();
                Bundle bundle = new Bundle();
                bundle.putString(Constants.match_key, matchKey);
                bundle.putString(Constants.match_id, matchId);
                bundle.putString(Constants.team_a, team_a);
                bundle.putString(Constants.team_b, team_b);
                bundle.putString(Constants.type, "1");
                bundle.putString(Constants.players, "");
                bundle.putString(Constants.start_date, start_date);
                fragment.setArguments(bundle);
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(R.id.activity_create_team_content_frame, fragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                fragmentTransaction.commit();
                fragmentManager.executePendingTransactions();
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        // Each resume starts a new timer from the full start_date length, not from the time left
        // at the last pause.
        super.onResume();
        Log.d("RESUME", "call");
        ((CreateTeamActivity) getActivity()).updateUI(getString(R.string.create_team), 2);
        // start_date is used as the countdown length in milliseconds, not as a clock time. It must
        // be numeric text, or parseLong throws on resume. onPause cancels it.
        countDownTimer = new CountDownTimer(Long.parseLong(start_date), 1000) {

            public void onTick(long millisUntilFinished) {
                // Example: 3,725,000 ms gives 1 h, 2 m, 5 s, shown as "01h, 02m, 05s". Hours are
                // not wrapped, so 25 h (90,000,000 ms) shows as 25h.
                int seconds = (int) (millisUntilFinished / 1000) % 60;
                int minutes = (int) ((millisUntilFinished / (1000 * 60)) % 60);
                int hours = (int) (millisUntilFinished / (1000 * 60 * 60));
                String formattedTime = String.format("%02dh, %02dm, %02ds", hours, minutes, seconds);
                fragment_create_team_textView_time.setText(formattedTime);
            }

            public void onFinish() {
                // The finish text uses a different format from the ticks: no zero padding and no
                // commas.
                fragment_create_team_textView_time.setText("0h 0m 0s");
            }

        }.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the ticks once the fragment leaves the foreground; the next onResume replaces this
        // timer with a new one.
        countDownTimer.cancel();
    }

    /**
     * Also writes the team names into their views, so team_a and team_b must already be read from
     * the arguments.
     */
    private void findViewByIds(View rootView) {
        fragment_create_team_button_create_team = rootView.findViewById(R.id.fragment_create_team_button_create_team);
        fragment_create_team_textView_team_a = rootView.findViewById(R.id.fragment_create_team_textView_team_a);
        fragment_create_team_textView_team_b = rootView.findViewById(R.id.fragment_create_team_textView_team_b);
        fragment_create_team_textView_time = rootView.findViewById(R.id.fragment_create_team_textView_time);
        fragment_create_team_textView_team_a.setText(team_a);
        fragment_create_team_textView_team_b.setText(team_b);
    }
}
