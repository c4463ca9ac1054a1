/*
 * Drives the match, contest and team screens end to end under Robolectric against a test server
 * whose state is read and changed as JSON arrays keyed by table name, and asserts both what the
 * screens show and the rows the server ends up storing. The private helpers follow the app's own
 * order: home logs in and opens HomeActivity, contests taps the first match, pick and pickEleven
 * fill the player picker tab by tab, captainAndSave finishes the team, and joinButton finds the
 * confirmation dialog. Tests share the server, the preferences and Robolectric's record of the
 * latest dialog and toast, so each one reads results only after the action that produces them.
 */
package com.meltalor.smash11;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meltalor.smash11.activity.AddCashActivity;
import com.meltalor.smash11.activity.ContestsActivity;
import com.meltalor.smash11.activity.CreateTeamActivity;
import com.meltalor.smash11.activity.DeepLinkActivity;
import com.meltalor.smash11.activity.HomeActivity;
import com.meltalor.smash11.activity.InviteFriendsContestActivity;
import com.meltalor.smash11.activity.LeaderBoardActivity;
import com.meltalor.smash11.activity.LeaderBoardGroundActivity;
import com.meltalor.smash11.activity.LoginActivity;
import com.meltalor.smash11.activity.MyContestActivity;
import com.meltalor.smash11.adapter.MatchListAdapter;
import com.meltalor.smash11.fragment.ContestFragment;
import com.meltalor.smash11.fragment.TeamPreviewFragment;
import com.meltalor.smash11.model.ContestItem;
import com.meltalor.smash11.model.MatchItem;
import com.meltalor.smash11.util.Constants;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/**
 * Matches, contests and teams: one test a job, from HomeActivity through the screens as
 * the app joins them, then the player picker's limits and the join branches.
 */
public class ContestsTest extends AppTestBase {
    /**
     * List that the cash-contests header folds away (the first test sees it turn GONE); joins and
     * contest details start from its rows.
     */
    private static final int CASH = R.id.fragment_home_contest_recyclerView_match_list;
    /**
     * One list serves every role tab of the picker, so positions given to pick are indexes in
     * whichever tab was clicked last.
     */
    private static final int PLAYERS = R.id.fragment_select_player_recyclerView_player_list;

    /**
     * Logs in before launching, so HomeActivity starts with a session; the wait checks only that
     * the match list view is inflated, not that it holds rows.
     */
    private HomeActivity home(String mobileNo, String password) {
        logIn(mobileNo, password);
        HomeActivity home = launch(HomeActivity.class, null);
        waitFor(() -> home.findViewById(R.id.fragment_match_recyclerView_shop_list) != null);
        return home;
    }

    /** The first fixture's contests (match 101), opened from HomeActivity. */
    private ContestsActivity contests(String mobileNo, String password) {
        HomeActivity home = home(mobileNo, password);
        // Row 0 is the match whose intent the first test reads as match 101.
        tap(list(home, R.id.fragment_match_recyclerView_shop_list), 0);
        ContestsActivity contests = opened(home, ContestsActivity.class);
        // Callers read counts and rows straight away, so the adapter must be set before returning.
        waitFor(() -> list(contests, CASH).getAdapter() != null);
        return contests;
    }

    /**
     * Relies on findViewById's generic return type; a view of another class at that id fails with
     * a ClassCastException at the call site.
     */
    private static RecyclerView list(Activity a, int id) {
        return a.findViewById(id);
    }

