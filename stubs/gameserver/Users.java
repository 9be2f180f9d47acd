package gameserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Stand-in game server (see GameServer): the users and their sessions, in memory. A sign-in hands
 * out a pair of opaque tokens: "authenticate" (sent back as Bearer, valid for an hour) and
 * "refresh" (valid for 30 days, swaps the pair once). Also the JSON views of a user: the profile
 * (NewApiProfile), the short profile of other players (NewProfile) and the "user" block of every
 * answer (balances as assets, progress).
 */
public final class Users {
    static final long AUTH_MILLIS = 3_600_000L;
    static final long REFRESH_MILLIS = 30L * 24 * 3_600_000L;
    static final long REFRESH_GRACE_MILLIS = 10_000L;

    private static final class Session {
        final User user;
        final String auth = token();
        final String refresh = token();
        final long authUntil = System.currentTimeMillis() + AUTH_MILLIS;
        final long refreshUntil = System.currentTimeMillis() + REFRESH_MILLIS;
        /** The pair that this session's refresh token was swapped for, and when. */
        JsonObject swappedFor;
        long swappedAt;

        Session(User user) {
            this.user = user;
        }
    }

    private static final SecureRandom RANDOM = new SecureRandom();
    private final JsonObject data;
    private final List<User> all = new ArrayList<>();
    private final Map<String, Session> byAuth = new HashMap<>();
    private final Map<String, Session> byRefresh = new HashMap<>();

    Users(JsonObject data) {
        this.data = data;
    }

    private static String token() {
        byte[] bytes = new byte[24];
        RANDOM.nextBytes(bytes);
        StringBuilder s = new StringBuilder();
        for (byte b : bytes) {
            s.append(String.format("%02x", b));
        }
        return s.toString();
    }

    /** A new player with the starting balances of data.json's "newUser". */
    public User create() {
        User user = new User(all.size() + 1);
        JsonObject start = data.getAsJsonObject("newUser");
        user.tickets = start.get("tickets").getAsLong();
        user.gems = start.get("gems").getAsLong();
        user.usdCents = start.get("usdCents").getAsLong();
        user.lives = start.get("lives").getAsLong();
        all.add(user);
        return user;
    }

    public User find(Predicate<User> which) {
        return all.stream().filter(which).findFirst().orElse(null);
    }

    public User byId(int id) {
        return id > 0 && id <= all.size() ? all.get(id - 1) : null;
    }

    /** Signs the user in: a new token pair, as {authenticate, refresh}. */
    public JsonObject signIn(User user) {
        Session session = new Session(user);
        byAuth.put(session.auth, session);
        byRefresh.put(session.refresh, session);
        JsonObject tokens = new JsonObject();
        tokens.addProperty("authenticate", session.auth);
        tokens.addProperty("refresh", session.refresh);
        return tokens;
    }

    /** The user of a valid authenticate token, or null when it is unknown, revoked or expired. */
    public User byAuthToken(String token) {
        Session session = byAuth.get(token);
        return session == null || session.authUntil < System.currentTimeMillis() ? null : session.user;
    }

    /**
     * Swaps a refresh token for a new pair; the old refresh token stops working, but answers with
     * that same new pair for REFRESH_GRACE_MILLIS (the refreshes sent with it at once). An
     * authenticate token stays good until it expires, as a signed token does: a request that is
     * repeated with the pair of one refresh isn't refused because another refresh followed it.
     */
    public JsonObject refresh(String refreshToken) throws GameServer.RpcError {
        Session session = byRefresh.get(refreshToken);
        if (session != null && session.swappedFor != null && System.currentTimeMillis() - session.swappedAt <= REFRESH_GRACE_MILLIS) {
            return session.swappedFor;
        }
        if (session == null || session.swappedFor != null) {
            throw new GameServer.RpcError(GameServer.NOT_AUTHENTICATED, "Invalid refresh token");
        }
        if (session.refreshUntil < System.currentTimeMillis()) {
            byRefresh.remove(refreshToken);
            throw new GameServer.RpcError(GameServer.TOKEN_EXPIRED, "Refresh token expired");
        }
        session.swappedAt = System.currentTimeMillis();
        session.swappedFor = signIn(session.user);
        return session.swappedFor;
    }

    /** Ends the session of this authenticate token (both of its tokens). */
    public void signOut(String authToken) {
        Session session = byAuth.remove(authToken);
        if (session != null) {
            byRefresh.remove(session.refresh);
        }
    }

    /** The entry of data.json's "levels" that the exp reaches. */
    public JsonObject level(User user) {
        JsonObject reached = null;
        for (JsonElement e : data.getAsJsonArray("levels")) {
            if (e.getAsJsonObject().get("minExp").getAsLong() <= user.exp) {
                reached = e.getAsJsonObject();
            }
        }
        return reached;
    }

