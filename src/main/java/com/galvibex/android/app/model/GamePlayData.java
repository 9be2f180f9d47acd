/*
 * Gathers the result of one play of a game: score, play time, saved state, replay data, a checksum
 * and optional metadata. Gson serializes it under the keys in the annotations, and it also crosses
 * components as a Parcelable. The class offers setters but no getters, so its values leave it only
 * through Gson or the parcel.
 */
package com.galvibex.android.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GamePlayData implements Parcelable {
    @SerializedName("gameId")
    private int gameId;

    @SerializedName("releaseNumber")
    private int releaseNumber;

    @SerializedName("score")
    private int score;

    @SerializedName("playTime")
    private int playTime;

    @SerializedName("gameStateData")
    private String gameStateData;

    @SerializedName("replayVariant")
    private String replayVariant;

    @SerializedName("replayData")
    private String replayData;

    @SerializedName("createdDateTime")
    private String createdDateTime;

    /**
     * This is the one field whose JSON key differs from its name. It is declared as the base
     * Metadata type, but a subclass such as MetadataBattle keeps its own fields through the
     * parcel, because readParcelable picks the CREATOR from the stored class name.
     */
    @SerializedName("metadata")
    private Metadata metaData;

    @SerializedName("section")
    private String section;

    @SerializedName("checksum")
    private String checksum;

    @SerializedName("isSaveState")
    private boolean isSaveState;

    @SerializedName("isTrainingMode")
    private boolean isTrainingMode;

    public GamePlayData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order must match the Parcel constructor field for field; each boolean travels as one byte.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.gameId);
        dest.writeInt(this.releaseNumber);
        dest.writeInt(this.score);
        dest.writeInt(this.playTime);
        dest.writeString(this.gameStateData);
        dest.writeString(this.replayVariant);
        dest.writeString(this.replayData);
        dest.writeString(this.createdDateTime);
        dest.writeParcelable(this.metaData, flags);
        dest.writeString(this.section);
        dest.writeString(this.checksum);
        dest.writeByte(this.isSaveState ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isTrainingMode ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads in the order writeToParcel writes; any nonzero byte counts as true.
     */
    protected GamePlayData(Parcel in) {
        this.gameId = in.readInt();
        this.releaseNumber = in.readInt();
        this.score = in.readInt();
        this.playTime = in.readInt();
        this.gameStateData = in.readString();
        this.replayVariant = in.readString();
        this.replayData = in.readString();
        this.createdDateTime = in.readString();
        this.metaData = in.readParcelable(Metadata.class.getClassLoader());
        this.section = in.readString();
        this.checksum = in.readString();
        this.isSaveState = in.readByte() != 0;
        this.isTrainingMode = in.readByte() != 0;
    }

    /**
     * Android finds this static field by name when rebuilding play data from a parcel.
     */
    public static final Parcelable.Creator<GamePlayData> CREATOR = new Parcelable.Creator<GamePlayData>() {
        @Override
        public GamePlayData createFromParcel(Parcel source) {
            return new GamePlayData(source);
        }

        @Override
        public GamePlayData[] newArray(int size) {
            return new GamePlayData[size];
        }
    };

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public void setCreatedDateTime(String createdDateTime) {
        this.createdDateTime = createdDateTime;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setGameStateData(String gameStateData) {
        this.gameStateData = gameStateData;
    }

    /**
     * Both flags default to false, so a save-state play or a training play must be marked
     * explicitly.
     */
    public void setIsSaveState(boolean saveState) {
        isSaveState = saveState;
    }

    public void setMetaData(Metadata metaData) {
        this.metaData = metaData;
    }

    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }

    public void setReleaseNumber(int releaseNumber) {
        this.releaseNumber = releaseNumber;
    }

    public void setReplayData(String replayData) {
        this.replayData = replayData;
    }

    public void setReplayVariant(String replayVariant) {
        this.replayVariant = replayVariant;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public void setTrainingMode(boolean trainingMode) {
        isTrainingMode = trainingMode;
    }
}