    private static String text(View v, int id) {
        // Throws NullPointerException if no view under v has that id, which turns a missing screen
        // into a test failure.
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static int rows(Activity a, int id) {
        // Counts the adapter's items, not the laid-out children, so rows off screen count too;
        // needs the adapter set, which is why callers wait for it first.
        return list(a, id).getAdapter().getItemCount();
    }

    /** Taps the row as a finger would (RecyclerItemClickListener). */
    private static void tap(RecyclerView list, int position) {
        View row = row(list, position);
        // Row centre in the list's own coordinates: getX and getY are offsets within the parent
        // list, so a row at y 120 with height 80 gives y 160.
        float x = row.getX() + row.getWidth() / 2f;
        float y = row.getY() + row.getHeight() / 2f;
        // Both events share one down time and the UP comes 20 ms later, a short press that reads
        // as a tap rather than a long press.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
        // An always-true wait follows every helper action here, so whatever waitFor does before
        // returning runs before the test reads the result.
        waitFor(() -> true);
    }

    private static void click(RecyclerView list, int position, int id) {
        // Clicks the child view directly with performClick, bypassing the row's touch handling, so
        // buttons inside a row (join, preview, edit, header) fire their own handlers instead of
        // the row tap.
        row(list, position).findViewById(id).performClick();
        waitFor(() -> true);
    }

    /** Taps the rows of each role tab: tab, then positions in its list. */
    private static void pick(Activity a, int[]... tabs) {
        // The tab views exist before the players arrive; waiting for the adapter keeps the taps
        // from landing on an empty list.
        waitFor(() -> list(a, PLAYERS).getAdapter() != null);
        for (int[] tab : tabs) {
            // tab[0] is the role tab id; clicking it switches the shared list to that role.
            a.findViewById(tab[0]).performClick();
            // Positions start at index 1 of each array; tapping a chosen position again takes the
            // player off, as playerPickerLimits does with batsman 4.
            for (int i = 1; i < tab.length; i++) {
                tap(list(a, PLAYERS), tab[i]);
            }
        }
    }

    /** A legal eleven of match 101 (IND k1 b1 b2 a1 w1 w2, AUS b1 b2 a1 w1 w2), then Next. */
    private static void pickEleven(Activity a) {
        // Per tab: 1 keeper, 4 batsmen, 2 all-rounders and 4 bowlers, 11 in all, 6 from IND and 5
        // from AUS; per the javadoc, positions 5 and 6 of tabs two and four are AUS players, after
        // the IND ones.
        pick(a, new int[]{R.id.fragment_select_player_linearLayout_one, 0}, new int[]{R.id.fragment_select_player_linearLayout_two, 0, 1, 5, 6},
                new int[]{R.id.fragment_select_player_linearLayout_three, 0, 3}, new int[]{R.id.fragment_select_player_linearLayout_four, 0, 1, 5, 6});
        // Next leads to the captain step only with eleven chosen; with ten, playerPickerLimits
        // finds no captain list after Next.
        a.findViewById(R.id.fragment_select_player_linearLayout_next).performClick();
    }

    /** Captain: the keeper (row 1), vice captain: the first batsman (row 3), then Save. */
    private static void captainAndSave(Activity a) {
        RecyclerView captains = list(a, R.id.fragment_select_captain_recyclerView_player_list);
        // The icons are clicked inside the rows, not the rows themselves; the stored team then
        // reads ind_k1 as captain and ind_b1 as vice captain.
        click(captains, 1, R.id.list_child_title_imageView_captain);
        click(captains, 3, R.id.list_child_title_imageView_vice_captain);
        a.findViewById(R.id.fragment_select_captain_button_save).performClick();
    }

    /** The join dialog's button, once it shows. */
    private static TextView joinButton() {
        // A one-element array because the lambda cannot assign a local variable.
        TextView[] found = new TextView[1];
        waitFor(() -> {
            // Scans every dialog ShadowDialog has recorded, not just the latest, so a dialog
            // opened after the join dialog does not hide it.
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                // Dismissed join dialogs from earlier joins stay recorded, so only a showing one
                // counts.
                if (d.isShowing() && d.findViewById(R.id.dialog_confirmation_button_join_contest) != null) {
                    found[0] = d.findViewById(R.id.dialog_confirmation_button_join_contest);
                }
            }
            // Keeps the wait going until a showing join dialog has been found.
            return found[0] != null;
        });
        return found[0];
    }

    private JsonObject stored(String table, String key, String value) {
        // Walks the table from the end so the newest matching row wins: after a clone, user 3's
        // lookup returns the clone with team_id 6 rather than team 1.
        for (int i = server.state().getAsJsonArray(table).size() - 1; i >= 0; i--) {
            JsonObject row = server.state().getAsJsonArray(table).get(i).getAsJsonObject();
            // Every row searched must have the key; getAsString on a missing key throws
            // NullPointerException.
            if (row.get(key).getAsString().equals(value)) {
                return row;
            }
        }
        // Null when nothing matches; createTeamStepsSaveTheTeamAndShowTheMatchContests waits on
        // this being non-null.
        return null;
    }

    @Test
    public void fixturesCountDownAndOpenContestsThatFoldWithCountsAndJoinedList() {
        HomeActivity home = home("7654321098", "vikram123");
        // Accepts text such as 01d,05h, 42m, 07s, with no space after the first comma and either
        // 05 or 06 as the hour.
        assertTrue(text(home, R.id.list_match_textView_time).matches("01d,0[56]h, \\d\\dm, \\d\\ds"));
        tap(list(home, R.id.fragment_match_recyclerView_shop_list), 0);
        // The started intent is taken rather than followed, so its extras are checked before the
        // screen is launched by hand.
        Intent opened = nextStarted(home);
        assertEquals("101", opened.getStringExtra(Constants.match_id));
        ContestsActivity contests = launch(ContestsActivity.class, opened);
        waitFor(() -> list(contests, CASH).getAdapter() != null);
        // Three cash contests and one free contest for match 101.
        assertEquals(3, rows(contests, CASH));
        assertEquals(1, rows(contests, R.id.fragment_home_contest_recyclerView_match_list_free));
        // Clicking the header folds the cash list; the team and joined counts below are still read
        // from the same screen.
        contests.findViewById(R.id.fragment_home_contest_relativeLayout_cash_contests).performClick();
        assertEquals(View.GONE, list(contests, CASH).getVisibility());
        assertEquals("1", text(contests, R.id.fragment_home_contest_textView_my_team_count));
        assertEquals("1", text(contests, R.id.fragment_home_contest_textView_joined_count));
        contests.findViewById(R.id.fragment_home_contest_linearLayout_joined).performClick();
        RecyclerView joined = list(contests, R.id.fragment_my_contest_recyclerView_list);
        assertEquals("Full House", text(row(joined, 0), R.id.list_contest_textView_title));
        // The header of the joined row starts the leaderboard, carrying contest 4 and match 101 as
        // extras.
        click(joined, 0, R.id.list_contest_linearLayout_header_two);
        Intent board = nextStarted(contests);
        assertEquals("4", board.getStringExtra(Constants.contest_id));
        assertEquals("101", board.getStringExtra(Constants.match_id));
    }

