/*
 * Holds a limit and an offset, mapped to JSON keys of the same names, and passes them through a
 * Parcel as two ints.
 */
package com.galvibex.android.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Pagination implements Parcelable {

    @SerializedName("limit")
    private int limit;

    @SerializedName("offset")
    private int offset;

    /**
     * Values are stored unchecked, so negative or zero numbers are kept as given.
     */
    public Pagination(int limit, int offset) {
        this.limit = limit;
        this.offset = offset;
    }

    public int getLimit() {
        return limit;
    }

    public int getOffset() {
        return offset;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes limit before offset, and the Parcel constructor reads them back in that order.
     * Swapping one side would exchange the two values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.limit);
        dest.writeInt(this.offset);
    }

    protected Pagination(Parcel in) {
        this.limit = in.readInt();
        this.offset = in.readInt();
    }

    public static final Parcelable.Creator<Pagination> CREATOR = new Parcelable.Creator<Pagination>() {
        @Override
        public Pagination createFromParcel(Parcel source) {
            return new Pagination(source);
        }

        @Override
        public Pagination[] newArray(int size) {
            return new Pagination[size];
        }
    };
}
