/*
 * Describes a single game as the backend sends it through Gson, plus client-side state such as
 * download progress, search time and placeholder flags. A Game can also be built from a NewGame,
 * singly or by converting a whole list, which copies only the listing fields. Identity rests on
 * the numeric id alone: equals and hashCode ignore every other field, so collections treat two
 * copies with the same id as one game. The parcel write method and the Parcel constructor share
 * one positional layout and must change together.
 */
package com.galvibex.android.app.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Game implements Parcelable, Serializable {
    /**
     * Plain string values kept on the class; no method here reads them, and getTag() returns the
     * raw tag without checking it against them.
     */
    public static final String BUG = "bug";
    public static final String TAG_EARLY_ACCESS = "early_access";
    public static final String TAG_NEW_GAME = "new";
    public static final String TAG_UPDATED = "updated";
    public static final String TAG_PREMIUM = "premium";

    private int id;
    private String name;
    private String code;
    private String description;
    private String status;
    /**
     * Kept as the int the backend sends under is_featured; no conversion to a boolean happens
     * here.
     */
    @SerializedName("is_featured")
    private int featured;
    private String modified;
    private String image;
    private String logo;
    /**
     * "package" is a Java keyword, so the field takes another name and the annotation maps the
     * JSON key onto it. Fields without an annotation are matched by Gson under their own names.
     */
    @SerializedName("package")
    private String mPackage;
    private GamePad gamePad;
    private Release release;
    @SerializedName("high_score")
    private Score highScore;
    private int myScore;
    private long releaseSize;
    private int gamePlays;
    private int favourites;
    private int feedPromo;
    private int highScoreId;
    private int maxScoreEstimate;
    @SerializedName("one_experience_point")
    private int experiencePoint;
    @SerializedName("gamepad_id")
    private int gamePadId;
    /**
     * Set to an empty list here, not left null, because the Parcel constructor reads genres into
     * this existing list with readList, which would throw on a null list.
     */
    private List<Genre> genres = new ArrayList<Genre>();
    private int developerId;
    private int releaseNumber;
    private String customVersion;
    /**
     * Unlike genres, this list is replaced, not filled, when read from a parcel, so this starting
     * value only matters for instances made by a constructor.
     */
    private List<Score> myFollowingScores = new ArrayList<>();
    private int usersNotified;
    private String shortUrl;
    private int minInvitations;
    @SerializedName("i_need_invitations")
    private int invitationsToNeed;
    @SerializedName("battle_promo")
    private boolean isBattlePromo;

    private String adType;
    private String adUnitId;

    private String developerName;
    private String developerLogo;
    private boolean isDeveloperFollowed;
    private int developerGames;

    private int imageId;
    private int downloadProgress;

    private long searchedTime;

    private boolean isPlaceholder = false;

    /**
     * No setter exists for this in the class; its value comes from Gson or from a parcel.
     */
    private boolean isRandomPlaceholder;

    @SerializedName(value = "tag")
    private String tag;

    /**
     * Both the NewGame and Parcel constructors clear this flag. It is not written to the parcel
     * and has no getter or setter here.
     */
    private boolean initDataAvailable = false;

    public Game() {
    }

    /**
     * Copies only the listing fields from a NewGame; every other field keeps its Java default and
     * genres stays an empty list. The release object itself is not stored, so getRelease() returns
     * null even when the NewGame has a release.
     */
    public Game(NewGame newGame) {
        initDataAvailable = false;

        id = newGame.getId();
        name = newGame.getName();
        code = newGame.getCode();
        gamePadId = newGame.getGamepadId();
        image = newGame.getImage();
        gamePlays = newGame.getGamePlays();
        myScore = newGame.getMyScore();
        tag = newGame.getTag();
        // Each release-derived value has a fallback for a NewGame without a release: package
        // becomes "", number 0 and size 0. A release numbered 7 gives releaseNumber 7; a missing
        // release gives 0.
        mPackage = newGame.getRelease() != null ? newGame.getRelease().getInstallPackage() : "";
        releaseNumber = newGame.getRelease() != null ? newGame.getRelease().getNumber() : 0;
        releaseSize = newGame.getRelease() != null ? newGame.getRelease().getSize() : 0l;
    }

    /**
     * Produces one Game per NewGame, in the same order. An empty input gives an empty list; a null
     * list or a null element throws a NullPointerException from the loop or the constructor.
     */
    public static List<Game> convertNewGamesToGame(List<NewGame> games) {
        List<Game> result = new ArrayList<>();
        for (NewGame g : games) {
            result.add(new Game(g));
        }

        return result;
    }

    /**
     * Never goes below zero: at 3 a call gives 2, at 0 it stays 0. incrementFavourites has no
     * upper bound.
     */
    public final void decrementFavourites() {
        if (favourites > 0) {
            favourites -= 1;
        }
    }

    /**
     * Subtracts only when the amount does not exceed what is still needed. With 3 needed, a call
     * with 2 leaves 1, while a call with 5 changes nothing rather than dropping to 0.
     */
    public final void decrementInvitationsBy(int invitations) {
        if (invitations <= this.invitationsToNeed) {
            this.invitationsToNeed = this.invitationsToNeed - invitations;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any object that is not a Game, null included, is unequal. Because only id is compared, an
     * older copy and a fresh one from the backend with the same id are equal, and List.contains,
     * indexOf and remove go by that.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof Game)) {
            return false;
        }

        if (o == this) {
            return true;
        }

        return ((Game) o).getId() == this.id;
    }

    public String getAdType() {
        // Turns both null and "" into "", so callers can compare the result without a null check.
        // The other getters return their fields as stored, nulls included.
        return !TextUtils.isEmpty(adType) ? adType : "";
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getCode() {
        return code;
    }

    public String getCustomVersion() {
        return customVersion;
    }

    public String getDescription() {
        return description;
    }

    public int getDeveloperGames() {
        return developerGames;
    }

    public int getDeveloperId() {
        return developerId;
    }

    public String getDeveloperLogo() {
        return developerLogo;
    }

    public String getDeveloperName() {
        return developerName;
    }

    public int getDownloadProgress() {
        return downloadProgress;
    }

    public int getExperiencePoint() {
        return experiencePoint;
    }

    public int getFavourites() {
        return favourites;
    }

    public int getFeatured() {
        return featured;
    }

    public int getFeedPromo() {
        return feedPromo;
    }

    public GamePad getGamePad() {
        return gamePad;
    }

    public int getGamePadId() {
        return gamePadId;
    }

    public int getGamePlays() {
        return gamePlays;
    }

    /**
     * Returns the stored list itself, so changes made through it appear in this Game and in any
     * later parcel written from it.
     */
    public List<Genre> getGenres() {
        return this.genres;
    }

    public Score getHighScore() {
        return highScore;
    }

    public int getHighScoreId() {
        return highScoreId;
    }

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public int getImageId() {
        return imageId;
    }

    public int getInvitationsToNeed() {
        return invitationsToNeed;
    }

    public String getLogo() {
        return logo;
    }

    public int getMaxScoreEstimate() {
        return maxScoreEstimate;
    }

    public int getMinInvitations() {
        return minInvitations;
    }

    public String getModified() {
        return modified;
    }

    public List<Score> getMyFollowingScores() {
        return myFollowingScores;
    }

    public int getMyScore() {
        return myScore;
    }

    public String getName() {
        return name;
    }

    public String getPackage() {
        return mPackage;
    }

    public Release getRelease() {
        return release;
    }

    public int getReleaseNumber() {
        return releaseNumber;
    }

    public long getReleaseSize() {
        return releaseSize;
    }

    public long getSearchedTime() {
        return searchedTime;
    }

    public String getShortUrl() {
        return shortUrl;
    }

    public String getStatus() {
        return status;
    }

    public String getTag() {
        return tag;
    }

    public int getUsersNotified() {
        return usersNotified;
    }

    /**
     * Derived from id alone to match equals: id 5 gives 155. Large ids overflow under int
     * arithmetic, yet equal ids still give equal hashes.
     */
    @Override
    public int hashCode() {
        return id * 31;
    }

    public final void incrementFavourites() {
        favourites += 1;
    }

    public boolean isBattlePromo() {
        return isBattlePromo;
    }

    public boolean isDeveloperFollowed() {
        return isDeveloperFollowed;
    }

    public boolean isPlaceholder() {
        return isPlaceholder;
    }

    public boolean isRandomPlaceholder() {
        return isRandomPlaceholder;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDeveloperGames(int developerGames) {
        this.developerGames = developerGames;
    }

    public void setDeveloperId(int developerId) {
        this.developerId = developerId;
    }

    public void setDeveloperLogo(String developerLogo) {
        this.developerLogo = developerLogo;
    }

    public void setDeveloperName(String developerName) {
        this.developerName = developerName;
    }

    public void setDownloadProgress(int downloadProgress) {
        this.downloadProgress = downloadProgress;
    }

    public void setExperiencePoint(int experiencePoint) {
        this.experiencePoint = experiencePoint;
    }

    public void setFavourites(int favourites) {
        this.favourites = favourites;
    }

    public void setFeatured(int featured) {
        this.featured = featured;
    }

    public void setFeedPromo(int feedPromo) {
        this.feedPromo = feedPromo;
    }

    public void setGamePad(GamePad gamePad) {
        this.gamePad = gamePad;
    }

    public void setGamePadId(int gamePadId) {
        this.gamePadId = gamePadId;
    }

    public void setGamePlays(int gamePlays) {
        this.gamePlays = gamePlays;
    }

    public void setGenres(List<Genre> genres) {
        this.genres = genres;
    }

    public void setHighScore(Score highScore) {
        this.highScore = highScore;
    }

    public void setHighScoreId(int highScoreId) {
        this.highScoreId = highScoreId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public void setInvitationsToNeed(int invitationsToNeed) {
        this.invitationsToNeed = invitationsToNeed;
    }

    public void setIsBattlePromo(boolean battlePromo) {
        isBattlePromo = battlePromo;
    }

    public void setIsDeveloperFollowed(boolean isDeveloperFollowed) {
        this.isDeveloperFollowed = isDeveloperFollowed;
    }

    public void setIsPlaceholder(boolean isPlaceholder) {
        this.isPlaceholder = isPlaceholder;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setMaxScoreEstimate(int maxScoreEstimate) {
        this.maxScoreEstimate = maxScoreEstimate;
    }

    public void setMinInvitations(int minInvitations) {
        this.minInvitations = minInvitations;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    public void setMyFollowingScores(List<Score> myFollowingScores) {
        this.myFollowingScores = myFollowingScores;
    }

    public void setMyScore(int myScore) {
        this.myScore = myScore;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPackage(String mPackage) {
        this.mPackage = mPackage;
    }

    public void setRelease(Release release) {
        this.release = release;
    }

    public void setReleaseSize(long releaseSize) {
        this.releaseSize = releaseSize;
    }

    public void setSearchedTime(long searchedTime) {
        this.searchedTime = searchedTime;
    }

    public void setShortUrl(String shortUrl) {
        this.shortUrl = shortUrl;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setUsersNotified(int usersNotified) {
        this.usersNotified = usersNotified;
    }

    /**
     * Field order here defines the parcel layout and must match the Parcel constructor one for
     * one, because values are read back by position; a new field must go in at the same point in
     * both. Booleans travel as one byte each, 1 or 0. downloadProgress and initDataAvailable are
     * not written, so a copy read back has 0 and false.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.code);
        dest.writeString(this.description);
        dest.writeString(this.status);
        dest.writeInt(this.featured);
        dest.writeString(this.modified);
        dest.writeString(this.image);
        dest.writeString(this.logo);
        dest.writeString(this.mPackage);
        // writeParcelable records each object's class name, so a null gamePad, release or
        // highScore is written and read back as null.
        dest.writeParcelable(this.gamePad, flags);
        dest.writeParcelable(this.release, flags);
        dest.writeParcelable(this.highScore, flags);
        dest.writeInt(this.myScore);
        dest.writeLong(this.releaseSize);
        dest.writeInt(this.gamePlays);
        dest.writeInt(this.favourites);
        dest.writeInt(this.feedPromo);
        dest.writeInt(this.highScoreId);
        dest.writeInt(this.maxScoreEstimate);
        dest.writeInt(this.experiencePoint);
        dest.writeInt(this.gamePadId);
        // genres goes out as generic values with type tags. myFollowingScores below uses
        // writeTypedList, which writes no class names, so reading it back needs Score.CREATOR.
        dest.writeList(this.genres);
        dest.writeInt(this.developerId);
        dest.writeInt(this.releaseNumber);
        dest.writeString(this.customVersion);
        dest.writeTypedList(this.myFollowingScores);
        dest.writeInt(this.usersNotified);
        dest.writeString(this.shortUrl);
        dest.writeInt(this.minInvitations);
        dest.writeInt(this.invitationsToNeed);
        dest.writeByte(this.isBattlePromo ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isPlaceholder ? (byte) 1 : (byte) 0);
        dest.writeString(this.adType);
        dest.writeString(this.adUnitId);
        dest.writeString(this.developerName);
        dest.writeString(this.developerLogo);
        dest.writeByte(this.isDeveloperFollowed ? (byte) 1 : (byte) 0);
        dest.writeInt(this.developerGames);
        dest.writeInt(this.imageId);
        dest.writeLong(this.searchedTime);
        dest.writeByte(this.isRandomPlaceholder ? (byte) 1 : (byte) 0);
        dest.writeString(this.tag);
    }

    /**
     * Reads in exactly the writeToParcel order; any nonzero byte counts as true.
     */
    protected Game(Parcel in) {
        this.initDataAvailable = false;
        this.id = in.readInt();
        this.name = in.readString();
        this.code = in.readString();
        this.description = in.readString();
        this.status = in.readString();
        this.featured = in.readInt();
        this.modified = in.readString();
        this.image = in.readString();
        this.logo = in.readString();
        this.mPackage = in.readString();
        this.gamePad = in.readParcelable(GamePad.class.getClassLoader());
        this.release = in.readParcelable(Release.class.getClassLoader());
        this.highScore = in.readParcelable(Score.class.getClassLoader());
        this.myScore = in.readInt();
        this.releaseSize = in.readLong();
        this.gamePlays = in.readInt();
        this.favourites = in.readInt();
        this.feedPromo = in.readInt();
        this.highScoreId = in.readInt();
        this.maxScoreEstimate = in.readInt();
        this.experiencePoint = in.readInt();
        this.gamePadId = in.readInt();
        // readList appends to the list made by the field initialiser, which has already run when
        // this body starts. createTypedArrayList below builds a new list instead, and gives null
        // if a null list was written.
        in.readList(this.genres, Genre.class.getClassLoader());
        this.developerId = in.readInt();
        this.releaseNumber = in.readInt();
        this.customVersion = in.readString();
        this.myFollowingScores = in.createTypedArrayList(Score.CREATOR);
        this.usersNotified = in.readInt();
        this.shortUrl = in.readString();
        this.minInvitations = in.readInt();
        this.invitationsToNeed = in.readInt();
        this.isBattlePromo = in.readByte() != 0;
        this.isPlaceholder = in.readByte() != 0;
        this.adType = in.readString();
        this.adUnitId = in.readString();
        this.developerName = in.readString();
        this.developerLogo = in.readString();
        this.isDeveloperFollowed = in.readByte() != 0;
        this.developerGames = in.readInt();
        this.imageId = in.readInt();
        this.searchedTime = in.readLong();
        this.isRandomPlaceholder = in.readByte() != 0;
        this.tag = in.readString();
    }

    /**
     * Android finds this static field by name to rebuild games from a parcel; newArray only
     * allocates.
     */
    public static final Parcelable.Creator<Game> CREATOR = new Parcelable.Creator<Game>() {
        @Override
        public Game createFromParcel(Parcel source) {
            return new Game(source);
        }

        @Override
        public Game[] newArray(int size) {
            return new Game[size];
        }
    };

}
