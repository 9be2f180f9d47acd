package gameserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import gameserver.GameServer.Call;
import gameserver.GameServer.RpcError;

import java.security.SecureRandom;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in game server (see GameServer): the weekly draws of data.json's "contests". A player enters
 * the running contest with tickets (at least its minimum on the first entry). A drawn contest lists
 * its winners, and each player claims one prize of its prize wheel once.
 */
final class ContestMethods {
    private static final SecureRandom RANDOM = new SecureRandom();

    /** Tickets entered by contest id, then player id. */
    private final Map<Integer, Map<Integer, Integer>> entries = new HashMap<>();
    /** Player ids that claimed their prize, by contest id. */
    private final Map<Integer, Set<Integer>> claimed = new HashMap<>();

    private ContestMethods() {
    }

    static void register(GameServer server) {
        ContestMethods contests = new ContestMethods();
        server.on("contest.getCurrent", contests::getCurrent);
        server.on("contest.enter", contests::enter);
        server.on("contest.getAllWinners", contests::getAllWinners);
        server.on("contest.getPrizes", c -> {
            JsonObject result = new JsonObject();
            result.add("prizes", contests.contest(c).get("prizes"));
            return result;
        });
        server.on("contest.claimPrize", contests::claimPrize);
    }

    private static boolean drawn(JsonObject contest) {
        return !GameServer.parse(contest.get("drawTimestamp").getAsString()).isAfter(Instant.now());
    }

    private JsonObject contest(Call c) throws RpcError {
        int id = c.integer("contestId", 0);
        for (JsonElement e : c.server.data.getAsJsonArray("contests")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        throw new RpcError(GameServer.INVALID_PARAMS, "No contest " + id);
    }

    private Map<Integer, Integer> entries(JsonObject contest) {
        return entries.computeIfAbsent(contest.get("id").getAsInt(), id -> new HashMap<>());
    }

    private JsonElement getCurrent(Call c) throws RpcError {
        for (JsonElement e : c.server.data.getAsJsonArray("contests")) {
            JsonObject contest = e.getAsJsonObject();
            if (!drawn(contest)) {
                JsonObject view = contest.deepCopy();
                view.remove("prizes");
                view.addProperty("participantsCount", entries(contest).size());
                view.addProperty("myManualTicketsInput", entries(contest).get(c.user.id));
                JsonObject result = new JsonObject();
                result.add("contest", view);
                return result;
            }
        }
        throw new RpcError(GameServer.INVALID_PARAMS, "No contest running");
    }

    private JsonElement enter(Call c) throws RpcError {
        JsonObject contest = contest(c);
        int tickets = c.integer("ticketsCount", 0);
        Integer entered = entries(contest).get(c.user.id);
        if (drawn(contest) || tickets <= 0
                || (entered == null && tickets < contest.get("minimumTicketsForParticipation").getAsInt())) {
            throw new RpcError(GameServer.INVALID_PARAMS, "Entry refused");
        }
        if (c.user.tickets < tickets) {
            throw new RpcError(LottoMethods.NOT_ENOUGH_TICKETS, "Not enough tickets");
        }
        c.user.tickets -= tickets;
        entries(contest).merge(c.user.id, tickets, Integer::sum);
        return new JsonObject();
    }

    /** The drawn contests with their winners, newest first. */
    private JsonElement getAllWinners(Call c) {
        List<JsonObject> drawn = new ArrayList<>();
        for (JsonElement e : c.server.data.getAsJsonArray("contests")) {
            if (drawn(e.getAsJsonObject())) {
                drawn.add(e.getAsJsonObject());
            }
        }
        drawn.sort((a, b) -> b.get("drawTimestamp").getAsString().compareTo(a.get("drawTimestamp").getAsString()));
        JsonArray contests = new JsonArray();
        for (JsonObject contest : drawn) {
            JsonObject view = contest.deepCopy();
            JsonObject item = new JsonObject();
            item.add("winners", view.remove("winners"));
            item.add("secondaryWinners", new JsonArray());
            view.remove("prizes");
            item.add("contest", view);
            contests.add(item);
        }
        JsonObject result = new JsonObject();
        result.add("contests", contests);
        return result;
    }

    /** Draws one prize of the drawn contest's prize wheel for the player and pays it, once. */
    private JsonElement claimPrize(Call c) throws RpcError {
        JsonObject contest = contest(c);
        if (!drawn(contest) || !claimed.computeIfAbsent(contest.get("id").getAsInt(), id -> new HashSet<>()).add(c.user.id)) {
            throw new RpcError(GameServer.INVALID_PARAMS, "Nothing to claim");
        }
        List<JsonObject> prizes = new ArrayList<>();
        for (Map.Entry<String, JsonElement> kind : contest.getAsJsonObject("prizes").entrySet()) {
            kind.getValue().getAsJsonArray().forEach(p -> prizes.add(p.getAsJsonObject()));
        }
        JsonObject prize = prizes.get(RANDOM.nextInt(prizes.size()));
        JsonObject amounts = prize.getAsJsonObject("reward");
        c.user.tickets += amounts.get("tickets").getAsInt();
        c.user.usdCents += amounts.get("usdCents").getAsInt();
        JsonObject reward = new JsonObject();
        reward.add("type", prize.get("type"));
        reward.add("id", prize.get("id"));
        reward.add("tickets", amounts.get("tickets"));
        reward.add("usdCents", amounts.get("usdCents"));
        JsonObject result = new JsonObject();
        result.add("reward", reward);
        return result;
    }
}
