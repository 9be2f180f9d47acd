package gameserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import gameserver.GameServer.Call;
import gameserver.GameServer.RpcError;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;

/**
 * Stand-in game server (see GameServer): the games of data.json and the level game. Each level has
 * one mission per difficulty of data.json's "levelMissions", played in order in its game; a
 * gameplay costs a life (a rewarded ad gives one, three a day), a saved gameplay that completes
 * the current mission finishes it and pays its reward, and once all are finished the level is
 * claimed, which pays the next level's reward and raises the player to it. Best scores per game make
 * the highscore overviews; a game's items are bought with gems.
 */
final class GameMethods {
    private static final int DAILY_LIFE_ADS = 3;

    private GameMethods() {
    }

    static void register(GameServer server) {
        server.on("game.get", c -> {
            JsonObject result = new JsonObject();
            result.add("game", game(c, c.integer("gameId", 0)));
            return result;
        });
        server.on("game.getAll", GameMethods::getAll);
        server.on("game.getCurrentLevelMissions", GameMethods::currentLevelMissions);
        server.on("game.getActiveMissions", GameMethods::activeMissions);
        server.on("game.startGameplay", GameMethods::startGameplay);
        server.on("game.saveGameplay", GameMethods::saveGameplay);
        server.on("game.getSaveState", c -> {
            User user = c.server.users.byId(c.integer("userId", c.user.id));
            String state = user == null ? null : user.saveStates.get(c.integer("gameId", 0));
            if (state == null) {
                return JsonNull.INSTANCE;
            }
            JsonObject result = new JsonObject();
            result.addProperty("saveState", state);
            return result;
        });
        server.on("game.logEvent", c -> new JsonObject());
        server.on("game.claimLevel", GameMethods::claimLevel);
        server.onAd("view_to_get_extra_life", GameMethods::lifeForAd);
        server.on("game.buyUsingGems", c -> {
            game(c, c.integer("gameId", 0));
            int cost = c.integer("gemsCount", -1);
            if (cost < 0 || cost > c.user.gems) {
                throw new RpcError(GameServer.INVALID_PARAMS, "Not enough gems");
            }
            c.user.gems -= cost;
            return new JsonObject();
        });
        server.on("leaderboards.getMyGamesOverview", c -> rankings(c, c.user));
        server.on("leaderboards.getGamesOverview", c -> {
            User user = c.server.users.byId(c.integer("userId", 0));
            if (user == null) {
                throw new RpcError(GameServer.INVALID_PARAMS, "No such user");
            }
            return rankings(c, user);
        });
    }

    private static JsonObject settings(Call c) {
        return c.server.data.getAsJsonObject("levelMissions");
    }

