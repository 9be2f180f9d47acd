package gameserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import gameserver.GameServer.Call;
import gameserver.GameServer.RpcError;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in game server (see GameServer): the raffles of data.json. A player buys stamps (numbers of
 * the raffle's digit count) for the entry fee, up to the raffle's limit. A stamp of an instant-money
 * raffle is drawn at once: one stamp in ten wins the raffle's cash. When a raffle ends, the winner is
 * drawn among all stamps sold, and the player holding it claims the prize.
 */
final class RaffleMethods {
    private static final SecureRandom RANDOM = new SecureRandom();

    /** One stamp sold: its number and its holder. */
    private static final class Stamp {
        final int number;
        final int userId;

        Stamp(int number, int userId) {
            this.number = number;
            this.userId = userId;
        }
    }

    private final Map<Integer, List<Stamp>> stamps = new HashMap<>();
    private final Map<Integer, Stamp> winners = new HashMap<>();
    private final Map<Integer, List<Integer>> claimedBy = new HashMap<>();

    private RaffleMethods() {
    }

    static void register(GameServer server) {
        RaffleMethods raffles = new RaffleMethods();
        server.on("raffle.getAll", raffles::getAll);
        server.on("raffle.get", c -> {
            JsonObject result = new JsonObject();
            result.add("raffle", raffles.view(c, raffles.raffle(c)));
            return result;
        });
        server.on("raffle.getStamp", raffles::getStamp);
        server.on("raffle.claim", raffles::claim);
    }

    private JsonObject raffle(Call c) throws RpcError {
        int id = c.integer("raffleId", 0);
        for (JsonElement e : c.server.data.getAsJsonArray("raffles")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        throw new RpcError(GameServer.INVALID_PARAMS, "No raffle " + id);
    }

    private List<Stamp> sold(JsonObject raffle) {
        return stamps.computeIfAbsent(raffle.get("id").getAsInt(), id -> new ArrayList<>());
    }

    private List<Integer> userStamps(Call c, JsonObject raffle) {
        List<Integer> own = new ArrayList<>();
        for (Stamp stamp : sold(raffle)) {
            if (stamp.userId == c.user.id) {
                own.add(stamp.number);
            }
        }
        return own;
    }

    /** The winner of an ended raffle, drawn once among the stamps sold (none when nothing was sold). */
    private Stamp winner(JsonObject raffle) {
        int id = raffle.get("id").getAsInt();
        List<Stamp> sold = sold(raffle);
        if (!winners.containsKey(id) && !sold.isEmpty()) {
            winners.put(id, sold.get(RANDOM.nextInt(sold.size())));
        }
        return winners.get(id);
    }

    /** The raffle as the player sees it: their stamps, "full" once they hold the most allowed, the winner once ended. */
    private JsonObject view(Call c, JsonObject raffle) {
        JsonObject view = raffle.deepCopy();
        List<Integer> own = userStamps(c, raffle);
        view.add("userStamps", GameServer.GSON.toJsonTree(own));
        if (own.size() >= raffle.get("maxStampCountPerUser").getAsInt()) {
            view.addProperty("status", "full");
        }
        if (LottoMethods.ended(raffle)) {
            view.addProperty("status", "finished");
            Stamp winner = winner(raffle);
            if (winner != null) {
                JsonObject data = new JsonObject();
                data.addProperty("userId", winner.userId);
                data.addProperty("stamp", winner.number);
                view.add("winnerData", data);
            }
        }
        return view;
    }

    /** Running raffles, and the ended ones the player holds stamps of and hasn't claimed. */
    private JsonElement getAll(Call c) {
        JsonArray active = new JsonArray();
        JsonArray toClaim = new JsonArray();
        for (JsonElement e : c.server.data.getAsJsonArray("raffles")) {
            JsonObject raffle = e.getAsJsonObject();
            if (!LottoMethods.ended(raffle)) {
                active.add(view(c, raffle));
            } else if (!userStamps(c, raffle).isEmpty()
                    && !claimedBy.getOrDefault(raffle.get("id").getAsInt(), List.of()).contains(c.user.id)) {
                toClaim.add(view(c, raffle));
            }
        }
        JsonObject result = new JsonObject();
        result.add("active", active);
        result.add("toClaimReward", toClaim);
        return result;
    }

    /** Buys one stamp; stamp 0 without a reward means the player holds the most allowed. */
    private JsonElement getStamp(Call c) throws RpcError {
        JsonObject raffle = raffle(c);
        if (LottoMethods.ended(raffle)) {
            throw new RpcError(GameServer.INVALID_PARAMS, "Raffle ended");
        }
        JsonObject result = new JsonObject();
        if (userStamps(c, raffle).size() >= raffle.get("maxStampCountPerUser").getAsInt()) {
            result.addProperty("stamp", 0);
            return result;
        }
        int fee = raffle.get("entryFeeTickets").isJsonNull() ? 0 : raffle.get("entryFeeTickets").getAsInt();
        if (c.user.tickets < fee) {
            throw new RpcError(LottoMethods.NOT_ENOUGH_TICKETS, "Not enough tickets");
        }
        c.user.tickets -= fee;
        int bound = (int) Math.pow(10, raffle.get("stampDigitCount").getAsInt());
        int number = 1 + RANDOM.nextInt(bound - 1);
        sold(raffle).add(new Stamp(number, c.user.id));
        result.addProperty("stamp", number);
        if ("instant-money".equals(raffle.get("type").getAsString()) && number % 10 == 0) {
            int cents = raffle.get("moneyUsdCents").getAsInt();
            c.user.usdCents += cents;
            JsonObject reward = new JsonObject();
            reward.addProperty("usdCents", cents);
            reward.addProperty("ticketsCount", 0);
            result.add("reward", reward);
        }
        return result;
    }

    /** Claims an ended raffle: its cash when the player holds the winning stamp, nothing otherwise. */
    private JsonElement claim(Call c) throws RpcError {
        JsonObject raffle = raffle(c);
        int id = raffle.get("id").getAsInt();
        List<Integer> claimed = claimedBy.computeIfAbsent(id, i -> new ArrayList<>());
        if (!LottoMethods.ended(raffle) || userStamps(c, raffle).isEmpty() || claimed.contains(c.user.id)) {
            throw new RpcError(GameServer.INVALID_PARAMS, "Nothing to claim");
        }
        claimed.add(c.user.id);
        Stamp winner = winner(raffle);
        int cents = winner != null && winner.userId == c.user.id ? raffle.get("moneyUsdCents").getAsInt() : 0;
        c.user.usdCents += cents;
        JsonObject reward = new JsonObject();
        reward.addProperty("usdCents", cents);
        reward.addProperty("ticketsCount", 0);
        JsonObject result = new JsonObject();
        result.add("reward", reward);
        result.addProperty("raffleType", raffle.get("type").getAsString());
        return result;
    }
}
