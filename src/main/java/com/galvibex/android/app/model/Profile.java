/*
 * Holds one user's account, social and progress data. It is filled in one of three ways: by Gson
 * from the JSON keys named in the @SerializedName annotations, from a NewApiProfile through its
 * constructor, or from a Parcel. writeToParcel and the Parcel constructor move the same fields in
 * the same order, so the two must be changed together. A static cache, sLoggedInUser, holds the
 * signed-in user. getLoggedInUser loads it lazily through AppPrefs under the key extra_profile,
 * setLoggedInUser writes both the cache and prefs, and the static helpers compare ids against it.
 */
package com.galvibex.android.app.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.galvibex.android.app.common.SharedPrefsHelper;
import com.galvibex.android.app.model.profile.NewApiProfile;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.util.AppPrefs;

public class Profile implements Parcelable, Serializable
{
	public static final String MALE = "male";
	public static final String FEMALE = "female";
	public static final String FACEBOOK = "facebook";
	public static final String ACCOUNT_KIT = "accountKit";
	/**
	 * Process-wide cache of the signed-in user, null until getLoggedInUser loads it or
	 * setLoggedInUser sets it. amI, isUserAvailable and updateLevel read it directly and never
	 * trigger the load.
	 */
	private static Profile sLoggedInUser;

	/**
	 * Gson fills each field from the JSON key in its annotation, and fields without one are
	 * matched by their own name. authToken is read from api_uuid, and of the constructors only the
	 * Parcel one sets it.
	 */
	@SerializedName("api_uuid")
	String authToken;

	/**
	 * The only field that equals and hashCode use; it stays 0 for profiles built without an id.
	 */
	int id;
	/**
	 * The three push settings are stored as ints: the setters write 1 or 0 and the getters test
	 * for exactly 1, so any other value, such as 2 from JSON, reads as off.
	 */
	int pushAllowed;
	int pushNewFollowers;
	int pushBeat;
	/**
	 * Filled from the username key, not from a separate email key.
	 */
	@SerializedName("username")
	String email;
	String password;

	@SerializedName("firstname")
	String firstName;

	@SerializedName("lastname")
	String lastName;

	@SerializedName("nickname")
	String nickName;

	@SerializedName("fb_name")
	String facebookName;

	@SerializedName("tw_name")
	String twitterName;

	String gender;

	String birthDate;

	String photo;
	String countryId;

	@SerializedName("fb_uid")
	String facebookUid;

	@SerializedName("google_id")
	String googleId;

	@SerializedName("apple_id")
	String appleId;

	@SerializedName("fbak_uid")
	String accountKitUid;

	@SerializedName("tw_uid")
	String twitterUid;

	@SerializedName("follower_count")
	int followersCount;

	@SerializedName("following_count")
	int followingCount;

	/**
	 * i_follow maps here while follows_me maps to followsMe, so the two follow directions are kept
	 * in separate fields.
	 */
	@SerializedName("i_follow")
	boolean following;

	@SerializedName("share_url")
	String shareUrl;

	@SerializedName("referral_code")
	String referralCode;


	/**
	 * Starts as an empty list, but the Parcel constructor replaces it with whatever
	 * createTypedArrayList returns, which is why hasFavouriteGames still checks for null.
	 */
	List<Game> favouriteGames = new ArrayList<>();

	boolean newRegistration;
	boolean missingEmail;
	boolean missingGender;
	boolean missingPassword;
	int level;

	/**
	 * Read from global_score; incrementExperienceBy only ever adds to it.
	 */
	@SerializedName("global_score")
	int experience;

	int registeredUserId;

	@SerializedName("registered")
	boolean isRegistered;

	@SerializedName("age_range_min")
	int minAgeRange;

	@SerializedName("age_range_max")
	int maxAgeRange;

	boolean joined;
	boolean invited;
	@SerializedName("battle_diamonds")
	int battleDiamonds;

	@SerializedName("gamee_title")
	boolean isGameeMaster;

