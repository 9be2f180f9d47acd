package gameserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import gameserver.GameServer.RpcError;

/**
 * Stand-in game server (see GameServer): account methods beside the session ones. A password reset
 * is recorded for the account of the e-mail (no mail is sent); deleting the account ends its
 * session and keeps it from signing in; the profile covers of data.json are the avatars to choose (their pictures are not served:
 * the app shows its placeholder).
 */
final class AccountMethods {
    private AccountMethods() {
    }

    static void register(GameServer server) {
        server.onOpen("user.resetPassword", c -> {
            String email = c.required("email");
            User user = c.server.users.find(u -> !u.deleted && email.equalsIgnoreCase(u.email));
            if (user == null) {
                throw new RpcError(GameServer.INVALID_ACCOUNT, "No account with this e-mail");
            }
            user.passwordResetSent = true;
            return new JsonObject();
        });
        server.on("user.deleteAccount", c -> {
            c.user.deleted = true;
            c.user.email = null;
            c.user.facebookId = null;
            c.user.googleId = null;
            c.server.users.signOut(c.bearer);
            c.user = null;
            return new JsonObject();
        });
        server.on("app.getProfileCovers", c -> {
            JsonArray covers = new JsonArray();
            for (var e : c.server.data.getAsJsonArray("profileCovers")) {
                JsonObject cover = e.getAsJsonObject().deepCopy();
                cover.addProperty("picture", c.server.url() + "covers/" + cover.get("id").getAsInt() + ".png");
                covers.add(cover);
            }
            JsonObject result = new JsonObject();
            result.add("profileCovers", covers);
            return result;
        });
    }
}
