package gameserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import gameserver.GameServer.Call;
import gameserver.GameServer.RpcError;

import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in game server (see GameServer): the wallet. PayPal can't be had: connecting takes the
 * code of PayPal's redirect and keeps an account named after it. A withdrawal moves cash from the
 * balance into a pending PayPal payout, from data.json's withdrawal.minimumUsdCents up to the
 * balance, to a connected account.
 */
final class WalletMethods {
    static final int NOT_ENOUGH_CASH = 1061;
    static final int PAYPAL_NOT_CONNECTED = -32020;

    /** One payout request, newest first in the list. */
    private static final class Withdrawal {
        final long usdCents;
        final String account;
        final Instant time = Instant.now();

        Withdrawal(long usdCents, String account) {
            this.usdCents = usdCents;
            this.account = account;
        }
    }

    private final Map<Integer, List<Withdrawal>> withdrawals = new HashMap<>();

    private WalletMethods() {
    }

    static void register(GameServer server) {
        WalletMethods wallet = new WalletMethods();
        server.on("wallet.connectPaypal", c -> {
            c.user.paypalAccount = "paypal-" + c.required("authorizationCode");
            return new JsonObject();
        });
        server.on("wallet.getLastWithdrawalInfo", wallet::info);
        server.on("wallet.getLastTransactions", wallet::transactions);
        server.on("wallet.withdrawPaypal", wallet::withdraw);
    }

    private List<Withdrawal> withdrawals(User user) {
        return withdrawals.computeIfAbsent(user.id, id -> new ArrayList<>());
    }

    private JsonElement info(Call c) {
        JsonObject result = new JsonObject();
        result.addProperty("paypalAccountConnected", c.user.paypalAccount != null);
        result.addProperty("paypalAccountButtonLink", c.server.url() + "paypal/connect");
        if (!withdrawals(c.user).isEmpty()) {
            JsonObject last = new JsonObject();
            last.addProperty("withdrawUsdCents", withdrawals(c.user).get(0).usdCents);
            last.addProperty("accountName", withdrawals(c.user).get(0).account);
            last.addProperty("country", c.user.country);
            result.add("lastUserWithdrawDetail", last);
        }
        if (c.user.paypalAccount != null) {
            JsonObject paypal = new JsonObject();
            paypal.addProperty("firstname", c.user.firstname);
            paypal.addProperty("lastname", c.user.lastname);
            paypal.addProperty("country", c.user.country);
            paypal.addProperty("accountName", c.user.paypalAccount);
            paypal.addProperty("withdrawEnabled", true);
            result.add("paypalUserDetail", paypal);
        }
        return result;
    }

    private JsonElement transactions(Call c) {
        JsonArray list = new JsonArray();
        for (Withdrawal w : withdrawals(c.user)) {
            JsonObject item = new JsonObject();
            item.addProperty("usdCents", w.usdCents);
            item.addProperty("status", "pending");
            item.addProperty("modifiedTimestamp", GameServer.time(w.time));
            item.addProperty("note", w.account);
            list.add(item);
        }
        JsonObject result = new JsonObject();
        result.add("withdrawals", list);
        return result;
    }

    private JsonElement withdraw(Call c) throws RpcError {
        long cents = c.integer("withdrawUsdCents", 0);
        if (c.user.paypalAccount == null) {
            throw new RpcError(PAYPAL_NOT_CONNECTED, "No PayPal account connected");
        }
        if (cents < c.server.data.getAsJsonObject("withdrawal").get("minimumUsdCents").getAsLong() || cents > c.user.usdCents) {
            throw new RpcError(NOT_ENOUGH_CASH, "Not enough cash to withdraw");
        }
        c.user.usdCents -= cents;
        withdrawals(c.user).add(0, new Withdrawal(cents, c.user.paypalAccount));
        return new JsonObject();
    }
}
