/*
 * Extends the base profile with a level title, global score, follower count, membership string and
 * a Base64 photo string, and moves them through a Parcel. It can be built empty, copied field by
 * field from a Profile, or built from a NewApiProfile. Parcel writing and reading must stay in
 * step: base fields go first, then the five added values in one fixed order.
 */
package com.galvibex.android.app.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.galvibex.android.app.model.profile.NewApiProfile;
import com.google.gson.annotations.SerializedName;

public class NewProfile extends Profile {


    @SerializedName("levelTitle")
    private String levelTitle;

    @SerializedName("globalScore")
    private int globalScore;

    @SerializedName("followersCount")
    private int followersCount;

    @SerializedName("membership")
    private String membership;

    public NewProfile() {
    }

    /**
     * Copies each base field from profile. globalScore takes getExperience() and membership takes
     * membershipType, so both mirror those base values. photoBase64 is not copied and stays null.
     */
    public NewProfile(Profile profile) {
        super();
        id = profile.getId();
        pushAllowed = profile.pushAllowed;
        pushNewFollowers = profile.pushNewFollowers;
        pushBeat = profile.pushBeat;
        email = profile.email;
        firstName = profile.firstName;
        lastName = profile.lastName;
        nickName = profile.nickName;
        gender = profile.gender;
        birthDate = profile.birthDate;
        photo = profile.photo;
        countryId = profile.countryId;
        phone = profile.phone;
        this.followersCount = profile.followersCount;
        followingCount = profile.followingCount;
        this.levelTitle = profile.levelTitle;
        this.membership = profile.membershipType;
        coverId = profile.coverId;
        shareUrl = profile.shareUrl;
        level = profile.level;
        this.globalScore = profile.getExperience();
        battleDiamonds = profile.battleDiamonds;
        following = profile.isFollowing();
        verified = profile.verified;
    }

    /**
     * Base fields come from super(newApiProfile). Follower count and following state are then read
     * from getSocial(), so a null social block throws a NullPointerException here.
     */
    public NewProfile(NewApiProfile newApiProfile) {
        super(newApiProfile);
        followersCount = newApiProfile.getSocial().getFollowingCount();
        setFollowing(newApiProfile.getSocial().getIFollow());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads the field declared in this class, which hides the base field of the same name. That
     * field is the one the Profile copy constructor fills and the one the parcel carries.
     */
    @Override
    public int getFollowersCount() {
        return followersCount;
    }

    public int getGlobalScore() {
        return globalScore;
    }

    @Override
    public String getLevelTitle() {
        return levelTitle;
    }



    public String getMembership() {
        return membership;
    }

    @Override
    public void setFollowersCount(int followersCount) {
    this.followersCount = followersCount;
    }

    public void setGlobalScore(int globalScore) {
        this.globalScore = globalScore;
    }

    public void setLevelTitle(String levelTitle) {
        this.levelTitle = levelTitle;
    }

    /**
     * True when either the base membershipType or this class's membership is exactly "vip".
     * TextUtils.equals accepts null, so a missing value just fails its own check. Example:
     * membershipType null and membership "vip" gives true.
     */
    @Override
    public boolean isVIP() {
        return TextUtils.equals(membershipType, "vip") || TextUtils.equals(membership, "vip");
    }

    /**
     * Writes base fields through super first, then globalScore, levelTitle, followersCount,
     * photoBase64 and membership. Reordering these breaks the Parcel constructor, which reads the
     * same sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.globalScore);
        dest.writeString(this.levelTitle);
        dest.writeInt(this.followersCount);
        dest.writeString(this.photoBase64);
        dest.writeString(this.membership);
    }

    /**
     * super(in) must consume the base fields first. The five values that follow are read in the
     * same order writeToParcel wrote them.
     */
    protected NewProfile(Parcel in) {
        super(in);
        this.globalScore = in.readInt();
        this.levelTitle = in.readString();
        this.followersCount = in.readInt();
        this.photoBase64 = in.readString();
        this.membership = in.readString();
    }

    /**
     * Routes parcel restores through the protected constructor, so unparcelled objects come back
     * as NewProfile.
     */
    public static final Parcelable.Creator<NewProfile> CREATOR = new Parcelable.Creator<NewProfile>() {
        @Override
        public NewProfile createFromParcel(Parcel source) {
            return new NewProfile(source);
        }

        @Override
        public NewProfile[] newArray(int size) {
            return new NewProfile[size];
        }
    };

    public String getPhotoBase64() {
        return photoBase64;
    }

    public void setPhotoBase64(String photoBase64) {
        this.photoBase64 = photoBase64;
    }

    /**
     * Neither copy constructor fills it; only the setter or the parcel sets it.
     */
    private String photoBase64;
}
