package com.meltalor.smash11.model;

/**
 * One scoring rule: its title, an optional description and the points as shown ("+0.5", "-2").
 */
public class PointSystemChildItem {
    String id;
    String title;
    String des;
    String points;

    public PointSystemChildItem(String id, String title, String des, String points) {
        this.id = id;
        this.title = title;
        this.des = des;
        this.points = points;
    }

    public String getTitle() {
        return title;
    }

    public String getDes() {
        return des;
    }

    public String getPoints() {
        return points;
    }
}
