/*
 * Holds one user's place in a battle ranking. Gson fills it from the JSON keys named in the
 * annotations, and it moves between Android components as a Parcelable or through Java
 * serialization. Besides rows from the backend, three factory methods build local rows: an empty
 * placeholder, a see-all placeholder and the logged-in user's own row. The two placeholder flags
 * have no SerializedName, so Gson matches them by field name only, but they are written to the
 * parcel, so a list that mixes real and placeholder rows keeps them when parceled.
 */
package com.galvibex.android.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * This class represents a full ranking for particular user which is returned from backend.
 */
public class BattleRanking implements Parcelable, Serializable {
    @SerializedName("points")
    private int points;

    @SerializedName("user")
    private NewProfile user;

    @SerializedName("rank")
    private int rank;

    @SerializedName("score")
    private int score;

    @SerializedName("tickets")
    private int tickets;

    /**
     * Both flags start false, so a row parsed from JSON without these keys counts as a real entry.
     */
    private boolean isPlaceholder = false;
    private boolean isSeeAllPlaholder = false;

    public BattleRanking() {
    }

    /**
     * Marks the row as a placeholder and gives it a blank NewProfile instead of null, so getUser()
     * returns an object on this row too; every number stays 0.
     */
    public static BattleRanking createEmptyRanking() {
        BattleRanking ranking = new BattleRanking();
        ranking.setPlaceholder(true);
        ranking.setUser(new NewProfile());
        return ranking;
    }

    /**
     * Builds the current user's own row from Profile.getLoggedInUser(). Rank, score and tickets
     * are set to 0 and points keeps its default 0. Both placeholder flags stay false, so this row
     * counts as real data.
     */
    public static BattleRanking createMyRanking() {
        BattleRanking ranking = new BattleRanking();
        ranking.user = new NewProfile(Profile.getLoggedInUser());
        ranking.rank = 0;
        ranking.score = 0;
        ranking.tickets = 0;
        return ranking;
    }

    /**
     * Works like createEmptyRanking but sets the see-all flag instead of the placeholder flag. The
     * two flags are independent, so callers must test each one.
     */
    public static BattleRanking createSeeAllRanking() {
        BattleRanking ranking = new BattleRanking();
        ranking.setSeeAllPlaholder(true);
        ranking.setUser(new NewProfile());
        return ranking;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor field by field, because a parcel is read
        // back by position. Each placeholder flag travels as one byte, 1 or 0.
        dest.writeInt(this.points);
        // writeParcelable stores the class name ahead of the fields, so a null user is written too
        // and is read back as null.
        dest.writeParcelable(this.user, flags);
        dest.writeInt(this.rank);
        dest.writeInt(this.score);
        dest.writeInt(this.tickets);
        dest.writeByte(this.isPlaceholder ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSeeAllPlaholder ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads in exactly the order writeToParcel writes. Any byte other than 0 counts as true for
     * either placeholder flag.
     */
    protected BattleRanking(Parcel in) {
        this.points = in.readInt();
        this.user = in.readParcelable(NewProfile.class.getClassLoader());
        this.rank = in.readInt();
        this.score = in.readInt();
        this.tickets = in.readInt();
        this.isPlaceholder = in.readByte() != 0;
        this.isSeeAllPlaholder = in.readByte() != 0;
    }

    /**
     * Android finds this static field by name to rebuild rankings from a parcel; newArray only
     * allocates, and every slot starts null.
     */
    public static final Parcelable.Creator<BattleRanking> CREATOR = new Parcelable.Creator<BattleRanking>() {
        @Override
        public BattleRanking createFromParcel(Parcel source) {
            return new BattleRanking(source);
        }

        @Override
        public BattleRanking[] newArray(int size) {
            return new BattleRanking[size];
        }
    };

    public int getPoints() {
        return points;
    }

    public int getRank() {
        return rank;
    }

    public int getScore() {
        return score;
    }

    public int getTickets() {
        return tickets;
    }

    public NewProfile getUser() {
        return user;
    }

    public boolean isPlaceholder() {
        return isPlaceholder;
    }

    public boolean isSeeAllPlaholder() {
        return isSeeAllPlaholder;
    }

    public void setPlaceholder(boolean placeholder) {
        isPlaceholder = placeholder;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setSeeAllPlaholder(boolean seeAllPlaholder) {
        isSeeAllPlaholder = seeAllPlaholder;
    }

    public void setUser(NewProfile user) {
        this.user = user;
    }
}
