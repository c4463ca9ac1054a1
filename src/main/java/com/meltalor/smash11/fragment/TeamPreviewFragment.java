/*
 * Shows a chosen cricket team on a ground layout inside a bottom-sheet view. Each player gets a
 * named marker placed by role, and the captain and vice-captain are labelled and coloured. The
 * four input strings travel through the fragment arguments: the constructor stores them, onCreate
 * copies them into fields, and onCreateView binds every slot view and then calls showTeamDialog.
 * showTeamDialog splits the comma-separated names and roles, hides all slots, then walks the
 * players in list order and reveals a free slot in that player's role group. A slot counts as free
 * only while its image view is GONE, so the hide pass must come before placement.
 */
package com.meltalor.smash11.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltalor.smash11.R;
import com.meltalor.smash11.util.Constants;

/**
 * One instance draws one team. Calling showTeamDialog again on the same bound views hides every
 * slot and refills them from the new strings, so no earlier placement carries over.
 */
public class TeamPreviewFragment extends Fragment {

    private BottomSheetBehavior bottomSheetBehavior;
    private View bottomSheetInternal;
    private TextView bottom_sheet_dialog_textView_close;

   /**
    * Thirteen slot images, one to twelve plus thirty. Slot one takes the keeper; six, then two to
    * five take batsmen; seven, eight, then five take all-rounders; nine to twelve, then thirty
    * take bowlers.
    */
   private ImageView cricket_ground_player_imageView_one;
    private ImageView cricket_ground_player_imageView_two;
    private ImageView cricket_ground_player_imageView_three;
    private ImageView cricket_ground_player_imageView_four;
    private ImageView cricket_ground_player_imageView_five;
    private ImageView cricket_ground_player_imageView_six;
    private ImageView cricket_ground_player_imageView_seven;
    private ImageView cricket_ground_player_imageView_eight;
    private ImageView cricket_ground_player_imageView_nine;
    private ImageView cricket_ground_player_imageView_ten;
    private ImageView cricket_ground_player_imageView_eleven;
    private ImageView cricket_ground_player_imageView_twelve;
    private ImageView cricket_ground_player_imageView_thirty;

    /**
     * Name labels, one per slot, shown together with the matching image. Each gets the display
     * name and a background colour chosen by captain status, not by role.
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

    /**
     * Second label paired with each slot; showTeamDialog hides all of them and nothing in this
     * class makes them visible again.
     */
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
     * Comma-separated player names, copied from the arguments in onCreate. Entry i pairs with
     * entry i of teamPlayersRole.
     */
    String teamPlayers;
    /**
     * Comma-separated roles, compared case-insensitively with the four role constants. Its entry
     * count decides how many loop passes showTeamDialog makes.
     */
    String teamPlayersRole;
    /**
     * Compared case-insensitively with each player name to pick the (C) or (VC) prefix. A null
     * name marks nobody, since equalsIgnoreCase returns false for a null argument.
     */
    String cName,vcName;
    
    /**
     * Used when the system re-creates the fragment; onCreate reads the four data fields back from
     * the arguments.
     */
    public TeamPreviewFragment() {
    }


 /**
  * Keeps the four data fields in the arguments, which the system keeps when it re-creates the
  * fragment.
  */
 @SuppressLint("ValidFragment")
public TeamPreviewFragment(String teamPlayers, String teamPlayersRole, String cName, String vcName) {
        // A null teamPlayers or teamPlayersRole is stored as it is. After onCreate copies it back,
        // the split in showTeamDialog throws a NullPointerException.
        Bundle bundle = new Bundle();
        bundle.putString(Constants.team_player, teamPlayers);
        bundle.putString(Constants.player_role, teamPlayersRole);
        bundle.putString(Constants.team_captain, cName);
        bundle.putString(Constants.team_v_captain, vcName);
        setArguments(bundle);
    }


