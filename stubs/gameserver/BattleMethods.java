package gameserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import gameserver.GameServer.Call;
import gameserver.GameServer.RpcError;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in game server (see GameServer): the battles (tournaments) of data.json's "battles". A
 * battle runs from its startTimestamp to its endTimestamp in one game. A player's best result
 * counts; it is accepted while the battle runs and when its checksum is the app's (md5 of
 * "gameId:score:playTime:salt", the salt being data.json's "scoreChecksumSalt"). The ranking holds
 * the battle's "players" and this server's players, best score first. The places of the battle's
 * "rewards" (first place first) win its tickets and exp when the score reaches the battle's
 * minimumScoreForTicketsReward. Once the battle has ended, battle.claimAll pays them, once.
 */
final class BattleMethods {
    static final int BATTLE_ENDED = -32014;
    static final int CHECKSUM_REFUSED = -32020;

    /** One place of a battle's ranking: the player as lists show them, and their score. */
    private static final class Place {
        final JsonObject user;
        final int userId;
        final int score;

        Place(JsonObject user, int userId, int score) {
            this.user = user;
            this.userId = userId;
            this.score = score;
        }
    }

    /** Best scores by battle id, then player id. */
    private final Map<String, Map<Integer, Integer>> scores = new HashMap<>();
    /** Player ids that were paid, by battle id. */
    private final Map<String, Set<Integer>> claimed = new HashMap<>();

    private BattleMethods() {
    }

    static void register(GameServer server) {
        BattleMethods battles = new BattleMethods();
        server.on("battle.getAll", battles::getAll);
        server.on("battle.get", battles::get);
        server.on("battle.saveResult", battles::saveResult);
        server.on("battle.claimAll", battles::claimAll);
    }

