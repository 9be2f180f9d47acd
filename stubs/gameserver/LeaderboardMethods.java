package gameserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import gameserver.GameServer.Call;
import gameserver.GameServer.RpcError;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in game server (see GameServer): the daily tickets leaderboard of data.json's
 * "dailyLeaderboard". A player's count for the day is the growth of its ticket balance since the
 * server first saw it that day; the day's other players are the data's "players". When the UTC day
 * ends, the day's ranks with their rewards (by rank, for at least the minimum count) move to
 * "yesterday", where each player claims its reward once.
 */
final class LeaderboardMethods {

    /** Ticket balance at the day's first look, by player id. */
    private final Map<Integer, Long> startBalance = new HashMap<>();
    private LocalDate day;

    private LeaderboardMethods() {
    }

    static void register(GameServer server) {
        LeaderboardMethods board = new LeaderboardMethods();
        server.on("dailyTicketsLeaderboard.get", board::get);
        server.on("dailyTicketsLeaderboard.getPlayers", c -> {
            JsonArray ranking = new JsonArray();
            board.ranking(c).forEach(ranking::add);
            JsonObject result = new JsonObject();
            result.add("ranking", ranking);
            return result;
        });
        server.on("dailyTicketsLeaderboard.claim", board::claim);
    }

    private static JsonObject settings(Call c) {
        return c.server.data.getAsJsonObject("dailyLeaderboard");
    }

    private static int count(JsonObject entry) {
        return entry.get("ticketsCount").getAsInt();
    }

    /** The day's ranking (TicketsLeaderboardUser), best first, each with the reward its rank earns. */
    private synchronized List<JsonObject> ranking(Call c) {
        LocalDate today = LocalDate.now(ZoneOffset.UTC);
        if (day != null && !day.equals(today)) {
            JsonArray yesterday = new JsonArray();
            for (JsonObject entry : ranking(c.server)) {
                if (entry.has("reward")) {
                    yesterday.add(entry);
                }
            }
            settings(c).add("yesterday", yesterday);
            startBalance.clear();
        }
        day = today;
        startBalance.putIfAbsent(c.user.id, c.user.tickets);
        return ranking(c.server);
    }

    private List<JsonObject> ranking(GameServer server) {
        JsonObject settings = server.data.getAsJsonObject("dailyLeaderboard");
        List<JsonObject> ranking = new ArrayList<>();
        settings.getAsJsonArray("players").forEach(p -> {
            JsonObject entry = new JsonObject();
            entry.add("user", p.getAsJsonObject().get("user"));
            entry.add("ticketsCount", p.getAsJsonObject().get("ticketsCount"));
            ranking.add(entry);
        });
        startBalance.forEach((id, start) -> {
            User user = server.users.byId(id);
            JsonObject entry = new JsonObject();
            entry.add("user", server.users.player(user));
            entry.addProperty("ticketsCount", Math.max(0, user.tickets - start));
            ranking.add(entry);
        });
        ranking.sort((a, b) -> count(b) - count(a));
        JsonArray rewards = settings.getAsJsonArray("rewards");
        for (int i = 0; i < ranking.size(); i++) {
            JsonObject entry = ranking.get(i);
            entry.addProperty("rank", i + 1);
            if (i < rewards.size() && count(entry) >= settings.get("minimumTicketsCountForReward").getAsInt()) {
                entry.add("reward", rewards.get(i));
            }
        }
        return ranking;
    }

    private static boolean isUser(JsonObject entry, Call c) {
        return entry.getAsJsonObject("user").get("id").getAsInt() == c.user.id;
    }

    private JsonObject unclaimed(Call c) {
        for (JsonElement e : settings(c).getAsJsonArray("yesterday")) {
            if (isUser(e.getAsJsonObject(), c) && !e.getAsJsonObject().has("claimed")) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Today's board, or yesterday's while the player has its reward to claim (the claim dialog shows that one). */
    private JsonElement get(Call c) {
        List<JsonObject> ranking = ranking(c);
        JsonObject unclaimed = unclaimed(c);
        if (unclaimed != null) {
            ranking = new ArrayList<>();
            for (JsonElement e : settings(c).getAsJsonArray("yesterday")) {
                ranking.add(e.getAsJsonObject());
            }
        }
        JsonObject mine = unclaimed != null ? unclaimed : ranking.stream().filter(e -> isUser(e, c)).findFirst().get();
        int total = 0;
        for (JsonElement reward : settings(c).getAsJsonArray("rewards")) {
            total += reward.getAsJsonObject().get("usdCents").getAsInt();
        }
        JsonArray top3 = new JsonArray();
        ranking.stream().limit(3).forEach(top3::add);
        JsonObject myRanking = new JsonObject();
        myRanking.add("rank", mine.get("rank"));
        myRanking.add("ticketsCount", mine.get("ticketsCount"));
        JsonObject result = new JsonObject();
        result.add("ticketsCount", mine.get("ticketsCount"));
        result.addProperty("claimAvailable", unclaimed != null);
        result.addProperty("date", day.toString());
        result.add("minimumTicketsCountForReward", settings(c).get("minimumTicketsCountForReward"));
        result.addProperty("totalUsdCentsReward", total);
        result.add("reward", mine.get("reward"));
        result.add("top3Players", top3);
        result.add("myRanking", myRanking);
        result.addProperty("resetTimestamp", GameServer.time(day.plusDays(1).atStartOfDay().toInstant(ZoneOffset.UTC)));
        return result;
    }

    private JsonElement claim(Call c) throws RpcError {
        ranking(c);
        JsonObject entry = unclaimed(c);
        if (entry == null) {
            throw new RpcError(GameServer.INVALID_PARAMS, "Nothing to claim");
        }
        entry.addProperty("claimed", true);
        JsonObject reward = entry.getAsJsonObject("reward");
        c.user.usdCents += reward.get("usdCents").getAsInt();
        c.user.tickets += reward.get("ticketsCount").getAsInt();
        JsonObject myRanking = new JsonObject();
        myRanking.add("rank", entry.get("rank"));
        myRanking.add("ticketsCount", entry.get("ticketsCount"));
        JsonObject result = new JsonObject();
        result.add("reward", reward);
        result.add("myRanking", myRanking);
        result.addProperty("date", day.minusDays(1).toString());
        return result;
    }
}
