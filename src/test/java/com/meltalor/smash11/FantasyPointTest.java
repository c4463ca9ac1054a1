/*
 * Checks the fantasy-points screen by reading each list back as text, one row a line, and
 * comparing it with the expected rules. The first test starts at HomeActivity's entry, taps each
 * format tab in turn and opens the Bowling group with a row tap. The second adds a
 * PointSystemT20Fragment to a bare FantasyPointActivity and expands groups by index. Both depend
 * on shown running measure and layout first, because the list builds its row views only when it is
 * laid out.
 */
package com.meltalor.smash11;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.meltalor.smash11.activity.FantasyPointActivity;
import com.meltalor.smash11.activity.HomeActivity;
import com.meltalor.smash11.fragment.PointSystemT20Fragment;

import org.junit.Test;

public class FantasyPointTest extends AppTestBase {

    /** Lays the list out and returns the texts it shows, one row a line. */
    private static String shown(ExpandableListView list) {
        // Exact specs of 480 by 2000 pixels give the list room for every row of the open groups.
        // Without this measure and layout pass, getChildCount would not see the rows the latest
        // expand produced.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts(list.getChildAt(i), rows);
            rows.append('\n');
        }
        // Each TextView adds its text and then a space, so every row ends in a space before its
        // newline. Turning " \n" into "\n" and trimming changes "Wicket +10 \nMaiden over +4 \n"
        // into "Wicket +10\nMaiden over +4".
        return rows.toString().replace(" \n", "\n").trim();
    }

    private static void texts(View view, StringBuilder out) {
        // Empty TextViews are skipped so that a blank label adds no stray space. Children are then
        // walked depth first, in child order.
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            out.append(((TextView) view).getText()).append(' ');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** Picks a tab, then opens its Bowling group by a tap on the group's row. */
    private static String bowling(FantasyPointActivity screen, int tab) {
        screen.findViewById(tab).performClick();
        ExpandableListView list = screen.findViewById(R.id.fragment_point_system_t20_expandableListView);
        // Every tab must open with its four groups collapsed. The check runs before the tap, so a
        // group left open by an earlier tab fails here.
        assertEquals("Batting\nBowling\nFielding\nOthers", shown(list));
        // With all groups collapsed, position 1 is the Bowling header. performItemClick goes
        // through the list's own click handling and expands the group as a user tap would.
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        return shown(list);
    }

    @Test
    public void eachTabShowsItsOwnRulesAndAGroupOpensToItsRules() {
        logIn("9876543210", "ravi123");
        HomeActivity home = launch(HomeActivity.class, null);
        home.findViewById(R.id.activity_home_textView_fantasy_points).performClick();
        FantasyPointActivity screen = opened(home, FantasyPointActivity.class);

        // The three tabs share one list id and differ only in points: a wicket is worth 10 in T20,
        // 12 in ODI and 8 in Test. Each result therefore proves which tab's data the list shows.
        assertEquals("Batting\nBowling\nWicket +10\n4 wicket haul +4\n5 wicket haul +8\nMaiden over +4\nFielding\nOthers",
                bowling(screen, R.id.fragment_fantasy_point_textView_t20));
        assertEquals("Batting\nBowling\nWicket +12\n4 wicket haul +2\n5 wicket haul +4\nMaiden over +2\nFielding\nOthers",
                bowling(screen, R.id.fragment_fantasy_point_textView_odi));
        assertEquals("Batting\nBowling\nWicket +8\n4 wicket haul +2\n5 wicket haul +4\nMaiden over +0\nFielding\nOthers",
                bowling(screen, R.id.fragment_fantasy_point_textView_test));
    }

    @Test
    public void t20PointGroupsOpenToTheirOwnRules() {
        FantasyPointActivity host = launch(FantasyPointActivity.class, null);
        PointSystemT20Fragment t20 = new PointSystemT20Fragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, t20).commitNow();
        ExpandableListView list = t20.getView().findViewById(R.id.fragment_point_system_t20_expandableListView);
        // Groups 1 to 3 are Bowling, Fielding and Others. Batting at index 0 stays closed, so only
        // its header appears in the text.
        for (int group = 1; group <= 3; group++) {
            list.expandGroup(group);
        }
        assertEquals("Batting\nBowling\nWicket +10\n4 wicket haul +4\n5 wicket haul +8\nMaiden over +4\nFielding\nCatch +4\nStumping/Run-out +6"
                + "\nOthers\nCaptain 2x\nVice-Captain +1.5x\nIn starting 11 +2\nNot in starting 11 0\nEconomy Rate\nStrike Rate (Except Bowler)", shown(list));
    }
}
