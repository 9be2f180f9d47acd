package gameserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Base64;

import gameserver.GameServer.Call;
import gameserver.GameServer.RpcError;

/**
 * Stand-in game server (see GameServer): the session methods. Registration and the logins create
 * or find a user and answer {user, tokens, referral}; refreshToken swaps the tokens; logout ends
 * the session; user.get and user.updateProfile read and write the profile.
 */
final class SessionMethods {
    private SessionMethods() {
    }

    static void register(GameServer server) {
        server.onOpen("user.authentication.registerAnonymousUser", c -> signedIn(c, newUser(c, true)));
        server.onOpen("user.authentication.registerUsingPassword", SessionMethods::registerUsingPassword);
        server.onOpen("user.authentication.loginUsingPassword", SessionMethods::loginUsingPassword);
        server.onOpen("user.authentication.loginUsingFacebook", c -> social(c, c.required("accessToken"), null));
        server.onOpen("user.authentication.loginUsingGoogle",
                c -> social(c, null, c.string("googleId") != null ? c.string("googleId") : c.required("token")));
        server.onOpen("user.authentication.refreshToken", c -> {
            JsonObject result = new JsonObject();
            result.add("tokens", c.server.users.refresh(c.required("refreshToken")));
            return result;
        });
        server.on("user.authentication.logout", c -> {
            c.server.users.signOut(c.bearer);
            c.user = null;
            return new JsonObject();
        });
        server.on("user.get", SessionMethods::get);
        server.on("user.updateProfile", SessionMethods::updateProfile);
        server.on("user.checkNicknameAvailability", c -> {
            String nickname = c.required("nickname");
            if (c.server.users.find(u -> u != c.user && nickname.equalsIgnoreCase(u.nickname)) != null) {
                throw new RpcError(GameServer.INVALID_PARAMS, "Nickname already taken");
            }
            JsonObject result = new JsonObject();
            result.addProperty("isTaken", false);
            return result;
        });
    }

    /** A new user from the registration params; the countries of data.json may not register. */
    private static User newUser(Call c, boolean anonymous) throws RpcError {
        for (JsonElement country : c.server.data.getAsJsonArray("registrationForbiddenCountries")) {
            if (country.getAsString().equalsIgnoreCase(c.string("country"))) {
                throw new RpcError(GameServer.REGISTRATION_FORBIDDEN, "Registration is not allowed");
            }
        }
        User user = c.server.users.create();
        user.anonymous = anonymous;
        user.country = c.string("country");
        user.language = c.string("language");
        user.nickname = "Player" + user.id;
        return user;
    }

    /** The answer of a sign-in (SignUpRpcResult): the profile, new tokens, and the referral that the code names. */
    private static JsonObject signedIn(Call c, User user) {
        Users users = c.server.users;
        JsonObject result = new JsonObject();
        String code = c.string("referralCode");
        User referrer = code == null || !user.newRegistration ? null : users.find(u -> u != user && code.equalsIgnoreCase(u.referralCode));
        if (referrer != null) {
            long reward = c.server.data.getAsJsonObject("referral").get("ticketsReward").getAsLong();
            user.tickets += reward;
            user.referredBy = referrer.id;
            JsonObject referral = new JsonObject();
            referral.add("user", users.player(referrer));
            referral.addProperty("ticketsReward", reward);
            result.add("referral", referral);
        }
        result.add("user", users.profile(user, true));
        result.add("tokens", users.signIn(user));
        c.user = user;
        return result;
    }

    /** Registers with e-mail and password; a guest who is signed in keeps the progress. */
    private static JsonElement registerUsingPassword(Call c) throws RpcError {
        String email = c.required("email");
        String password = c.required("password");
        if (c.server.users.find(u -> email.equalsIgnoreCase(u.email)) != null) {
            throw new RpcError(GameServer.INVALID_PARAMS, "E-mail already registered");
        }
        User user = c.user != null && c.user.anonymous ? c.user : newUser(c, false);
        user.anonymous = false;
        user.email = email;
        user.password = password;
        user.firstname = c.string("firstName");
        user.lastname = c.string("lastName");
        if (c.string("nickname") != null) {
            user.nickname = c.string("nickname");
        }
        setPhoto(c, user);
        return signedIn(c, user);
    }

