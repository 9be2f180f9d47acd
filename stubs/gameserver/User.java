package gameserver;

/**
 * Stand-in game server (see GameServer): one player as the server keeps it, in memory. Balances are
 * whole tickets, gems and lives, USD in cents; the level follows from exp and data.json's levels.
 */
public final class User {
    public final int id;
    public final String referralCode;
    public String email;
    public String password;
    public String nickname;
    public String firstname;
    public String lastname;
    public String photo;
    public byte[] photoPng;
    public String country;
    public String language;
    public String facebookId;
    public String pushToken;
    public String googleId;
    public boolean anonymous;
    /** The player whose referral code this one signed up with (their squad), or null. */
    public Integer referredBy;
    public boolean newRegistration = true;
    public boolean pushAllowed = true;
    public boolean pushNewFollowers = true;
    public boolean pushBeat = true;
    public Integer profileCoverId;
    public long tickets;
    public long gems;
    public long usdCents;
    public long lives;
    /** The UTC days of the lives the player got for an ad, one entry a life. */
    public final java.util.List<java.time.LocalDate> lifeAdDays = new java.util.ArrayList<>();
    public long exp;
    public String disableAds;
    /** The PayPal account the player connected (wallet.connectPaypal), or null. */
    public String paypalAccount;
    /** The ad actions the app saved (ad.saveAction), oldest first. */
    public final java.util.List<com.google.gson.JsonObject> adActions = new java.util.ArrayList<>();
    public long piggyBankTickets;
    public String boosterEndTimestamp;
    /** The extra tickets that the last battle.claimAll offers for an ad (the super claim), until paid. */
    public long battleClaimExtraTickets;
    /** The UTC days on which the player spun the daily wheel (WheelMethods: their streak). */
    public final java.util.Set<java.time.LocalDate> spinDays = new java.util.HashSet<>();
    /** Level missions finished on the current level (GameMethods), gameplays started. */
    public int missionsDone;
    public int gameplaysStarted;
    public final java.util.Map<Integer, Integer> bestScores = new java.util.HashMap<>();
    public final java.util.Map<Integer, String> saveStates = new java.util.HashMap<>();
    /** Set by user.resetPassword and user.deleteAccount (AccountMethods). */
    public boolean passwordResetSent;
    public boolean deleted;

    User(int id) {
        this.id = id;
        this.referralCode = "PF" + Integer.toString(46656 + id * 7919, 36).toUpperCase();
    }
}
