/*
 * Hosts a three-step team creation flow in a fragment frame, under a header of three tab icons
 * joined by two line images and three step labels. onCreate inflates the layout, and on a fresh
 * start findViewByIds commits SelectMatchFragment as the first back-stack entry. updateUI is
 * public and sets the title and which of the three steps is highlighted. backButtonView pops one
 * entry and re-highlights the header from the back-stack count. setSnackBar is a static helper
 * that shows a short, horizontally centred message from any view.
 */
package com.meltalor.smash11.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltalor.smash11.R;
import com.meltalor.smash11.fragment.SelectMatchFragment;

public class CreateTeamActivity extends ParentActivity {

    private ImageView activity_create_team_imageView_tab1,
            activity_create_team_imageView_tab2,
            activity_create_team_imageView_tab3,
            activity_create_team_imageView_line1,
            activity_create_team_imageView_line2,
            activity_create_team_imageView_back;

    private TextView activity_create_team_textView_title,
            activity_create_team_textView_select_match,
            activity_create_team_textView_create_team,
            activity_create_team_textView_join_contest;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_team);
        setStatusBar();
        findViewByIds(savedInstanceState);

        activity_create_team_imageView_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backButtonView();
            }
        });

    }

    /**
     * Both the header arrow and the system back key call this, so the header is updated the same
     * way for either.
     */
    public void backButtonView(){
      Log.d("AMITA",getSupportFragmentManager().getBackStackEntryCount()+"");
        // With one entry left the activity finishes rather than pop, so the frame is never shown
        // empty.
        if(getSupportFragmentManager().getBackStackEntryCount()==1){
          finish();
        }else {
            // popBackStack only queues the pop, so the counts checked next are still the counts
            // before it: 2 means the flow is returning to one entry and step 1 is shown, 6 means
            // it is returning to five entries and step 2 is shown; any other count leaves the
            // header as it is.
            getSupportFragmentManager().popBackStack();

            if (getSupportFragmentManager().getBackStackEntryCount() == 2) {
                updateUI(getString(R.string.create_team), 1);
            } else if (getSupportFragmentManager().getBackStackEntryCount() == 6) {
                updateUI(getString(R.string.create_team), 2);
            }
        }
    }


    /**
     * Takes the saved state because it also adds the first step, which must be skipped when the
     * activity is re-created.
     */
    public void findViewByIds(Bundle savedInstanceState) {
        activity_create_team_imageView_tab1 = findViewById(R.id.activity_create_team_imageView_tab1);
        activity_create_team_imageView_tab2 = findViewById(R.id.activity_create_team_imageView_tab2);
        activity_create_team_imageView_tab3 = findViewById(R.id.activity_create_team_imageView_tab3);
        activity_create_team_imageView_line1 = findViewById(R.id.activity_create_team_imageView_line1);
        activity_create_team_imageView_line2 = findViewById(R.id.activity_create_team_imageView_line2);
        activity_create_team_imageView_back = findViewById(R.id.activity_create_team_imageView_back);
        activity_create_team_textView_title = findViewById(R.id.activity_create_team_textView_title);
        activity_create_team_textView_select_match = findViewById(R.id.activity_create_team_textView_select_match);
        activity_create_team_textView_create_team = findViewById(R.id.activity_create_team_textView_create_team);
        activity_create_team_textView_join_contest = findViewById(R.id.activity_create_team_textView_join_contest);

        // The first step is committed here, and executePendingTransactions runs it at once so the
        // back stack already holds one entry when back is first pressed. A re-created activity
        // gets its steps back from the saved state, so it adds none.
        if (savedInstanceState != null) {
            return;
        }
        FragmentManager fragmentManager =getSupportFragmentManager();
        SelectMatchFragment fragment = new SelectMatchFragment();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.activity_create_team_content_frame,fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
        fragmentManager.executePendingTransactions();
    }

    /**
     * pos 1 marks only the first tab with both lines white; pos 2 marks the first two with the
     * first line green; pos 3 marks all three with both lines green. Labels of marked steps turn
     * white and the rest #7a7ad3. Any other pos changes only the title.
     */
    public void updateUI(String title,int pos){
        activity_create_team_textView_title.setText(title);
        if(pos==1){
            activity_create_team_imageView_tab1.setImageResource(R.drawable.selectd_check_field);
            activity_create_team_imageView_tab2.setImageResource(R.drawable.unselected_check_field);
            activity_create_team_imageView_tab3.setImageResource(R.drawable.unselected_check_field);
            activity_create_team_imageView_line1.setImageResource(R.drawable.white_dot_line);
            activity_create_team_imageView_line2.setImageResource(R.drawable.white_dot_line);
            activity_create_team_textView_select_match.setTextColor(Color.parseColor("#FFFFFF"));
            activity_create_team_textView_create_team.setTextColor(Color.parseColor("#7a7ad3"));
            activity_create_team_textView_join_contest.setTextColor(Color.parseColor("#7a7ad3"));
        }
        if(pos==2){
            activity_create_team_imageView_tab1.setImageResource(R.drawable.selectd_check_field);
            activity_create_team_imageView_tab2.setImageResource(R.drawable.selectd_check_field);
            activity_create_team_imageView_tab3.setImageResource(R.drawable.unselected_check_field);
            activity_create_team_imageView_line1.setImageResource(R.drawable.green_dot_line);
            activity_create_team_imageView_line2.setImageResource(R.drawable.white_dot_line);
            activity_create_team_textView_select_match.setTextColor(Color.parseColor("#FFFFFF"));
            activity_create_team_textView_create_team.setTextColor(Color.parseColor("#FFFFFF"));
            activity_create_team_textView_join_contest.setTextColor(Color.parseColor("#7a7ad3"));
        }
        if(pos==3){
            activity_create_team_imageView_tab1.setImageResource(R.drawable.selectd_check_field);
            activity_create_team_imageView_tab2.setImageResource(R.drawable.selectd_check_field);
            activity_create_team_imageView_tab3.setImageResource(R.drawable.selectd_check_field);
            activity_create_team_imageView_line1.setImageResource(R.drawable.green_dot_line);
            activity_create_team_imageView_line2.setImageResource(R.drawable.green_dot_line);
            activity_create_team_textView_select_match.setTextColor(Color.parseColor("#FFFFFF"));
            activity_create_team_textView_create_team.setTextColor(Color.parseColor("#FFFFFF"));
            activity_create_team_textView_join_contest.setTextColor(Color.parseColor("#FFFFFF"));
        }
    }


    @Override
    public void onBackPressed() {
        backButtonView();
    }

    /**
     * Static, so it needs no activity instance. Snackbar.make searches upward from the given view
     * for a parent to attach to; the text view is then found by the support library's
     * snackbar_text id and centred.
     */
    public static void setSnackBar(View coordinatorLayout, String snackTitle){
        Snackbar snackbar = Snackbar
                .make(coordinatorLayout, snackTitle, Snackbar.LENGTH_SHORT);
        snackbar.show();
        View sbView = snackbar.getView();
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
    }
}
