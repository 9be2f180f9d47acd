/*
 * Holds an authenticate token and a refresh token, read from JSON by Gson and exposed only through
 * getters, so values come either from deserialization or from a Parcel written by writeToParcel.
 */
package com.galvibex.android.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NewApiTokens implements Parcelable, Serializable {

    @SerializedName("authenticate")
    private String authenticate;
    @SerializedName("refresh")
    private String refresh;

    public String getAuthenticate() {
        return authenticate;
    }

    public String getRefresh() {
        return refresh;
    }

    public static final Creator<NewApiTokens> CREATOR = new Creator<NewApiTokens>() {
        @Override
        public NewApiTokens createFromParcel(Parcel in) {
            return new NewApiTokens(in);
        }

        @Override
        public NewApiTokens[] newArray(int size) {
            return new NewApiTokens[size];
        }
    };

    /**
     * Reads the two strings in the order writeToParcel writes them, authenticate first and then
     * refresh; reversing either side would swap the tokens silently.
     */
    protected NewApiTokens(Parcel in) {
        authenticate = in.readString();
        refresh = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(authenticate);
        dest.writeString(refresh);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
