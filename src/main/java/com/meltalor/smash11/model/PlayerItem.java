/*
 * Models one pickable player whose selection, captain and vice-captain flags can change, and
 * flattens the whole object to a Parcel so the builder's screens can hand it over. writeToParcel
 * and the Parcel constructor share one field order, and each boolean travels as a single byte.
 * Only the three flags have setters; every other field is fixed once the player is built, so a
 * changed choice is carried simply by passing the same item on.
 */
package com.meltalor.smash11.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One player of a match in the team builder. It travels between the builder's fragments in a
 * Bundle, so every field, the selection and captain flags included, is written to the Parcel.
 */
public class PlayerItem implements Parcelable {
    String id;
    /**
     * The image is an int here rather than a URL string as in MatchItem; nothing in this class
     * resolves it.
     */
    int image;
    String name;
    String sName;
    String teamName;
    int points;
    int total_points;
    /**
     * The three booleans are the only mutable state. Nothing here stops isCap and isVcCap both
     * being true, or a flag being set on an unselected player, so callers must keep those rules
     * themselves.
     */
    boolean isSelected;
    int type;
    boolean isCap;
    boolean isVcCap;

    public PlayerItem(String id, int image, String name, String sName, String teamName, int points, int total_points, boolean isSelected, int type, boolean isCap, boolean isVcCap) {
        this.id = id;
        this.image = image;
        this.name = name;
        this.sName = sName;
        this.teamName = teamName;
        this.points = points;
        this.total_points = total_points;
        this.isSelected = isSelected;
        this.type = type;
        this.isCap = isCap;
        this.isVcCap = isVcCap;
    }

    public String getId() {
        return id;
    }

    public int getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getsName() {
        return sName;
    }

    public String getTeamName() {
        return teamName;
    }

    public int getPoints() {
        return points;
    }

    public int getTotal_points() {
        return total_points;
    }

    public int getType() {
        return type;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isCap() {
        return isCap;
    }

    public void setCap(boolean cap) {
        isCap = cap;
    }

    public boolean isVcCap() {
        return isVcCap;
    }

    public void setVcCap(boolean vcCap) {
        isVcCap = vcCap;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Written in the order PlayerItem(Parcel) reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(image);
        dest.writeString(name);
        dest.writeString(sName);
        dest.writeString(teamName);
        dest.writeInt(points);
        dest.writeInt(total_points);
        // Each flag is written as one byte, 1 for true and 0 for false, matching the readByte
        // calls in the Parcel constructor.
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeInt(type);
        dest.writeByte((byte) (isCap ? 1 : 0));
        dest.writeByte((byte) (isVcCap ? 1 : 0));
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. A field added to only one
     * side, or at a different position, would shift every field after it.
     */
    protected PlayerItem(Parcel in) {
        id = in.readString();
        image = in.readInt();
        name = in.readString();
        sName = in.readString();
        teamName = in.readString();
        points = in.readInt();
        total_points = in.readInt();
        // Any non-zero byte reads as true, so the 1 written for true round-trips.
        isSelected = in.readByte() != 0;
        type = in.readInt();
        isCap = in.readByte() != 0;
        isVcCap = in.readByte() != 0;
    }

    public static final Creator<PlayerItem> CREATOR = new Creator<PlayerItem>() {
        @Override
        public PlayerItem createFromParcel(Parcel in) {
            return new PlayerItem(in);
        }

        @Override
        public PlayerItem[] newArray(int size) {
            return new PlayerItem[size];
        }
    };
}
