package gameserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import gameserver.GameServer.Call;
import gameserver.GameServer.Method;
import gameserver.GameServer.RpcError;

import java.time.Instant;

/**
 * Stand-in game server (see GameServer): the running promo events and the vouchers of data.json
 * (every player holds its vouchers), the piggy bank, and the ad actions the app saves. A saved
 * rewarded view pays its reward: in the piggy bank, the tickets the pig holds; else what the feature
 * of its action gives (GameServer.onAd): extra or doubled tickets here, a life, a spin, a mining
 * booster; a request marked adUnavailable pays nothing.
 */
final class PromoMethods {

    private PromoMethods() {
    }

    static void register(GameServer server) {
        server.on("promoEvent.getAll", c -> {
            Instant now = Instant.now();
            JsonArray running = new JsonArray();
            for (JsonElement e : c.server.data.getAsJsonArray("promoEvents")) {
                JsonObject event = e.getAsJsonObject();
                if (!now.isBefore(time(event, "startTimestamp")) && now.isBefore(time(event, "endTimestamp"))) {
                    running.add(event);
                }
            }
            JsonObject result = new JsonObject();
            result.add("promoEvents", running);
            return result;
        });
        server.on("user.getVouchers", c -> {
            JsonObject result = new JsonObject();
            result.add("vouchers", c.server.data.get("vouchers"));
            return result;
        });
        server.on("piggyBank.getInformation", c -> {
            JsonObject result = new JsonObject();
            result.add("settings", c.server.data.get("piggyBank"));
            result.addProperty("piggyBankTickets", c.user.piggyBankTickets);
            return result;
        });
        server.on("ad.saveAction", PromoMethods::saveAction);
        server.onAd("view_to_get_extra_tickets", PromoMethods::extraTickets);
        server.onAd("view_to_get_double_tickets", PromoMethods::extraTickets);
    }

    private static Instant time(JsonObject item, String name) {
        return GameServer.parse(item.get(name).getAsString());
    }

    private static JsonElement saveAction(Call c) throws RpcError {
        c.user.adActions.add(c.params);
        JsonElement flag = c.params.get("adUnavailable");
        boolean unavailable = flag != null && flag.isJsonPrimitive() && flag.getAsBoolean();
        long capacity = c.server.data.getAsJsonObject("piggyBank").get("piggyBankCapacity").getAsLong();
        String action = c.string("adAction");
        Method reward = action == null ? null : c.server.adReward(action);
        if (!unavailable && "piggy-bank".equals(c.string("adPlace")) && c.user.piggyBankTickets >= capacity) {
            c.user.tickets += c.user.piggyBankTickets;
            c.user.piggyBankTickets = 0;
        } else if (!unavailable && reward != null) {
            reward.call(c);
        }
        return new JsonObject();
    }

    /**
     * The extra tickets, or the second half of doubled ones, that the request names; for a battle
     * claim, the ones that the claim offered (the app sends none).
     */
    private static JsonElement extraTickets(Call c) {
        if ("battle-claim".equals(c.string("adPlace"))) {
            c.user.tickets += c.user.battleClaimExtraTickets;
            c.user.battleClaimExtraTickets = 0;
        } else {
            c.user.tickets += c.integer("ticketsCount", 0);
        }
        return null;
    }
}
