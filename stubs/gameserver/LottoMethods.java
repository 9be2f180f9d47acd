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
import java.util.List;
import java.util.Map;

/**
 * Stand-in game server (see GameServer): the lottos of data.json. A player enters a running lotto with
 * five numbers and a bonus number (0-59), paying its entry fee; once the lotto has ended, claiming
 * draws the numbers and pays the prize of the tier the picks reach.
 */
final class LottoMethods {
    static final int NOT_ENOUGH_TICKETS = 1073;
    private static final int NUMBERS = 60;
    private static final SecureRandom RANDOM = new SecureRandom();

    /** One player's entry in one lotto. */
    private static final class Entry {
        final List<Integer> numbers;
        final int bonus;
        boolean claimed;

        Entry(List<Integer> numbers, int bonus) {
            this.numbers = numbers;
            this.bonus = bonus;
        }
    }

    /** Entries by player id, then lotto id. */
    private final Map<Integer, Map<Integer, Entry>> entries = new HashMap<>();

    private LottoMethods() {
    }

    static void register(GameServer server) {
        LottoMethods lottos = new LottoMethods();
        server.on("lotto.getAll", lottos::getAll);
        server.on("lotto.get", c -> {
            JsonObject result = new JsonObject();
            result.add("lotto", lottos.view(c, lottos.lotto(c)));
            return result;
        });
        server.on("lotto.enter", lottos::enter);
        server.on("lotto.claim", lottos::claim);
    }

    static boolean ended(JsonObject item) {
        return !GameServer.parse(item.get("endTimestamp").getAsString()).isAfter(Instant.now());
    }

    private Map<Integer, Entry> entries(Call c) {
        return entries.computeIfAbsent(c.user.id, id -> new HashMap<>());
    }

    private JsonObject lotto(Call c) throws RpcError {
        int id = c.integer("lottoId", 0);
        for (JsonElement e : c.server.data.getAsJsonArray("lottos")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        throw new RpcError(GameServer.INVALID_PARAMS, "No lotto " + id);
    }

    /** The lotto as the player sees it: with their numbers once entered. */
    private JsonObject view(Call c, JsonObject lotto) {
        JsonObject view = lotto.deepCopy();
        Entry entry = entries(c).get(lotto.get("id").getAsInt());
        if (entry != null) {
            JsonObject numbers = new JsonObject();
            numbers.add("numbers", GameServer.GSON.toJsonTree(entry.numbers));
            numbers.addProperty("bonusNumber", entry.bonus);
            view.add("userNumbers", numbers);
        }
        return view;
    }

    /** Running lottos, and the ended ones the player entered and hasn't claimed. */
    private JsonElement getAll(Call c) {
        JsonArray active = new JsonArray();
        JsonArray toClaim = new JsonArray();
        for (JsonElement e : c.server.data.getAsJsonArray("lottos")) {
            JsonObject lotto = e.getAsJsonObject();
            Entry entry = entries(c).get(lotto.get("id").getAsInt());
            if (!ended(lotto)) {
                active.add(view(c, lotto));
            } else if (entry != null && !entry.claimed) {
                toClaim.add(view(c, lotto));
            }
        }
        JsonObject result = new JsonObject();
        result.add("active", active);
        result.add("toClaimReward", toClaim);
        return result;
    }

    private JsonElement enter(Call c) throws RpcError {
        JsonObject lotto = lotto(c);
        int id = lotto.get("id").getAsInt();
        if (ended(lotto) || entries(c).containsKey(id)) {
            throw new RpcError(GameServer.INVALID_PARAMS, "Lotto closed for this player");
        }
        List<Integer> numbers = new ArrayList<>();
        for (JsonElement n : c.params.getAsJsonArray("numbers")) {
            int number = n.getAsInt();
            if (number < 0 || number >= NUMBERS || numbers.contains(number)) {
                throw new RpcError(GameServer.INVALID_PARAMS, "Bad number " + number);
            }
            numbers.add(number);
        }
        int bonus = c.integer("bonusNumber", -1);
        if (numbers.size() != 5 || bonus < 0 || bonus >= NUMBERS) {
            throw new RpcError(GameServer.INVALID_PARAMS, "Five numbers and a bonus number are needed");
        }
        int fee = "tickets".equals(lotto.get("entranceType").getAsString()) ? lotto.get("entryFeeTickets").getAsInt() : 0;
        if (c.user.tickets < fee) {
            throw new RpcError(NOT_ENOUGH_TICKETS, "Not enough tickets");
        }
        c.user.tickets -= fee;
        entries(c).put(id, new Entry(numbers, bonus));
        return new JsonObject();
    }

    /**
     * Draws the lotto for the player: five numbers and a bonus number. Five matches and the bonus
     * win tier 1, five matches tier 2, four and the bonus tier 3, four tier 4, then three to none
     * tiers 5 to 8 (the lotto's prizes list them from tier 8 up to the jackpot, tier 1).
     */
    private JsonElement claim(Call c) throws RpcError {
        JsonObject lotto = lotto(c);
        Entry entry = entries(c).get(lotto.get("id").getAsInt());
        if (entry == null || entry.claimed || !ended(lotto)) {
            throw new RpcError(GameServer.INVALID_PARAMS, "Nothing to claim");
        }
        List<Integer> drawn = new ArrayList<>();
        while (drawn.size() < 5) {
            int number = RANDOM.nextInt(NUMBERS);
            if (!drawn.contains(number)) {
                drawn.add(number);
            }
        }
        int bonus = RANDOM.nextInt(NUMBERS);
        int matches = (int) entry.numbers.stream().filter(drawn::contains).count();
        int tier = matches >= 4 ? (5 - matches) * 2 + (entry.bonus == bonus ? 1 : 2) : 8 - matches;
        JsonObject reward = new JsonObject();
        reward.addProperty("tier", 0);
        reward.addProperty("usdCents", 0);
        reward.addProperty("ticketsCount", 0);
        for (JsonElement p : lotto.getAsJsonArray("prizes")) {
            JsonObject prize = p.getAsJsonObject();
            if (prize.get("tier").getAsInt() == tier) {
                reward.addProperty("tier", tier);
                reward.addProperty("usdCents", prize.get("moneyUsdCents").getAsInt());
                reward.addProperty("ticketsCount", prize.get("ticketsCount").getAsInt());
                c.user.usdCents += prize.get("moneyUsdCents").getAsInt();
                c.user.tickets += prize.get("ticketsCount").getAsInt();
            }
        }
        entry.claimed = true;
        JsonObject result = new JsonObject();
        result.add("chosenNumbers", GameServer.GSON.toJsonTree(drawn));
        result.addProperty("chosenBonusNumber", bonus);
        result.add("reward", reward);
        result.add("lotto", view(c, lotto));
        return result;
    }
}
