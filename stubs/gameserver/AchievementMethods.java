package gameserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import gameserver.GameServer.Call;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in game server (see GameServer): the achievements of data.json's "achievements". Each counts
 * something the server holds about the player ("level": its level, "cash": its balance in cents)
 * against its milestones; reaching a milestone is a tier. A newly reached tier is reported once by
 * achievement.getUnread, which pays its ticket reward.
 */
final class AchievementMethods {

    /** Tiers already reported, by player id, then achievement type. */
    private final Map<Integer, Map<String, Integer>> read = new HashMap<>();

    private AchievementMethods() {
    }

    static void register(GameServer server) {
        AchievementMethods achievements = new AchievementMethods();
        server.on("achievement.getUserStatus", achievements::getUserStatus);
        server.on("achievement.getUnread", achievements::getUnread);
    }

    private static long count(Call c, String type) {
        return "level".equals(type) ? c.server.users.level(c.user).get("level").getAsInt() : c.user.usdCents;
    }

    /** The achievement as the app reads it (Achievement), at the tier the player's count reaches. */
    private static JsonObject status(Call c, JsonObject achievement) {
        String type = achievement.get("type").getAsString();
        long count = count(c, type);
        JsonArray milestones = achievement.getAsJsonArray("milestones");
        int tier = 0;
        while (tier < milestones.size() && milestones.get(tier).getAsJsonObject().get("milestone").getAsLong() <= count) {
            tier++;
        }
        JsonObject reward = new JsonObject();
        reward.addProperty("type", "tickets");
        reward.addProperty("tickets", tier == 0 ? 0 : milestones.get(tier - 1).getAsJsonObject().get("tickets").getAsInt());
        JsonObject i18n = new JsonObject();
        i18n.add("params", new JsonArray());
        i18n.addProperty("title", "achievement_" + type + "_title");
        i18n.addProperty("description", "achievement_" + type + "_description");
        JsonObject status = new JsonObject();
        status.addProperty("type", type);
        status.addProperty("tier", tier);
        status.addProperty("milestone", tier == 0 ? 0 : milestones.get(tier - 1).getAsJsonObject().get("milestone").getAsLong());
        status.addProperty("iterationsCount", count);
        boolean last = tier == milestones.size();
        status.addProperty("nextMilestone", last ? 0 : milestones.get(tier).getAsJsonObject().get("milestone").getAsLong());
        status.addProperty("nextMilestoneTicketsReward", last ? 0 : milestones.get(tier).getAsJsonObject().get("tickets").getAsInt());
        status.add("imageUrl", achievement.get("imageUrl"));
        status.add("reward", reward);
        status.add("i18n", i18n);
        return status;
    }

    private JsonElement getUserStatus(Call c) {
        JsonArray list = new JsonArray();
        for (JsonElement e : c.server.data.getAsJsonArray("achievements")) {
            list.add(status(c, e.getAsJsonObject()));
        }
        JsonObject result = new JsonObject();
        result.add("achievements", list);
        return result;
    }

    private JsonElement getUnread(Call c) {
        Map<String, Integer> seen = read.computeIfAbsent(c.user.id, id -> new HashMap<>());
        JsonArray list = new JsonArray();
        for (JsonElement e : c.server.data.getAsJsonArray("achievements")) {
            JsonObject status = status(c, e.getAsJsonObject());
            int tier = status.get("tier").getAsInt();
            if (tier > seen.getOrDefault(status.get("type").getAsString(), 0)) {
                seen.put(status.get("type").getAsString(), tier);
                c.user.tickets += status.getAsJsonObject("reward").get("tickets").getAsInt();
                list.add(status);
            }
        }
        JsonObject result = new JsonObject();
        result.add("achievements", list);
        return result;
    }
}