    private static JsonElement loginUsingPassword(Call c) throws RpcError {
        String email = c.required("email");
        String password = c.required("password");
        User user = c.server.users.find(u -> email.equalsIgnoreCase(u.email));
        if (user == null || !password.equals(user.password)) {
            throw new RpcError(GameServer.INVALID_ACCOUNT, "Invalid e-mail or password");
        }
        user.newRegistration = false;
        return signedIn(c, user);
    }

    /**
     * Facebook or Google sign-in (the stand-in takes the token or id as the account). An unknown
     * account joins the signed-in player (a guest, or one signed in by e-mail who links it), or makes
     * a new user; a known one while a guest with progress is signed in is refused with 1000 (the
     * guest's progress would be lost).
     */
    private static JsonElement social(Call c, String facebookId, String googleId) throws RpcError {
        User user = c.server.users.find(u -> facebookId != null ? facebookId.equals(u.facebookId) : googleId.equals(u.googleId));
        if (user == null) {
            user = c.user != null ? c.user : newUser(c, false);
            // A guest's account becomes a registration; a player signed in by e-mail only links it.
            user.newRegistration = user != c.user || user.anonymous;
            user.anonymous = false;
            user.facebookId = facebookId != null ? facebookId : user.facebookId;
            user.googleId = googleId != null ? googleId : user.googleId;
        } else if (c.user != null && c.user != user && c.user.anonymous && c.user.exp > 0) {
            throw new RpcError(GameServer.LOST_PROGRESS, "The guest's progress would be lost");
        } else {
            user.newRegistration = false;
        }
        return signedIn(c, user);
    }

    /** The own profile, or another player's (userId). */
    private static JsonElement get(Call c) throws RpcError {
        int id = c.integer("userId", c.user.id);
        User user = c.server.users.byId(id);
        if (user == null) {
            throw new RpcError(GameServer.INVALID_PARAMS, "No such user: " + id);
        }
        return c.server.users.profile(user, user == c.user);
    }

    /** Writes the profile fields that the params carry; answers {user}. */
    private static JsonElement updateProfile(Call c) throws RpcError {
        User user = c.user;
        String email = c.string("email");
        if (email != null && c.server.users.find(u -> u != user && email.equalsIgnoreCase(u.email)) != null) {
            throw new RpcError(GameServer.INVALID_PARAMS, "E-mail already registered");
        }
        user.email = or(email, user.email);
        user.firstname = or(c.string("firstname"), user.firstname);
        user.lastname = or(c.string("lastname"), user.lastname);
        user.nickname = or(c.string("nickname"), user.nickname);
        user.country = or(c.string("country"), user.country);
        user.photo = or(c.string("photo"), user.photo);
        if (c.params.has("profileCoverId")) {
            user.profileCoverId = c.params.get("profileCoverId").getAsInt();
        }
        if (c.params.has("pushSettings")) {
            JsonObject push = c.params.getAsJsonObject("pushSettings");
            user.pushAllowed = push.get("pushAllowed").getAsBoolean();
            user.pushNewFollowers = push.get("pushNewFollowers").getAsBoolean();
            user.pushBeat = push.get("pushBeat").getAsBoolean();
        }
        setPhoto(c, user);
        JsonObject result = new JsonObject();
        result.add("user", c.server.users.profile(user, true));
        return result;
    }

    /** The value sent, or the one kept when none is (either may be null). */
    private static String or(String sent, String kept) {
        return sent != null ? sent : kept;
    }

    /** A photo sent as base64 is kept and served at /photos/{id}.png. */
    private static void setPhoto(Call c, User user) {
        String base64 = c.string("photoBase64");
        if (base64 != null && !base64.isEmpty()) {
            user.photoPng = Base64.getMimeDecoder().decode(base64);
            user.photo = c.server.url() + "photos/" + user.id + ".png";
        }
    }
}
