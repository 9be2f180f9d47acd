/*
 * Holds one score record: the points, the game and player it belongs to, social counters such as
 * likes, dislikes and comments, and battle results. Gson fills the fields tagged with
 * @SerializedName from the matching JSON keys. The whole object can travel between Android
 * components through a Parcel or through Java serialization. writeToParcel and the Parcel
 * constructor form a pair that must handle every field in the same order. A few helpers derive
 * display values from raw fields: a digit-grouped score, a short name, and an emotion kept as a
 * string but exposed as an int.
 */
package com.galvibex.android.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements both Parcelable and Serializable, so each nested type it holds (Profile, ScoreData,
 * Game, NewBattle) has to support the matching route as well. A nested type that is not
 * Serializable makes Java serialization of a whole Score fail with NotSerializableException.
 */
public class Score implements Parcelable, Serializable{

    private String type;
    private int id;
    private int gameId;
    private String created;
    private int score;
    private int gamePlays;
    private int experience;
    private Profile user;
    private int likes;
    /**
     * Changed in place by incrementCommentsBy as well as by setComments; nothing here ties it to
     * the commented or iHaveCommented flags.
     */
    private int comments; //comments count
    @SerializedName("text")
    private String text;
    @SerializedName("i_like")
    private boolean liked;
    @SerializedName("i_commented")
    private boolean commented;
    /**
     * Nested payload written with writeParcelable, so it may be null and comes back as null after
     * a parcel round trip.
     */
    private ScoreData data;

    @SerializedName("firstname")
    private String firstName;
    @SerializedName("lastname")
    private String lastName;

    @SerializedName("nickname")
    private String nickName;

    @SerializedName("fb_name")
    private String facebookName;
    @SerializedName("tw_name")
    private String twitterName;
    private String photo;

    /**
     * The JSON key starts with a digit, which a Java identifier cannot, so the field is bound to
     * the key through the annotation. The paired start time below stays as raw text and is not
     * parsed anywhere in this class.
     */
    @SerializedName("3day_plays")
    private int threeDaysPlay;
    @SerializedName("3day_started")
    private String threeDaysPlaysStartedTime;

    private int level;
    private int globalScore;

    @SerializedName("age_range_min")
    private int minAgeRange;
    @SerializedName("age_range_max")
    private int maxAgeRange;

    @SerializedName("battle_diamonds")
    private int battleDiamonds;
    @SerializedName("gamee_title")
    private boolean isGameeMaster;
    private Game game;
    @SerializedName("is_high_score")
    private boolean isHighScore;

    @SerializedName("exp_increase")
    private int expIncrease;
    @SerializedName("dislikes")
    private int dislikes;
    @SerializedName("i_have_commented")
    private boolean iHaveCommented;
    /**
     * Kept as a string because that is how it is parsed from JSON; getLastEmotion and
     * setLastEmotion convert it to and from an int.
     */
    @SerializedName("my_emotion")
    private String myEmotion;

    /**
     * Set separately from the defeatedPlayers list; nothing in this class keeps the count equal to
     * the list size.
     */
    @SerializedName("defeated_players_count")
    private int defeatedPlayersCount;
    @SerializedName("battle_id")
    private int battleId;
    @SerializedName("battle_name")
    private String battleName;
    @SerializedName("battle_rank")
    private int battleRank; //current rank in battle
    @SerializedName("battle_hamsters")
    private int battleHamsters; //current hamsters in battle

    @SerializedName("top_percent")
    private int topPercent;
    @SerializedName("game_state_data")
    private String gameStateData;

    @SerializedName("replay_available")
    private boolean hasReplay;

    @SerializedName("battle2")
    private NewBattle battle;
    /**
     * Starts as an empty list, so a Score built by a constructor returns an empty list, not null,
     * until Gson or the Parcel constructor replaces it.
     */
    @SerializedName("defeated_players")
    private List<Profile> defeatedPlayers = new ArrayList<>(); // list of defeated players

    /**
     * Fields from here down to isLoading have no annotation and start as false or zero. They are
     * still written to and read from the parcel, so they survive being passed between components.
     */
    private boolean isMyScore = false;

    private boolean isShownInEvent = false;
    private String gameName;
    private boolean isToggled = false;
    private boolean isPlaceholder = false;
    private int tier;

    private boolean isLoading;

    @SerializedName("init_data")
    private String initData;

    @SerializedName("image_url")
    private String imageUrl;

    /**
     * Gson builds instances through this no-arg constructor, so the field initializers, such as
     * the empty defeatedPlayers list, apply before JSON values are assigned.
     */
    public Score() {
    }

    /**
     * Returns a Score whose only non-default state is isPlaceholder true: score 0, null strings
     * and an empty defeated list. Code that lists scores can tell it apart only through
     * isPlaceholder().
     */
    public static Score createUserPlaceholder(){
        Score score = new Score();
        score.setPlaceholder(true);
        return score;
    }

