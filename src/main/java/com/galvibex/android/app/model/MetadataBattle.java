/*
 * Battle-specific play metadata holding a screen name, a sequence and a gameplay id. The two
 * numbers are boxed Integers so they can be null. writeValue tags each value with its type, so a
 * null is written and readValue returns it as null. The parent writes nothing, so these three
 * fields make up the whole parcel layout and must be read in the order written.
 */
package com.galvibex.android.app.model;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

public class MetadataBattle extends Metadata {
    @SerializedName("screen")
    private String screen;

    @SerializedName("sequence")
    private Integer sequence;

    @SerializedName("gameplayId")
    private Integer gameplayId;

    public MetadataBattle() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.screen);
        dest.writeValue(this.sequence);
        dest.writeValue(this.gameplayId);
    }

    protected MetadataBattle(Parcel in) {
        this.screen = in.readString();
        this.sequence = (Integer) in.readValue(Integer.class.getClassLoader());
        this.gameplayId = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Creator<MetadataBattle> CREATOR = new Creator<MetadataBattle>() {
        @Override
        public MetadataBattle createFromParcel(Parcel source) {
            return new MetadataBattle(source);
        }

        @Override
        public MetadataBattle[] newArray(int size) {
            return new MetadataBattle[size];
        }
    };

    public Integer getGameplayId() {
        return gameplayId;
    }

    public String getScreen() {
        return screen;
    }

    public Integer getSequence() {
        return sequence;
    }

    /**
     * Takes a primitive int, so this setter can never clear gameplayId back to null; setSequence,
     * by contrast, accepts null.
     */
    public void setGameplayId(int gameplayId) {
        this.gameplayId = gameplayId;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public void setSequence(Integer sequence) {
        this.sequence = sequence;
    }
}