	@SerializedName("last_activity")
	String lastActivity;

	@SerializedName("phone")
	String phone;

	@SerializedName("phone_prefix")
	String phonePrefix;

	@SerializedName("phone_hash")
	String phoneHash;

	/**
	 * Read from the JSON key type.
	 */
	@SerializedName("type")
	String reaction;

	@SerializedName("verified")
	boolean verified;

	@SerializedName("level_title")
	String levelTitle;

	@SerializedName("profile_url")
	String profileUrl;

	@SerializedName("verified_url")
	String verifiedUrl;

	@SerializedName("verified_bio")
	String verifiedBio;

	@SerializedName("is_email_verified")
	boolean verifiedEmail;

	@SerializedName("follows_me")
	boolean followsMe;

	@SerializedName("profile_cover_id")
	String coverId;

	String membershipType;

	/**
	 * Not filled from JSON or NewApiProfile; only setSearchedTime and the Parcel constructor set
	 * it.
	 */
	long searchedTime;

	/**
	 * Not set by Gson or the NewApiProfile constructor; only setPhotoBitmap and the Parcel
	 * constructor fill it.
	 */
	Bitmap photoBitmap;

	/**
	 * Kept as an int. isAnonymous() treats any nonzero value as true, unlike the push flags, which
	 * need exactly 1.
	 */
	@SerializedName("is_anonymous")
	int isAnonymous;

	/**
	 * This flag and the placeholder and checked fields below are set only by factory methods,
	 * setters and the Parcel constructor, never from JSON or NewApiProfile.
	 */
	boolean isEmptyProfile;

	boolean isPlaceholder = false;

	boolean allPlaceholder = false;

	String placeholderText;

	boolean checked;

	/**
	 * Sets only the id, which is all that equals and hashCode compare.
	 */
	public Profile(int intId)
	{
		id = intId;
	}

	public Profile()
	{
	}

	public Profile(boolean placeholder)
	{
		this.isPlaceholder = placeholder;
	}

