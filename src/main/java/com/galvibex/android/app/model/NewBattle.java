/*
 * Models a battle that is read from JSON by Gson, rebuilt from a Parcel, or built from a claim-all
 * response, and derives display and timing values from its raw fields. Several values arrive under
 * two keys (camelCase and snake_case, or newer and older API names) and the getters pick one:
 * getEndTime prefers endTime, getCoverImage prefers coverImage, and getUsersCount takes the larger
 * count. The time checks all parse end times with one pattern and compare them with
 * DateUtils.getCorrectedNow(), and each handles a parse error with its own fallback: over, not
 * ending soon, or zero. The ranking helpers scan surroundingRanking for a user id, and
 * updateMyData copies the logged-in user's entry into myScore and myRank.
 */
package com.galvibex.android.app.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.galvibex.android.app.client.rpc.response.ClaimAllRpcResponse;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import app.log.Logger;

import app.util.DateUtils;

public class NewBattle implements Parcelable, Serializable {

    public static final int MAX_NAME_LENGTH = 25;
    public static final int MAX_LENGTH = 140;

    public static final String MODE_ACTIVE = "active";
    public static final String MODE_ACTIVE_INVITED_AROUND = "active_invited_around";
    public static final String MODE_PAST = "past";
    public static final String MODE_AROUND = "around";
    public static final String MODE_INVITED = "invited";
    public static final String MODE_INVITED_AROUND = "invited_around";

    public static final String TYPE_JOINED = "joined";
    public static final String TYPE_INVITED = "invited";
    public static final String TYPE_FEATURED = "featured";
    public static final String TYPE_POPULAR = "popular";
    public static final String TYPE_LOCAL = "local";
    public static final String TYPE_LIVE = "live";
    public static final String TYPE_TO_CLAIM_REWARD = "toClaimReward";

    /**
     * Measured in minutes, because isEndingSoon divides the millisecond gap by 60 * 1000 before
     * comparing it with this value.
     */
    public static final int ENDING_SOON_TIME = 20;
    public static final int ENDING_SOON_TIME_FOR_LONG_BATTLES = 20;

    public static final int REALTIME_COUNTDOWN_THRESHOLD = 60;

    public static final int PULSING_THRESHOLD = 20;

    /**
     * These are the type values that isEnableType accepts alongside an empty type; the live value
     * also makes isLiveBattle return true.
     */
    public static final String ENABLE_TYPE_ENERGY_LIMITED_LIVE = "energy-limited-live";
    public static final String ENABLE_TYPE_UNLIMITED_ATTEMPTS = "unlimited-attempts";
    public static final String ENABLE_TYPE_ENERGY_LIMITED = "energy-limited";

    private String id;
    private String name;
    private String description;

    @SerializedName("url")
    private String url;
    @SerializedName("startTime")
    private String startTime;
    @SerializedName("endTime")
    private String endTime;
    /**
     * This holds the same end time as endTime under the snake_case key. getEndTime() falls back to
     * it, and so does isBattleOver().
     */
    @SerializedName("end_time")
    private String endTimeNonCamel;
    @SerializedName("coverImage")
    private String coverImage;

    @SerializedName("usersCount")
    private int usersCount;
    @SerializedName("iHaveClaimedReward")
    private boolean iHaveClaimedReward;
    @SerializedName("iHaveJoined")
    private boolean iHaveJoined;
    /**
     * Both lists start empty, so the ranking lookups and addSurroundingRankings have a list to
     * work with when no ranking is supplied; setSurroundingRanking and setTop10 replace these
     * lists outright.
     */
    @SerializedName("surroundingRanking")
    private List<BattleRanking> surroundingRanking = new ArrayList<>();
    @SerializedName("top10")
    private List<BattleRanking> top10 = new ArrayList<>();
    @SerializedName("hamstersForWinner")
    private int hamstersForWinner;
    private NewGame game;
    private Author author;
    @SerializedName("myRanking")
    private NewBattleRanking myRanking;
    private int ticketsCount;

    /**
     * These snake_case fields hold the current user's own result; updateMyData overwrites myScore
     * and myRank from surroundingRanking, and the claim-all constructor fills them from the
     * response.
     */
    @SerializedName("rank")
    private int myRank;
    @SerializedName("score")
    private int myScore;
    @SerializedName("beaten_users_count")
    private int beatenUsersCount;
    @SerializedName("beaten_follower_name")
    private String beatenFollowerName;

    /**
     * These are the older-API counterparts of usersCount and coverImage; they are never returned
     * directly, only through getUsersCount and getCoverImage.
     */
    @SerializedName("users_count")
    private int usersCountOldApi;
    @SerializedName("cover_image")
    private String coverImageOldApi;

