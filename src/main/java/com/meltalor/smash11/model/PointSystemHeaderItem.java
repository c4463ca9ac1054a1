package com.meltalor.smash11.model;

/**
 * A group of the fantasy points list (Batting, Bowling, ...). id keys the group's rows.
 */
public class PointSystemHeaderItem {
    String id;
    String title;
    int image;

    public PointSystemHeaderItem(String id, String title, int image) {
        this.id = id;
        this.title = title;
        this.image = image;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getImage() {
        return image;
    }
}