	/**
	 * Copies fields from the NewApiProfile. getPersonal, getSocial and getGamee are dereferenced
	 * without checks, so they must be non-null. Settings, identities and about are optional, and
	 * their fields keep default values when these are absent.
	 */
	public Profile(NewApiProfile newProfile)
	{
		id = newProfile.getId();

		if (newProfile.getSettings() != null) {
			this.pushAllowed = newProfile.getSettings().isPushAllowed() ? 1 : 0;
			this.pushNewFollowers = newProfile.getSettings().isPushNewFollowers() ? 1 : 0;
			this.pushBeat = newProfile.getSettings().isPushBeat() ? 1 : 0;
		}

		email = newProfile.getPersonal().getUsername();

		firstName = newProfile.getPersonal().getFirstname();
		lastName = newProfile.getPersonal().getLastname();
		nickName = newProfile.getPersonal().getNickname();
		gender = newProfile.getPersonal().getGender();
		birthDate = newProfile.getPersonal().getBirthDate();
		photo = newProfile.getPersonal().getPhoto();
		countryId = newProfile.getPersonal().getCountryId();
		phone = newProfile.getPersonal().getPhone();
		verified = newProfile.getPersonal().isVerified();
		verifiedBio = newProfile.getPersonal().getVerifiedBio();
		verifiedUrl = newProfile.getPersonal().getVerifiedUrl();

		// Each identity id is copied only when both identities and that provider entry exist;
		// otherwise it stays null.
		if (newProfile.getIdentities() != null && newProfile.getIdentities().getFacebook() != null) {
			facebookUid = newProfile.getIdentities().getFacebook().getFbUid();
		}

		if (newProfile.getIdentities() != null && newProfile.getIdentities().getGoogle() != null) {
			googleId = newProfile.getIdentities().getGoogle().getGoogleId();
		}

		if (newProfile.getIdentities() != null && newProfile.getIdentities().getApple() != null) {
			appleId = newProfile.getIdentities().getApple().getAppleId();
		}

		followersCount = newProfile.getSocial().getFollowingCount();
		followingCount = newProfile.getSocial().getFollowedCount();
		followsMe = newProfile.getSocial().getIAmFollowed();
		levelTitle = newProfile.getGamee().getLevelTitle();
		coverId = newProfile.getGamee().getProfileCoverId();
		shareUrl = newProfile.getGamee().getShareUrl();
		profileUrl = newProfile.getGamee().getProfileUrl();
		level = newProfile.getGamee().getLevel();

		experience = newProfile.getGamee().getExperience();
		membershipType = newProfile.getGamee().getMembershipType();


		// When about is present, its verified value replaces the one taken from personal above.
		// referralCode is copied from the gamee section but only inside this block, so it stays
		// null when about is missing.
		if (newProfile.getAbout() != null) {
			verified = newProfile.getAbout().isVerified();
			verifiedEmail = newProfile.getAbout().isEmailVerified();
			missingEmail = newProfile.getAbout().isMissingEmail();
			missingGender = newProfile.getAbout().isMissingGender();

			isAnonymous = newProfile.getAbout().isAnonymous() ? 1 : 0;
			newRegistration = newProfile.getAbout().isNewRegistration();
			referralCode = newProfile.getGamee().getReferralCode();
			missingPassword = newProfile.getAbout().isMissingPassword();
		}
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them. Adding, removing or moving a
	 * field in one without the other makes every later value read from the wrong place. Booleans
	 * travel as single bytes, with any nonzero byte read as true.
	 */
	protected Profile(Parcel in)
	{
		authToken = in.readString();
		id = in.readInt();
		pushAllowed = in.readInt();
		pushNewFollowers = in.readInt();
		pushBeat = in.readInt();
		email = in.readString();
		password = in.readString();
		firstName = in.readString();
		lastName = in.readString();
		nickName = in.readString();
		facebookName = in.readString();
		twitterName = in.readString();
		gender = in.readString();
		birthDate = in.readString();
		photo = in.readString();
		countryId = in.readString();
		facebookUid = in.readString();
		googleId = in.readString();
		appleId = in.readString();
		accountKitUid = in.readString();
		twitterUid = in.readString();
		followersCount = in.readInt();
		followingCount = in.readInt();
		following = in.readByte() != 0;
		shareUrl = in.readString();
		// Rebuilds each game with Game.CREATOR, matching writeTypedList on the write side.
		favouriteGames = in.createTypedArrayList(Game.CREATOR);
		newRegistration = in.readByte() != 0;
		missingEmail = in.readByte() != 0;
		missingGender = in.readByte() != 0;
		level = in.readInt();
		experience = in.readInt();
		registeredUserId = in.readInt();
		isRegistered = in.readByte() != 0;
		minAgeRange = in.readInt();
		maxAgeRange = in.readInt();
		joined = in.readByte() != 0;
		invited = in.readByte() != 0;
		battleDiamonds = in.readInt();
		isGameeMaster = in.readByte() != 0;
		lastActivity = in.readString();
		phone = in.readString();
		phonePrefix = in.readString();
		phoneHash = in.readString();
		reaction = in.readString();
		verified = in.readByte() != 0;
		levelTitle = in.readString();
		verifiedUrl = in.readString();
		verifiedBio = in.readString();
		verifiedEmail = in.readByte() != 0;
		coverId = in.readString();
		followsMe = in.readByte() != 0;
		searchedTime = in.readLong();
		// The Bitmap class loader lets readParcelable rebuild the bitmap that writeParcelable
		// wrote.
		photoBitmap = in.readParcelable(Bitmap.class.getClassLoader());
		isAnonymous = in.readInt();
		isEmptyProfile = in.readByte() != 0;
		isPlaceholder = in.readByte() != 0;
		allPlaceholder = in.readByte() != 0;
		placeholderText = in.readString();
		checked = in.readByte() != 0;
		missingPassword = in.readByte() != 0;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	/**
	 * Writes every field, including authToken and password, in the order the Parcel constructor
	 * reads them. Booleans become the bytes 1 or 0.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(authToken);
		dest.writeInt(id);
		dest.writeInt(pushAllowed);
		dest.writeInt(pushNewFollowers);
		dest.writeInt(pushBeat);
		dest.writeString(email);
		dest.writeString(password);
		dest.writeString(firstName);
		dest.writeString(lastName);
		dest.writeString(nickName);
		dest.writeString(facebookName);
		dest.writeString(twitterName);
		dest.writeString(gender);
		dest.writeString(birthDate);
		dest.writeString(photo);
		dest.writeString(countryId);
		dest.writeString(facebookUid);
		dest.writeString(googleId);
		dest.writeString(appleId);
		dest.writeString(accountKitUid);
		dest.writeString(twitterUid);
		dest.writeInt(followersCount);
		dest.writeInt(followingCount);
		dest.writeByte((byte) (following ? 1 : 0));
		dest.writeString(shareUrl);
		dest.writeTypedList(favouriteGames);
		dest.writeByte((byte) (newRegistration ? 1 : 0));
		dest.writeByte((byte) (missingEmail ? 1 : 0));
		dest.writeByte((byte) (missingGender ? 1 : 0));
		dest.writeInt(level);
		dest.writeInt(experience);
		dest.writeInt(registeredUserId);
		dest.writeByte((byte) (isRegistered ? 1 : 0));
		dest.writeInt(minAgeRange);
		dest.writeInt(maxAgeRange);
		dest.writeByte((byte) (joined ? 1 : 0));
		dest.writeByte((byte) (invited ? 1 : 0));
		dest.writeInt(battleDiamonds);
		dest.writeByte((byte) (isGameeMaster ? 1 : 0));
		dest.writeString(lastActivity);
		dest.writeString(phone);
		dest.writeString(phonePrefix);
		dest.writeString(phoneHash);
		dest.writeString(reaction);
		dest.writeByte((byte) (verified ? 1 : 0));
		dest.writeString(levelTitle);
		dest.writeString(verifiedUrl);
		dest.writeString(verifiedBio);
		dest.writeByte((byte) (verifiedEmail ? 1 : 0));
		dest.writeString(coverId);
		dest.writeByte((byte) (followsMe ? 1 : 0));
		dest.writeLong(searchedTime);
		dest.writeParcelable(photoBitmap, flags);
		dest.writeInt(isAnonymous);
		dest.writeByte((byte) (isEmptyProfile ? 1 : 0));
		dest.writeByte((byte) (isPlaceholder ? 1 : 0));
		dest.writeByte((byte) (allPlaceholder ? 1 : 0));
		dest.writeString(placeholderText);
		dest.writeByte((byte) (checked ? 1 : 0));
		dest.writeByte((byte) (missingPassword ? 1 : 0));
	}

	/**
	 * Android uses this creator to rebuild single profiles and arrays of them from a Parcel.
	 */
	public static final Parcelable.Creator<Profile> CREATOR = new Parcelable.Creator<Profile>()
	{
		@Override
		public Profile createFromParcel(Parcel in)
		{
			return new Profile(in);
		}

		@Override
		public Profile[] newArray(int size)
		{
			return new Profile[size];
		}
	};

	/**
	 * Changes only the cached signed-in user, and does nothing when the cache is still null even
	 * if a profile is stored. It does not call AppPrefs.putProfile, so the stored copy keeps the
	 * old level until setLoggedInUser runs.
	 */
	public static void updateLevel(int level)
	{
		if (sLoggedInUser != null) {
			sLoggedInUser.level = level;
		}
	}

	public void setPlaceholder(boolean placeholder)
	{
		isPlaceholder = placeholder;
	}

	public boolean isPlaceholder()
	{
		return isPlaceholder;
	}

	/**
	 * Both placeholder factories use the no-arg constructor, so the result has id 0 and compares
	 * equal to any other profile with id 0.
	 */
	public static Profile createPlaceholder()
	{
		Profile profile = new Profile();
		profile.setPlaceholder(true);
		return profile;
	}

	public static Profile createAllPlaceholder()
	{
		Profile profile = new Profile();
		profile.setAllPlaceholder(true);
		return profile;
	}

	/**
	 * Returns an empty list when count is zero or negative. For a count of 3 it returns three
	 * separate profiles with isPlaceholder true, each with id 0.
	 */
	public static List<Profile> createPlaceholders(int count)
	{
		List<Profile> profiles = new ArrayList<>();
		for (int i = 0; i < count; i++) {
			Profile profile = new Profile(true);
			profiles.add(profile);
		}
		return profiles;
	}

	/**
	 * Sets only the nickname and the empty flag; every other field keeps its default.
	 */
	public static Profile createEmptyProfile(String nick)
	{
		Profile profile = new Profile();
		profile.setNickName(nick);
		profile.setEmptyProfile(true);
		return profile;
	}

	public final boolean hasFavouriteGames()
	{
		return favouriteGames != null && favouriteGames.size() > 0;
	}

	public final boolean hasLevelTitle()
	{
		return levelTitle != null;
	}

	/**
	 * Both names must be non-null; empty strings still count as present.
	 */
	public final boolean hasName()
	{
		return firstName != null && lastName != null;
	}

	/**
	 * Loads from AppPrefs only while the cache is null, so once it is filled, later calls return
	 * the same instance. If the load yields null, each call tries again.
	 */
	public static Profile getLoggedInUser()
	{
		if (sLoggedInUser == null) {
			sLoggedInUser = AppPrefs.getProfile("extra_profile");
		}
		return sLoggedInUser;
	}

	/**
	 * Reads the cache only, so it can return false before the first getLoggedInUser call even when
	 * a profile is stored.
	 */
	public static boolean isUserAvailable()
	{
		return sLoggedInUser != null;
	}

	/**
	 * Uses the cache without loading it, whereas isMyId below goes through getLoggedInUser and so
	 * may load it.
	 */
	public static boolean amI(int id)
	{
		return sLoggedInUser != null && sLoggedInUser.id == id;
	}

	public static boolean isMyId(int id)
	{
		return getLoggedInUser() != null && getLoggedInUser().id == id;
	}

	/**
	 * Because isUserAvailable is checked first, this stays false until the cache has been filled.
	 */
	public static boolean isAnonymousMode()
	{
		return isUserAvailable() && getLoggedInUser().isAnonymous();
	}

	public static boolean amVIP(SharedPrefsHelper sharedPrefsHelper)
	{
		return false;
	}

	/**
	 * Updates the cache and the AppPrefs copy under extra_profile together, so later
	 * getLoggedInUser calls see this profile.
	 */
	public static void setLoggedInUser(Profile loggedInUser)
	{
		sLoggedInUser = loggedInUser;
		AppPrefs.putProfile("extra_profile", loggedInUser);
	}

	/**
	 * get full name string formatted (ex. John Smith)
	 **/
	public String getFullName()
	{
		// Returns an empty string, not a single space, when either part is null.
		if (firstName != null && lastName != null) {
			return String.format("%s %s", firstName, lastName);
		} else {
			return "";
		}
	}

	/**
	 * For John and Smith this returns John S. It returns an empty string when either name is null
	 * or the last name is empty.
	 */
	public final String getFirstNameWithLastNameOneChar()
	{
		if (firstName != null && lastName != null && lastName.length() > 0) {
			return String.format("%s %s.", firstName, lastName.charAt(0));
		} else {
			return "";
		}
	}

	public String getAuthToken()
	{
		return authToken;
	}

	public int getId()
	{
		return id;
	}

	public String getEmail()
	{
		return email;
	}

	public String getPassword()
	{
		return password;
	}

	public String getFirstName()
	{
		return firstName;
	}

	public String getLastName()
	{
		return lastName;
	}

	public String getNickName()
	{
		return nickName;
	}

	public String getFacebookName()
	{
		return facebookName;
	}

	public String getTwitterName()
	{
		return twitterName;
	}

	public String getGender()
	{
		return gender;
	}

	public String getBirthDate()
	{
		return birthDate;
	}

	public String getPhoto()
	{
		return photo;
	}

	public String getCountryId()
	{
		return countryId;
	}

	public String getFacebookUid()
	{
		return facebookUid;
	}

	public String getGoogleId()
	{
		return googleId;
	}

	public String getAppleId()
	{
		return appleId;
	}

	public String getAccountKitUid()
	{
		return accountKitUid;
	}

	public String getTwitterUid()
	{
		return twitterUid;
	}

	public int getFollowingCount()
	{
		return followingCount;
	}

	public int getFollowersCount()
	{
		return followersCount;
	}

	public boolean isFollowing()
	{
		return following;
	}

	public String getShareUrl()
	{
		return shareUrl;
	}

	public List<Game> getFavouriteGames()
	{
		return favouriteGames;
	}

	public boolean isNewRegistration()
	{
		return newRegistration;
	}

	public String getReferralCode()
	{
		return referralCode;
	}
	public boolean isMissingEmail()
	{
		return missingEmail;
	}

	public boolean isMissingPassword()
	{
		return missingPassword;
	}

	public int getLevel()
	{
		return level;
	}

	public int getExperience()
	{
		return experience;
	}

	public int getRegisteredUserId()
	{
		return registeredUserId;
	}

	public boolean isRegistered()
	{
		return isRegistered;
	}

	public int getBattleDiamonds()
	{
		return battleDiamonds;
	}

	public boolean isGameeMaster()
	{
		return isGameeMaster;
	}

	public String getLastActivity()
	{
		return lastActivity;
	}

	public String getReaction()
	{
		return reaction;
	}

	public boolean isVerified()
	{
		return verified;
	}

	public void setVerified(boolean verified)
	{
		this.verified = verified;
	}

	public String getLevelTitle()
	{
		return levelTitle;
	}

	public String getVerifiedUrl()
	{
		return verifiedUrl;
	}

	public String getVerifiedBio()
	{
		return verifiedBio;
	}

	public boolean isVerifiedEmail()
	{
		return verifiedEmail;
	}

	public void setVerifiedEmail(boolean verifiedEmail)
	{
		this.verifiedEmail = verifiedEmail;
	}

	public boolean isFollowsMe()
	{
		return followsMe;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public void setEmail(String email)
	{
		this.email = email;
	}

	public void setPassword(String password)
	{
		this.password = password;
	}

	public void setFirstName(String firstName)
	{
		this.firstName = firstName;
	}

	public void setLastName(String lastName)
	{
		this.lastName = lastName;
	}

	public void setNickName(String nickName)
	{
		this.nickName = nickName;
	}

	public void setGender(String gender)
	{
		this.gender = gender;
	}

	public void setPhoto(String photo)
	{
		this.photo = photo;
	}

	public void setCountryId(String countryId)
	{
		this.countryId = countryId;
	}

	public void setFollowersCount(int followersCount)
	{
		this.followersCount = followersCount;
	}

	public void setFollowing(boolean following)
	{
		this.following = following;
	}

	public void setLevel(int level)
	{
		this.level = level;
	}

	public void setExperience(int experience)
	{
		this.experience = experience;
	}

	public void setIsGameeMaster(boolean gameeMaster)
	{
		this.isGameeMaster = gameeMaster;
	}

	public void setJoined(boolean joined)
	{
		this.joined = joined;
	}

	public boolean isJoined()
	{
		return joined;
	}

	public void setInvited(boolean invited)
	{
		this.invited = invited;
	}

	public boolean isInvited()
	{
		return invited;
	}

	public String getPhone()
	{
		return phone;
	}

	public void setPhone(String phone)
	{
		this.phone = phone;
	}

	public long getSearchedTime()
	{
		return searchedTime;
	}

	public void setSearchedTime(long searchedTime)
	{
		this.searchedTime = searchedTime;
	}

	public void setPhotoBitmap(Bitmap photoBitmap)
	{
		this.photoBitmap = photoBitmap;
	}

	public Bitmap getPhotoBitmap()
	{
		return photoBitmap;
	}

	public void setBattleDiamonds(int battleDiamonds)
	{
		this.battleDiamonds = battleDiamonds;
	}

	/**
	 * Two profiles are equal when their ids match, whatever their other fields hold. hashCode uses
	 * only the id, so equal profiles hash alike; for example, id 7 gives 217.
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (obj == null || !(obj instanceof Profile)) return false;
		else {
			if (this == obj) return true;
			else return this.id == ((Profile) obj).getId();
		}
	}

	@Override
	public int hashCode()
	{
		return id * 31;
	}

	/**
	 * Needs a level of at least 5 and at least one follower. Level 5 with 1 follower gives true,
	 * while level 4, or 0 followers, gives false.
	 */
	public boolean canCreateBattle()
	{
		return (this.level >= 5 && this.followersCount > 0);
	}

	/**
	 * Loads the signed-in user if needed, then compares ids, so a profile with id 0 matches a
	 * stored user whose id is also 0.
	 */
	public boolean isMyProfile()
	{
		return Profile.getLoggedInUser() != null && Profile.getLoggedInUser().getId() == this.id;
	}

	public boolean isVIP()
	{
		return false;
	}

	public boolean isAnonymous()
	{
		return isAnonymous != 0;
	}

	public boolean isEmptyProfile()
	{
		return isEmptyProfile;
	}

	public void setEmptyProfile(boolean emptyProfile)
	{
		isEmptyProfile = emptyProfile;
	}

	public boolean isAllPlaceholder()
	{
		return allPlaceholder;
	}

	public void setAllPlaceholder(boolean allPlaceholder)
	{
		this.allPlaceholder = allPlaceholder;
	}

	public String getPlaceholderText()
	{
		return placeholderText;
	}

	public void setPlaceholderText(String placeholderText)
	{
		this.placeholderText = placeholderText;
	}

	public boolean isChecked()
	{
		return checked;
	}

	public void setChecked(boolean checked)
	{
		this.checked = checked;
	}

	public void setMissingPassword(boolean missingPassword)
	{
		this.missingPassword = missingPassword;
	}

	public String getProfileUrl()
	{
		return profileUrl;
	}

	public String getMembershipType()
	{
		return membershipType;
	}

	public String getPhoneHash()
	{
		return phoneHash;
	}

	public void setCoverId(String coverId)
	{
		this.coverId = coverId;
	}

	public String getCoverId()
	{
		return coverId;
	}

	public String getPhonePrefix()
	{
		return phonePrefix;
	}

	// Preferences
	public boolean isPushAllowed()
	{
		return pushAllowed == 1;
	}

	public void setPushAllowed(boolean allow)
	{
		this.pushAllowed = allow ? 1 : 0;
	}

	public boolean isPushNewFollowersAllowed()
	{
		return pushNewFollowers == 1;
	}

	public void setPushNewFollowers(boolean allow)
	{
		this.pushNewFollowers = allow ? 1 : 0;
	}

	public boolean isPushBeatAllowed()
	{
		return pushBeat == 1;
	}

	public void setPushBeat(boolean allow)
	{
		this.pushBeat = allow ? 1 : 0;
	}

	/**
	 * Zero and negative amounts are ignored, so this never lowers experience; only setExperience
	 * can.
	 */
	public final void incrementExperienceBy(int amount)
	{
		if (amount > 0) {
			this.experience += amount;
		}
	}
}
