package gameserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import gameserver.GameServer.Call;
import gameserver.GameServer.RpcError;

import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in game server (see GameServer): the shop's purchase plans of data.json. Internal plans
 * are bought with gems (gems.buyItem); external ones are bought in Google Play and then verified
 * (gems.verifyPurchase). Google Play can't be had: the tokens it has charged are data.json's
 * "playPurchases" (token to product id), empty, so every purchase answers unpaid; only a test may
 * add a paid one. A plan grants its currency and its ad-free period.
 */
final class ShopMethods {
    static final int NOT_ENOUGH_GEMS = 1071;
    static final int PURCHASE_NOT_VALID = 1080;

    private final Set<String> usedTokens = new HashSet<>();

    private ShopMethods() {
    }

    static void register(GameServer server) {
        ShopMethods shop = new ShopMethods();
        // The app names where it shows the plans ("shop", "in-game"); the same plans are sold in both.
        server.on("gems.getPurchasePlans", c -> {
            JsonObject result = new JsonObject();
            result.add("purchasePlans", c.server.data.get("shopPlans"));
            return result;
        });
        server.on("gems.buyItem", shop::buyItem);
        server.on("gems.verifyPurchase", shop::verifyPurchase);
    }

    private static JsonObject plan(Call c, String key, String value) throws RpcError {
        for (JsonElement e : c.server.data.getAsJsonArray("shopPlans")) {
            JsonObject plan = e.getAsJsonObject();
            String id = "google".equals(key) ? plan.getAsJsonObject("productId").get("google").getAsString() : plan.get("id").getAsString();
            if (id.equals(value)) {
                return plan;
            }
        }
        throw new RpcError(GameServer.INVALID_PARAMS, "No purchase plan " + value);
    }

    private static JsonObject bought(Call c, JsonObject plan) {
        JsonObject token = plan.getAsJsonObject("content").has("virtualToken") && plan.getAsJsonObject("content").get("virtualToken").isJsonObject()
                ? plan.getAsJsonObject("content").getAsJsonObject("virtualToken") : null;
        if (token != null) {
            long amount = token.get("amountMicroToken").getAsLong();
            switch (token.getAsJsonObject("currency").get("ticker").getAsString()) {
                case "GEM": c.user.gems += amount / 1_000_000; break;
                case "TICKET": c.user.tickets += amount / 1_000_000; break;
                case "LIFE": c.user.lives += amount / 1_000_000; break;
                case "MONEY": c.user.usdCents += amount / 10_000; break;
                default: break;
            }
        }
        if (plan.get("disabledAdsPeriod").isJsonObject()) {
            JsonObject period = plan.getAsJsonObject("disabledAdsPeriod");
            OffsetDateTime now = OffsetDateTime.now(ZoneOffset.UTC);
            OffsetDateTime from = c.user.disableAds == null ? now : GameServer.parse(c.user.disableAds).atOffset(ZoneOffset.UTC);
            from = from.isAfter(now) ? from : now;
            c.user.disableAds = GameServer.time(from.plusYears(period.get("years").getAsLong())
                    .plusMonths(period.get("months").getAsLong()).plusDays(period.get("days").getAsLong()).toInstant());
        }
        JsonObject result = new JsonObject();
        result.add("purchasedItem", plan);
        return result;
    }

    /** An internal plan, paid with its internal price in gems. */
    private JsonElement buyItem(Call c) throws RpcError {
        JsonObject plan = plan(c, "id", c.required("itemId"));
        if (!"internal".equals(plan.get("type").getAsString())) {
            throw new RpcError(GameServer.INVALID_PARAMS, "Bought in the store");
        }
        long price = plan.getAsJsonObject("internalPrice").get("amountMicroToken").getAsLong() / 1_000_000;
        if (c.user.gems < price) {
            throw new RpcError(NOT_ENOUGH_GEMS, "Not enough gems");
        }
        c.user.gems -= price;
        return bought(c, plan);
    }

    /** A Google Play purchase: granted once, when the store has charged the token for that product. */
    private JsonElement verifyPurchase(Call c) throws RpcError {
        String token = c.required("token");
        String productId = c.required("productId");
        JsonObject plan = plan(c, "google", productId);
        JsonElement charged = c.server.data.getAsJsonObject("playPurchases").get(token);
        if (charged == null || !productId.equals(charged.getAsString()) || !usedTokens.add(token)) {
            throw new RpcError(PURCHASE_NOT_VALID, "Purchase not valid");
        }
        return bought(c, plan);
    }
}
