package gameserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import gameserver.GameServer.Call;

/**
 * Stand-in game server (see GameServer): the methods the app calls as it starts: installation and
 * device records, analytics events, the check of the downloaded games, and which features the
 * player's country may use.
 */
final class AppMethods {
    private AppMethods() {
    }

    static void register(GameServer server) {
        server.onOpen("app.trackInstallation", c -> new JsonObject());
        server.onOpen("app.logEvent", c -> new JsonObject());
        server.on("user.registerDevice", c -> {
            c.user.pushToken = c.required("pushToken");
            return new JsonObject();
        });
        server.on("user.getGeoBlockStatus", AppMethods::geoBlockStatus);
        server.on("app.checkData", AppMethods::checkData);
    }

    /** Each feature is on unless the player's country is in its list of data.json's geoBlockedCountries. */
    private static JsonElement geoBlockStatus(Call c) {
        JsonObject result = new JsonObject();
        for (var feature : c.server.data.getAsJsonObject("geoBlockedCountries").entrySet()) {
            boolean blocked = false;
            for (JsonElement country : feature.getValue().getAsJsonArray()) {
                blocked |= country.getAsString().equalsIgnoreCase(c.user.country);
            }
            result.addProperty(feature.getKey() + "Enabled", !blocked);
        }
        return result;
    }

    /** Compares the releases the app holds with the games' current ones. */
    private static JsonElement checkData(Call c) {
        JsonArray checked = new JsonArray();
        for (JsonElement e : c.params.getAsJsonArray("games")) {
            int id = e.getAsJsonObject().get("id").getAsInt();
            int release = e.getAsJsonObject().get("releaseNumber").getAsInt();
            JsonObject game = null;
            for (JsonElement g : c.server.data.getAsJsonArray("games")) {
                game = g.getAsJsonObject().get("id").getAsInt() == id ? GameServer.Archives.game(c.server, g.getAsJsonObject()) : game;
            }
            JsonObject item = new JsonObject();
            item.addProperty("id", id);
            item.addProperty("gameExists", game != null);
            JsonObject current = game == null ? null : game.getAsJsonObject("release");
            item.addProperty("upToDate", current == null || current.get("number").getAsInt() == release);
            if (current != null && current.get("number").getAsInt() != release) {
                item.add("newRelease", current);
            }
            checked.add(item);
        }
        JsonObject result = new JsonObject();
        result.add("games", checked);
        result.addProperty("activePushToken", c.user.pushToken != null);
        return result;
    }
}
