/*
 * Holds one notification as four strings fixed at construction; id is stored but has no getter, so
 * readers see only the title, message and time.
 */
package com.meltalor.smash11.model;

/**
 * One notification row.
 */
public class NotificationItem {
    String id;
    String title;
    String message;
    String time;

    public NotificationItem(String id, String title, String message, String time) {
        this.id = id;
        this.title = title;
        this.message = message;
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getTime() {
        return time;
    }
}