    private static JsonObject battle(Call c) throws RpcError {
        String id = c.required("id");
        for (JsonElement e : c.server.data.getAsJsonArray("battles")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new RpcError(GameServer.INVALID_PARAMS, "No battle " + id);
    }

    private static boolean ended(JsonObject battle) {
        return !Instant.now().isBefore(GameServer.parse(battle.get("endTimestamp").getAsString()));
    }

    private static boolean running(JsonObject battle) {
        return !Instant.now().isBefore(GameServer.parse(battle.get("startTimestamp").getAsString())) && !ended(battle);
    }

    private Map<Integer, Integer> scores(JsonObject battle) {
        return scores.computeIfAbsent(battle.get("id").getAsString(), id -> new HashMap<>());
    }

    private Set<Integer> claimed(JsonObject battle) {
        return claimed.computeIfAbsent(battle.get("id").getAsString(), id -> new HashSet<>());
    }

    /** The battle's players, best score first. */
    private List<Place> ranking(Call c, JsonObject battle) {
        List<Place> places = new ArrayList<>();
        for (JsonElement e : battle.getAsJsonArray("players")) {
            places.add(new Place(e.getAsJsonObject().getAsJsonObject("user"), 0, e.getAsJsonObject().get("score").getAsInt()));
        }
        scores(battle).forEach((id, score) -> places.add(new Place(c.server.users.player(c.server.users.byId(id)), id, score)));
        places.sort((a, b) -> Integer.compare(b.score, a.score));
        return places;
    }

    private static int myPlace(Call c, List<Place> ranking) {
        for (int i = 0; i < ranking.size(); i++) {
            if (ranking.get(i).userId == c.user.id) {
                return i;
            }
        }
        return -1;
    }

    /** What a place wins: its entry of the battle's "rewards", or nothing. */
    private static JsonObject reward(JsonObject battle, int rank, int score) {
        JsonArray rewards = battle.getAsJsonArray("rewards");
        if (rank <= rewards.size() && score >= battle.get("minimumScoreForTicketsReward").getAsInt()) {
            return rewards.get(rank - 1).getAsJsonObject();
        }
        JsonObject none = new JsonObject();
        none.addProperty("tickets", 0);
        none.addProperty("globalScore", 0);
        return none;
    }

    /** A place as the app reads it (BattleRanking). */
    private static JsonObject place(JsonObject battle, List<Place> ranking, int index) {
        Place place = ranking.get(index);
        JsonObject item = new JsonObject();
        item.add("user", place.user);
        item.addProperty("rank", index + 1);
        item.addProperty("score", place.score);
        item.add("tickets", reward(battle, index + 1, place.score).get("tickets"));
        return item;
    }

    /**
     * The battle as the player sees it (NewBattle): a player without a result gets the top ten, one
     * with a result the places around theirs and their own ranking.
     */
    private JsonObject view(Call c, JsonObject battle) throws RpcError {
        JsonObject view = new JsonObject();
        for (String key : new String[] {"id", "name", "description", "url", "coverImage", "type", "minimumScoreForTicketsReward"}) {
            view.add(key, battle.get(key));
        }
        view.add("startTime", battle.get("startTimestamp"));
        view.add("endTime", battle.get("endTimestamp"));
        view.add("game", GameMethods.game(c, battle.get("gameId").getAsInt()));
        List<Place> ranking = ranking(c, battle);
        int mine = myPlace(c, ranking);
        JsonArray top10 = new JsonArray();
        JsonArray surrounding = new JsonArray();
        for (int i = 0; i < ranking.size(); i++) {
            if (mine < 0 && i < 10) {
                top10.add(place(battle, ranking, i));
            } else if (mine >= 0 && Math.abs(i - mine) <= 3) {
                surrounding.add(place(battle, ranking, i));
            }
        }
        view.addProperty("usersCount", ranking.size());
        view.addProperty("iHaveJoined", mine >= 0);
        view.addProperty("iHaveClaimedReward", claimed(battle).contains(c.user.id));
        view.add("top10", top10);
        view.add("surroundingRanking", surrounding);
        JsonObject myRanking = mine < 0 ? null : place(battle, ranking, mine);
        if (myRanking != null) {
            myRanking.remove("user");
        }
        view.add("myRanking", myRanking == null ? JsonNull.INSTANCE : myRanking);
        int pool = 0;
        for (JsonElement e : battle.getAsJsonArray("rewards")) {
            pool += e.getAsJsonObject().get("tickets").getAsInt();
        }
        view.addProperty("ticketsCount", pool);
        JsonObject winner = new JsonObject();
        winner.add("tickets", battle.getAsJsonArray("rewards").get(0).getAsJsonObject().get("tickets"));
        view.add("rewardForWinner", winner);
        return view;
    }

    /** Whether the battle is of the asked list (running ones; toClaimReward: ended, placed, unpaid). */
    private boolean listed(Call c, String type, JsonObject battle) {
        boolean placed = scores(battle).containsKey(c.user.id);
        switch (type) {
            case "live": return running(battle) && "energy-limited-live".equals(battle.get("type").getAsString());
            case "joined": return running(battle) && placed;
            case "featured": return running(battle) && battle.get("featured").getAsBoolean();
            case "popular": return running(battle);
            case "toClaimReward": return ended(battle) && placed && !claimed(battle).contains(c.user.id);
            // No battle is tied to a place here, and battle.inviteUsers has no caller: none invited.
            default: return false;
        }
    }

    /** The asked lists of params.filter.types (the others null), each paged by its pagination; popular: most players first. */
    private JsonElement getAll(Call c) throws RpcError {
        JsonObject battles = new JsonObject();
        for (Map.Entry<String, JsonElement> type : c.params.getAsJsonObject("filter").getAsJsonObject("types").entrySet()) {
            if (type.getValue().isJsonNull()) {
                continue;
            }
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : c.server.data.getAsJsonArray("battles")) {
                if (listed(c, type.getKey(), e.getAsJsonObject())) {
                    list.add(e.getAsJsonObject());
                }
            }
            if ("popular".equals(type.getKey())) {
                list.sort((a, b) -> Integer.compare(ranking(c, b).size(), ranking(c, a).size()));
            }
            JsonObject page = type.getValue().getAsJsonObject().getAsJsonObject("pagination");
            int offset = page.get("offset").getAsInt();
            JsonArray items = new JsonArray();
            for (int i = offset; i < list.size() && items.size() < page.get("limit").getAsInt(); i++) {
                items.add(view(c, list.get(i)));
            }
            battles.add(type.getKey(), items);
        }
        JsonObject result = new JsonObject();
        result.add("battles", battles);
        return result;
    }

