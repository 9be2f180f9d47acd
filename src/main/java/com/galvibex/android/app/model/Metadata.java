/*
 * Base parcelable for play metadata that carries no fields of its own: writeToParcel writes
 * nothing and the Parcel constructor reads nothing. Subclasses override both and supply their own
 * CREATOR, which readParcelable selects by the stored class name.
 */
package com.galvibex.android.app.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Metadata implements Parcelable {
    public Metadata() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    protected Metadata(Parcel in) {
    }

    public static final Creator<Metadata> CREATOR = new Creator<Metadata>() {
        @Override
        public Metadata createFromParcel(Parcel source) {
            return new Metadata(source);
        }

        @Override
        public Metadata[] newArray(int size) {
            return new Metadata[size];
        }
    };
}
