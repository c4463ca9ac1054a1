/*
 * Runs the screen where the user picks eleven players for a match. Player data comes from a server
 * POST and is shown in a list that can be filtered by role, and each tap adds or removes a player
 * within per-role, per-team and total limits. The tap handler and the ground preview on the
 * sliding panel share the list of all players, the list of chosen players (the same objects,
 * flagged selected) and the four role counters; the preview rebuilds the counters from the chosen
 * list each time it draws. Arguments must be read before the views are bound, because binding
 * copies the team names into the header. The views must be bound before the request is sent,
 * because the response fills the list view. Next hands exactly eleven chosen players, plus the
 * match and contest values, to the captain screen.
 */
package com.meltalor.smash11.fragment;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.meltalor.smash11.AppController;
import com.meltalor.smash11.R;
import com.meltalor.smash11.activity.CreateTeamActivity;
import com.meltalor.smash11.adapter.PlayerListAdapter;
import com.meltalor.smash11.model.PlayerItem;
import com.meltalor.smash11.network.InternetConnection;
import com.meltalor.smash11.util.Constants;
import com.meltalor.smash11.util.RecyclerItemClickListener;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectPlayerFragment extends Fragment {

    /**
     * Every player from the response, in response order. The tap handler reads entries by the
     * position the list reports, and each entry's selected flag is the state shown in the list.
     */
    private ArrayList<PlayerItem> playerItem = new ArrayList<>();
    /**
     * The chosen subset. It holds the same PlayerItem objects as playerItem, so setSelected on one
     * is seen through the other. Its size gates Next at exactly 11 and feeds the selected-count
     * label.
     */
    private ArrayList<PlayerItem> selectedPlayerItem = new ArrayList<>();
    private RecyclerView fragment_select_player_recyclerView_player_list;
    private LinearLayout fragment_select_player_linearLayout_one, fragment_select_player_linearLayout_two, fragment_select_player_linearLayout_three, fragment_select_player_linearLayout_four, fragment_select_player_linearLayout_header;
    private Button fragment_select_player_linearLayout_next;
    private TextView fragment_select_player_textView_wk, fragment_select_player_textView_bat, fragment_select_player_textView_ar, fragment_select_player_textView_bol, fragment_select_player_textView_player_info, fragment_select_player_textView_team_preview;
    private PlayerListAdapter playerListAdapter;
    /**
     * Running counts of chosen keepers, batsmen, all-rounders and bowlers, changed one step per
     * accepted tap. team1 and team2 are recounted from the chosen list's shirt drawables at the
     * start of every tap, before that tap's change.
     */
    private int countWK = 0, countBAT = 0, countAR = 0, countBOL = 0, team1 = 0, team2 = 0;

    /**
     * Filled from the arguments bundle when one is given. type picks behaviour: "1" picks the
     * container for the next screen, "3" or "4" preselects an existing team, and "5" reads the
     * contest extras. The defaults here apply only when there are no arguments.
     */
    private String matchId, matchKey, team_a, team_b, start_date, type = "0", captain = "", contest_id, contest_amount, vice_captain, user_team_id;
    /**
     * Player keys of an existing team, used only when type is "3" or "4" to mark players selected.
     * With no players string the array keeps its fresh length of 11 entries.
     */
    private String[] players_array = new String[11];

    private TextView fragment_select_player_textView_select_count, fragment_select_player_textView_points_count, fragment_select_player_textView_team_one_total, fragment_select_player_textView_team_two_total, fragment_select_player_textView_team_one_name, fragment_select_player_textView_team_two_name;

    /**
     * Slots on the ground preview. setCrickGround fills them per role in a fixed order: slot one
     * for the keeper; six, two, three, four and five for batsmen; seven, eight and five for
     * all-rounders; and nine, ten, eleven, twelve and thirty for bowlers.
     */
    private TextView cricket_ground_player_textView_one, cricket_ground_player_textView_two, cricket_ground_player_textView_three, cricket_ground_player_textView_four, cricket_ground_player_textView_five,
            cricket_ground_player_textView_six, cricket_ground_player_textView_seven, cricket_ground_player_textView_eight, cricket_ground_player_textView_nine, cricket_ground_player_textView_ten,
            cricket_ground_player_textView_eleven, cricket_ground_player_textView_twelve, cricket_ground_player_textView_thirty, cricket_ground_player_textView_one_run,
            cricket_ground_player_textView_two_run, cricket_ground_player_textView_three_run, cricket_ground_player_textView_four_run, cricket_ground_player_textView_five_run,
            cricket_ground_player_textView_six_run, cricket_ground_player_textView_seven_run, cricket_ground_player_textView_eight_run, cricket_ground_player_textView_nine_run,
            cricket_ground_player_textView_thirty_run, cricket_ground_player_textView_ten_run, cricket_ground_player_textView_eleven_run, cricket_ground_player_textView_twelve_run;

    private ImageView cricket_ground_player_imageView_one, cricket_ground_player_imageView_two, cricket_ground_player_imageView_three, cricket_ground_player_imageView_four,
            cricket_ground_player_imageView_five, cricket_ground_player_imageView_six, cricket_ground_player_imageView_seven, cricket_ground_player_imageView_eight,
            cricket_ground_player_imageView_nine, cricket_ground_player_imageView_ten, cricket_ground_player_imageView_eleven, cricket_ground_player_imageView_twelve, cricket_ground_player_imageView_thirty;

    /**
     * Role tab icons. Each tab handler sets its own icon to the selected drawable and the other
     * three to the unselected ones.
     */
    private ImageView fragment_select_player_imageView_wk, fragment_select_player_imageView_bat, fragment_select_player_imageView_ar, fragment_select_player_imageView_bow;

    /**
     * Arrow markers under the role tabs, switched the same way as the icons so that exactly one
     * arrow shows as selected.
     */
    private ImageView fragment_select_player_imageView_arrow_wk, fragment_select_player_imageView_arrow_bat, fragment_select_player_imageView_arrow_ar, fragment_select_player_imageView_arrow_bow;
    /**
     * Sliding panel holding the ground preview; expanding it redraws the ground from the current
     * selection.
     */
    private SlidingUpPanelLayout mLayout;
    /**
     * Contest values are read only when type is "5". Otherwise they stay empty strings, which are
     * still passed on to the captain screen.
     */
    private String multi_allow = "", contest_size = "";
    /**
     * Comma-separated player keys from the arguments, split into players_array.
     */
    private String team_players = "";
    private String contest_name = "";

    MediaPlayer mp;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching, because the fragment manager adds the returned
        // root to the container itself.
        View rootView = inflater.inflate(R.layout.fragment_select_player, container, false);

        // All match, contest and team values come from the bundle the caller attached. None of
        // them are loaded from storage.
        Bundle bundle = getArguments();

        if (bundle != null) {
            matchId = bundle.getString(Constants.match_id);
            matchKey = bundle.getString(Constants.match_key);
            team_a = bundle.getString(Constants.team_a);
            team_b = bundle.getString(Constants.team_b);
            start_date = bundle.getString(Constants.start_date);
            type = bundle.getString(Constants.type);
            captain = bundle.getString(Constants.captain);
            contest_id = bundle.getString(Constants.contest_id);
            contest_amount = bundle.getString(Constants.contest_amount);
            vice_captain = bundle.getString(Constants.vice_captain);
            user_team_id = bundle.getString(Constants.user_team_id);
            team_players = bundle.getString(Constants.players);

            // An empty players string leaves the default array in place rather than replacing it
            // with a single empty key.
            if(!team_players.equalsIgnoreCase("")){
                // The character class splits on each comma, so "k1,k2,k3" becomes three keys.
                // Spaces around commas are kept as part of the keys.
                players_array = team_players.split("[,]");
            }

            // Only type "5" carries the multi-entry flag, size and name of the contest. Other
            // types forward them as empty strings.
            if(type.equalsIgnoreCase("5")){
                multi_allow = bundle.getString(Constants.multi_allow);
                contest_size = bundle.getString(Constants.contest_size);
                contest_name = bundle.getString(Constants.contest_name);
            }
        }


        // Binding must come before the request and the listeners, because both write to these view
        // fields. It must also come after reading arguments, since binding sets the two team
        // names.
        findViewByIds(rootView);

        // One player is created per view and reused for every tap on the list. onDestroyView
        // releases it.
        mp = MediaPlayer.create(getActivity(), R.raw.tick);

        // Without a network connection no request is sent, so playerItem stays empty and no
        // adapter is ever set on the list.
        InternetConnection internetConnection = new InternetConnection();
        if (internetConnection.isNetworkAvailable(getContext())) {
            getPlayerData();
        } else {
            Toast.makeText(getActivity(), R.string.no_internet, Toast.LENGTH_LONG).show();
        }


        // Next only does anything with a full team. Any other count makes the tap a silent no-op.
        fragment_select_player_linearLayout_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedPlayerItem.size() == 11) {

                    // Builds the captain screen's arguments from this screen's match and contest
                    // values and the chosen players, passed as a parcelable list.
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    SelectCaptainFragment selectCaptainFragment = new SelectCaptainFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString(Constants.match_key, matchKey);
                    bundle.putString(Constants.match_id, matchId);
                    bundle.putParcelableArrayList(Constants.players, selectedPlayerItem);
                    bundle.putString(Constants.start_date, start_date);
                    bundle.putString(Constants.team_a, team_a);
                    bundle.putString(Constants.team_b, team_b);
                    bundle.putString(Constants.type, type);
                    bundle.putString(Constants.contest_id, contest_id);
                    bundle.putString(Constants.contest_amount, contest_amount);
                    bundle.putString(Constants.user_team_id, user_team_id);
                    bundle.putString(Constants.contest_size, contest_size);
                    bundle.putString(Constants.multi_allow, multi_allow);
                    bundle.putString(Constants.contest_name, contest_name);
                    selectCaptainFragment.setArguments(bundle);
                    android.support.v4.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
                    // Type "1" puts the captain screen in the create-team frame, and every other
                    // type uses the contents frame. add keeps this fragment underneath, so its
                    // selection is still there after Back.
                    if (type.equalsIgnoreCase("1")) {
                        transaction.add(R.id.activity_create_team_content_frame, selectCaptainFragment);
                    } else {
                        transaction.add(R.id.activity_contents_frame, selectCaptainFragment);
                    }
                    // Putting the transaction on the back stack lets Back remove the captain
                    // screen and show this list again.
                    transaction.addToBackStack(null);
                    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    transaction.commit();
                    // Runs the commit at once instead of waiting for the main thread's next pass,
                    // so the captain screen is in place when onClick returns.
                    fragmentManager.executePendingTransactions();

                }

            }
        });

        fragment_select_player_linearLayout_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tab filters the list by its role code and swaps icons and arrows so that
                // only the chosen tab looks selected. Until the players arrive there is no
                // adapter, so nothing is filtered.
                if (playerListAdapter != null) playerListAdapter.filter(1);
                // The hint text changes with the tab. It describes the role limits, while the tap
                // handler enforces the actual numbers.
                fragment_select_player_textView_player_info.setText("Pick 1 Wicket - Keeper");
                fragment_select_player_imageView_wk.setImageResource(R.drawable.wk_selected);
                fragment_select_player_imageView_bat.setImageResource(R.drawable.bat_unseleced);
                fragment_select_player_imageView_ar.setImageResource(R.drawable.ar_unselected);
                fragment_select_player_imageView_bow.setImageResource(R.drawable.bow_unselected);

                fragment_select_player_imageView_arrow_wk.setImageResource(R.drawable.selected);
                fragment_select_player_imageView_arrow_bat.setImageResource(R.drawable.unselected);
                fragment_select_player_imageView_arrow_ar.setImageResource(R.drawable.unselected);
                fragment_select_player_imageView_arrow_bow.setImageResource(R.drawable.unselected);
            }
        });
        fragment_select_player_linearLayout_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Filter codes 2, 3 and 4 match the player types given to batsmen, all-rounders
                // and bowlers when the response is parsed.
                if (playerListAdapter != null) playerListAdapter.filter(2);
                fragment_select_player_textView_player_info.setText("Pick 3-5 Batsman");
                fragment_select_player_imageView_wk.setImageResource(R.drawable.wk_unselected);
                fragment_select_player_imageView_bat.setImageResource(R.drawable.bat_seleced);
                fragment_select_player_imageView_ar.setImageResource(R.drawable.ar_unselected);
                fragment_select_player_imageView_bow.setImageResource(R.drawable.bow_unselected);

                fragment_select_player_imageView_arrow_wk.setImageResource(R.drawable.unselected);
                fragment_select_player_imageView_arrow_bat.setImageResource(R.drawable.selected);
                fragment_select_player_imageView_arrow_ar.setImageResource(R.drawable.unselected);
                fragment_select_player_imageView_arrow_bow.setImageResource(R.drawable.unselected);

            }
        });
        fragment_select_player_linearLayout_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All-rounder tab; the icon and arrow swaps follow the same pattern as the other
                // tabs.
                if (playerListAdapter != null) playerListAdapter.filter(3);
                fragment_select_player_textView_player_info.setText("Pick 1-3 All - Rounders");

                fragment_select_player_imageView_wk.setImageResource(R.drawable.wk_unselected);
                fragment_select_player_imageView_bat.setImageResource(R.drawable.bat_unseleced);
                fragment_select_player_imageView_ar.setImageResource(R.drawable.ar_selected);
                fragment_select_player_imageView_bow.setImageResource(R.drawable.bow_unselected);

                fragment_select_player_imageView_arrow_wk.setImageResource(R.drawable.unselected);
                fragment_select_player_imageView_arrow_bat.setImageResource(R.drawable.unselected);
                fragment_select_player_imageView_arrow_ar.setImageResource(R.drawable.selected);
                fragment_select_player_imageView_arrow_bow.setImageResource(R.drawable.unselected);


            }
        });
        fragment_select_player_linearLayout_four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Bowler tab; code 4 is the type assigned to bowlers when parsing the response.
                if (playerListAdapter != null) playerListAdapter.filter(4);
                fragment_select_player_textView_player_info.setText("Pick 3-5 Bowlers");
                fragment_select_player_imageView_wk.setImageResource(R.drawable.wk_unselected);
                fragment_select_player_imageView_bat.setImageResource(R.drawable.bat_unseleced);
                fragment_select_player_imageView_ar.setImageResource(R.drawable.ar_unselected);
                fragment_select_player_imageView_bow.setImageResource(R.drawable.bow_selected);

                fragment_select_player_imageView_arrow_wk.setImageResource(R.drawable.unselected);
                fragment_select_player_imageView_arrow_bat.setImageResource(R.drawable.unselected);
                fragment_select_player_imageView_arrow_ar.setImageResource(R.drawable.unselected);
                fragment_select_player_imageView_arrow_bow.setImageResource(R.drawable.selected);
            }
        });

        // Single handler for every row tap. It applies the limits in order (total, role, team,
        // then the mix of roles) and then refreshes the list and all counters, whether or not the
        // tap changed anything.
        fragment_select_player_recyclerView_player_list.addOnItemTouchListener(
                new RecyclerItemClickListener(getContext(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {

                        // The tick plays on every tap, including taps that end up refused.
                        mp.start();

                        // Total cap: with 11 already chosen (e.g. 1+4+2+4), any unselected player
                        // is refused. Tapping a selected player still falls through to the
                        // deselect path.
                        if ((countBOL + countAR + countBAT + countWK) > 10 && !playerItem.get(position).isSelected()) {
                            CreateTeamActivity.setSnackBar(fragment_select_player_linearLayout_header, "Max 11 Players are allowed");
                        } else {

                            // The shirt drawable tells which of the two teams a player belongs to
                            team2 = 0;
                            team1 = 0;
                            for (int i = 0; i < selectedPlayerItem.size(); i++) {

                                if (selectedPlayerItem.get(i).getImage() == R.drawable.blue_tshirt_ic) {
                                    team1 += 1;
                                } else {
                                    team2 += 1;
                                }
                            }

                            // Each role branch first checks the role cap for new picks, then
                            // either deselects an already chosen player or checks the team cap
                            // before selecting.
                            if (playerItem.get(position).getType() == 1) {
                                // Only one keeper: with countWK at 1, only tapping the chosen
                                // keeper again, which deselects it, gets through.
                                if (countWK == 1 && !playerItem.get(position).isSelected()) {
                                    CreateTeamActivity.setSnackBar(fragment_select_player_linearLayout_header, "Only 1 Wicket-Keeper allowed");

                                } else {

                                    // Deselecting removes the object from the chosen list and
                                    // clears its flag. The counter is guarded so it cannot go
                                    // below zero.
                                    if (playerItem.get(position).isSelected()) {
                                        selectedPlayerItem.remove(playerItem.get(position));
                                        playerItem.get(position).setSelected(false);
                                        if (countWK > 0) {
                                            countWK--;
                                        }
                                    } else {
                                        // The team cap applies only to new picks. Since the counts
                                        // reflect the state before this tap, a side already at 7
                                        // blocks an eighth player.
                                        if (team1 == 7 && playerItem.get(position).getImage() == R.drawable.blue_tshirt_ic) {
                                            CreateTeamActivity.setSnackBar(fragment_select_player_linearLayout_header, "Max 7 players from 1 team");
                                        } else if (team2 == 7 && playerItem.get(position).getImage() == R.drawable.broun_tshirt_ic) {
                                            CreateTeamActivity.setSnackBar(fragment_select_player_linearLayout_header, "Max 7 players from 1 team");
                                        } else {
                                            // The flag is set before the item is added, so the
                                            // chosen list only ever holds flagged items from this
                                            // path.
                                            playerItem.get(position).setSelected(true);
                                            selectedPlayerItem.add(playerItem.get(position));
                                            countWK++;
                                        }
                                    }
                                }
                            } else if (playerItem.get(position).getType() == 2) {
                                // The check passes while countBAT is at most 4, so the fifth
                                // batsman is allowed and the sixth refused (countBAT 5 > 4).
                                if (countBAT > 4 && !playerItem.get(position).isSelected()) {
                                    CreateTeamActivity.setSnackBar(fragment_select_player_linearLayout_header, "Only 5 Batsman allowed");

                                } else {

                                    if (playerItem.get(position).isSelected()) {
                                        selectedPlayerItem.remove(playerItem.get(position));
                                        playerItem.get(position).setSelected(false);
                                        if (countBAT > 0) {
                                            countBAT--;
                                        }
                                    } else {
                                        if (team1 == 7 && playerItem.get(position).getImage() == R.drawable.blue_tshirt_ic) {
                                            CreateTeamActivity.setSnackBar(fragment_select_player_linearLayout_header, "Max 7 players from 1 team");
                                        } else if (team2 == 7 && playerItem.get(position).getImage() == R.drawable.broun_tshirt_ic) {
                                            CreateTeamActivity.setSnackBar(fragment_select_player_linearLayout_header, "Max 7 players from 1 team");
                                        } else if (countBAT == 4 && countAR == 3) {
                                            CreateTeamActivity.setSnackBar(fragment_select_player_linearLayout_header, "Min 3 bowler is Require");
                                        } else {
                                            playerItem.get(position).setSelected(true);
                                            selectedPlayerItem.add(playerItem.get(position));
                                            countBAT++;
                                        }
                                    }
                                }
                            } else if (playerItem.get(position).getType() == 3) {
                                // All-rounders stop at three: with countAR at 3, any new
                                // all-rounder is refused.
                                if (countAR > 2 && !playerItem.get(position).isSelected()) {
                                    CreateTeamActivity.setSnackBar(fragment_select_player_linearLayout_header, "Only 3 All-Rounders allowed");

                                } else {

                                    if (playerItem.get(position).isSelected()) {
                                        selectedPlayerItem.remove(playerItem.get(position));
                                        playerItem.get(position).setSelected(false);
                                        if (countAR > 0) {
                                            countAR--;
                                        }
                                    } else {
                                        if (team1 == 7 && playerItem.get(position).getImage() == R.drawable.blue_tshirt_ic) {
                                            CreateTeamActivity.setSnackBar(fragment_select_player_linearLayout_header, "Max 7 players from 1 team");
                                        } else if (team2 == 7 && playerItem.get(position).getImage() == R.drawable.broun_tshirt_ic) {
                                            CreateTeamActivity.setSnackBar(fragment_select_player_linearLayout_header, "Max 7 players from 1 team");
                                        } else if (countBAT == 5 && countAR == 2) {
                                            CreateTeamActivity.setSnackBar(fragment_select_player_linearLayout_header, "Min 3 bowler is Require");
                                        } else {

                                            playerItem.get(position).setSelected(true);
                                            selectedPlayerItem.add(playerItem.get(position));
                                            countAR++;
                                        }
                                    }
                                }
                            } else if (playerItem.get(position).getType() == 4) {
                                // New bowlers are refused once countBOL exceeds 4, i.e. when five
                                // are already chosen.
                                if (countBOL > 4 && !playerItem.get(position).isSelected()) {
                                    CreateTeamActivity.setSnackBar(fragment_select_player_linearLayout_header, "Only 4 Bowlers allowed");

                                } else {

                                    if (playerItem.get(position).isSelected()) {
                                        selectedPlayerItem.remove(playerItem.get(position));
                                        playerItem.get(position).setSelected(false);
                                        if (countBOL > 0) {
                                            countBOL--;
                                        }
                                    } else {
                                        if (team1 == 7 && playerItem.get(position).getImage() == R.drawable.blue_tshirt_ic) {
                                            CreateTeamActivity.setSnackBar(fragment_select_player_linearLayout_header, "Max 7 players from 1 team");
                                        } else if (team2 == 7 && playerItem.get(position).getImage() == R.drawable.broun_tshirt_ic) {
                                            CreateTeamActivity.setSnackBar(fragment_select_player_linearLayout_header, "Max 7 players from 1 team");
                                        } else {
                                            playerItem.get(position).setSelected(true);
                                            selectedPlayerItem.add(playerItem.get(position));
                                            countBOL++;
                                        }
                                    }
                                }
                            }

                            // The list and all header counters are refreshed after every
                            // non-capped tap, so the selected flags and numbers shown match the
                            // data.
                            playerListAdapter.notifyDataSetChanged();
                            fragment_select_player_textView_wk.setText("" + countWK);
                            fragment_select_player_textView_bat.setText("" + countBAT);
                            fragment_select_player_textView_ar.setText("" + countAR);
                            fragment_select_player_textView_bol.setText("" + countBOL);
                            // The shown count is the chosen list's size, not the sum of the role
                            // counters. setCrickGround recomputes both so they agree after the
                            // preview is opened.
                            fragment_select_player_textView_select_count.setText("" + selectedPlayerItem.size());

                        }
                    }
                })
        );


        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The player is released together with the view that created it, and a new one is created
        // by the next onCreateView.
        super.onDestroyView();
        // MediaPlayer.create returns null when it cannot build a player, so release is skipped in
        // that case.
        if (mp != null) {
            mp.release();
        }
    }

    /**
     * Binds every view field and wires the panel listener. It also copies team_a and team_b into
     * the header, so the arguments must already be read.
     */
    private void findViewByIds(View view) {

        fragment_select_player_recyclerView_player_list = view.findViewById(R.id.fragment_select_player_recyclerView_player_list);
        fragment_select_player_linearLayout_one = view.findViewById(R.id.fragment_select_player_linearLayout_one);
        fragment_select_player_linearLayout_two = view.findViewById(R.id.fragment_select_player_linearLayout_two);
        fragment_select_player_linearLayout_three = view.findViewById(R.id.fragment_select_player_linearLayout_three);
        fragment_select_player_linearLayout_four = view.findViewById(R.id.fragment_select_player_linearLayout_four);
        fragment_select_player_linearLayout_next = view.findViewById(R.id.fragment_select_player_linearLayout_next);
        fragment_select_player_textView_wk = view.findViewById(R.id.fragment_select_player_textView_wk);
        fragment_select_player_textView_bat = view.findViewById(R.id.fragment_select_player_textView_bat);
        fragment_select_player_textView_ar = view.findViewById(R.id.fragment_select_player_textView_ar);
        fragment_select_player_textView_bol = view.findViewById(R.id.fragment_select_player_textView_bol);
        fragment_select_player_textView_player_info = view.findViewById(R.id.fragment_select_player_textView_player_info);
        fragment_select_player_textView_team_preview = view.findViewById(R.id.fragment_select_player_textView_team_preview);

        // The header is the anchor passed to every snackbar the tap handler shows.
        fragment_select_player_linearLayout_header = view.findViewById(R.id.fragment_select_player_linearLayout_header);


        cricket_ground_player_imageView_one = view.findViewById(R.id.cricket_ground_player_imageView_one);
        cricket_ground_player_imageView_two = view.findViewById(R.id.cricket_ground_player_imageView_two);
        cricket_ground_player_imageView_three = view.findViewById(R.id.cricket_ground_player_imageView_three);
        cricket_ground_player_imageView_four = view.findViewById(R.id.cricket_ground_player_imageView_four);
        cricket_ground_player_imageView_five = view.findViewById(R.id.cricket_ground_player_imageView_five);
        cricket_ground_player_imageView_six = view.findViewById(R.id.cricket_ground_player_imageView_six);
        cricket_ground_player_imageView_seven = view.findViewById(R.id.cricket_ground_player_imageView_seven);
        cricket_ground_player_imageView_eight = view.findViewById(R.id.cricket_ground_player_imageView_eight);
        cricket_ground_player_imageView_nine = view.findViewById(R.id.cricket_ground_player_imageView_nine);
        cricket_ground_player_imageView_ten = view.findViewById(R.id.cricket_ground_player_imageView_ten);
        cricket_ground_player_imageView_eleven = view.findViewById(R.id.cricket_ground_player_imageView_eleven);
        cricket_ground_player_imageView_twelve = view.findViewById(R.id.cricket_ground_player_imageView_twelve);
        cricket_ground_player_imageView_thirty = view.findViewById(R.id.cricket_ground_player_imageView_thirty);

        cricket_ground_player_textView_one = view.findViewById(R.id.cricket_ground_player_textView_one);
        cricket_ground_player_textView_two = view.findViewById(R.id.cricket_ground_player_textView_two);
        cricket_ground_player_textView_three = view.findViewById(R.id.cricket_ground_player_textView_three);
        cricket_ground_player_textView_four = view.findViewById(R.id.cricket_ground_player_textView_four);
        cricket_ground_player_textView_five = view.findViewById(R.id.cricket_ground_player_textView_five);
        cricket_ground_player_textView_six = view.findViewById(R.id.cricket_ground_player_textView_six);
        cricket_ground_player_textView_seven = view.findViewById(R.id.cricket_ground_player_textView_seven);
        cricket_ground_player_textView_eight = view.findViewById(R.id.cricket_ground_player_textView_eight);
        cricket_ground_player_textView_nine = view.findViewById(R.id.cricket_ground_player_textView_nine);
        cricket_ground_player_textView_ten = view.findViewById(R.id.cricket_ground_player_textView_ten);
        cricket_ground_player_textView_eleven = view.findViewById(R.id.cricket_ground_player_textView_eleven);
        cricket_ground_player_textView_twelve = view.findViewById(R.id.cricket_ground_player_textView_twelve);
        cricket_ground_player_textView_thirty = view.findViewById(R.id.cricket_ground_player_textView_thirty);

        cricket_ground_player_textView_one_run = view.findViewById(R.id.cricket_ground_player_textView_one_run);
        cricket_ground_player_textView_two_run = view.findViewById(R.id.cricket_ground_player_textView_two_run);
        cricket_ground_player_textView_three_run = view.findViewById(R.id.cricket_ground_player_textView_three_run);
        cricket_ground_player_textView_four_run = view.findViewById(R.id.cricket_ground_player_textView_four_run);
        cricket_ground_player_textView_five_run = view.findViewById(R.id.cricket_ground_player_textView_five_run);
        cricket_ground_player_textView_six_run = view.findViewById(R.id.cricket_ground_player_textView_six_run);
        cricket_ground_player_textView_seven_run = view.findViewById(R.id.cricket_ground_player_textView_seven_run);
        cricket_ground_player_textView_eight_run = view.findViewById(R.id.cricket_ground_player_textView_eight_run);
        cricket_ground_player_textView_nine_run = view.findViewById(R.id.cricket_ground_player_textView_nine_run);
        cricket_ground_player_textView_ten_run = view.findViewById(R.id.cricket_ground_player_textView_ten_run);
        cricket_ground_player_textView_eleven_run = view.findViewById(R.id.cricket_ground_player_textView_eleven_run);
        cricket_ground_player_textView_twelve_run = view.findViewById(R.id.cricket_ground_player_textView_twelve_run);
        cricket_ground_player_textView_thirty_run = view.findViewById(R.id.cricket_ground_player_textView_thirty_run);

        fragment_select_player_textView_select_count = view.findViewById(R.id.fragment_select_player_textView_select_count);
        fragment_select_player_textView_points_count = view.findViewById(R.id.fragment_select_player_textView_points_count);
        cricket_ground_player_textView_thirty = view.findViewById(R.id.cricket_ground_player_textView_thirty);

        fragment_select_player_textView_team_one_total = view.findViewById(R.id.fragment_select_player_textView_team_one_total);
        fragment_select_player_textView_team_two_total = view.findViewById(R.id.fragment_select_player_textView_team_two_total);

        fragment_select_player_textView_team_one_name = view.findViewById(R.id.fragment_select_player_textView_team_one_name);
        fragment_select_player_textView_team_two_name = view.findViewById(R.id.fragment_select_player_textView_team_two_name);

        fragment_select_player_imageView_wk = view.findViewById(R.id.fragment_select_player_imageView_wk);
        fragment_select_player_imageView_bat = view.findViewById(R.id.fragment_select_player_imageView_bat);
        fragment_select_player_imageView_ar = view.findViewById(R.id.fragment_select_player_imageView_ar);
        fragment_select_player_imageView_bow = view.findViewById(R.id.fragment_select_player_imageView_bow);

        fragment_select_player_imageView_arrow_wk = view.findViewById(R.id.fragment_select_player_imageView_arrow_wk);
        fragment_select_player_imageView_arrow_bat = view.findViewById(R.id.fragment_select_player_imageView_arrow_bat);
        fragment_select_player_imageView_arrow_ar = view.findViewById(R.id.fragment_select_player_imageView_arrow_ar);
        fragment_select_player_imageView_arrow_bow = view.findViewById(R.id.fragment_select_player_imageView_arrow_bow);

        // Header names come from the arguments, not from the response. The response's own team
        // names are used only to pick shirts.
        fragment_select_player_textView_team_one_name.setText(team_a);
        fragment_select_player_textView_team_two_name.setText(team_b);

        // Only collapse and expand do anything: they swap the preview label, and expand also
        // redraws the ground.
        mLayout = view.findViewById(R.id.sliding_layout);
        mLayout.setPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {

            }

            @Override
            public void onPanelCollapsed(View panel) {
                // Collapsing just resets the label; the ground keeps whatever it last drew until
                // the next expand.
                fragment_select_player_textView_team_preview.setText(getString(R.string.team_preview));
            }

            @Override
            public void onPanelExpanded(View panel) {
                fragment_select_player_textView_team_preview.setText(getString(R.string.close_preview));
                // Redrawn on every expand so the preview follows taps made while the panel was
                // closed.
                setCrickGround();
            }

            @Override
            public void onPanelAnchored(View panel) {

            }

            @Override
            public void onPanelHidden(View panel) {

            }
        });
    }

    /**
     * Redraws the ground from selectedPlayerItem and rebuilds the role counters and the team
     * totals. It runs when the panel expands and after loading an existing team. A slot's
     * visibility is its "taken" marker, so every slot must be hidden first; otherwise slots from
     * the last draw would look occupied.
     */
    void setCrickGround() {

        // The counters are rebuilt from the chosen list below, replacing whatever the tap handler
        // had accumulated.
        countBAT = 0;
        countBOL = 0;
        countWK = 0;
        countAR = 0;

        // Hide every name, run and image view so that each role chain starts from its first slot.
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

        // Local totals for the preview. This team2 shadows the field of the same name, so the tap
        // handler's counts are untouched.
        int teamOne = 0;
        int team2 = 0;
        String player_name ;
        for (int i = 0; i < selectedPlayerItem.size(); i++) {
            if (selectedPlayerItem.get(i).getImage() == R.drawable.blue_tshirt_ic) {
                teamOne++;
            } else {
                team2++;
            }

            // 1 = captain, 2 = vice captain, 0 = regular player
            int cVCFlag = 0;
            // captain and vice_captain are matched case-insensitively against the player's
            // getsName. The captain check runs first, so a name matching both gets only "(C)".
            if(selectedPlayerItem.get(i).getsName().equalsIgnoreCase(captain)) {
                player_name = "(C) " + selectedPlayerItem.get(i).getsName();
                cVCFlag = 1;
            }
            else if(selectedPlayerItem.get(i).getsName().equalsIgnoreCase(vice_captain)) {
                player_name = "(VC) " + selectedPlayerItem.get(i).getsName();
                cVCFlag = 2;
            }
            else{
                player_name = selectedPlayerItem.get(i).getsName();
            }


            // Only flagged items are drawn or counted. Items in the chosen list are normally
            // flagged, because every add path sets the flag first.
            if (selectedPlayerItem.get(i).isSelected()) {
                // The keeper has a single slot, so a second keeper in the list would overwrite
                // slot one while still being counted.
                if (selectedPlayerItem.get(i).getType() == 1) {
                    cricket_ground_player_imageView_one.setVisibility(View.VISIBLE);
                    cricket_ground_player_textView_one.setVisibility(View.VISIBLE);
                    cricket_ground_player_imageView_one.setImageResource(R.drawable.wicket_keeper);
                    cricket_ground_player_textView_one.setText(player_name);

                    // The label background marks the player: captain, vice captain and regular
                    // players each get their own fixed colour.
                    if(cVCFlag == 1)
                        cricket_ground_player_textView_one.setBackgroundColor(Color.parseColor("#e60000"));
                    else if(cVCFlag == 2)
                        cricket_ground_player_textView_one.setBackgroundColor(Color.parseColor("#FF8C00"));
                    else
                        cricket_ground_player_textView_one.setBackgroundColor(Color.parseColor("#666666"));

                    countWK++;

                } else if (selectedPlayerItem.get(i).getType() == 2) {

                    // Batsmen take the first hidden slot in the order six, two, three, four, five.
                    // For example, the third batsman lands in slot three.
                    if (cricket_ground_player_imageView_six.getVisibility() == View.GONE) {
                        cricket_ground_player_imageView_six.setVisibility(View.VISIBLE);
                        cricket_ground_player_textView_six.setVisibility(View.VISIBLE);
                        cricket_ground_player_imageView_six.setImageResource(R.drawable.bestman);
                        cricket_ground_player_textView_six.setText(player_name);


                        if(cVCFlag == 1)
                            cricket_ground_player_textView_six.setBackgroundColor(Color.parseColor("#e60000"));
                        else if(cVCFlag == 2)
                            cricket_ground_player_textView_six.setBackgroundColor(Color.parseColor("#FF8C00"));
                        else
                            cricket_ground_player_textView_six.setBackgroundColor(Color.parseColor("#666666"));

                    } else if (cricket_ground_player_imageView_two.getVisibility() == View.GONE) {
                        cricket_ground_player_imageView_two.setVisibility(View.VISIBLE);
                        cricket_ground_player_textView_two.setVisibility(View.VISIBLE);
                        cricket_ground_player_imageView_two.setImageResource(R.drawable.bestman);
                        cricket_ground_player_textView_two.setText(player_name);


                        if(cVCFlag == 1)
                            cricket_ground_player_textView_two.setBackgroundColor(Color.parseColor("#e60000"));
                        else if(cVCFlag == 2)
                            cricket_ground_player_textView_two.setBackgroundColor(Color.parseColor("#FF8C00"));
                        else
                            cricket_ground_player_textView_two.setBackgroundColor(Color.parseColor("#666666"));

                    } else if (cricket_ground_player_imageView_three.getVisibility() == View.GONE) {
                        cricket_ground_player_imageView_three.setVisibility(View.VISIBLE);
                        cricket_ground_player_textView_three.setVisibility(View.VISIBLE);
                        cricket_ground_player_imageView_three.setImageResource(R.drawable.bestman);
                        cricket_ground_player_textView_three.setText(player_name);


                        if(cVCFlag == 1)
                            cricket_ground_player_textView_three.setBackgroundColor(Color.parseColor("#e60000"));
                        else if(cVCFlag == 2)
                            cricket_ground_player_textView_three.setBackgroundColor(Color.parseColor("#FF8C00"));
                        else
                            cricket_ground_player_textView_three.setBackgroundColor(Color.parseColor("#666666"));

                    } else if (cricket_ground_player_imageView_four.getVisibility() == View.GONE) {
                        cricket_ground_player_imageView_four.setVisibility(View.VISIBLE);
                        cricket_ground_player_textView_four.setVisibility(View.VISIBLE);
                        cricket_ground_player_imageView_four.setImageResource(R.drawable.bestman);
                        cricket_ground_player_textView_four.setText(player_name);


                        if(cVCFlag == 1)
                            cricket_ground_player_textView_four.setBackgroundColor(Color.parseColor("#e60000"));
                        else if(cVCFlag == 2)
                            cricket_ground_player_textView_four.setBackgroundColor(Color.parseColor("#FF8C00"));
                        else
                            cricket_ground_player_textView_four.setBackgroundColor(Color.parseColor("#666666"));


                    } else if (cricket_ground_player_imageView_five.getVisibility() == View.GONE) {
                        cricket_ground_player_imageView_five.setVisibility(View.VISIBLE);
                        cricket_ground_player_textView_five.setVisibility(View.VISIBLE);
                        cricket_ground_player_imageView_five.setImageResource(R.drawable.bestman);
                        cricket_ground_player_textView_five.setText(player_name);

                        if(cVCFlag == 1)
                            cricket_ground_player_textView_five.setBackgroundColor(Color.parseColor("#e60000"));
                        else if(cVCFlag == 2)
                            cricket_ground_player_textView_five.setBackgroundColor(Color.parseColor("#FF8C00"));
                        else
                            cricket_ground_player_textView_five.setBackgroundColor(Color.parseColor("#666666"));
                    }
                    // Counted even when all five batsman slots are taken and the player is not
                    // drawn.
                    countBAT++;

                } else if (selectedPlayerItem.get(i).getType() == 3) {
                    // All-rounders use slots seven and eight, then fall back to slot five. Slot
                    // five is shared with the batsman chain, so whichever role reaches it first
                    // takes it.
                    if (cricket_ground_player_imageView_seven.getVisibility() == View.GONE) {
                        cricket_ground_player_imageView_seven.setVisibility(View.VISIBLE);
                        cricket_ground_player_textView_seven.setVisibility(View.VISIBLE);
                        cricket_ground_player_imageView_seven.setImageResource(R.drawable.fielder);
                        cricket_ground_player_textView_seven.setText(player_name);

                        if(cVCFlag == 1)
                            cricket_ground_player_textView_seven.setBackgroundColor(Color.parseColor("#e60000"));
                        else if(cVCFlag == 2)
                            cricket_ground_player_textView_seven.setBackgroundColor(Color.parseColor("#FF8C00"));
                        else
                            cricket_ground_player_textView_seven.setBackgroundColor(Color.parseColor("#666666"));
                    } else if (cricket_ground_player_imageView_eight.getVisibility() == View.GONE) {
                        cricket_ground_player_imageView_eight.setVisibility(View.VISIBLE);
                        cricket_ground_player_textView_eight.setVisibility(View.VISIBLE);
                        cricket_ground_player_imageView_eight.setImageResource(R.drawable.fielder);
                        cricket_ground_player_textView_eight.setText(player_name);


                        if(cVCFlag == 1)
                            cricket_ground_player_textView_eight.setBackgroundColor(Color.parseColor("#e60000"));
                        else if(cVCFlag == 2)
                            cricket_ground_player_textView_eight.setBackgroundColor(Color.parseColor("#FF8C00"));
                        else
                            cricket_ground_player_textView_eight.setBackgroundColor(Color.parseColor("#666666"));
                    } else if (cricket_ground_player_imageView_five.getVisibility() == View.GONE) {
                        cricket_ground_player_imageView_five.setVisibility(View.VISIBLE);
                        cricket_ground_player_textView_five.setVisibility(View.VISIBLE);
                        cricket_ground_player_imageView_five.setImageResource(R.drawable.fielder);
                        cricket_ground_player_textView_five.setText(player_name);


                        if(cVCFlag == 1)
                            cricket_ground_player_textView_five.setBackgroundColor(Color.parseColor("#e60000"));
                        else if(cVCFlag == 2)
                            cricket_ground_player_textView_five.setBackgroundColor(Color.parseColor("#FF8C00"));
                        else
                            cricket_ground_player_textView_five.setBackgroundColor(Color.parseColor("#666666"));
                    }
                    // As with batsmen, counted whether or not a slot was free.
                    countAR++;
                } else if (selectedPlayerItem.get(i).getType() == 4) {
                    // Bowlers take slots nine, ten, eleven, twelve and then thirty, giving room
                    // for five.
                    if (cricket_ground_player_imageView_nine.getVisibility() == View.GONE) {
                        cricket_ground_player_imageView_nine.setVisibility(View.VISIBLE);
                        cricket_ground_player_textView_nine.setVisibility(View.VISIBLE);
                        cricket_ground_player_imageView_nine.setImageResource(R.drawable.bowler);
                        cricket_ground_player_textView_nine.setText(player_name);

                        if(cVCFlag == 1)
                            cricket_ground_player_textView_nine.setBackgroundColor(Color.parseColor("#e60000"));
                        else if(cVCFlag == 2)
                            cricket_ground_player_textView_nine.setBackgroundColor(Color.parseColor("#FF8C00"));
                        else
                            cricket_ground_player_textView_nine.setBackgroundColor(Color.parseColor("#666666"));
                    } else if (cricket_ground_player_imageView_ten.getVisibility() == View.GONE) {
                        cricket_ground_player_imageView_ten.setVisibility(View.VISIBLE);
                        cricket_ground_player_textView_ten.setVisibility(View.VISIBLE);
                        cricket_ground_player_imageView_ten.setImageResource(R.drawable.bowler);
                        cricket_ground_player_textView_ten.setText(player_name);


                        if(cVCFlag == 1)
                            cricket_ground_player_textView_ten.setBackgroundColor(Color.parseColor("#e60000"));
                        else if(cVCFlag == 2)
                            cricket_ground_player_textView_ten.setBackgroundColor(Color.parseColor("#FF8C00"));
                        else
                            cricket_ground_player_textView_ten.setBackgroundColor(Color.parseColor("#666666"));
                    } else if (cricket_ground_player_imageView_eleven.getVisibility() == View.GONE) {
                        cricket_ground_player_imageView_eleven.setVisibility(View.VISIBLE);
                        cricket_ground_player_textView_eleven.setVisibility(View.VISIBLE);
                        cricket_ground_player_imageView_eleven.setImageResource(R.drawable.bowler);
                        cricket_ground_player_textView_eleven.setText(player_name);


                        if(cVCFlag == 1)
                            cricket_ground_player_textView_eleven.setBackgroundColor(Color.parseColor("#e60000"));
                        else if(cVCFlag == 2)
                            cricket_ground_player_textView_eleven.setBackgroundColor(Color.parseColor("#FF8C00"));
                        else
                            cricket_ground_player_textView_eleven.setBackgroundColor(Color.parseColor("#666666"));
                    } else if (cricket_ground_player_imageView_twelve.getVisibility() == View.GONE) {
                        cricket_ground_player_imageView_twelve.setVisibility(View.VISIBLE);
                        cricket_ground_player_textView_twelve.setVisibility(View.VISIBLE);
                        cricket_ground_player_imageView_twelve.setImageResource(R.drawable.bowler);
                        cricket_ground_player_textView_twelve.setText(player_name);



                        if(cVCFlag == 1)
                            cricket_ground_player_textView_twelve.setBackgroundColor(Color.parseColor("#e60000"));
                        else if(cVCFlag == 2)
                            cricket_ground_player_textView_twelve.setBackgroundColor(Color.parseColor("#FF8C00"));
                        else
                            cricket_ground_player_textView_twelve.setBackgroundColor(Color.parseColor("#666666"));

                    } else if (cricket_ground_player_imageView_thirty.getVisibility() == View.GONE) {
                        cricket_ground_player_imageView_thirty.setVisibility(View.VISIBLE);
                        cricket_ground_player_textView_thirty.setVisibility(View.VISIBLE);
                        cricket_ground_player_imageView_thirty.setImageResource(R.drawable.bowler);
                        cricket_ground_player_textView_thirty.setText(selectedPlayerItem.get(i).getsName());
                        // The label ends up with the prefixed name, the same as in every other
                        // slot.
                        cricket_ground_player_textView_thirty.setText(player_name);

                        if(cVCFlag == 1)
                            cricket_ground_player_textView_thirty.setBackgroundColor(Color.parseColor("#e60000"));
                        else if(cVCFlag == 2)
                            cricket_ground_player_textView_thirty.setBackgroundColor(Color.parseColor("#FF8C00"));
                        else
                            cricket_ground_player_textView_thirty.setBackgroundColor(Color.parseColor("#666666"));

                    }
                    // Counted regardless of whether one of the five bowler slots was free.
                    countBOL++;
                }
            }
        }

        // Blue-shirt players are shown as the first team's total and all others as the second's,
        // the same split the tap handler uses.
        fragment_select_player_textView_team_one_total.setText("" + (teamOne));
        fragment_select_player_textView_team_two_total.setText("" + (team2));

        fragment_select_player_textView_wk.setText("" + countWK);
        fragment_select_player_textView_bat.setText("" + countBAT);
        fragment_select_player_textView_ar.setText("" + countAR);
        fragment_select_player_textView_bol.setText("" + countBOL);
        // Header counters are rewritten from the rebuilt values, so they agree with the chosen
        // list after every redraw.
        fragment_select_player_textView_select_count.setText("" + selectedPlayerItem.size());
    }

    /**
     * Sends the match key and id as form parameters, shows a modal dialog, then on success fills
     * playerItem and selectedPlayerItem, sets up the adapter and, for an existing team, draws the
     * ground. It returns false at once, because the outcome arrives later through the callbacks.
     */
    public boolean getPlayerData() {

        String tag_get_players = "getPlayerData";
        String url = Constants.SERVER_URL + Constants.Get_match_players;

        // The dialog cannot be dismissed by the user. Every callback path (success, server
        // refusal, bad JSON and network error) dismisses it explicitly.
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();

        Log.d("hi_ap_url_new", DateFormat.getDateTimeInstance().toString());
        // Volley delivers both callbacks on the main thread, so they can touch views and fragment
        // state directly.
        StringRequest playersRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("hi_ap_s", response);
                try {
                    JSONObject jsonResponse = new JSONObject(response);
                    // Any status other than the success value takes the refusal path, which shows
                    // the server's message and leaves.
                    if (jsonResponse.getString(Constants.status).equalsIgnoreCase(Constants.value_200)) {
                        JSONArray data = jsonResponse.getJSONArray(Constants.data);
                        // Only the first element of data is read. It holds the team names and the
                        // player list.
                        JSONObject jsonObject = data.getJSONObject(0);
                        // The local team_a shadows the field and comes from the response. team_b
                        // is read only for its effect: getString throws when the key is absent,
                        // which sends parsing to the JSON catch.
                        String team_a = jsonObject.getString(Constants.team_a);
                        jsonObject.getString(Constants.team_b);
                        JSONArray playerList = jsonObject.getJSONArray(Constants.players);

                        for (int i = 0; i < playerList.length(); i++) {
                            jsonObject = playerList.getJSONObject(i);

                            // Players whose team equals the response's team_a get the brown shirt,
                            // and everyone else gets blue. The tap handler's team1 therefore
                            // counts players not from that team.
                            int shirtImage = R.drawable.blue_tshirt_ic;
                            if (jsonObject.get(Constants.teams).toString().equalsIgnoreCase(team_a)) {
                                shirtImage = R.drawable.broun_tshirt_ic;
                            }

                            // Role strings map to types 1 to 4, the same codes the tab filters and
                            // the tap handler use. An unknown role stays 0 and matches none of the
                            // tap handler's branches.
                            int playerType = 0;
                            if (jsonObject.get(Constants.role).toString().equalsIgnoreCase(Constants.batsman)) {
                                playerType = 2;
                            } else if (jsonObject.get(Constants.role).toString().equalsIgnoreCase(Constants.bowler)) {
                                playerType = 4;
                            } else if (jsonObject.get(Constants.role).toString().equalsIgnoreCase(Constants.allrounder)) {
                                playerType = 3;
                            } else if (jsonObject.get(Constants.role).toString().equalsIgnoreCase(Constants.keeper)) {
                                playerType = 1;
                            }

                            boolean isSelected = false;
                            boolean isCaptain = false;
                            boolean isViceCaptain = false;

                            // When editing an existing team, mark its players, captain and vice captain
                            if(type.equalsIgnoreCase("3") || type.equalsIgnoreCase("4")) {
                                // Marks the player selected if its key appears in the existing
                                // team's key list. The comparison ignores case and stops at the
                                // first match.
                                for (int j = 0; j < players_array.length; j++) {
                                    if (players_array[j].equalsIgnoreCase(jsonObject.getString(Constants.players_key))) {
                                        isSelected = true;
                                        break;
                                    }
                                }
                                // In edit mode, captain and vice captain hold player keys compared
                                // against players_key, and the result is stored on the item.
                                if(captain.equalsIgnoreCase(jsonObject.getString(Constants.players_key))){
                                    isCaptain = true;
                                    Log.d("hi_Cap", jsonObject.getString(Constants.players_key) );
                                }
                                if(vice_captain.equalsIgnoreCase(jsonObject.getString(Constants.players_key))){
                                    isViceCaptain = true;
                                    Log.d("hi__vcCap", jsonObject.getString(Constants.players_key) );
                                }
                            }
                            // The key is passed twice, together with the shirt, name, team, point
                            // value and the three flags computed above.
                            playerItem.add(new PlayerItem(jsonObject.getString(Constants.players_key), shirtImage, jsonObject.getString(Constants.name), jsonObject.getString(Constants.players_key), jsonObject.getString(Constants.teams), 8, jsonObject.getInt(Constants.point), isSelected, playerType, isCaptain, isViceCaptain));

                            // playerItem.get(i) is the item just added as long as playerItem
                            // started empty, since each pass adds exactly one item.
                            if (isSelected){
                                selectedPlayerItem.add(playerItem.get(i));
                            }
                        }


                        // The adapter is created only after the whole list is built. Until then
                        // the tab handlers skip filtering because the adapter is null.
                        playerListAdapter = new PlayerListAdapter(getActivity(), playerItem);
                        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                        ((LinearLayoutManager) mLayoutManager).setOrientation(LinearLayoutManager.VERTICAL);
                        fragment_select_player_recyclerView_player_list.setLayoutManager(mLayoutManager);
                        fragment_select_player_recyclerView_player_list.setAdapter(playerListAdapter);

                        // The list opens filtered to role 1, the code of the first tab.
                        playerListAdapter.filter(1);
                        if(type.equalsIgnoreCase("3") || type.equalsIgnoreCase("4")) {
                            // For an existing team the ground is drawn right away. This also
                            // rebuilds the role counters from the preselected players, so the
                            // limits count them.
                            setCrickGround();
                        }

                        progressDialog.dismiss();
                    } else {
                        // On a server refusal the dialog closes, the server's message is shown and
                        // the top back stack entry is popped.
                        progressDialog.dismiss();
                        // A screen already left has nothing to tell or take off.
                        if (isAdded()) {
                            Toast.makeText(getActivity(), jsonResponse.getString(Constants.message).toString(), Toast.LENGTH_SHORT).show();
                            getActivity().getSupportFragmentManager().popBackStack();
                        }
                    }

                } catch (JSONException e) {
                    // On bad JSON the dialog is closed, the error is logged and shown, and the
                    // screen stays open.
                    progressDialog.dismiss();
                    // Parsing stops at the first bad field. Items added before the error stay in
                    // playerItem, and no adapter is set.
                    Log.d("hi_ap_e", e.toString());
                    if (isAdded()) {
                        Toast.makeText(getActivity(), R.string.error_try_again, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure closes the dialog and tells the user that something went wrong.
                progressDialog.dismiss();
                // Unlike the refusal path, a network error keeps the screen on the back stack, so
                // the user stays here.
                Log.d("hi_ap_v", error.toString());
                if (isAdded()) {
                    Toast.makeText(getActivity(), R.string.error_try_again, Toast.LENGTH_LONG).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> map = new HashMap<>();
                map.put(Constants.match_key, matchKey);
                map.put(Constants.match_id, matchId);
                Log.d("hi_ap_map", map.toString());
                return map;
            }
        };
        // Caching is off, so each visit fetches the player list from the server again.
        playersRequest.setShouldCache(false);
        // Queued on the app-wide queue under the "getPlayerData" tag. The method does not wait for
        // the response.
        AppController.getInstance().addToRequestQueue(playersRequest, tag_get_players);

        // Always false. Success or failure is known only inside the callbacks above.
        return false;
    }
}
