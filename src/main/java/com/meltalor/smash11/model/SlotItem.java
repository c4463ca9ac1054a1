/*
 * Holds one prize slot as three strings: rank_range, slot_winner and winner_amount. Since amounts
 * and ranges are text, a caller that sums winner_amount or compares ranks must parse them first,
 * and nothing checks their format.
 */
package com.meltalor.smash11.model;

public class SlotItem {
    String rank_range, slot_winner, winner_amount;

    public SlotItem(String rank_range, String slot_winner, String winner_amount) {
        this.rank_range = rank_range;
        this.slot_winner = slot_winner;
        this.winner_amount = winner_amount;
    }

    public String getRank_range() {
        return rank_range;
    }

    public void setRank_range(String rank_range) {
        this.rank_range = rank_range;
    }

    public String getSlot_winner() {
        return slot_winner;
    }

    public void setSlot_winner(String slot_winner) {
        this.slot_winner = slot_winner;
    }

    public String getWinner_amount() {
        return winner_amount;
    }

    public void setWinner_amount(String winner_amount) {
        this.winner_amount = winner_amount;
    }
}
