/*
 * Wraps a single String in a field that shares the class's name. The getter and setter read and
 * replace it without checks.
 */
package com.meltalor.smash11.model;

/**
 * Header label for the player list.
 */
public class SelectPlayerHeaderItem {
    String SelectPlayerHeaderItem;

    /**
     * The parameter starts lowercase, so the unqualified assignment targets the field.
     */
    public SelectPlayerHeaderItem(String selectPlayerHeaderItem) {
        SelectPlayerHeaderItem = selectPlayerHeaderItem;
    }

    public String getSelectPlayerHeaderItem() {
        return SelectPlayerHeaderItem;
    }

    public void setSelectPlayerHeaderItem(String selectPlayerHeaderItem) {
        SelectPlayerHeaderItem = selectPlayerHeaderItem;
    }
}