    @SerializedName("userWhoInvitedMe")
    private NewProfile userWhoInvitedMe;

    @SerializedName("type")
    private String type;

    private String battleType;


    @SerializedName("minimumScoreForTicketsReward")
    private int minimumScoreForTicketsReward;

    @SerializedName("initData")
    private String initData;

    @SerializedName("extraPool")
    private int extraPool;

    /**
     * These are not annotated and are only changed through their setters, but they still travel
     * through the parcel like the other fields.
     */
    private boolean isBattleToClaim = false;
    private int battleCountToClaim = 0;

    @SerializedName("rewardForWinner")
    private RewardForWinner rewardForWinner;

    public NewBattle() {
    }

    /**
     * Parses a string in the same pattern as the other time checks and returns epoch milliseconds.
     * It returns 0 after logging when parsing fails, including when the string is null, so callers
     * cannot tell a failure apart from the epoch itself.
     */
    public static long endTimeInMillis(String endingDateString) {
        SimpleDateFormat formatter = (SimpleDateFormat) DateFormat.getDateTimeInstance();
        formatter.applyPattern("yyyy-MM-dd'T'HH:mm:ssZZZZZ");
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));

        try {
            return formatter.parse(endingDateString).getTime();
        } catch (Exception e) {
            Logger.error("Unable to check ending soon flag");
        }

        return 0;
    }

    /**
     * A null or empty type counts as enabled. Otherwise the type must equal one of the three
     * ENABLE_TYPE values, so for example "featured" returns false.
     */
    public boolean isEnableType() {
        if (TextUtils.isEmpty(type)) return true;

        return TextUtils.equals(ENABLE_TYPE_UNLIMITED_ATTEMPTS, type)
                || TextUtils.equals(ENABLE_TYPE_ENERGY_LIMITED, type)
                || TextUtils.equals(ENABLE_TYPE_ENERGY_LIMITED_LIVE, type);
    }

    /**
     * Uses the cover image, with the old-API fallback through getCoverImage, then the game's
     * image, then null, so callers must handle a null result when there is no cover and no game.
     */
    public String getBattleImage() {
        if (!TextUtils.isEmpty(getCoverImage())) {
            return getCoverImage();
        } else if (getGame() != null) {
            return getGame().getImage();
        } else {
            return null;
        }
    }

    public boolean isEndingSoon() {
        return NewBattle.isEndingSoon(getEndTime());
    }

    public final long timeToEnd() {
        return timeToEnd(getEndTime());
    }

    /**
     * An empty string counts as missing as well as null, so endTime "" falls through to
     * endTimeNonCamel, which may itself be null.
     */
    public String getEndTime() {
        if (!TextUtils.isEmpty(endTime)) {
            return endTime;
        }

        return endTimeNonCamel;
    }

    /**
     * Scans linearly and returns the rank of the first entry whose user id equals oid, or -1 when
     * no entry matches or the list is empty. Every entry must have a user, because getUser() is
     * dereferenced without a check.
     */
    public final int getMySurroundingRankingPosition(int oid) {
        for (int i = 0; i < surroundingRanking.size(); i++) {
            if (surroundingRanking.get(i).getUser().getId() == oid) {
                return surroundingRanking.get(i).getRank();
            }
        }

        return -1;
    }

    /**
     * Works the same way as the position lookup but returns the score, so -1 also means the user
     * was not found, not a real score.
     */
    public final int getMySurroundingRankingScore(int oid) {
        for (int i = 0; i < surroundingRanking.size(); i++) {
            if (surroundingRanking.get(i).getUser().getId() == oid) {
                return surroundingRanking.get(i).getScore();
            }
        }

        return -1;
    }

    /**
     * Prefers the user who sent the invite, then the first entry of surroundingRanking; returns
     * null when there is no inviter and the list is empty.
     */
    public final String getSurroundingRankingName() {
        if (userWhoInvitedMe != null) {
            return userWhoInvitedMe.getFirstNameWithLastNameOneChar();
        } else {
            if (surroundingRanking.size() > 0) {
                return surroundingRanking.get(0).getUser().getFirstNameWithLastNameOneChar();
            }
        }

        return null;
    }

    /**
     * Checks in order the inviter, then the author, then the first surrounding entry, so a battle
     * with an author never reaches the ranking list.
     */
    public final String getSurroundingRankingPhoto() {
        if (userWhoInvitedMe != null) {
            return userWhoInvitedMe.getPhoto();
        } else if (author != null) {
            return author.getPhoto();
        } else {
            if (surroundingRanking.size() > 0) {
                return surroundingRanking.get(0).getUser().getPhoto();
            }
        }

        return null;
    }

    /**
     * Requires author to be set, since author.getId() is called without a null check.
     */
    public final boolean isMyBattle(int oid) {
        return oid == author.getId();
    }

    /**
     * Reads the end time through getEndTime(), so end_time is used when endTime is empty.
     */
    public final boolean isBattleOver() {
        try {
            SimpleDateFormat inputFormat = (SimpleDateFormat) DateFormat.getDateTimeInstance();
            inputFormat.applyPattern("yyyy-MM-dd'T'HH:mm:ssZZZZZ");

            SimpleDateFormat formatter = (SimpleDateFormat) DateFormat.getDateTimeInstance();
            formatter.applyPattern("yyyy-MM-dd'T'HH:mm:ssZZZZZ");
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));

            // Parses the corrected current time in the default zone, then formats and re-parses it
            // in UTC. Because the pattern stops at seconds, this round trip drops the
            // milliseconds, so "now" is compared with the end time at whole-second precision.
            Date now = formatter.parse(formatter.format(inputFormat.parse(DateUtils.getCorrectedNow())));
            // A null end time makes parse throw, which lands in the catch below and reports the
            // battle as over.
            Date endTimeDate = formatter.parse(getEndTime());

            // Uses >=, so a battle counts as over at its exact end second, not one second later.
            if (endTimeDate != null && now.getTime() >= endTimeDate.getTime()) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            // an unparsable time counts as over
        }

        return true;
    }


    public static boolean isEndingSoon(String endingDateString) {
        try {
            SimpleDateFormat inputFormat = (SimpleDateFormat) DateFormat.getDateTimeInstance();
            inputFormat.applyPattern("yyyy-MM-dd'T'HH:mm:ssZZZZZ");

            SimpleDateFormat formatter = (SimpleDateFormat) DateFormat.getDateTimeInstance();
            formatter.applyPattern("yyyy-MM-dd'T'HH:mm:ssZZZZZ");
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));

            Date now = formatter.parse(formatter.format(inputFormat.parse(DateUtils.getCorrectedNow())));
            Date endingDate = formatter.parse(endingDateString);
            // One minute in milliseconds, used to turn the gap into whole minutes.
            long interval = 60 * 1000;

            // Integer division truncates toward zero: 20 min 59 s left gives 20, which counts as
            // ending soon; 21 min gives 21, which does not; 30 s left gives 0 and fails the
            // timeLeft > 0 test, so the last minute and any time already passed both return false.
            long timeLeft = (endingDate.getTime() - now.getTime()) / interval;

            return timeLeft <= ENDING_SOON_TIME && timeLeft > 0;
        } catch (Exception e) {
            Logger.error("Unable to check ending soon flag");
        }

        return false;
    }

    /**
     * Returns the milliseconds left, rounded by the same whole-second "now". The value is negative
     * once the end has passed and 0 when parsing fails, which cannot be told apart from ending
     * right now.
     */
    public static long timeToEnd(String endingDateString) {
        SimpleDateFormat inputFormat = (SimpleDateFormat) DateFormat.getDateTimeInstance();
        inputFormat.applyPattern("yyyy-MM-dd'T'HH:mm:ssZZZZZ");

        SimpleDateFormat formatter = (SimpleDateFormat) DateFormat.getDateTimeInstance();
        formatter.applyPattern("yyyy-MM-dd'T'HH:mm:ssZZZZZ");
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));

        try {
            Date now = formatter.parse(formatter.format(inputFormat.parse(DateUtils.getCorrectedNow())));
            Date endingDate = formatter.parse(endingDateString);

            return (endingDate.getTime() - now.getTime());
        } catch (Exception e) {
            Logger.error("Unable to check ending soon flag");
        }

        return 0;
    }


    /**
     * Compares with 3,600,000 ms using <=, so this is also true for a battle that has already
     * ended (negative) and for an unparsable string (0 from timeToEnd).
     */
    public static boolean isLessThanHourToEnd(String endingDateString) {
        long timeToEnd = timeToEnd(endingDateString);
        long hourInMs = 60 * 60 * 1000;

        boolean isEndingSoon = timeToEnd <= hourInMs;

        return isEndingSoon;
    }

    /**
     * Appends without checking for duplicates, and the lookups return the first entry that matches
     * a user id.
     */
    public void addSurroundingRankings(BattleRanking surroundingRanking) {
        this.surroundingRanking.add(surroundingRanking);
    }

    public static final Parcelable.Creator<NewBattle> CREATOR = new Parcelable.Creator<NewBattle>() {
        public NewBattle createFromParcel(Parcel source) {
            return new NewBattle(source);
        }

        public NewBattle[] newArray(int size) {
            return new NewBattle[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeString(this.url);
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
        dest.writeString(this.endTimeNonCamel);
        dest.writeString(this.coverImage);
        dest.writeInt(this.usersCount);
        dest.writeByte(this.iHaveClaimedReward ? (byte) 1 : (byte) 0);
        dest.writeByte(this.iHaveJoined ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.surroundingRanking);
        dest.writeTypedList(this.top10);
        dest.writeInt(this.hamstersForWinner);
        dest.writeParcelable(this.game, flags);
        dest.writeParcelable(this.author, flags);
        dest.writeParcelable(this.myRanking, flags);
        dest.writeInt(this.ticketsCount);
        dest.writeInt(this.myRank);
        dest.writeInt(this.myScore);
        dest.writeInt(this.beatenUsersCount);
        dest.writeString(this.beatenFollowerName);
        dest.writeInt(this.usersCountOldApi);
        dest.writeString(this.coverImageOldApi);
        dest.writeParcelable(this.userWhoInvitedMe, flags);
        dest.writeString(this.type);
        dest.writeString(this.battleType);
        dest.writeInt(this.minimumScoreForTicketsReward);
        dest.writeString(this.initData);
        dest.writeInt(this.extraPool);
        dest.writeByte(this.isBattleToClaim ? (byte) 1 : (byte) 0);
        dest.writeInt(this.battleCountToClaim);
        dest.writeParcelable(this.rewardForWinner, flags);
    }

    /**
     * Reads in the exact order writeToParcel writes. createTypedArrayList builds new list
     * instances, and it returns null where a null list was written, which replaces the empty-list
     * initializers.
     */
    protected NewBattle(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.description = in.readString();
        this.url = in.readString();
        this.startTime = in.readString();
        this.endTime = in.readString();
        this.endTimeNonCamel = in.readString();
        this.coverImage = in.readString();
        this.usersCount = in.readInt();
        this.iHaveClaimedReward = in.readByte() != 0;
        this.iHaveJoined = in.readByte() != 0;
        this.surroundingRanking = in.createTypedArrayList(BattleRanking.CREATOR);
        this.top10 = in.createTypedArrayList(BattleRanking.CREATOR);
        this.hamstersForWinner = in.readInt();
        this.game = in.readParcelable(NewGame.class.getClassLoader());
        this.author = in.readParcelable(Author.class.getClassLoader());
        this.myRanking = in.readParcelable(NewBattleRanking.class.getClassLoader());
        this.ticketsCount = in.readInt();
        this.myRank = in.readInt();
        this.myScore = in.readInt();
        this.beatenUsersCount = in.readInt();
        this.beatenFollowerName = in.readString();
        this.usersCountOldApi = in.readInt();
        this.coverImageOldApi = in.readString();
        this.userWhoInvitedMe = in.readParcelable(NewProfile.class.getClassLoader());
        this.type = in.readString();
        this.battleType = in.readString();
        this.minimumScoreForTicketsReward = in.readInt();
        this.initData = in.readString();
        this.extraPool = in.readInt();
        this.isBattleToClaim = in.readByte() != 0;
        this.battleCountToClaim = in.readInt();
        this.rewardForWinner = in.readParcelable(RewardForWinner.class.getClassLoader());
    }


    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() {
        return id;
    }


    public String getName() {
        return name;
    }


    public String getDescription() {
        return description;
    }


    public String getUrl() {
        return url;
    }


    public String getStartTime() {
        return startTime;
    }


    /**
     * A null or empty coverImage falls back to the old-API cover_image value, which may also be
     * null.
     */
    public String getCoverImage() {
        return TextUtils.isEmpty(coverImage) ? coverImageOldApi : coverImage;
    }

    /**
     * Whichever key is missing stays 0, so the larger value is the one that was sent; for example
     * usersCount 0 and users_count 12 gives 12.
     */
    public int getUsersCount() {
        return Math.max(usersCount, usersCountOldApi);
    }


    public boolean isiHaveClaimedReward() {
        return iHaveClaimedReward;
    }


    public boolean iHaveJoined() {
        return iHaveJoined;
    }


    public List<BattleRanking> getSurroundingRanking() {
        return surroundingRanking;
    }

    public List<BattleRanking> getTop10() {
        return top10;
    }


    public int getHamstersForWinner() {
        return hamstersForWinner;
    }


    public NewGame getGame() {
        return game;
    }

    public Author getAuthor() {
        return author;
    }


    public int getMyRank() {
        return myRank;
    }

    public int getTicketsCount() {
        return ticketsCount;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public void setUsersCount(int usersCount) {
        this.usersCount = usersCount;
    }

    public void setiHaveClaimedReward(boolean iHaveClaimedReward) {
        this.iHaveClaimedReward = iHaveClaimedReward;
    }

    public void setHaveJoined(boolean iHaveJoined) {
        this.iHaveJoined = iHaveJoined;
    }

    public void setSurroundingRanking(List<BattleRanking> surroundingRanking) {
        this.surroundingRanking = surroundingRanking;
    }

    public void setTop10(List<BattleRanking> top10) {
        this.top10 = top10;
    }

    public void setHamstersForWinner(int hamstersForWinner) {
        this.hamstersForWinner = hamstersForWinner;
    }

    public void setGame(NewGame game) {
        this.game = game;
    }

    public void setAuthor(Author author) {
        this.author = author;
    }

    public NewBattleRanking getMyRanking() {
        return myRanking;
    }

    public void setMyRanking(NewBattleRanking myRanking) {
        this.myRanking = myRanking;
    }

    public void setMyRank(int myRank) {
        this.myRank = myRank;
    }

    public int getMyScore() {
        return myScore;
    }

    public void setMyScore(int myScore) {
        this.myScore = myScore;
    }

    public int getBeatenUsersCount() {
        return beatenUsersCount;
    }

    public void setBeatenUsersCount(int beatenUsersCount) {
        this.beatenUsersCount = beatenUsersCount;
    }

    public String getBeatenFollowerName() {
        return beatenFollowerName;
    }

    public void setBeatenFollowerName(String beatenFollowerName) {
        this.beatenFollowerName = beatenFollowerName;
    }

    public void setTicketsCount(int ticketsCount) {
        this.ticketsCount = ticketsCount;
    }

    public NewProfile getUserWhoInvitedMe() {
        return userWhoInvitedMe;
    }

    public void setUserWhoInvitedMe(NewProfile userWhoInvitedMe) {
        this.userWhoInvitedMe = userWhoInvitedMe;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setBattleType(String battleType) {
        this.battleType = battleType;
    }

    public String getBattleType() {
        return battleType;
    }

    public int getMinimumScoreForCoinsReward() {
        return minimumScoreForTicketsReward;
    }

    public int getExtraPool() {
        return extraPool;
    }

    public void setExtraPool(int extraPool) {
        this.extraPool = extraPool;
    }

    public boolean isBattleToClaim() {
        return isBattleToClaim;
    }

    public void setBattleToClaim(boolean battleToClaim) {
        isBattleToClaim = battleToClaim;
    }

    public int getBattleCountToClaim() {
        return battleCountToClaim;
    }

    public void setBattleCountToClaim(int battleCountToClaim) {
        this.battleCountToClaim = battleCountToClaim;
    }

    public String getInitData() {
        return initData;
    }

    public void setInitData(String initData) {
        this.initData = initData;
    }

    /**
     * Looks up the logged-in user's id twice, which requires a logged-in user. If that user is not
     * in surroundingRanking, both myScore and myRank become -1.
     */
    public void updateMyData() {
        this.setMyScore(getMySurroundingRankingScore(Profile.getLoggedInUser().getId()));
        this.setMyRank(getMySurroundingRankingPosition(Profile.getLoggedInUser().getId()));
    }

    public RewardForWinner getRewardForWinner() {
        return rewardForWinner;
    }

    /**
     * Copies only part of the claim-all battle. Fields not set here keep their defaults, and the
     * two ranking lists are still the empty lists from their initializers.
     */
    public NewBattle(ClaimAllRpcResponse.ClaimAllBattle battle) {
        id = battle.getId();
        name = battle.getName();
        coverImage = battle.getCoverImage();
        usersCount = battle.getUsersCount();
        myRank = battle.getRank();
        myScore = battle.getScore();
        beatenUsersCount = battle.getBeatenUsersCount();

        // A missing reward gives zero tickets instead of a null dereference.
        if (battle.getReward() != null)
            ticketsCount = battle.getReward().getTickets();
        else
            ticketsCount = 0;

        game = new NewGame(battle.getGame());
    }

    /**
     * TextUtils.equals returns false for a null type, so only the energy-limited-live value counts
     * as live.
     */
    public boolean isLiveBattle() {
        return TextUtils.equals(type, ENABLE_TYPE_ENERGY_LIMITED_LIVE);
    }
}
