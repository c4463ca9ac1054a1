/*
 * Holds one contest entry tied to a match as fourteen strings: ids for the entry, match and
 * contest, the match title, status, contest name, fee, winner and total-amount figures, team name,
 * points, rank, date and slot. It declares itself Parcelable, with a Parcel constructor and a
 * CREATOR that the framework uses to rebuild instances. Every field is a String, even the
 * numeric-looking ones, so a caller doing arithmetic or sorting on fee, points or rank must parse
 * them first; compared as text, "10" sorts before "9".
 */
package com.meltalor.smash11.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MyContestItem implements Parcelable {
    /**
     * Package-private fields, so code in the same package can bypass the setters. No setter checks
     * for null or format.
     */
    String id, match_id;
    String contest_id;
    String match_title, status, contest_name, contest_fee, contest_winner, contest_total_amount, team_name, points, rank, date, slot;

    /**
     * All fourteen parameters are Strings, so passing two of them in the wrong order still
     * compiles and stores each value in the wrong field. The order here matches the field
     * declarations.
     */
    public MyContestItem(String id, String match_id, String contest_id, String match_title, String status, String contest_name, String contest_fee, String contest_winner, String contest_total_amount, String team_name, String points, String rank, String date, String slot) {
        this.id = id;
        this.match_id = match_id;
        this.contest_id = contest_id;
        this.match_title = match_title;
        this.status = status;
        this.contest_name = contest_name;
        this.contest_fee = contest_fee;
        this.contest_winner = contest_winner;
        this.contest_total_amount = contest_total_amount;
        this.team_name = team_name;
        this.points = points;
        this.rank = rank;
        this.date = date;
        this.slot = slot;
    }

    public String getSlot() {
        return slot;
    }

    public void setSlot(String slot) {
        this.slot = slot;
    }

    public String getContest_winner() {
        return contest_winner;
    }

    public void setContest_winner(String contest_winner) {
        this.contest_winner = contest_winner;
    }

    public String getContest_total_amount() {
        return contest_total_amount;
    }

    public void setContest_total_amount(String contest_total_amount) {
        this.contest_total_amount = contest_total_amount;
    }

    public String getMatch_id() {
        return match_id;
    }

    public void setMatch_id(String match_id) {
        this.match_id = match_id;
    }

    public String getContest_id() {
        return contest_id;
    }

    public void setContest_id(String contest_id) {
        this.contest_id = contest_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMatch_title() {
        return match_title;
    }

    public void setMatch_title(String match_title) {
        this.match_title = match_title;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getContest_name() {
        return contest_name;
    }

    public void setContest_name(String contest_name) {
        this.contest_name = contest_name;
    }

    public String getContest_fee() {
        return contest_fee;
    }

    public void setContest_fee(String contest_fee) {
        this.contest_fee = contest_fee;
    }

    public String getTeam_name() {
        return team_name;
    }

    public void setTeam_name(String team_name) {
        this.team_name = team_name;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Returning 0 declares that no file descriptors are carried in the parcel content.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    /**
     * Reads fourteen strings in declaration order, from id through slot. A Parcel stores no field
     * names, so whatever produced this parcel must have written exactly fourteen strings in this
     * same order, or every later field shifts.
     */
    public MyContestItem(Parcel in) {
        id = in.readString();
        match_id = in.readString();
        contest_id = in.readString();
        match_title = in.readString();
        status = in.readString();
        contest_name = in.readString();
        contest_fee = in.readString();
        contest_winner = in.readString();
        contest_total_amount = in.readString();
        team_name = in.readString();
        points = in.readString();
        rank = in.readString();
        date = in.readString();
        slot = in.readString();
    }

    /**
     * The framework looks up this public static field by the name CREATOR to turn a Parcel back
     * into a MyContestItem through the constructor above.
     */
    public static final Creator<MyContestItem> CREATOR = new Creator<MyContestItem>() {
        @Override
        public MyContestItem createFromParcel(Parcel in) {
            return new MyContestItem(in);
        }

        @Override
        public MyContestItem[] newArray(int size) {
            // Returns an array of size nulls for the framework to fill.
            return new MyContestItem[size];
        }
    };
}