    /** The battle, the player's save state of its game, and its leader (socialData). */
    private JsonElement get(Call c) throws RpcError {
        JsonObject battle = battle(c);
        JsonObject result = new JsonObject();
        result.add("battle", view(c, battle));
        result.addProperty("saveStateData", c.user.saveStates.get(battle.get("gameId").getAsInt()));
        List<Place> ranking = ranking(c, battle);
        JsonObject social = null;
        if (!ranking.isEmpty()) {
            social = new JsonObject();
            social.add("player", ranking.get(0).user);
        }
        result.add("socialData", social == null ? JsonNull.INSTANCE : social);
        return result;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Keeps a save state; records a result of the running battle, the player's best one counting. */
    private JsonElement saveResult(Call c) throws RpcError {
        JsonObject battle = battle(c);
        JsonObject data = c.params.getAsJsonObject("gameplayData");
        int gameId = data.get("gameId").getAsInt();
        int score = data.get("score").getAsInt();
        if (gameId != battle.get("gameId").getAsInt()) {
            throw new RpcError(GameServer.INVALID_PARAMS, "Not this battle's game");
        }
        if (!running(battle)) {
            throw new RpcError(BATTLE_ENDED, "The battle is not running");
        }
        String signed = gameId + ":" + score + ":" + data.get("playTime").getAsInt() + ":" + c.server.data.get("scoreChecksumSalt").getAsString();
        JsonElement checksum = data.get("checksum");
        if (checksum == null || checksum.isJsonNull() || !md5(signed).equals(checksum.getAsString())) {
            throw new RpcError(CHECKSUM_REFUSED, "Checksum refused");
        }
        JsonElement state = data.get("gameStateData");
        if (state != null && !state.isJsonNull() && !state.getAsString().isEmpty()) {
            c.user.saveStates.put(gameId, state.getAsString());
        }
        if (!data.get("isSaveState").getAsBoolean()) {
            scores(battle).merge(c.user.id, score, Math::max);
        }
        return new JsonObject();
    }

    /** Pays the player's places in the ended battles, once each. */
    private JsonElement claimAll(Call c) throws RpcError {
        JsonArray paid = new JsonArray();
        for (JsonElement e : c.server.data.getAsJsonArray("battles")) {
            JsonObject battle = e.getAsJsonObject();
            if (!listed(c, "toClaimReward", battle)) {
                continue;
            }
            List<Place> ranking = ranking(c, battle);
            int mine = myPlace(c, ranking);
            JsonObject reward = reward(battle, mine + 1, ranking.get(mine).score);
            c.user.tickets += reward.get("tickets").getAsLong();
            c.user.exp += reward.get("globalScore").getAsLong();
            claimed(battle).add(c.user.id);
            JsonObject game = GameMethods.game(c, battle.get("gameId").getAsInt());
            JsonObject item = new JsonObject();
            item.add("id", battle.get("id"));
            item.add("name", battle.get("name"));
            item.add("coverImage", battle.get("coverImage"));
            JsonObject shortGame = new JsonObject();
            shortGame.add("name", game.get("name"));
            shortGame.add("image", game.get("image"));
            item.add("game", shortGame);
            item.addProperty("userRank", mine + 1);
            item.addProperty("userScore", ranking.get(mine).score);
            item.addProperty("usersCount", ranking.size());
            item.addProperty("beatenUsersCount", ranking.size() - mine - 1);
            item.add("reward", reward);
            paid.add(item);
        }
        JsonObject result = new JsonObject();
        result.add("battles", paid);
        result.add("battleClaimExtraTicketsReward", c.server.data.get("battleClaimExtraTicketsReward"));
        c.user.battleClaimExtraTickets = paid.size() == 0 ? 0 : c.server.data.get("battleClaimExtraTicketsReward").getAsLong();
        return result;
    }
}
