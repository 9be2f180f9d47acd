/*
 * Holds game metadata (an algorithm name, a gameplay id and an optional group id and group message
 * id) that Gson fills from the JSON keys shown and that Android passes between components as a
 * Parcel. writeToParcel and the Parcel constructor must handle the fields in the same order.
 */
package com.galvibex.android.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MetadataGame extends Metadata {

    @SerializedName("algorithm")
    private String algorithm;
    @SerializedName("gameplayId")
    private int gameplayId;

    /**
     * groupId and groupMessageId are boxed so that a missing value stays null, and
     * writeValue/readValue carry that null through a parcel, which writeInt/writeLong cannot do.
     */
    @SerializedName("groupId")
    private Integer groupId;

    @SerializedName("groupMessageId")
    private Long groupMessageId;

    public MetadataGame() {
        super();
    }

    public String getAlgorithm() {
        return algorithm;
    }

    public int getGameplayId() {
        return gameplayId;
    }

    public void setAlgorithm(String algorithm) {
        this.algorithm = algorithm;
    }

    public void setGameplayId(int gameplayId) {
        this.gameplayId = gameplayId;
    }

    public void setGroupId(Integer groupId) {
        this.groupId = groupId;
    }

    public void setGroupMessageId(Long groupMessageId) {
        this.groupMessageId = groupMessageId;
    }

    public static final Parcelable.Creator<MetadataGame> CREATOR = new Parcelable.Creator<MetadataGame>() {
        public MetadataGame createFromParcel(Parcel source) {
            return new MetadataGame(source);
        }

        public MetadataGame[] newArray(int size) {
            return new MetadataGame[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here is string, int, boxed Integer, boxed Long, and MetadataGame(Parcel) reads in
        // exactly this order; moving one write without the matching read shifts every later field.
        dest.writeString(algorithm);
        dest.writeInt(gameplayId);
        dest.writeValue(groupId);
        dest.writeValue(groupMessageId);
    }

    protected MetadataGame(Parcel in) {
        this.algorithm = in.readString();
        gameplayId = in.readInt();
        // readValue returns an Object that is cast back to the type writeValue stored, so a null
        // written above reads back as null rather than zero.
        this.groupId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.groupMessageId = (Long) in.readValue(Long.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