    /**
     * Runs before onCreateView, so the four fields are filled by the time showTeamDialog reads
     * them.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When no arguments were set, as with the no-argument constructor used directly, all four
        // fields stay null and the view cannot be filled.
        Bundle bundle = getArguments();
        if (bundle != null) {
            teamPlayers = bundle.getString(Constants.team_player);
            teamPlayersRole = bundle.getString(Constants.player_role);
            cName = bundle.getString(Constants.team_captain);
            vcName = bundle.getString(Constants.team_v_captain);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View rootView = inflater.inflate(R.layout.bottom_sheet_dialog, container, false);

        // All slot views must be bound before showTeamDialog runs, because it dereferences every
        // one without a null check. An id missing from this layout makes findViewById return null,
        // and the first setVisibility on it throws.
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

        // These are bound even though showTeamDialog only ever hides them.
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



        // Runs on every view creation, so a view rebuilt after rotation is filled again from the
        // same stored arguments.
        showTeamDialog(teamPlayers, teamPlayersRole, cName, vcName);



        return rootView;

    }

    /**
     * Requires onCreateView to have bound all slot views first. It works in two passes: hide every
     * slot, then place each player by role. The only state carried between players is which image
     * views are visible.
     */
    public void showTeamDialog(String teamPlayers, String teamPlayersRole, String cName, String vcName){

        // The pattern [,] matches a single comma, so "X,Y,Z" gives three entries. Spaces are kept,
        // so an entry like " Bowler" fails every role match and that player is skipped. Trailing
        // empty entries are dropped, so "X,Y," gives two.
        String [] players = teamPlayers.split("[,]");
        // The loop counts roles and reads players at the same index. If players has fewer entries
        // than roles, an ArrayIndexOutOfBoundsException is thrown; extra names beyond the role
        // count are ignored.
        String [] player_role = teamPlayersRole.split("[,]");


         // Clearing the labels first lets a repeat call start from an empty ground instead of
         // showing names from the previous team.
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


        // After this pass the second labels stay hidden for the rest of the method.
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


        // Image visibility is the free-slot marker tested below. Without this reset, a second call
        // would see slots still VISIBLE from the first call and leave players unplaced.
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


        // each player takes the first still hidden slot reserved for his role
        for (int i=0; i<player_role.length; i++){

            // Built once per player and reused by whichever slot the role branch picks.
            String displayName;
            int cVCFlag;//0,1,2

            // The captain test comes first, so when cName and vcName name the same player, that
            // player gets (C) and flag 1. Example: players "X,Y", cName "x", vcName "Y" give "(C)
            // X" with flag 1 and "(VC) Y" with flag 2.
            if (players[i].equalsIgnoreCase(cName)){
                cVCFlag = 1;
                displayName = "(C) "+players[i];
            }else if (players[i].equalsIgnoreCase(vcName)){
                // Reached only when the name does not match cName.
                cVCFlag = 2;
                displayName = "(VC) "+players[i];
            }else {
                // A player who matches neither name keeps the plain name and flag 0, which selects
                // the default colour.
                cVCFlag = 0;
                displayName = players[i];
            }

            // The keeper has a single slot and no free check. A later keeper in the list
            // overwrites slot one's name and colour, so only the last keeper listed is shown.
            if (player_role[i].equalsIgnoreCase(Constants.keeper)){

                // Image and label are shown together, but only the image's visibility is tested
                // when looking for a free slot.
                cricket_ground_player_imageView_one.setVisibility(View.VISIBLE);
                cricket_ground_player_textView_one.setVisibility(View.VISIBLE);
                cricket_ground_player_imageView_one.setImageResource(R.drawable.wicket_keeper);
                cricket_ground_player_textView_one.setText(displayName);

                // Picks the captain, vice-captain or default background from cVCFlag.
                // Color.parseColor reads each "#RRGGBB" string, and the same three-way choice
                // repeats for every slot below.
                if (cVCFlag==1)
                    cricket_ground_player_textView_one.setBackgroundColor(Color.parseColor("#e60000"));
                else if (cVCFlag==2)
                    cricket_ground_player_textView_one.setBackgroundColor(Color.parseColor("#FF8C00"));
                else
                    cricket_ground_player_textView_one.setBackgroundColor(Color.parseColor("#666666"));

            }else if (player_role[i].equalsIgnoreCase(Constants.batsman)){

                // Batsmen try six first, then two, three, four and five. Example: three batsmen
                // take six, two and three. A sixth batsman finds all five visible and is not
                // shown.
                if (cricket_ground_player_imageView_six.getVisibility() == View.GONE){
                    cricket_ground_player_imageView_six.setVisibility(View.VISIBLE);
                    cricket_ground_player_textView_six.setVisibility(View.VISIBLE);
                    // Every batsman slot gets the same image, whichever position it is.
                    cricket_ground_player_imageView_six.setImageResource(R.drawable.bestman);
                    cricket_ground_player_textView_six.setText(displayName);

                    if (cVCFlag==1)
                        cricket_ground_player_textView_six.setBackgroundColor(Color.parseColor("#e60000"));
                    else if (cVCFlag==2)
                        cricket_ground_player_textView_six.setBackgroundColor(Color.parseColor("#FF8C00"));
                    else
                        cricket_ground_player_textView_six.setBackgroundColor(Color.parseColor("#666666"));
                }else if (cricket_ground_player_imageView_two.getVisibility() == View.GONE){

                    // Reached only once slot six is visible.
                    cricket_ground_player_imageView_two.setVisibility(View.VISIBLE);
                    cricket_ground_player_textView_two.setVisibility(View.VISIBLE);
                    cricket_ground_player_imageView_two.setImageResource(R.drawable.bestman);
                    cricket_ground_player_textView_two.setText(displayName);

                    if (cVCFlag==1)
                        cricket_ground_player_textView_two.setBackgroundColor(Color.parseColor("#e60000"));
                    else if (cVCFlag==2)
                        cricket_ground_player_textView_two.setBackgroundColor(Color.parseColor("#FF8C00"));
                    else
                        cricket_ground_player_textView_two.setBackgroundColor(Color.parseColor("#666666"));
                }else if (cricket_ground_player_imageView_three.getVisibility() == View.GONE){

                    // Reached once six and two are taken.
                    cricket_ground_player_imageView_three.setVisibility(View.VISIBLE);
                    cricket_ground_player_textView_three.setVisibility(View.VISIBLE);
                    cricket_ground_player_imageView_three.setImageResource(R.drawable.bestman);
                    cricket_ground_player_textView_three.setText(displayName);

                    if (cVCFlag==1)
                        cricket_ground_player_textView_three.setBackgroundColor(Color.parseColor("#e60000"));
                    else if (cVCFlag==2)
                        cricket_ground_player_textView_three.setBackgroundColor(Color.parseColor("#FF8C00"));
                    else
                        cricket_ground_player_textView_three.setBackgroundColor(Color.parseColor("#666666"));
                }else if (cricket_ground_player_imageView_four.getVisibility() == View.GONE){

                    // Reached once six, two and three are taken.
                    cricket_ground_player_imageView_four.setVisibility(View.VISIBLE);
                    cricket_ground_player_textView_four.setVisibility(View.VISIBLE);
                    cricket_ground_player_imageView_four.setImageResource(R.drawable.bestman);
                    cricket_ground_player_textView_four.setText(displayName);

                    if (cVCFlag==1)
                        cricket_ground_player_textView_four.setBackgroundColor(Color.parseColor("#e60000"));
                    else if (cVCFlag==2)
                        cricket_ground_player_textView_four.setBackgroundColor(Color.parseColor("#FF8C00"));
                    else
                        cricket_ground_player_textView_four.setBackgroundColor(Color.parseColor("#666666"));

                }else if (cricket_ground_player_imageView_five.getVisibility() == View.GONE){

                    // Slot five is shared with all-rounders. Whichever role reaches it first takes
                    // it and shows that role's image, and a later player of either role finds it
                    // visible.
                    cricket_ground_player_imageView_five.setVisibility(View.VISIBLE);
                    cricket_ground_player_textView_five.setVisibility(View.VISIBLE);
                    cricket_ground_player_imageView_five.setImageResource(R.drawable.bestman);
                    cricket_ground_player_textView_five.setText(displayName);

                    if (cVCFlag==1)
                        cricket_ground_player_textView_five.setBackgroundColor(Color.parseColor("#e60000"));
                    else if (cVCFlag==2)
                        cricket_ground_player_textView_five.setBackgroundColor(Color.parseColor("#FF8C00"));
                    else
                        cricket_ground_player_textView_five.setBackgroundColor(Color.parseColor("#666666"));

                }

            }else if (player_role[i].equalsIgnoreCase(Constants.allrounder)){

                // All-rounders try seven, then eight, then the shared slot five.
                if (cricket_ground_player_imageView_seven.getVisibility() == View.GONE){

                    cricket_ground_player_imageView_seven.setVisibility(View.VISIBLE);
                    cricket_ground_player_textView_seven.setVisibility(View.VISIBLE);
                    // All-rounder slots use this image, including slot five when an all-rounder
                    // takes it.
                    cricket_ground_player_imageView_seven.setImageResource(R.drawable.fielder);
                    cricket_ground_player_textView_seven.setText(displayName);
                    if (cVCFlag==1)
                        cricket_ground_player_textView_seven.setBackgroundColor(Color.parseColor("#e60000"));
                    else if (cVCFlag==2)
                        cricket_ground_player_textView_seven.setBackgroundColor(Color.parseColor("#FF8C00"));
                    else
                        cricket_ground_player_textView_seven.setBackgroundColor(Color.parseColor("#666666"));
                }else if (cricket_ground_player_imageView_eight.getVisibility() == View.GONE){

                    // Reached only once slot seven is visible.
                    cricket_ground_player_imageView_eight.setVisibility(View.VISIBLE);
                    cricket_ground_player_textView_eight.setVisibility(View.VISIBLE);
                    cricket_ground_player_imageView_eight.setImageResource(R.drawable.fielder);
                    cricket_ground_player_textView_eight.setText(displayName);

                    if (cVCFlag==1)
                        cricket_ground_player_textView_eight.setBackgroundColor(Color.parseColor("#e60000"));
                    else if (cVCFlag==2)
                        cricket_ground_player_textView_eight.setBackgroundColor(Color.parseColor("#FF8C00"));
                    else
                        cricket_ground_player_textView_eight.setBackgroundColor(Color.parseColor("#666666"));

                }else if (cricket_ground_player_imageView_five.getVisibility() == View.GONE){

                    // Reached only when seven and eight are taken. Example: five batsmen listed
                    // first fill six, two, three, four and five; three all-rounders after them
                    // take seven and eight, and the third finds five taken and is not shown.
                    cricket_ground_player_imageView_five.setVisibility(View.VISIBLE);
                    cricket_ground_player_textView_five.setVisibility(View.VISIBLE);
                    cricket_ground_player_imageView_five.setImageResource(R.drawable.fielder);
                    cricket_ground_player_textView_five.setText(displayName);

                    if (cVCFlag==1)
                        cricket_ground_player_textView_five.setBackgroundColor(Color.parseColor("#e60000"));
                    else if (cVCFlag==2)
                        cricket_ground_player_textView_five.setBackgroundColor(Color.parseColor("#FF8C00"));
                    else
                        cricket_ground_player_textView_five.setBackgroundColor(Color.parseColor("#666666"));

                }

            }else if (player_role[i].equalsIgnoreCase(Constants.bowler)){


                // Bowlers try nine, ten, eleven, twelve, then thirty, so a sixth bowler is not
                // shown. A role matching none of the four constants skips every branch, and that
                // player is not shown either.
                if (cricket_ground_player_imageView_nine.getVisibility() == View.GONE){

                    cricket_ground_player_imageView_nine.setVisibility(View.VISIBLE);
                    cricket_ground_player_textView_nine.setVisibility(View.VISIBLE);
                    // All five bowler slots share this image.
                    cricket_ground_player_imageView_nine.setImageResource(R.drawable.bowler);
                    cricket_ground_player_textView_nine.setText(displayName);

                    if (cVCFlag==1)
                        cricket_ground_player_textView_nine.setBackgroundColor(Color.parseColor("#e60000"));
                    else if (cVCFlag==2)
                        cricket_ground_player_textView_nine.setBackgroundColor(Color.parseColor("#FF8C00"));
                    else
                        cricket_ground_player_textView_nine.setBackgroundColor(Color.parseColor("#666666"));

                }else if (cricket_ground_player_imageView_ten.getVisibility() == View.GONE){

                    // Reached only once slot nine is visible.
                    cricket_ground_player_imageView_ten.setVisibility(View.VISIBLE);
                    cricket_ground_player_textView_ten.setVisibility(View.VISIBLE);
                    cricket_ground_player_imageView_ten.setImageResource(R.drawable.bowler);
                    cricket_ground_player_textView_ten.setText(displayName);

                    if (cVCFlag==1)
                        cricket_ground_player_textView_ten.setBackgroundColor(Color.parseColor("#e60000"));
                    else if (cVCFlag==2)
                        cricket_ground_player_textView_ten.setBackgroundColor(Color.parseColor("#FF8C00"));
                    else
                        cricket_ground_player_textView_ten.setBackgroundColor(Color.parseColor("#666666"));

                }else if (cricket_ground_player_imageView_eleven.getVisibility() == View.GONE){

                    // Reached once nine and ten are taken.
                    cricket_ground_player_imageView_eleven.setVisibility(View.VISIBLE);
                    cricket_ground_player_textView_eleven.setVisibility(View.VISIBLE);
                    cricket_ground_player_imageView_eleven.setImageResource(R.drawable.bowler);
                    cricket_ground_player_textView_eleven.setText(displayName);

                    if (cVCFlag==1)
                        cricket_ground_player_textView_eleven.setBackgroundColor(Color.parseColor("#e60000"));
                    else if (cVCFlag==2)
                        cricket_ground_player_textView_eleven.setBackgroundColor(Color.parseColor("#FF8C00"));
                    else
                        cricket_ground_player_textView_eleven.setBackgroundColor(Color.parseColor("#666666"));

                }else if (cricket_ground_player_imageView_twelve.getVisibility() == View.GONE){

                    // Reached once nine, ten and eleven are taken.
                    cricket_ground_player_imageView_twelve.setVisibility(View.VISIBLE);
                    cricket_ground_player_textView_twelve.setVisibility(View.VISIBLE);
                    cricket_ground_player_imageView_twelve.setImageResource(R.drawable.bowler);
                    cricket_ground_player_textView_twelve.setText(displayName);

                    if (cVCFlag==1)
                        cricket_ground_player_textView_twelve.setBackgroundColor(Color.parseColor("#e60000"));
                    else if (cVCFlag==2)
                        cricket_ground_player_textView_twelve.setBackgroundColor(Color.parseColor("#FF8C00"));
                    else
                        cricket_ground_player_textView_twelve.setBackgroundColor(Color.parseColor("#666666"));

                }else if (cricket_ground_player_imageView_thirty.getVisibility() == View.GONE){

                    // The last bowler slot; it is filled only by the fifth bowler in list order.
                    cricket_ground_player_imageView_thirty.setVisibility(View.VISIBLE);
                    cricket_ground_player_textView_thirty.setVisibility(View.VISIBLE);
                    cricket_ground_player_imageView_thirty.setImageResource(R.drawable.bowler);
                    cricket_ground_player_textView_thirty.setText(displayName);

                    // Same colour rule as every other slot, so the captain or vice-captain is
                    // marked wherever the role places them.
                    if (cVCFlag==1)
                        cricket_ground_player_textView_thirty.setBackgroundColor(Color.parseColor("#e60000"));
                    else if (cVCFlag==2)
                        cricket_ground_player_textView_thirty.setBackgroundColor(Color.parseColor("#FF8C00"));
                    else
                        cricket_ground_player_textView_thirty.setBackgroundColor(Color.parseColor("#666666"));

                }
            }
        }
    }



}