    /**
     * Formats this record's own score through the static helper below; it is final, so subclasses
     * cannot change the display format.
     */
    public final String getFormatted() {
        return getFormatted(score);
    }

    // groups digits with spaces, e.g. 1234567 -> "1 234 567"
    public static String getFormatted(int score) {
        // Works on the decimal text and picks a branch by its length. Text of four characters or
        // fewer comes back ungrouped, so 1234 stays "1234", while 12345 becomes "12 345".
        StringBuilder stringBuilder = new StringBuilder(score + "");
        if (stringBuilder.length() < 5) {
            return stringBuilder.toString();
        } else if (stringBuilder.length() > 4 && stringBuilder.length() < 7) { // thousand
            // length - 5 + 2 equals length - 3, so the space goes before the last three digits:
            // "123456" gets it at index 3, giving "123 456".
            stringBuilder.insert(stringBuilder.length() - 5 + 2, " ");
            return stringBuilder.toString();
        } else if (stringBuilder.length() > 6 && stringBuilder.length() < 10) { // millions
            // length - 6 is the width of the leading group, one to three digits. The second insert
            // uses position + 4 because the first space moved every later digit one place:
            // "12345678" gives position 2, then "12 345678", then a space at index 6, giving "12
            // 345 678".
            int position = stringBuilder.length() - 7 + 1;
            stringBuilder.insert(position, " ");
            stringBuilder.insert(position + 4, " ");
            return stringBuilder.toString();
        } else {//billions
            // Covers lengths of 10 and up with position = length - 9 and inserts four places
            // apart. For 2147483647 the position is 1 and the spaces go in at 1, 5 and 9, giving
            // "2 147 483 647".
            int position = stringBuilder.length() - 10 + 1;
            stringBuilder.insert(position, " ");
            stringBuilder.insert(position + 4, " ");
            stringBuilder.insert(position + 8, " ");
            return stringBuilder.toString();
        }
    }

    /**
     * Builds the first name, a space, the first character of the last name and a period, so "Ab"
     * and "Cd" give "Ab C.". It returns "" instead of a partial name when either name is null or
     * the last name is empty.
     */
    public final String getFirstNameWithLastNameOneChar() {
        if (firstName != null && lastName != null && lastName.length() > 0) {
            return String.format("%s %s.", firstName, lastName.charAt(0));
        }

        return "";
    }

    /**
     * Sets only isLoading; every other field keeps its default, the same way createUserPlaceholder
     * sets only isPlaceholder.
     */
    public Score(boolean isLoading) {
        this.isLoading = isLoading;
    }

    public String getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    public int getGameId() {
        return gameId;
    }

    public String getCreated() {
        return created;
    }

    public int getScore() {
        return score;
    }

    public int getGamePlays() {
        return gamePlays;
    }

    public int getExperience() {
        return experience;
    }

    public Profile getUser() {
        return user;
    }

    public int getLikes() {
        return likes;
    }

    public int getComments() {
        return comments;
    }

    public boolean isLiked() {
        return liked;
    }

    public ScoreData getData() {
        return data;
    }

    public boolean hasReplay() { return hasReplay; }

