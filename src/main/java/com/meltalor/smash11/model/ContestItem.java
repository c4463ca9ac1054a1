/*
 * Holds one contest's figures (id, name, prize total, winner count, entry fee, spots left, team
 * total, slot info and status) and can be flattened into an Android Parcel and rebuilt from one,
 * so instances can go wherever Android accepts Parcelable values. writeToParcel and the Parcel
 * constructor must handle the fields in the same order, and CREATOR connects the framework to that
 * constructor.
 */
package com.meltalor.smash11.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ContestItem implements Parcelable {

    /**
     * Fields are package-private, so classes in this package can change them directly without the
     * setters. Neither path validates, so negative counts or null strings are kept as given.
     */
    String id;
    String name;
    int totalWinning;
    int winners;
    int entryFee;
    int spotLeft;
    int totalTeam;
    String slotInfo;
    String status;

    /**
     * Five int parameters sit side by side (totalWinning, winners, entryFee, spotLeft, totalTeam),
     * so swapping two of them still compiles and silently stores each value in the other's field.
     * Nothing checks that spotLeft is at most totalTeam.
     */
    public ContestItem(String id, String name, int totalWinning, int winners, int entryFee, int spotLeft, int totalTeam, String slotInfo, String status) {
        this.id = id;
        this.name = name;
        this.totalWinning = totalWinning;
        this.winners = winners;
        this.entryFee = entryFee;
        this.spotLeft = spotLeft;
        this.totalTeam = totalTeam;
        this.slotInfo = slotInfo;
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSlotInfo() {
        return slotInfo;
    }

    public void setSlotInfo(String slotInfo) {
        this.slotInfo = slotInfo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getTotalWinning() {
        return totalWinning;
    }

    public void setTotalWinning(int totalWinning) {
        this.totalWinning = totalWinning;
    }

    public int getWinners() {
        return winners;
    }

    public void setWinners(int winners) {
        this.winners = winners;
    }

    public int getEntryFee() {
        return entryFee;
    }

    public void setEntryFee(int entryFee) {
        this.entryFee = entryFee;
    }

    public int getSpotLeft() {
        return spotLeft;
    }

    public void setSpotLeft(int spotLeft) {
        this.spotLeft = spotLeft;
    }

    public int getTotalTeam() {
        return totalTeam;
    }

    public void setTotalTeam(int totalTeam) {
        this.totalTeam = totalTeam;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returning 0 declares that the parcel content holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags argument is ignored. A new field needs a write here and a read in the Parcel
        // constructor at the same position.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeInt(totalWinning);
        dest.writeInt(winners);
        dest.writeInt(entryFee);
        dest.writeInt(spotLeft);
        dest.writeInt(totalTeam);
        dest.writeString(slotInfo);
        dest.writeString(status);
    }

    /**
     * Reads two strings, five ints, then slotInfo and status, in that fixed order. A Parcel carries
     * no field names, so the writing side must emit the same types in the same sequence. Moving one
     * read shifts every later value.
     */
    public ContestItem(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.totalWinning = in.readInt();
        this.winners = in.readInt();
        this.entryFee = in.readInt();
        this.spotLeft = in.readInt();
        this.totalTeam = in.readInt();
        this.slotInfo = in.readString();
        this.status = in.readString();
    }

    /**
     * Android finds this public static field by the exact name CREATOR when rebuilding a
     * ContestItem from a Parcel. Renaming it or making it non-static breaks unparcelling.
     */
    public static final Creator<ContestItem> CREATOR = new Creator<ContestItem>() {
        @Override
        public ContestItem createFromParcel(Parcel in) {
            return new ContestItem(in);
        }

        @Override
        public ContestItem[] newArray(int size) {
            // Returns an array of size nulls, which the framework fills as it reads elements.
            return new ContestItem[size];
        }
    };

}
