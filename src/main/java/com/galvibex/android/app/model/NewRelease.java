/*
 * Holds a release number, a size and an install package name. JSON key "package" maps to
 * installPackage, and the object can travel by Parcel or by Java serialization.
 */
package com.galvibex.android.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NewRelease implements Parcelable, Serializable {

    private int number;

    private long size;

    /**
     * size arrives boxed and is unboxed into the long field, so passing null throws a
     * NullPointerException.
     */
    public NewRelease(int number, Long size, String installPackage) {
        this.number = number;
        this.size = size;
        this.installPackage = installPackage;
    }

    @SerializedName("package")
    private String installPackage;

    @Override
    public int describeContents() {
        return 0;
    }

    public String getInstallPackage() {
        return installPackage;
    }

    public int getNumber() {
        return number;
    }

    public long getSize() {
        return size;
    }

    public void setInstallPackage(String installPackage) {
        this.installPackage = installPackage;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setSize(long size) {
        this.size = size;
    }

    /**
     * Writes an int, then a long, then a string. The Parcel constructor must read them back in
     * exactly that order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.number);
        dest.writeLong(this.size);
        dest.writeString(this.installPackage);
    }

    /**
     * Leaves number and size at 0 and installPackage null until a setter or Gson fills them.
     */
    public NewRelease() {
    }

    protected NewRelease(Parcel in) {
        this.number = in.readInt();
        this.size = in.readLong();
        this.installPackage = in.readString();
    }

    public static final Parcelable.Creator<NewRelease> CREATOR = new Parcelable.Creator<NewRelease>() {
        @Override
        public NewRelease createFromParcel(Parcel source) {
            return new NewRelease(source);
        }

        @Override
        public NewRelease[] newArray(int size) {
            return new NewRelease[size];
        }
    };
}
