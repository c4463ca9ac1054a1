/*
 * Holds one contest-participant row as six strings fixed in the constructor. image has no getter,
 * so it can only be read from inside the package; id, name, points, rank and amount are returned
 * unchanged.
 */
package com.meltalor.smash11.model;

/**
 * One participant row of a contest: its id, "name(team)", image, points, rank and winnings.
 */
public class ContestParticipateItem {
    String id;
    String name;
    String image;
    /**
     * Points, rank and amount stay as text, so any sorting or arithmetic on them must parse them
     * first.
     */
    String points;
    String rank;
    String amount;

    public ContestParticipateItem(String id, String name, String image, String points, String rank, String amount) {
        this.id = id;
        this.name = name;
        this.image = image;
        this.points = points;
        this.rank = rank;
        this.amount = amount;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPoints() {
        return points;
    }

    public String getRank() {
        return rank;
    }

    public String getAmount() {
        return amount;
    }
}
