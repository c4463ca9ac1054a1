/*
 * Collects a contest name, winning amount, size and a multi-team choice from a form, checks them,
 * then opens SelectPlayerFragment with the match details from this fragment's arguments plus the
 * form values. onCreateView binds the views first, copies the arguments into fields, and wires two
 * listeners that share state. The switch listener keeps isMultiAllow in step with the toggle, and
 * the create button reads that flag and the fields when it builds the next fragment's arguments.
 * Nothing is forwarded unless isValidation passes.
 */
package com.meltalor.smash11.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.meltalor.smash11.R;
import com.meltalor.smash11.util.Constants;

public class MakeContestFragment extends Fragment{

    /**
     * Mirrors the switch as 1 (checked) or 0 (unchecked). It starts at 0, so a switch that is
     * never touched forwards "0".
     */
    private int isMultiAllow=0;

    /**
     * These match details are copied from the arguments and passed on unchanged. They stay null
     * when no arguments were supplied.
     */
    private String matchId;
    private String matchKey;
    private String team_a;
    private String team_b;
    private String start_date;
    private String contest_id;

    private EditText fragment_make_contest_editText_contest_name;
    private EditText fragment_make_contest_editText_contest_winning_amount;
    private EditText fragment_make_contest_editText_contest_size;

    private TextView fragment_make_contest_textView_allow_multiple_teams;
    private Switch fragment_make_contest_switch_allow_multi_team;
    private Button fragment_make_contest_button_create_contest;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_make_contest, container, false);

        // This must run before the listeners are attached, because it fills the view fields they
        // use.
        findViewByIds(rootView);

        Bundle bundle = getArguments();
        if (bundle != null) {

            matchId = bundle.getString(Constants.match_id);
            matchKey = bundle.getString(Constants.match_key);
            team_a = bundle.getString(Constants.team_a);
            team_b = bundle.getString(Constants.team_b);
            start_date = bundle.getString(Constants.start_date);
            contest_id = bundle.getString(Constants.contest_id);

        }

        fragment_make_contest_switch_allow_multi_team. setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    isMultiAllow=1;
                    fragment_make_contest_textView_allow_multiple_teams.setText("Allow friends to join with multiple teams(up to six team).");
                }else{
                    isMultiAllow=0;
                    fragment_make_contest_textView_allow_multiple_teams.setText("Your friends can join contest with one team ");
                }
            }
        });

        fragment_make_contest_button_create_contest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When validation fails, the offending field already shows its error and nothing
                // else happens.
                if(isValidation()){
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                Fragment fragment = new SelectPlayerFragment();
                Bundle bundle = new Bundle();
                bundle.putString(Constants.match_key, matchKey);
                bundle.putString(Constants.match_id, matchId);
                bundle.putString(Constants.team_a, team_a);
                bundle.putString(Constants.team_b, team_b);
                bundle.putString(Constants.start_date, start_date);
                bundle.putString(Constants.type, "5");
                bundle.putString(Constants.players, "");
                bundle.putString(Constants.contest_id, contest_id);
                // The amount and size go out as raw text. Validation has already parsed them as
                // integers within their allowed ranges; the name has only been checked for being
                // non-empty.
                bundle.putString(Constants.contest_amount, fragment_make_contest_editText_contest_winning_amount.getText().toString());
                bundle.putString(Constants.contest_size,  fragment_make_contest_editText_contest_size.getText().toString());
                bundle.putString(Constants.contest_name,  fragment_make_contest_editText_contest_name.getText().toString());
                bundle.putString(Constants.multi_allow, ""+isMultiAllow);
                fragment.setArguments(bundle);
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // add (not replace) places the new fragment over this one in
                // activity_contents_frame. addToBackStack(null) lets Back pop it and return to
                // this form with its input intact.
                fragmentTransaction.add(R.id.activity_contents_frame, fragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                fragmentTransaction.commit(); // save the changes
                // This runs the committed transaction immediately instead of on a later pass of
                // the main loop.
                fragmentManager.executePendingTransactions();
                }
            }
        });

        return rootView;
    }

    private void findViewByIds(View rootView) {
        fragment_make_contest_textView_allow_multiple_teams = rootView.findViewById(R.id.fragment_make_contest_textView_allow_multiple_teams);
        fragment_make_contest_button_create_contest = rootView.findViewById(R.id.fragment_make_contest_button_create_contest);

        fragment_make_contest_editText_contest_name=rootView.findViewById(R.id.fragment_make_contest_editText_contest_name);
        fragment_make_contest_editText_contest_winning_amount=rootView.findViewById(R.id.fragment_make_contest_editText_contest_winning_amount);
        fragment_make_contest_editText_contest_size=rootView.findViewById(R.id.fragment_make_contest_editText_contest_size);
        fragment_make_contest_switch_allow_multi_team=rootView.findViewById(R.id.fragment_make_contest_switch_allow_multi_team);

    }
    /**
     * Checks run in a fixed order and stop at the first failure, so only one field gets an error
     * per call. The result is true only for a non-empty name, an amount from 1 to 10000 and a size
     * from 1 to 100. For example, name "Cup", amount "500" and size "0": the amount passes, the
     * size fails its range, so the size field gets invalid_contest_size and the method returns
     * false.
     */
    public boolean isValidation(){
        boolean check=false;
        // Comparing against "" only catches truly empty text; a field holding spaces counts as
        // filled.
        if (fragment_make_contest_editText_contest_name.getText().toString().equalsIgnoreCase("")) {
            fragment_make_contest_editText_contest_name.setError(getString(R.string.error_contest_name_null));
        }
        else if (fragment_make_contest_editText_contest_winning_amount.getText().toString().equalsIgnoreCase("")) {
            fragment_make_contest_editText_contest_winning_amount.setError(getString(R.string.error_contest_fee_null));
        }
        else if (fragment_make_contest_editText_contest_size.getText().toString().equalsIgnoreCase("")) {
            fragment_make_contest_editText_contest_size.setError(getString(R.string.error_contest_size_null));
        }

        else if((Integer.parseInt(fragment_make_contest_editText_contest_winning_amount.getText().toString())>0) && (Integer.parseInt(fragment_make_contest_editText_contest_winning_amount.getText().toString())<=10000)) {

            // This is reached only after the amount range passed, so a bad size is reported only
            // once the amount is valid.
            if ((Integer.parseInt(fragment_make_contest_editText_contest_size.getText().toString()) > 0) && (Integer.parseInt(fragment_make_contest_editText_contest_size.getText().toString())<=100)) {
                check=true;
            }
            else{
                fragment_make_contest_editText_contest_size.setError(getString(R.string.invalid_contest_size));
            }
        }
        else{
            fragment_make_contest_editText_contest_winning_amount.setError(getString(R.string.invalid_contest_fee));
        }
        return check;

    }
}
