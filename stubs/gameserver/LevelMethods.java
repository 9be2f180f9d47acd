package gameserver;

import com.google.gson.JsonObject;

/**
 * Stand-in game server (see GameServer): app.getLevelsAndTiers, the levels (with their rewards and
 * ticket multipliers), the score tiers and the unlock levels of data.json.
 */
final class LevelMethods {
    private LevelMethods() {
    }

    static void register(GameServer server) {
        server.on("app.getLevelsAndTiers", c -> {
            JsonObject result = new JsonObject();
            result.add("levels", c.server.data.get("levels"));
            result.add("tiers", c.server.data.get("tiers"));
            result.add("unlockLevel", c.server.data.get("unlockLevel"));
            return result;
        });
    }
}
