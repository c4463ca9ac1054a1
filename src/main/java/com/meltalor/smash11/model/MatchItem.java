/*
 * Carries one match's eight string fields and lets a match be passed between Android components as
 * a Parcelable. writeToParcel writes the fields in one fixed order and the Parcel constructor
 * reads them back in that same order, so CREATOR rebuilds an equal item. Adding or moving a field
 * means changing both lists together.
 */
package com.meltalor.smash11.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One match of get_match_list.php. time is the milliseconds left until the start as a decimal
 * string, or "In Progress" / "Completed" for a match that has begun.
 */
public class MatchItem implements Parcelable {
    String id;
    String key;
    String title;
    String team1;
    String team2;
    String team1_logo;
    String team2_logo;
    /**
     * Callers must check for the two status words before parsing this as a number; for example
     * "90000" means one and a half minutes to go.
     */
    String time;

    public MatchItem(String id, String key, String title, String team1, String team2, String team1_logo, String team2_logo, String time) {
        this.id = id;
        this.key = key;
        this.title = title;
        this.team1 = team1;
        this.team2 = team2;
        this.team1_logo = team1_logo;
        this.team2_logo = team2_logo;
        this.time = time;
    }

    public String getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public String getTeam1() {
        return team1;
    }

    public String getTeam2() {
        return team2;
    }

    public String getTeam1_logo() {
        return team1_logo;
    }

    public String getTeam2_logo() {
        return team2_logo;
    }

    public String getTime() {
        return time;
    }

    @Override
    public int describeContents() {
        // Nothing here is a file descriptor, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(key);
        dest.writeString(title);
        dest.writeString(team1);
        dest.writeString(team2);
        dest.writeString(team1_logo);
        dest.writeString(team2_logo);
        dest.writeString(time);
    }

    /**
     * Parcel stores no field names, so a read out of writeToParcel's order would put one field's
     * text into another without any error.
     */
    protected MatchItem(Parcel in) {
        id = in.readString();
        key = in.readString();
        title = in.readString();
        team1 = in.readString();
        team2 = in.readString();
        team1_logo = in.readString();
        team2_logo = in.readString();
        time = in.readString();
    }

    public static final Creator<MatchItem> CREATOR = new Creator<MatchItem>() {
        @Override
        public MatchItem createFromParcel(Parcel in) {
            return new MatchItem(in);
        }

        @Override
        public MatchItem[] newArray(int size) {
            // Lets a Parcel rebuild arrays of MatchItem.
            return new MatchItem[size];
        }
    };
}
