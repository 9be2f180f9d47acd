/*
 * Holds the nested payload of a score entry: message, game, badge, smile, duel and opponent ids,
 * like and comment counters, share texts, and the user and opponent profiles. Gson fills it from
 * JSON, binding "i_like", "fb_share" and "tw_share" through annotations and the other fields by
 * name. It is copied across Android components with a Parcel or with Java serialization.
 * writeToParcel and the private Parcel constructor must handle the same fields in the same order.
 */
package com.galvibex.android.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Every field starts as zero, false or null until Gson, a setter or the Parcel constructor assigns
 * it. Nested profiles and the game may stay null.
 */
public class ScoreData implements Parcelable, Serializable{

    private String type;

    private String created;

    private int score;

    private String text;

    /**
     * Kept as a String, unlike the int ids below, so a missing value reads as null rather than 0.
     */
    private String messageId;

    private int gameId;
    private int smileId;
    private int badgeId;
    private int duelId;

    @SerializedName( "i_like" )
    private boolean liked;

    private int likes;

    private int comments;

    @SerializedName( "fb_share" )
    private String shareFacebook;

    @SerializedName( "tw_share" )
    private String shareTwitter;

    private Profile user;

    private int level;
    private int opponentId;
    private Profile opponent;
    private int globalScore;
    private Game game;

    /**
     * Gson creates instances through this no-arg constructor before assigning JSON values.
     */
    public ScoreData() {
    }

    public String getType() {
        return type;
    }

    public String getMessageId() {
        return messageId;
    }

    public int getGameId() {
        return gameId;
    }

    public int getSmileId() {
        return smileId;
    }

    public int getBadgeId() {
        return badgeId;
    }

    public String getCreated() {
        return created;
    }

    public int getScore() {
        return score;
    }

    public boolean isLiked() {
        return liked;
    }

    public int getLikes() {
        return likes;
    }

    public int getComments() {
        return comments;
    }

    public String getShareFacebook() {
        return shareFacebook;
    }

    public String getShareTwitter() {
        return shareTwitter;
    }

    public Profile getUser() {
        return user;
    }

    public String getText() {
        return text;
    }

    public int getGlobalScore() {
        return globalScore;
    }

    public int getLevel() {
        return level;
    }

    public Profile getOpponent() {
        return opponent;
    }

    public Game getGame() {
        return game;
    }

    public int getOpponentId() {
        return opponentId;
    }

    public int getDuelId() {
        return duelId;
    }

    //SETTERS

    public void setType(String type) {
        this.type = type;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public void setShareFacebook(String shareFacebook) {
        this.shareFacebook = shareFacebook;
    }

    public void setShareTwitter(String shareTwitter) {
        this.shareTwitter = shareTwitter;
    }

    public void setUser(Profile user) {
        this.user = user;
    }

    public void setOpponent(Profile opponent) {
        this.opponent = opponent;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setSmileId(int smileId) {
        this.smileId = smileId;
    }

    public void setBadgeId(int badgeId) {
        this.badgeId = badgeId;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setGame(Game game) {
        this.game = game;
    }

    public void setGlobalScore(int globalScore) {
        this.globalScore = globalScore;
    }

    public void setDuelId(int duelId) {
        this.duelId = duelId;
    }

    public void setOpponentId(int opponentId) {
        this.opponentId = opponentId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of writes defines the parcel layout. Each one has a matching read at the same
        // position in the Parcel constructor, so any change here must be mirrored there.
        dest.writeString(this.type);
        dest.writeString(this.created);
        dest.writeInt(this.score);
        dest.writeString(this.text);
        dest.writeString(this.messageId);
        dest.writeInt(this.gameId);
        dest.writeInt(this.smileId);
        dest.writeInt(this.badgeId);
        dest.writeInt(this.duelId);
        // The liked flag is stored as one byte, 1 or 0, and read back with != 0.
        dest.writeByte(this.liked ? (byte) 1 : (byte) 0);
        dest.writeInt(this.likes);
        dest.writeInt(this.comments);
        dest.writeString(this.shareFacebook);
        dest.writeString(this.shareTwitter);
        // Nested profiles and the game are written with flags 0 instead of the caller's flags. A
        // null value is allowed and reads back as null.
        dest.writeParcelable(this.user, 0);
        dest.writeInt(this.level);
        dest.writeInt(this.opponentId);
        dest.writeParcelable(this.opponent, 0);
        dest.writeInt(this.globalScore);
        dest.writeParcelable(this.game, 0);
    }

    /**
     * Private, so a ScoreData can only be built from a parcel through CREATOR. The reads follow
     * writeToParcel exactly.
     */
    private ScoreData(Parcel in) {
        this.type = in.readString();
        this.created = in.readString();
        this.score = in.readInt();
        this.text = in.readString();
        this.messageId = in.readString();
        this.gameId = in.readInt();
        this.smileId = in.readInt();
        this.badgeId = in.readInt();
        this.duelId = in.readInt();
        this.liked = in.readByte() != 0;
        this.likes = in.readInt();
        this.comments = in.readInt();
        this.shareFacebook = in.readString();
        this.shareTwitter = in.readString();
        this.user = in.readParcelable(Profile.class.getClassLoader());
        this.level = in.readInt();
        this.opponentId = in.readInt();
        this.opponent = in.readParcelable(Profile.class.getClassLoader());
        this.globalScore = in.readInt();
        this.game = in.readParcelable(Game.class.getClassLoader());
    }

    /**
     * Required by Parcelable. It hands each parcel to the private constructor and supplies typed
     * arrays.
     */
    public static final Parcelable.Creator<ScoreData> CREATOR = new Parcelable.Creator<ScoreData>() {
        @Override
        public ScoreData createFromParcel(Parcel source) {
            return new ScoreData(source);
        }

        @Override
        public ScoreData[] newArray(int size) {
            return new ScoreData[size];
        }
    };
}
