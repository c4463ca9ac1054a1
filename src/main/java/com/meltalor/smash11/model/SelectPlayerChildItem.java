/*
 * Holds one player row: id, an int playerImage, name, sName, team name, int points, an int type,
 * and the flags isCap and isVcCap. It is a mutable plain holder with no Parcelable support and no
 * checks in its constructor or setters.
 */
package com.meltalor.smash11.model;

public class SelectPlayerChildItem {
    String id;
    int playerImage;
    String name;
    String sName;
    String teamName;
    int points;
    int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * These flags are set independently. The class does not stop both from being true on one item,
     * or several items from having isCap set.
     */
    boolean isCap, isVcCap;

    /**
     * Parameter order is positional; playerImage, points and type are all int, so swapping them
     * compiles silently.
     */
    public SelectPlayerChildItem(String id, int playerImage, String name, String sName, String teamName, int points, int type, boolean isCap, boolean isVcCap) {
        this.id = id;
        this.playerImage = playerImage;
        this.name = name;
        this.sName = sName;
        this.teamName = teamName;
        this.points = points;
        this.type = type;
        this.isCap = isCap;
        this.isVcCap = isVcCap;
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

    public int getPlayerImage() {
        return playerImage;
    }

    public void setPlayerImage(int playerImage) {
        this.playerImage = playerImage;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    /**
     * Accessor names follow the field sName literally, giving getsName and setsName rather than
     * getSName.
     */
    public String getsName() {
        return sName;
    }

    public void setsName(String sName) {
        this.sName = sName;
    }
}
