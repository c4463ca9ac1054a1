/*
 * Holds one team record: the ids id and c_id, the strings teamName, teamPlayer, teamPlayerRole,
 * cName and vName, the four int counters wk, bat, ar and bol, and the flags isSelected and
 * isAdded. It is Parcelable: CREATOR passes a Parcel to the Parcel constructor, which restores the
 * strings and counters in a fixed order. Other fields are plain mutable state behind unchecked
 * getters and setters.
 */
package com.meltalor.smash11.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TeamItem implements Parcelable {
    String id;
    String c_id;
    String teamName;
    String teamPlayer;
    String teamPlayerRole;
    String cName;
    String vName;
    /**
     * No setter or constructor ties the four counters to each other or to a total, and negatives
     * are accepted.
     */
    int wk;
    int bat;
    int ar;
    int bol;
    /**
     * isSelected and isAdded are independent; changing one never touches the other.
     */
    boolean isSelected;
    boolean isAdded;

    /**
     * Thirteen positional parameters. The four adjacent ints and the two adjacent booleans can be
     * swapped without a compile error; for example, passing bat where wk belongs silently stores
     * each count in the other's field.
     */
    public TeamItem(String id, String c_id, String teamName, String teamPlayer, String teamPlayerRole, String cName, String vName, int wk, int bat, int ar, int bol, boolean isSelected, boolean isAdded) {
        this.id = id;
        this.c_id = c_id;
        this.teamName = teamName;
        this.teamPlayer = teamPlayer;
        this.teamPlayerRole = teamPlayerRole;
        this.cName = cName;
        this.vName = vName;
        this.wk = wk;
        this.bat = bat;
        this.ar = ar;
        this.bol = bol;
        this.isSelected = isSelected;
        this.isAdded = isAdded;
    }

    public String getC_id() {
        return c_id;
    }

    public void setC_id(String c_id) {
        this.c_id = c_id;
    }

    public boolean isAdded() {
        return isAdded;
    }

    public void setAdded(boolean added) {
        isAdded = added;
    }

    public String getTeamPlayer() {
        return teamPlayer;
    }

    public void setTeamPlayer(String teamPlayer) {
        this.teamPlayer = teamPlayer;
    }

    public String getTeamPlayerRole() {
        return teamPlayerRole;
    }

    public void setTeamPlayerRole(String teamPlayerRole) {
        this.teamPlayerRole = teamPlayerRole;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getcName() {
        return cName;
    }

    public void setcName(String cName) {
        this.cName = cName;
    }

    public String getvName() {
        return vName;
    }

    public void setvName(String vName) {
        this.vName = vName;
    }

    public int getWk() {
        return wk;
    }

    public void setWk(int wk) {
        this.wk = wk;
    }

    public int getBat() {
        return bat;
    }

    public void setBat(int bat) {
        this.bat = bat;
    }

    public int getAr() {
        return ar;
    }

    public void setAr(int ar) {
        this.ar = ar;
    }

    public int getBol() {
        return bol;
    }

    public void setBol(int bol) {
        this.bol = bol;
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
     * Reads seven strings and then four ints, in the order id, c_id, teamName, teamPlayer,
     * teamPlayerRole, cName, vName, wk, bat, ar, bol. A Parcel has no field names, so the producer
     * must write the same types in this order; one misplaced value shifts all that follow.
     */
    public TeamItem(Parcel in) {
        id = in.readString();
        c_id = in.readString();
        teamName = in.readString();
        teamPlayer = in.readString();
        teamPlayerRole = in.readString();
        cName = in.readString();
        vName = in.readString();
        wk = in.readInt();
        bat = in.readInt();
        ar = in.readInt();
        bol = in.readInt();
    }

    /**
     * The framework finds this public static field by the exact name CREATOR to rebuild a TeamItem
     * from a Parcel through the constructor above.
     */
    public static final Creator<TeamItem> CREATOR = new Creator<TeamItem>() {
        @Override
        public TeamItem createFromParcel(Parcel in) {
            return new TeamItem(in);
        }

        @Override
        public TeamItem[] newArray(int size) {
            // Returns an array of size nulls for the framework to fill.
            return new TeamItem[size];
        }
    };

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
