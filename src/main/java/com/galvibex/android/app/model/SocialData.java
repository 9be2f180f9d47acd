/*
 * Holds a player profile and two replay strings, filled by Gson from the "player", "replay" and
 * "replayVariant" keys and passed across Android components as a Parcelable. Parcel order differs
 * from declaration order: replay, replayVariant, then player.
 */
package com.galvibex.android.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SocialData implements Parcelable {

    @SerializedName("player")
    private NewProfile player;
    @SerializedName("replay")
    private String replay;

    public SocialData() {
    }

    @SuppressWarnings("unused")
    @SerializedName("replayVariant")
    private String replayVariant;

    public NewProfile getPlayer() {
        return player;
    }

    public String getReplay() {
        return replay;
    }

    @SuppressWarnings("unused")
    public String getReplayVariant() {
        return replayVariant;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order, not the field order, is the layout, and the Parcel constructor reads
        // in the same sequence, so a change needs mirroring there.
        dest.writeString(this.replay);
        dest.writeString(this.replayVariant);
        dest.writeParcelable(this.player, flags);
    }

    protected SocialData(Parcel in) {
        this.replay = in.readString();
        this.replayVariant = in.readString();
        this.player = in.readParcelable(NewProfile.class.getClassLoader());
    }

    public static final Parcelable.Creator<SocialData> CREATOR = new Parcelable.Creator<SocialData>() {
        @Override
        public SocialData createFromParcel(Parcel source) {
            return new SocialData(source);
        }

        @Override
        public SocialData[] newArray(int size) {
            return new SocialData[size];
        }
    };
}