    /** The "user" block of an answer (BaseJsonRpcResponse.RpcUserData). */
    public JsonObject userData(User user) {
        JsonObject progress = new JsonObject();
        progress.addProperty("exp", user.exp);
        progress.addProperty("level", level(user).get("level").getAsInt());
        progress.add("levelTitle", level(user).get("levelTitle"));
        JsonArray assets = new JsonArray();
        assets.add(asset("TICKET", user.tickets * 1_000_000));
        assets.add(asset("GEM", user.gems * 1_000_000));
        assets.add(asset("MONEY", user.usdCents * 10_000));
        assets.add(asset("LIFE", user.lives * 1_000_000));
        JsonObject cheater = new JsonObject();
        cheater.addProperty("banStatus", "none");
        JsonObject block = new JsonObject();
        block.add("progress", progress);
        block.add("assets", assets);
        block.add("cheater", cheater);
        block.addProperty("disableAds", user.disableAds);
        block.addProperty("boosterEndTimestamp", user.boosterEndTimestamp);
        return block;
    }

    /** An amount of a currency of data.json's "currencies" (VirtualToken). */
    public JsonObject asset(String ticker, long microTokens) {
        JsonObject token = new JsonObject();
        token.add("currency", data.getAsJsonObject("currencies").get(ticker));
        token.addProperty("amountMicroToken", microTokens);
        return token;
    }

    /** The profile (NewApiProfile); the private parts only for the user's own. */
    public JsonObject profile(User user, boolean own) {
        JsonObject personal = new JsonObject();
        personal.addProperty("username", own ? user.email : null);
        personal.addProperty("firstname", user.firstname);
        personal.addProperty("lastname", user.lastname);
        personal.addProperty("nickname", user.nickname);
        personal.addProperty("photo", user.photo);
        personal.addProperty("countryId", user.country);
        personal.addProperty("verified", false);
        JsonObject social = new JsonObject();
        social.addProperty("followedCount", 0);
        social.addProperty("followingCount", 0);
        social.addProperty("iFollow", false);
        social.addProperty("iAmFollowed", false);
        JsonObject gamee = new JsonObject();
        gamee.addProperty("level", level(user).get("level").getAsInt());
        gamee.addProperty("experience", user.exp);
        gamee.add("levelTitle", level(user).get("levelTitle"));
        gamee.addProperty("profileCoverId", user.profileCoverId == null ? null : String.valueOf(user.profileCoverId));
        gamee.addProperty("referralCode", user.referralCode);
        gamee.addProperty("shareUrl", data.getAsJsonObject("referral").get("shareUrl").getAsString() + user.referralCode);
        gamee.addProperty("membershipType", "basic");
        JsonObject profile = new JsonObject();
        profile.addProperty("id", user.id);
        profile.add("personal", personal);
        profile.add("social", social);
        profile.add("gamee", gamee);
        if (own) {
            JsonObject identities = new JsonObject();
            identities.add("facebook", user.facebookId == null ? JsonNull.INSTANCE : identity("fbUid", user.facebookId));
            identities.add("google", user.googleId == null ? JsonNull.INSTANCE : identity("googleId", user.googleId));
            JsonObject about = new JsonObject();
            about.addProperty("anonymous", user.anonymous);
            about.addProperty("newRegistration", user.newRegistration);
            about.addProperty("emailVerified", false);
            about.addProperty("missingEmail", user.email == null);
            about.addProperty("missingPassword", user.password == null);
            about.addProperty("missingGender", true);
            JsonObject settings = new JsonObject();
            settings.addProperty("pushAllowed", user.pushAllowed);
            settings.addProperty("pushNewFollowers", user.pushNewFollowers);
            settings.addProperty("pushBeat", user.pushBeat);
            profile.add("identities", identities);
            profile.add("about", about);
            profile.add("settings", settings);
        }
        return profile;
    }

    private static JsonObject identity(String key, String value) {
        JsonObject identity = new JsonObject();
        identity.addProperty(key, value);
        return identity;
    }

    /** Another player as lists show them (NewProfile). */
    public JsonObject player(User user) {
        JsonObject player = new JsonObject();
        player.addProperty("id", user.id);
        player.addProperty("nickname", user.nickname);
        player.addProperty("firstname", user.firstname);
        player.addProperty("lastname", user.lastname);
        player.addProperty("photo", user.photo);
        player.add("levelTitle", level(user).get("levelTitle"));
        player.addProperty("globalScore", user.exp);
        return player;
    }
}