    /** A match row's holder rebound to other matches shows their time, not the first match's countdown. */
    @Test
    public void matchRowReboundToAnotherMatchShowsThatMatch() {
        // 90061000 ms is 1 d 1 h 1 m 1 s (86400 + 3600 + 60 + 1 seconds), so after a second the
        // text starts 01d,01h; the first match's 2000 ms runs out within the later 3 second idle.
        ArrayList<MatchItem> items = new ArrayList<>(Arrays.asList(new MatchItem("1", "k1", "T1", "IND", "AUS", "", "", "2000"),
                new MatchItem("2", "k2", "T2", "ENG", "NZ", "", "", "90061000"), new MatchItem("3", "k3", "T3", "SA", "SL", "", "", "In Progress")));
        MatchListAdapter adapter = new MatchListAdapter(RuntimeEnvironment.getApplication(), items);
        MatchListAdapter.MyViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(holder, 0);
        // The same holder is bound again without being recycled, as a scrolled list does when it
        // reuses a holder.
        adapter.onBindViewHolder(holder, 1);
        // Idling the main looper advances its clock by a second so that posted countdown ticks
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(holder.list_match_textView_time.getText().toString().startsWith("01d,01h"));
        // A non-numeric time is shown as text; the 3 second idle outlasts the first match's 2
        // seconds, so any leftover countdown would overwrite it.
        adapter.onBindViewHolder(holder, 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("In Progress", holder.list_match_textView_time.getText().toString());
        // The list still has three items after a countdown ended, so none was dropped from it.
        assertEquals(3, items.size());
    }

    /** The contest screen's countdown stops when the screen is closed. */
    @Test
    public void contestsCountdownStopsWhenTheScreenCloses() {
        // No contest data is needed besides match 101; the time is the same 1 d 1 h 1 m 1 s as
        // above.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContestsActivity.class).putExtra(Constants.team_a, "IND")
                .putExtra(Constants.team_b, "AUS").putExtra(Constants.time, "90061000").putExtra(Constants.match_id, "101");
        ActivityController<ContestsActivity> screen = Robolectric.buildActivity(ContestsActivity.class, intent).setup();
        waitFor(() -> list(screen.get(), CASH).getAdapter() != null);
        // Fully destroyed before the timer is read, so any tick after this point would be one left
        // running.
        screen.pause().stop().destroy();
        TextView timer = screen.get().findViewById(R.id.activity_contests_textView_timmer);
        String shown = timer.getText().toString();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Two more seconds of idling leave the text unchanged.
        assertEquals(shown, timer.getText().toString());
    }

    /** A contest list's reply that comes after the device was rotated is dropped, not shown in no activity. */
    @Test
    public void contestListReplyAfterRotationIsDropped() {
        ActivityController<CreateTeamActivity> screen = Robolectric.buildActivity(CreateTeamActivity.class).setup();
        ContestFragment contests = new ContestFragment();
        Bundle args = new Bundle();
        // Match 999 is only an argument for the fragment's request; the test looks at the dialog,
        // not the contests.
        args.putString(Constants.match_id, "999");
        contests.setArguments(args);
        screen.get().getSupportFragmentManager().beginTransaction().add(R.id.activity_create_team_content_frame, contests).commitNow();
        // The fragment's loading dialog, shown by commitNow before any reply has arrived.
        Dialog loading = ShadowDialog.getLatestDialog();
        // Recreating before the reply arrives means the reply reaches a fragment whose activity is
        // gone.
        screen.recreate();
        // No assertion beyond this wait: the test passes if the dialog closes and nothing throws
        // on the late reply.
        waitFor(() -> !loading.isShowing());
    }

    /** A contest keeps its status through a parcel, as fragment arguments are saved. */
    @Test
    public void contestItemKeepsItsStatusThroughAParcel() {
        Parcel parcel = Parcel.obtain();
        new ContestItem("4", "Full House", 200, 1, 50, 0, 2, "[]", "Single").writeToParcel(parcel, 0);
        // Rewinds before reading; the write leaves the position at the end, where createFromParcel
        // would find no data.
        parcel.setDataPosition(0);
        // Name and the last constructor argument, the status, must both survive the write and
        // read.
        ContestItem read = ContestItem.CREATOR.createFromParcel(parcel);
        assertEquals("Full House", read.getName());
        assertEquals("Single", read.getStatus());
    }

    @Test
    public void contestDetailsShowParticipantsAndPrizeSlots() {
        ContestsActivity contests = contests("7654321098", "vikram123");
        // Row 2's header opens the details of a full contest.
        click(list(contests, CASH), 2, R.id.list_contest_linearLayout_header_two);
        assertEquals("Full House", text(contests, R.id.fragment_contest_details_textView_title));
        waitFor(() -> list(contests, R.id.fragment_contest_details_recyclerView).getAdapter() != null);
        View participant = row(list(contests, R.id.fragment_contest_details_recyclerView), 0);
        assertEquals("Vikram Singh(Team 1)", text(participant, R.id.list_contest_participate_textView_name));
        contests.findViewById(R.id.fragment_contest_details_linearLayout_winner).performClick();
        // The prize slots open as a bottom sheet, the latest dialog after the click.
        BottomSheetDialog slots = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        assertTrue(slots.isShowing());
        assertEquals(1, ((RecyclerView) slots.findViewById(R.id.bottom_sheet_dialog_slot_recyclerView)).getAdapter().getItemCount());
        contests.findViewById(R.id.fragment_contest_details_button_join_contest).performClick();
        // Joining from the details of a full contest only toasts; no join dialog appears.
        assertEquals("Sorry...! Contest is full now", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void createTeamForContestThenJoinTakesTheFee() {
        // This user has no team for the match, so join on contest row 0 goes straight to the
        // picker.
        ContestsActivity contests = contests("9876543210", "ravi123");
        click(list(contests, CASH), 0, R.id.list_contest_textView_join);
        pickEleven(contests);
        captainAndSave(contests);
        TextView join = joinButton();
        // The button says Join Contest when the balance covers the fee; in the last test it says
        // Add Cash when it does not.
        assertEquals("Join Contest", join.getText().toString());
        join.performClick();
        waitFor(() -> "1".equals(text(contests, R.id.fragment_home_contest_textView_joined_count)));
        assertEquals("1", text(contests, R.id.fragment_home_contest_textView_my_team_count));
        // The app keeps the balance in preferences as 450.0 while the server stores 450.
        assertEquals("450.0", prefs().getString(Constants.ammount, ""));
        assertEquals("450", stored("users", "userId", "1").get("balance").getAsString());
        JsonObject team = stored("teams", "user_id", "1");
        assertEquals(11, team.getAsJsonArray("players").size());
        assertEquals("ind_k1", team.get("captain").getAsString());
        assertEquals("ind_b1", team.get("vice_captain").getAsString());
        // The newest join for contest 1 points at the team just saved, tying the join to the new
        // team.
        assertEquals(team.get("team_id"), stored("joins", "contest_id", "1").get("team_id"));
    }

    @Test
    public void withTwoTeamsJoinPicksOneThatIsNotInTheContest() {
        JsonArray teams = server.state().getAsJsonArray("teams");
        // A copy of the first stored team under id 6, so the user now has two teams for the match.
        JsonObject second = teams.get(0).getAsJsonObject().deepCopy();
        second.addProperty("team_id", "6");
        teams.add(second);
        // Puts team 1 into contest 1 already, so only team 6 can still join it.
        server.state().getAsJsonArray("joins").add(JsonParser.parseString("{\"user_contest_id\":\"6\",\"contest_id\":\"1\",\"user_id\":\"3\",\"team_id\":\"1\"}"));
        ContestsActivity contests = contests("7654321098", "vikram123");
        // The team count includes the copied team, so join opens the team chooser instead of the
        // picker.
        assertEquals("2", text(contests, R.id.fragment_home_contest_textView_my_team_count));
        click(list(contests, CASH), 0, R.id.list_contest_textView_join);
        RecyclerView mine = list(contests, R.id.fragment_select_my_team_recyclerView_team_list);
        assertEquals(2, mine.getAdapter().getItemCount());
        tap(mine, 0);
        // With row 0 tapped, join answers with the toast, so row 0 does not count as a selection.
        contests.findViewById(R.id.fragment_select_my_team_button_join).performClick();
        assertEquals("Please select a team", ShadowToast.getTextOfLatestToast());
        tap(mine, 1);
        contests.findViewById(R.id.fragment_select_my_team_button_join).performClick();
        joinButton().performClick();
        // Exactly one join request reaches the server after the refused try and the accepted one.
        waitFor(() -> server.calls("add_teams_in_contest.php") == 1);
        assertEquals("6", stored("joins", "contest_id", "1").get("team_id").getAsString());
        // The fee comes off this user's stored balance once, leaving 200.
        assertEquals("200", stored("users", "userId", "3").get("balance").getAsString());
    }

    @Test
    public void myTeamsPreviewEditAndClone() {
        ContestsActivity contests = contests("7654321098", "vikram123");
        contests.findViewById(R.id.fragment_home_contest_linearLayout_my_team).performClick();
        RecyclerView teams = list(contests, R.id.fragment_my_team_recyclerView_team_list);
        click(teams, 0, R.id.list_team_linearLayout_preview);
        // The preview places the keeper in the ground's first slot.
        assertEquals("ind_k1", text(contests, R.id.cricket_ground_player_textView_one));
        // Going back returns to the team list whose rows are clicked next.
        contests.onBackPressed();
        waitFor(() -> true);
        click(teams, 0, R.id.list_team_linearLayout_edit);
        waitFor(() -> list(contests, PLAYERS).getAdapter() != null);
        // Editing opens the picker with the team's eleven already chosen.
        assertEquals("11", text(contests, R.id.fragment_select_player_textView_select_count));
        // In the bowler tab, 0 takes ind_w1 off and 1 puts ind_w2 on, as the stored players then
        // show.
        pick(contests, new int[]{R.id.fragment_select_player_linearLayout_four, 0, 1});
        contests.findViewById(R.id.fragment_select_player_linearLayout_next).performClick();
        // Saved without choosing a captain again; the stored captain stays ind_b1.
        contests.findViewById(R.id.fragment_select_captain_button_save).performClick();
        // Waits for the picker to go and the contest list to be back, so the server has been
        // called by then.
        waitFor(() -> contests.findViewById(PLAYERS) == null && list(contests, CASH).getAdapter() != null);
        assertEquals(1, server.calls("edit_teams.php"));
        JsonArray players = stored("teams", "team_id", "1").getAsJsonArray("players");
        assertTrue(players.toString().contains("ind_w2") && !players.toString().contains("ind_w1"));
        assertEquals("ind_b1", stored("teams", "team_id", "1").get("captain").getAsString());

        contests.findViewById(R.id.fragment_home_contest_linearLayout_my_team).performClick();
        // Cloning opens the picker with the edited team's players.
        click(list(contests, R.id.fragment_my_team_recyclerView_team_list), 0, R.id.list_team_linearLayout_clone);
        waitFor(() -> list(contests, PLAYERS).getAdapter() != null);
        contests.findViewById(R.id.fragment_select_player_linearLayout_next).performClick();
        contests.findViewById(R.id.fragment_select_captain_button_save).performClick();
        // The count goes from 1 to 2 once the clone is saved.
        waitFor(() -> "2".equals(text(contests, R.id.fragment_home_contest_textView_my_team_count)));
        JsonObject clone = stored("teams", "user_id", "3");
        // The clone gets a new id, 6, while team 1 keeps its own row.
        assertEquals("6", clone.get("team_id").getAsString());
        assertTrue(clone.getAsJsonArray("players").toString().contains("ind_w2"));
        assertEquals("ind_b1", clone.get("captain").getAsString());
    }

    @Test
    public void teamPreviewIsShownAgainWhenTheScreenIsRecreated() {
        ActivityController<CreateTeamActivity> screen = Robolectric.buildActivity(CreateTeamActivity.class).setup();
        screen.get().getSupportFragmentManager().beginTransaction().add(R.id.activity_create_team_content_frame,
                new TeamPreviewFragment("ind_k1,ind_b1", "keeper,batsman", "ind_k1", "ind_b1")).commitNow();
        // After recreation the preview is rebuilt and still marks the captain with the (C) prefix.
        assertEquals("(C) ind_k1", text(screen.recreate().get(), R.id.cricket_ground_player_textView_one));
    }

    @Test
    public void makeOwnContestJoinShareAndOpenItsLink() {
        ContestsActivity contests = contests("9876543210", "ravi123");
        contests.findViewById(R.id.activity_home_button_make_your_own_contest).performClick();
        ((EditText) contests.findViewById(R.id.fragment_make_contest_editText_contest_name)).setText("Friends");
        ((EditText) contests.findViewById(R.id.fragment_make_contest_editText_contest_winning_amount)).setText("30");
        ((EditText) contests.findViewById(R.id.fragment_make_contest_editText_contest_size)).setText("5");
        // Creating the contest goes on to the picker, and its join dialog follows the saved team.
        contests.findViewById(R.id.fragment_make_contest_button_create_contest).performClick();
        pickEleven(contests);
        captainAndSave(contests);
        joinButton().performClick();
        // After the join, the app opens the invite screen with the new contest's id.
        Intent invite = nextStarted(contests);
        JsonObject made = stored("contests", "contest_name", "Friends");
        assertEquals(made.get("contest_id").getAsString(), invite.getStringExtra(Constants.contest_id));
        assertEquals("470", stored("users", "userId", "1").get("balance").getAsString());
        InviteFriendsContestActivity share = launch(InviteFriendsContestActivity.class, invite);
        String link = text(share, R.id.activity_invite_friends_contest_textView_code);
        // The link ends with the new contest's id.
        assertEquals("http://www.fantasy-contest.example/match/" + made.get("contest_id").getAsString(), link);
        share.findViewById(R.id.activity_invite_friends_contest_your_friends).performClick();
        // Sharing sends an intent whose text contains the link.
        assertTrue(shadowOf(share).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT).contains(link));

        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        // The package manager resolves the link to DeepLinkActivity, so its intent filter matches
        // it as a browsable view.
        assertEquals(DeepLinkActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0).activityInfo.name);
        DeepLinkActivity deepLink = launch(DeepLinkActivity.class, view);
        // With a session, the link opens ContestsActivity at the player picker.
        ContestsActivity picker = opened(deepLink, ContestsActivity.class);
        waitFor(() -> list(picker, PLAYERS).getAdapter() != null);
        assertEquals(4, rows(picker, PLAYERS));
        // Clearing preferences removes the session, so the same link now leads to LoginActivity.
        prefs().edit().clear().commit();
        assertEquals(LoginActivity.class.getName(), nextStarted(launch(DeepLinkActivity.class, view)).getComponent().getClassName());
    }

    @Test
    public void myContestsLeaderboardAndTeamOnTheGround() throws Exception {
        HomeActivity home = home("9876543210", "ravi123");
        home.findViewById(R.id.activity_home_textView_my_contests).performClick();
        MyContestActivity all = opened(home, MyContestActivity.class);
        waitFor(() -> list(all, R.id.activity_my_contest_recyclerView_list).getAdapter() != null);
        assertEquals(2, rows(all, R.id.activity_my_contest_recyclerView_list));
        // Live results reuse the home match list, now with a completed match in row 1.
        home.findViewById(R.id.activity_home_textView_live_results).performClick();
        waitFor(() -> true);
        RecyclerView live = list(home, R.id.fragment_match_recyclerView_shop_list);
        assertEquals("Completed", text(row(live, 1), R.id.list_match_textView_time));
        tap(live, 1);
        MyContestActivity match = opened(home, MyContestActivity.class);
        waitFor(() -> list(match, R.id.activity_my_contest_recyclerView_list).getAdapter() != null);
        // Tapping a completed match opens the user's contests for that match only.
        assertEquals(1, rows(match, R.id.activity_my_contest_recyclerView_list));
        click(list(match, R.id.activity_my_contest_recyclerView_list), 0, R.id.list_my_contest_relativeLayout_view_leader_board);
        LeaderBoardActivity board = opened(match, LeaderBoardActivity.class);
        waitFor(() -> list(board, R.id.activity_leader_board_recyclerView).getAdapter() != null);
        View first = row(list(board, R.id.activity_leader_board_recyclerView), 0);
        assertEquals("#1", text(first, R.id.list_contest_participate_textView_rank));
        assertEquals("363.5", text(first, R.id.list_contest_participate_textView_points));
        assertEquals("\u20B9 200", text(first, R.id.list_contest_participate_textView_amount));
        assertEquals(2, rows(board, R.id.activity_leader_board_recyclerView));
        board.findViewById(R.id.activity_leader_board_linearLayout_winner).performClick();
        // The winners dialog shows on the leaderboard, as the prize slots do on the details
        // screen.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        tap(list(board, R.id.activity_leader_board_recyclerView), 0);
        LeaderBoardGroundActivity ground = opened(board, LeaderBoardGroundActivity.class);
        // The ground screen loads its data after opening, so the wait ends when the rank arrives.
        waitFor(() -> "#1".equals(text(ground, R.id.activity_withdraw_textView_rank)));
        assertEquals("363.5", text(ground, R.id.activity_withdraw_textView_point));
        assertEquals("Rohan Mehta", text(ground, R.id.cricket_ground_player_textView_one));
        // The captain's slot carries the (C) prefix and shows points with one decimal.
        assertEquals("(C) Nitin Joshi", text(ground, R.id.cricket_ground_player_textView_seven));
        assertEquals("104.0", text(ground, R.id.cricket_ground_player_textView_seven_run));

        // Port 0 binds a free port, and nothing ever accepts on it, so a request sent there gets
        // no reply and the load stays pending.
        try (ServerSocket silent = new ServerSocket(0)) {
            // The server URL is a static field, so screens built after this point send their
            // requests to the silent port.
            Constants.SERVER_URL = "http://127.0.0.1:" + silent.getLocalPort() + "/";
            // Destroyed while its load is still pending.
            Robolectric.buildActivity(LeaderBoardGroundActivity.class, ground.getIntent()).setup().destroy();
            // The loading dialog must be closed when the screen goes, not left showing.
            assertFalse("a load left on its way closes its dialog", ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void createTeamStepsSaveTheTeamAndShowTheMatchContests() {
        HomeActivity home = home("9876543210", "ravi123");
        home.findViewById(R.id.activity_home_textView_create_team).performClick();
        CreateTeamActivity create = opened(home, CreateTeamActivity.class);
        waitFor(() -> list(create, R.id.fragment_match_recyclerView_shop_list).getAdapter() != null);
        // The create-team list holds one match.
        assertEquals(1, rows(create, R.id.fragment_match_recyclerView_shop_list));
        tap(list(create, R.id.fragment_match_recyclerView_shop_list), 0);
        // Tapping the match shows its teams on the create-team step.
        assertEquals("IND", text(create, R.id.fragment_create_team_textView_team_a));
        create.findViewById(R.id.fragment_create_team_button_create_team).performClick();
        pickEleven(create);
        captainAndSave(create);
        // Both the call count and the stored row are waited for, since the reply and the table
        // update can land apart.
        waitFor(() -> server.calls("create_teams.php") == 1 && stored("teams", "user_id", "1") != null);
        JsonObject team = stored("teams", "user_id", "1");
        assertEquals("101", team.get("match_id").getAsString());
        assertEquals(11, team.getAsJsonArray("players").size());
        assertEquals("ind_k1", team.get("captain").getAsString());
        assertEquals("ind_b1", team.get("vice_captain").getAsString());
        create.findViewById(R.id.fragment_select_team_button_join).performClick();
        assertEquals("Join Contest", text(create, R.id.activity_create_team_textView_title));
        waitFor(() -> list(create, R.id.fragment_contest_recyclerView_shop_list).getAdapter() != null);
        // Four contests: the three cash and one free contest the first test counts for match 101.
        assertEquals(4, rows(create, R.id.fragment_contest_recyclerView_shop_list));
        // Moving on to the contests does not save the team a second time.
        assertEquals(1, server.calls("create_teams.php"));
    }

    @Test
    public void recreatedTeamAndContestScreensKeepOneFirstStep() {
        // Recreated right after setup, so the step is rebuilt from saved state.
        CreateTeamActivity create = Robolectric.buildActivity(CreateTeamActivity.class).setup().recreate().get();
        create.onBackPressed();
        // One back press finishes the screen, so there is only one first step behind it.
        assertTrue(create.isFinishing());
        // No match id, so the contests screen rebuilds its first step from these extras alone.
        Intent open = new Intent().putExtra(Constants.team_a, "IND").putExtra(Constants.team_b, "AUS").putExtra(Constants.time, "90061000");
        ContestsActivity contests = Robolectric.buildActivity(ContestsActivity.class, open).setup().recreate().get();
        contests.onBackPressed();
        assertTrue(contests.isFinishing());
    }

    @Test
    public void createTeamCountdownsCountWholeHoursAndStopWhenLeft() {
        HomeActivity home = home("9876543210", "ravi123");
        home.findViewById(R.id.activity_home_textView_create_team).performClick();
        CreateTeamActivity create = opened(home, CreateTeamActivity.class);
        waitFor(() -> list(create, R.id.fragment_match_recyclerView_shop_list).getAdapter() != null);
        tap(list(create, R.id.fragment_match_recyclerView_shop_list), 0);
        // This countdown counts whole hours without a day field, such as 29h, 04m, 12s; 29 or 30
        // is accepted.
        assertTrue(text(create, R.id.fragment_create_team_textView_time).matches("(29|30)h, \\d\\dm, \\d\\ds"));
        create.findViewById(R.id.fragment_create_team_button_create_team).performClick();
        pickEleven(create);
        captainAndSave(create);
        waitFor(() -> server.calls("create_teams.php") == 1);
        TextView time = create.findViewById(R.id.fragment_select_textView_time);
        assertTrue(time.getText().toString().matches("(29|30)h, \\d\\dm, \\d\\ds"));
        // Leaves the select step whose timer text is held below.
        create.onBackPressed();
        waitFor(() -> true);
        // Blanked by hand so any tick from a countdown still running would write it again.
        time.setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Still blank after two seconds, so the countdown stopped when the step was left.
        assertEquals("", time.getText().toString());
    }

    @Test
    public void playerPickerLimits() {
        ContestsActivity contests = contests("9876543210", "ravi123");
        click(list(contests, CASH), 0, R.id.list_contest_textView_join);
        // A second keeper; a sixth batsman; then one batsman off again.
        pick(contests, new int[]{R.id.fragment_select_player_linearLayout_one, 0, 1}, new int[]{R.id.fragment_select_player_linearLayout_two, 0, 1, 2, 3, 4, 5, 4});
        // The second keeper is refused.
        assertEquals("1", text(contests, R.id.fragment_select_player_textView_wk));
        // Taps 0 to 4 give five batsmen, 5 is refused, and tapping 4 again takes one off, so 4
        // shows.
        assertEquals("4", text(contests, R.id.fragment_select_player_textView_bat));
        // Two Indian all-rounders make 7 from IND, so a third is refused; then a fourth all-rounder.
        pick(contests, new int[]{R.id.fragment_select_player_linearLayout_three, 0, 1, 2, 3, 4});
        // Rows 0 and 1 are taken, row 2 is a third IND one and refused, row 3 makes three, and row
        // 4 would be a fourth, so 3 shows.
        assertEquals("3", text(contests, R.id.fragment_select_player_textView_ar));
        // 4 batsmen and 3 all-rounders leave room for 3 bowlers only.
        pick(contests, new int[]{R.id.fragment_select_player_linearLayout_two, 5});
        // 1 + 4 + 3 = 8 chosen, so a fifth batsman would leave two places for bowlers and is
        // refused.
        assertEquals("4", text(contests, R.id.fragment_select_player_textView_bat));
        // Two bowlers bring the team to ten.
        pick(contests, new int[]{R.id.fragment_select_player_linearLayout_four, 5, 6});
        contests.findViewById(R.id.fragment_select_player_linearLayout_next).performClick();
        // Next with ten players does not reach the captain step.
        assertNull(contests.findViewById(R.id.fragment_select_captain_recyclerView_player_list));
        // The eleventh, then a twelfth.
        pick(contests, new int[]{R.id.fragment_select_player_linearLayout_four, 7, 8});
        // Bowler 7 is the eleventh player and bowler 8 the refused twelfth, so 3 bowlers show.
        assertEquals("3", text(contests, R.id.fragment_select_player_textView_bol));
        assertEquals("11", text(contests, R.id.fragment_select_player_textView_select_count));
        contests.findViewById(R.id.fragment_select_player_linearLayout_next).performClick();
        // The captain list shows 15 rows for the eleven chosen players.
        assertEquals(15, list(contests, R.id.fragment_select_captain_recyclerView_player_list).getAdapter().getItemCount());
    }

    @Test
    public void playerPickerRoleTabTappedBeforeThePlayersArrive() {
        ContestsActivity contests = contests("9876543210", "ravi123");
        // Clicked without the helper's wait, so the tab below is tapped before the players have
        // arrived.
        row(list(contests, CASH), 0).findViewById(R.id.list_contest_textView_join).performClick();
        contests.findViewById(R.id.fragment_select_player_linearLayout_two).performClick();
        // The early tab click leaves the picker working: once the list is filled, the tap selects
        // a batsman.
        pick(contests, new int[]{R.id.fragment_select_player_linearLayout_two, 0});
        assertEquals("1", text(contests, R.id.fragment_select_player_textView_bat));
    }

    @Test
    public void captainClearedAfterARefusedSaveIsAskedForAgain() {
        ContestsActivity contests = contests("9876543210", "ravi123");
        click(list(contests, CASH), 0, R.id.list_contest_textView_join);
        pickEleven(contests);
        // The server now answers that match 101 has started, so the save is refused.
        stored("matches", "match_id", "101").addProperty("status", "started");
        captainAndSave(contests);
        waitForToast("The match has already started");
        // Reset so a second save would be accepted by the server if it were sent.
        stored("matches", "match_id", "101").addProperty("status", "notstarted");
        // Captain on the vice captain's row leaves no captain.
        click(list(contests, R.id.fragment_select_captain_recyclerView_player_list), 3, R.id.list_child_title_imageView_captain);
        contests.findViewById(R.id.fragment_select_captain_button_save).performClick();
        waitFor(() -> true);
        // With no captain set, the app refuses the save with this toast.
        assertEquals("Please select captain and vice captain.", ShadowToast.getTextOfLatestToast());
        // Only the first, refused save reached the server; the second was stopped in the app.
        assertEquals(1, server.calls("create_teams.php"));
    }

    @Test
    public void joinWithEnoughBalanceTooLittleOrAFullContest() {
        // With the fee of contest row 0, a balance of 60 covers exactly one join and leaves 10.
        stored("users", "userId", "3").addProperty("balance", "60");
        ContestsActivity contests = contests("7654321098", "vikram123");
        click(list(contests, CASH), 0, R.id.list_contest_textView_join);
        joinButton().performClick();
        waitForToast("You have joined the contest");
        // Preferences hold the balance as 10.0, the server as 10.
        assertEquals("10.0", prefs().getString(Constants.ammount, ""));
        assertEquals("10", stored("users", "userId", "3").get("balance").getAsString());
        // The joined count rises from 1 to 2, the join the first test found plus this one.
        waitFor(() -> "2".equals(text(contests, R.id.fragment_home_contest_textView_joined_count)));

        click(list(contests, CASH), 1, R.id.list_contest_textView_join);
        TextView addCash = joinButton();
        // 10 does not cover row 1's fee, so the dialog offers Add Cash instead.
        assertEquals("Add Cash", addCash.getText().toString());
        addCash.performClick();
        // Add Cash starts AddCashActivity instead of joining.
        assertEquals(AddCashActivity.class.getName(), nextStarted(contests).getComponent().getClassName());

        click(list(contests, CASH), 2, R.id.list_contest_textView_join);
        // The full contest refuses before any dialog appears.
        assertEquals("Sorry...! Contest is full now", ShadowToast.getTextOfLatestToast());
        // Of the three attempts, only the first sent a join request.
        assertEquals(1, server.calls("add_teams_in_contest.php"));
    }
}