    public boolean isMyScore() {
        return isMyScore;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPhoto() {
        return photo;
    }

    public String getText() {
        return text;
    }

    public boolean isCommented() {
        return commented;
    }

    public int getThreeDaysPlay() {
        return threeDaysPlay;
    }

    public String getThreeDaysPlaysStartedTime() {
        return threeDaysPlaysStartedTime;
    }

    public int getLevel() {
        return level;
    }

    public int getGlobalScore() {
        return globalScore;
    }

    public int getMinAgeRange() {
        return minAgeRange;
    }

    public int getMaxAgeRange() {
        return maxAgeRange;
    }

    public int getBattleDiamonds() {
        return battleDiamonds;
    }

    public boolean isGameeMaster() {
        return isGameeMaster;
    }

    public Game getGame() {
        return game;
    }

    public boolean isShownInEvent() {
        return isShownInEvent;
    }

    public String getGameName() {
        return gameName;
    }

    public boolean isHighScore() {
        return isHighScore;
    }

    public int getExpIncrease() {
        return expIncrease;
    }

    /**
     * Returns the list itself, not a copy, so changes a caller makes to it change this Score and
     * what the next writeToParcel sends.
     */
    public List<Profile> getDefeatedPlayers() {
        return defeatedPlayers;
    }

    public int getDefeatedPlayersCount() {
        return defeatedPlayersCount;
    }

    public int getBattleId() {
        return battleId;
    }

    public String getBattleName() {
        return battleName;
    }

    public int getBattleRank() {
        return battleRank;
    }

    public int getBattleHamsters() {
        return battleHamsters;
    }

    public boolean isToggled() {
        return isToggled;
    }

    public String getGameStateData() {
        return gameStateData;
    }

    public boolean isPlaceholder() {
        return isPlaceholder;
    }

    public String getFacebookName() {
        return facebookName;
    }

    public String getTwitterName() {
        return twitterName;
    }

    public int getDislikes() {
        return dislikes;
    }

    public NewBattle getBattle() {
        return battle;
    }

    public int getTier() {
        return tier;
    }

    /**
     * Reads iHaveCommented, bound to "i_have_commented". This is a separate value from
     * isCommented, which reads the "i_commented" field, and each has its own setter.
     */
    public boolean haveCommented() {
        return iHaveCommented;
    }

    public int getTopPercent() {
        return topPercent;
    }

    public String getMyEmotion() {
        return myEmotion;
    }

    /**
     * A null emotion gives 0; otherwise the text is parsed as a decimal int, so "3" gives 3. An
     * empty or non-numeric string makes Integer.parseInt throw NumberFormatException.
     */
    public int getLastEmotion() {
        if (myEmotion == null) {
            return 0;
        } else {
            return Integer.parseInt(myEmotion);
        }
    }

    public boolean isLoading() {
        return isLoading;
    }

    public String getInitData() {
        return initData;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    // SETTERS...

    public void setType(String type) {
        this.type = type;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setGamePlays(int gamePlays) {
        this.gamePlays = gamePlays;
    }

    public void setExperience(int experience) {
        this.experience = experience;
    }

    public void setUser(Profile user) {
        this.user = user;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    /**
     * Adds amount straight to the comment count, so a negative amount lowers it. The result is not
     * clamped at zero.
     */
    public final void incrementCommentsBy(int amount){
        this.comments += amount;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public void setData(ScoreData data) {
        this.data = data;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMyScore(boolean myScore) {
        isMyScore = myScore;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setCommented(boolean commented) {
        this.commented = commented;
    }

    public void setThreeDaysPlay(int threeDaysPlay) {
        this.threeDaysPlay = threeDaysPlay;
    }

    public void setThreeDaysPlaysStartedTime(String threeDaysPlaysStartedTime) {
        this.threeDaysPlaysStartedTime = threeDaysPlaysStartedTime;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setGlobalScore(int globalScore) {
        this.globalScore = globalScore;
    }

    public void setMinAgeRange(int minAgeRange) {
        this.minAgeRange = minAgeRange;
    }

    public void setMaxAgeRange(int maxAgeRange) {
        this.maxAgeRange = maxAgeRange;
    }

    public void setGame(Game game) {
        this.game = game;
    }

    public void setShownInEvent(boolean shownInEvent) {
        isShownInEvent = shownInEvent;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setIsToggled(boolean isToggled) {
        this.isToggled = isToggled;
    }

    public void setPlaceholder(boolean placeholder) {
        isPlaceholder = placeholder;
    }

    public void setFacebookName(String facebookName) {
        this.facebookName = facebookName;
    }

    public void setTwitterName(String twitterName) {
        this.twitterName = twitterName;
    }

    public void setDislikes(int dislikes) {
        this.dislikes = dislikes;
    }

    public void setBattle(NewBattle battle) {
        this.battle = battle;
    }

    public void setTier(int tier) {
        this.tier = tier;
    }

    public void setHaveCommented(boolean iHaveCommented) {
        this.iHaveCommented = iHaveCommented;
    }

    /**
     * Stores the decimal text of the int, so setLastEmotion(3) makes getMyEmotion() return "3" and
     * getLastEmotion() return 3.
     */
    public void setLastEmotion(int lastEmotion) {
        this.myEmotion = lastEmotion + "";
    }

    public void setMyEmotion(String myEmotion) {
        this.myEmotion = myEmotion;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel carries no special objects such as file
        // descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the wire format. The Parcel constructor reads values back by
        // position, so adding, removing or reordering a write here needs the same change there, or
        // every later field is read from the wrong slot.
        dest.writeString(this.type);
        dest.writeInt(this.id);
        dest.writeInt(this.gameId);
        dest.writeString(this.created);
        dest.writeInt(this.score);
        dest.writeInt(this.gamePlays);
        dest.writeInt(this.experience);
        // writeParcelable records the class name before the object and accepts null. This is why
        // the reader passes a class loader for each nested type.
        dest.writeParcelable(this.user, flags);
        dest.writeInt(this.likes);
        dest.writeInt(this.comments);
        dest.writeString(this.text);
        // Booleans travel as one byte, 1 or 0, and the reader turns them back with != 0.
        dest.writeByte(this.liked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.commented ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.data, flags);
        dest.writeString(this.firstName);
        dest.writeString(this.lastName);
        dest.writeString(this.nickName);
        dest.writeString(this.facebookName);
        dest.writeString(this.twitterName);
        dest.writeString(this.photo);
        dest.writeInt(this.threeDaysPlay);
        dest.writeString(this.threeDaysPlaysStartedTime);
        dest.writeInt(this.level);
        dest.writeInt(this.globalScore);
        dest.writeInt(this.minAgeRange);
        dest.writeInt(this.maxAgeRange);
        dest.writeInt(this.battleDiamonds);
        dest.writeByte(this.isGameeMaster ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.game, flags);
        // writeTypedList stores no class name per item, so the reader has to rebuild the list with
        // Profile.CREATOR.
        dest.writeTypedList(this.defeatedPlayers);
        dest.writeByte(this.isHighScore ? (byte) 1 : (byte) 0);
        dest.writeInt(this.expIncrease);
        dest.writeInt(this.dislikes);
        dest.writeByte(this.iHaveCommented ? (byte) 1 : (byte) 0);
        dest.writeString(this.myEmotion);
        dest.writeInt(this.defeatedPlayersCount);
        dest.writeInt(this.battleId);
        dest.writeString(this.battleName);
        dest.writeInt(this.battleRank);
        dest.writeInt(this.battleHamsters);
        dest.writeInt(this.topPercent);
        dest.writeString(this.gameStateData);
        dest.writeByte(this.hasReplay ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.battle, flags);
        dest.writeByte(this.isMyScore ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isShownInEvent ? (byte) 1 : (byte) 0);
        dest.writeString(this.gameName);
        dest.writeByte(this.isToggled ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isPlaceholder ? (byte) 1 : (byte) 0);
        dest.writeInt(this.tier);
        dest.writeByte(isLoading ? (byte) 1 : (byte) 0);
        dest.writeString(initData);
        dest.writeString(imageUrl);
    }

    /**
     * Mirrors writeToParcel field for field. It is protected, so outside code creates instances
     * from a parcel through CREATOR.
     */
    protected Score(Parcel in) {
        this.type = in.readString();
        this.id = in.readInt();
        this.gameId = in.readInt();
        this.created = in.readString();
        this.score = in.readInt();
        this.gamePlays = in.readInt();
        this.experience = in.readInt();
        this.user = in.readParcelable(Profile.class.getClassLoader());
        this.likes = in.readInt();
        this.comments = in.readInt();
        this.text = in.readString();
        this.liked = in.readByte() != 0;
        this.commented = in.readByte() != 0;
        this.data = in.readParcelable(ScoreData.class.getClassLoader());
        this.firstName = in.readString();
        this.lastName = in.readString();
        this.nickName = in.readString();
        this.facebookName = in.readString();
        this.twitterName = in.readString();
        this.photo = in.readString();
        this.threeDaysPlay = in.readInt();
        this.threeDaysPlaysStartedTime = in.readString();
        this.level = in.readInt();
        this.globalScore = in.readInt();
        this.minAgeRange = in.readInt();
        this.maxAgeRange = in.readInt();
        this.battleDiamonds = in.readInt();
        this.isGameeMaster = in.readByte() != 0;
        this.game = in.readParcelable(Game.class.getClassLoader());
        // Replaces the initial empty list with the list rebuilt from the parcel through
        // Profile.CREATOR.
        this.defeatedPlayers = in.createTypedArrayList(Profile.CREATOR);
        this.isHighScore = in.readByte() != 0;
        this.expIncrease = in.readInt();
        this.dislikes = in.readInt();
        this.iHaveCommented = in.readByte() != 0;
        this.myEmotion = in.readString();
        this.defeatedPlayersCount = in.readInt();
        this.battleId = in.readInt();
        this.battleName = in.readString();
        this.battleRank = in.readInt();
        this.battleHamsters = in.readInt();
        this.topPercent = in.readInt();
        this.gameStateData = in.readString();
        this.hasReplay = in.readByte() != 0;
        this.battle = in.readParcelable(NewBattle.class.getClassLoader());
        this.isMyScore = in.readByte() != 0;
        this.isShownInEvent = in.readByte() != 0;
        this.gameName = in.readString();
        this.isToggled = in.readByte() != 0;
        this.isPlaceholder = in.readByte() != 0;
        this.tier = in.readInt();
        this.isLoading = in.readByte() != 0;
        this.initData = in.readString();
        this.imageUrl = in.readString();
    }

    /**
     * Parcelable requires this static CREATOR. createFromParcel hands off to the Parcel
     * constructor, and newArray supplies typed arrays for the framework.
     */
    public static final Parcelable.Creator<Score> CREATOR = new Parcelable.Creator<Score>() {
        @Override
        public Score createFromParcel(Parcel source) {
            return new Score(source);
        }

        @Override
        public Score[] newArray(int size) {
            return new Score[size];
        }
    };
}