    /** A game of data.json as the app reads it, its release pointing at this server's archive. */
    static JsonObject game(Call c, int id) throws RpcError {
        for (JsonElement e : c.server.data.getAsJsonArray("games")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                JsonObject game = GameServer.Archives.game(c.server, e.getAsJsonObject());
                game.addProperty("myScore", c.user.bestScores.getOrDefault(id, 0));
                return game;
            }
        }
        throw new RpcError(GameServer.INVALID_PARAMS, "No such game: " + id);
    }

    private static JsonElement getAll(Call c) throws RpcError {
        JsonObject page = c.params.has("pagination") ? c.params.getAsJsonObject("pagination") : new JsonObject();
        int offset = page.has("offset") ? page.get("offset").getAsInt() : 0;
        int limit = page.has("limit") ? page.get("limit").getAsInt() : Integer.MAX_VALUE;
        JsonArray all = c.server.data.getAsJsonArray("games");
        JsonArray games = new JsonArray();
        for (int i = offset; i < all.size() && games.size() < limit; i++) {
            games.add(game(c, all.get(i).getAsJsonObject().get("id").getAsInt()));
        }
        JsonObject result = new JsonObject();
        result.add("games", games);
        return result;
    }

    /** The game-specific missions of data.json's "gameMissions", each with its game (QuestTester). */
    private static JsonElement activeMissions(Call c) throws RpcError {
        JsonArray missions = new JsonArray();
        for (JsonElement e : c.server.data.getAsJsonArray("gameMissions")) {
            JsonObject mission = e.getAsJsonObject().deepCopy();
            mission.add("game", game(c, mission.remove("gameId").getAsInt()));
            missions.add(mission);
        }
        JsonObject result = new JsonObject();
        result.add("missions", missions);
        return result;
    }

    private static int level(Call c) {
        return c.server.users.level(c.user).get("level").getAsInt();
    }

    /** The entry of data.json's "levels" after the player's, or null at the top level. */
    private static JsonObject nextLevel(Call c) {
        for (JsonElement e : c.server.data.getAsJsonArray("levels")) {
            if (e.getAsJsonObject().get("level").getAsInt() == level(c) + 1) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static long lifeAdsToday(Call c) {
        return c.user.lifeAdDays.stream().filter(LocalDate.now(ZoneOffset.UTC)::equals).count();
    }

    /** A rewarded ad gives a life, up to the day's limit of such ads. */
    private static JsonElement lifeForAd(Call c) {
        if (lifeAdsToday(c) < DAILY_LIFE_ADS) {
            c.user.lifeAdDays.add(LocalDate.now(ZoneOffset.UTC));
            c.user.lives++;
        }
        return null;
    }

    private static JsonObject lives(Call c) {
        JsonObject lives = new JsonObject();
        int max = settings(c).get("maxLives").getAsInt();
        lives.addProperty("androidEnabled", true);
        lives.addProperty("numberOfLives", c.user.lives);
        lives.addProperty("maxNumberOfLives", max);
        lives.addProperty("dailyAdsLimit", DAILY_LIFE_ADS);
        lives.addProperty("dailyAdsWatched", lifeAdsToday(c));
        lives.addProperty("dailyAdsResetTimestamp", GameServer.time(LocalDate.now(ZoneOffset.UTC).plusDays(1).atStartOfDay().toInstant(ZoneOffset.UTC)));
        lives.addProperty("nextLiveAddedTimestamp", c.user.lives < max ? GameServer.time(Instant.now().plusSeconds(1800)) : null);
        lives.addProperty("unlimitedLivesActive", false);
        lives.addProperty("unlimitedLivesUntilTimestamp", "");
        return lives;
    }

    private static JsonArray missions(Call c) {
        JsonArray difficulties = settings(c).getAsJsonArray("difficulties");
        JsonArray missions = new JsonArray();
        for (int i = 0; i < difficulties.size(); i++) {
            JsonObject mission = new JsonObject();
            mission.addProperty("id", level(c) * 100 + i + 1);
            mission.addProperty("level", level(c));
            mission.addProperty("missionOrder", i + 1);
            mission.addProperty("overallMissionOrder", (level(c) - 1) * difficulties.size() + i + 1);
            mission.add("difficulty", difficulties.get(i));
            mission.addProperty("finished", i < c.user.missionsDone);
            mission.add("reward", settings(c).get("reward"));
            mission.add("config", settings(c).get("config"));
            mission.add("levelMissionConfig", settings(c).get("config"));
            missions.add(mission);
        }
        return missions;
    }

    private static boolean levelDone(Call c) {
        return c.user.missionsDone >= settings(c).getAsJsonArray("difficulties").size() && nextLevel(c) != null;
    }

    private static JsonElement currentLevelMissions(Call c) throws RpcError {
        JsonObject result = new JsonObject();
        result.add("game", game(c, settings(c).get("gameId").getAsInt()));
        result.addProperty("levelClaimAvailable", levelDone(c));
        result.add("lives", lives(c));
        result.add("levelMissions", missions(c));
        JsonObject next = nextLevel(c);
        result.add("levelReward", next == null ? new JsonObject() : next.get("reward"));
        return result;
    }

    private static JsonElement startGameplay(Call c) throws RpcError {
        game(c, c.integer("gameId", 0));
        if (c.user.lives <= 0) {
            throw new RpcError(GameServer.INVALID_PARAMS, "No lives left");
        }
        c.user.lives--;
        c.user.gameplaysStarted++;
        JsonObject result = new JsonObject();
        result.add("lives", lives(c));
        return result;
    }

    /** Keeps the best score and the save state; a completed current mission is finished and paid. */
    private static JsonElement saveGameplay(Call c) throws RpcError {
        JsonObject data = c.params.getAsJsonObject("gameplayData");
        int gameId = data.get("gameId").getAsInt();
        game(c, gameId);
        String state = data.has("gameStateData") && !data.get("gameStateData").isJsonNull() ? data.get("gameStateData").getAsString() : "";
        if (!state.isEmpty()) {
            c.user.saveStates.put(gameId, state);
        }
        if (!data.get("isSaveState").getAsBoolean()) {
            c.user.bestScores.merge(gameId, data.get("score").getAsInt(), Math::max);
            JsonElement completed = data.get("completedGameLevelMissionId");
            JsonArray missions = missions(c);
            if (completed != null && !completed.isJsonNull() && c.user.missionsDone < missions.size()
                    && missions.get(c.user.missionsDone).getAsJsonObject().get("id").getAsInt() == completed.getAsInt()) {
                c.user.missionsDone++;
                c.user.tickets += settings(c).getAsJsonObject("reward").get("tickets").getAsLong();
            }
        }
        JsonObject result = new JsonObject();
        result.add("feedItemId", JsonNull.INSTANCE);
        return result;
    }

    private static JsonElement claimLevel(Call c) throws RpcError {
        if (!levelDone(c)) {
            throw new RpcError(GameServer.INVALID_PARAMS, "Level missions not finished");
        }
        JsonObject next = nextLevel(c);
        JsonObject reward = next.getAsJsonObject("reward");
        c.user.exp = next.get("minExp").getAsLong();
        c.user.missionsDone = 0;
        c.user.tickets += reward.get("tickets").getAsLong();
        c.user.usdCents += reward.get("usdCents").getAsLong();
        JsonObject result = new JsonObject();
        result.add("reward", reward);
        return result;
    }

    /** The player's best scores, each with the rank among all players of that game. */
    private static JsonElement rankings(Call c, User player) throws RpcError {
        JsonArray rankings = new JsonArray();
        for (var best : player.bestScores.entrySet()) {
            int score = best.getValue();
            int rank = 1;
            for (int id = 1; c.server.users.byId(id) != null; id++) {
                Integer other = c.server.users.byId(id).bestScores.get(best.getKey());
                rank += other != null && other > score ? 1 : 0;
            }
            JsonObject ranking = new JsonObject();
            ranking.addProperty("score", score);
            ranking.addProperty("tier", 1);
            ranking.addProperty("rank", rank);
            ranking.add("game", game(c, best.getKey()));
            rankings.add(ranking);
        }
        JsonObject result = new JsonObject();
        result.add("gameRankings", rankings);
        return result;
    }
}
