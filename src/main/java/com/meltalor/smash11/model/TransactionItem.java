/*
 * Holds one wallet-history row as five strings set in the constructor. id has no getter; title,
 * amount, the transaction reference and date are returned as given, the amount as text rather than
 * a number.
 */
package com.meltalor.smash11.model;

/**
 * One wallet-history row.
 */
public class TransactionItem {
    String id;
    String title;
    String amount;
    String trnacationId;
    String date;

    public TransactionItem(String id, String title, String amount, String trnacationId, String date) {
        this.id = id;
        this.title = title;
        this.amount = amount;
        this.trnacationId = trnacationId;
        this.date = date;
    }

    public String getTitle() {
        return title;
    }

    public String getAmount() {
        return amount;
    }

    public String getTrnacationId() {
        return trnacationId;
    }

    public String getDate() {
        return date;
    }
}
