/*
 * Holds one ranking result (rank, score and ticket count) with plain getters and setters, starting
 * at zero for a new instance. It is written to a Parcel as three ints in the order rank, score,
 * tickets, and the Parcel constructor reads them back in that same order.
 */
package com.galvibex.android.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class NewBattleRanking implements Parcelable, Serializable {

    private int rank;
    private int score;
    private int tickets;

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getTickets() {
        return tickets;
    }

    public void setTickets(int tickets) {
        this.tickets = tickets;
    }

    public static final Parcelable.Creator<NewBattleRanking> CREATOR = new Parcelable.Creator<NewBattleRanking>() {
        public NewBattleRanking createFromParcel(Parcel source) {
            return new NewBattleRanking(source);
        }

        public NewBattleRanking[] newArray(int size) {
            return new NewBattleRanking[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order the same as NewBattleRanking(Parcel): rank, score, tickets. Swapping two
        // writes would quietly swap the values on the receiving side.
        dest.writeInt(this.rank);
        dest.writeInt(this.score);
        dest.writeInt(this.tickets);
    }

    /**
     * Builds a ranking with rank, score and tickets all at 0, to be filled through the setters.
     */
    public NewBattleRanking() {
    }

    protected NewBattleRanking(Parcel in) {
        this.rank = in.readInt();
        this.score = in.readInt();
        this.tickets = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
