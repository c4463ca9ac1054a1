/*
 * Holds one withdrawal request as five strings fixed at construction, each with a getter, so a row
 * can show its title, amount, date and status.
 */
package com.meltalor.smash11.model;

/**
 * One withdrawal request row; status decides the colour the row shows it in.
 */
public class WithdrawTransactionItem {
    String id;
    String title;
    String amount;
    String date;
    /**
     * Kept exactly as the raw text given, with no check or normalising here.
     */
    String status;

    public WithdrawTransactionItem(String id, String title, String amount, String date, String status) {
        this.id = id;
        this.title = title;
        this.amount = amount;
        this.date = date;
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAmount() {
        return amount;
    }

    public String getDate() {
        return date;
    }

    public String getStatus() {
        return status;
    }
}
