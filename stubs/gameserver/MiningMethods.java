package gameserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import gameserver.GameServer.Call;
import gameserver.GameServer.RpcError;

import java.time.Duration;
import java.time.Instant;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in game server (see GameServer): the mining events of data.json. A player starts a mining
 * session, which mines at the player's rate (micro-tokens an hour) until the session's storage is
 * full; then the session is restarted. Rate and storage are upgraded for tickets; a rewarded ad
 * boosts the rate for a while (the event's booster). The squad members
 * (SquadMethods) who mine the same event are the player's mining friends. Once an event has ended,
 * what the player mined is claimed in the claim center (user.getActivities / user.claimActivity).
 */
final class MiningMethods {
    static final int CANNOT_MINE = 1082;

    /** One player's mining in one event. */
    private static final class Miner {
        int speedUpgrades;
        int storageUpgrades;
        long closedSessionsMined;
        long sessionSize;
        long sessionSpeed;
        Instant sessionStart;
        boolean claimed;
        /** Since when the session mines at its current rate (its start, or the last speed upgrade). */
        Instant rateSince;
        /** The boosters got for ads (MiningBooster: startTimestamp, endTimestamp, multiplier). */
        final JsonArray boosters = new JsonArray();

        /** What the session mined by now: at its rate, times a booster's multiplier while one runs. */
        long sessionMined(Instant now) {
            long millis = Math.max(0, Duration.between(sessionStart, now).toMillis());
            for (JsonElement e : boosters) {
                Instant from = time(e.getAsJsonObject(), "startTimestamp");
                Instant to = time(e.getAsJsonObject(), "endTimestamp");
                from = from.isAfter(rateSince) ? from : rateSince;
                to = to.isBefore(now) ? to : now;
                if (to.isAfter(from)) {
                    millis += (long) (Duration.between(from, to).toMillis() * (e.getAsJsonObject().get("multiplier").getAsDouble() - 1));
                }
            }
            return Math.min(sessionSize, sessionSpeed * millis / 3_600_000);
        }
    }

    /** Miners by event id, then player id. */
    private final Map<Integer, Map<Integer, Miner>> miners = new HashMap<>();

    private MiningMethods() {
    }

    static void register(GameServer server) {
        MiningMethods mining = new MiningMethods();
        server.on("miningEvent.getAll", c -> {
            JsonArray events = new JsonArray();
            for (JsonElement e : c.server.data.getAsJsonArray("miningEvents")) {
                events.add(mining.view(c, e.getAsJsonObject()));
            }
            JsonObject result = new JsonObject();
            result.add("miningEvents", events);
            return result;
        });
        server.on("miningEvent.get", c -> mining.answer(c, mining.event(c)));
        server.on("miningEvent.startSession", mining::startSession);
        server.on("miningEvent.upgrade", mining::upgrade);
        server.on("miningEvent.getFriends", mining::friends);
        server.on("user.getActivities", mining::activities);
        server.on("user.claimActivity", mining::claim);
        server.onAd("view_to_get_mining_booster", mining::booster);
    }

    private static Instant time(JsonObject event, String name) {
        return GameServer.parse(event.get(name).getAsString());
    }

    private Map<Integer, Miner> miners(JsonObject event) {
        return miners.computeIfAbsent(event.get("id").getAsInt(), id -> new HashMap<>());
    }

    private JsonObject event(Call c) throws RpcError {
        int id = c.integer("miningEventId", 0);
        for (JsonElement e : c.server.data.getAsJsonArray("miningEvents")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        throw new RpcError(GameServer.INVALID_PARAMS, "No mining event " + id);
    }

    private JsonObject answer(Call c, JsonObject event) {
        JsonObject result = new JsonObject();
        result.add("miningEvent", view(c, event));
        return result;
    }

    /** The player's squad members who mine this event. */
    private Map<User, Miner> friends(Call c, JsonObject event) {
        Map<User, Miner> friends = new HashMap<>();
        for (User member : SquadMethods.members(c.server, c.user)) {
            Miner miner = miners(event).get(member.id);
            if (miner != null) {
                friends.put(member, miner);
            }
        }
        return friends;
    }

    /** The event as the player sees it (Mining), with their miningUser once they have joined. */
    private JsonObject view(Call c, JsonObject event) {
        JsonObject view = event.deepCopy();
        Miner miner = miners(event).get(c.user.id);
        if (miner == null) {
            return view;
        }
        Instant now = Instant.now();
        Instant end = time(event, "endTimestamp");
        long mined = miner.sessionMined(now.isBefore(end) ? now : end);
        long active = friends(c, event).values().stream().filter(f -> f.sessionMined(now) < f.sessionSize).count();
        JsonObject user = new JsonObject();
        user.addProperty("countOfStorageImprovements", miner.storageUpgrades);
        user.addProperty("currentSessionMicroToken", miner.sessionSize);
        user.addProperty("currentSessionMicroTokenMined", mined);
        user.addProperty("countOfSpeedImprovements", miner.speedUpgrades);
        user.addProperty("currentSpeedMicroToken", miner.sessionSpeed);
        user.addProperty("cumulativeMicroTokenMined", miner.closedSessionsMined + mined);
        user.add("boosters", miner.boosters.deepCopy());
        user.addProperty("friendsCount", friends(c, event).size());
        user.addProperty("activeMinersCount", active);
        user.addProperty("miningSessionEnded", mined >= miner.sessionSize);
        user.addProperty("checkTimestamp", GameServer.time(now));
        view.add("miningUser", user);
        return view;
    }

    private static long speed(JsonObject event, int upgrades) {
        JsonObject speed = event.getAsJsonObject("speed");
        return speed.get("basicSpeedMicroToken").getAsLong() + upgrades * speed.get("upgradeIncreaseMicroToken").getAsLong();
    }

    private static long storage(JsonObject event, int upgrades) {
        JsonObject storage = event.getAsJsonObject("storage");
        return storage.get("basicCapacityMicroToken").getAsLong() + upgrades * storage.get("upgradeIncreaseMicroToken").getAsLong();
    }

    /** Starts the player's first session, or a new one once the last is full. */
    private JsonElement startSession(Call c) throws RpcError {
        JsonObject event = event(c);
        Instant now = Instant.now();
        if (now.isBefore(time(event, "startTimestamp")) || !now.isBefore(time(event, "endTimestamp"))) {
            throw new RpcError(CANNOT_MINE, "The mining event is not running");
        }
        Miner miner = miners(event).get(c.user.id);
        if (miner == null) {
            miner = new Miner();
            miners(event).put(c.user.id, miner);
        } else if (miner.sessionMined(now) < miner.sessionSize) {
            throw new RpcError(CANNOT_MINE, "The mining session is still running");
        } else {
            miner.closedSessionsMined += miner.sessionSize;
        }
        miner.sessionStart = now;
        miner.rateSince = now;
        miner.sessionSize = storage(event, miner.storageUpgrades);
        miner.sessionSpeed = speed(event, miner.speedUpgrades);
        return answer(c, event);
    }

    /** A rewarded ad boosts the player's mining by the event's booster, from now on. */
    private JsonElement booster(Call c) throws RpcError {
        JsonObject event = event(c);
        Miner miner = miners(event).get(c.user.id);
        if (miner != null) {
            JsonObject booster = new JsonObject();
            Instant now = Instant.now();
            booster.addProperty("startTimestamp", GameServer.time(now));
            booster.addProperty("endTimestamp", GameServer.time(now.plus(Duration.ofMinutes(event.getAsJsonObject("booster").get("durationMinutes").getAsLong()))));
            booster.add("multiplier", event.getAsJsonObject("booster").get("multiplier"));
            miner.boosters.add(booster);
        }
        return null;
    }

    /** Upgrades the rate ("speed") or the storage for tickets, up to the event's cap. */
    private JsonElement upgrade(Call c) throws RpcError {
        JsonObject event = event(c);
        Miner miner = miners(event).get(c.user.id);
        String type = c.required("upgrade");
        if (miner == null || !("speed".equals(type) || "storage".equals(type))) {
            throw new RpcError(GameServer.INVALID_PARAMS, "Nothing to upgrade");
        }
        JsonObject rules = event.getAsJsonObject(type);
        int done = "speed".equals(type) ? miner.speedUpgrades : miner.storageUpgrades;
        if (done >= rules.get("capCount").getAsInt()) {
            throw new RpcError(GameServer.INVALID_PARAMS, "Upgraded to the cap");
        }
        long price = (rules.get("costDefaultMicroToken").getAsLong() + done * rules.get("costIncreaseMicroToken").getAsLong()) / 1_000_000;
        if (c.user.tickets < price) {
            throw new RpcError(LottoMethods.NOT_ENOUGH_TICKETS, "Not enough tickets");
        }
        c.user.tickets -= price;
        Instant now = Instant.now();
        if ("speed".equals(type)) {
            // The session goes on at the new rate from what it has mined so far.
            long mined = miner.sessionMined(now);
            miner.speedUpgrades++;
            miner.sessionSpeed = speed(event, miner.speedUpgrades);
            miner.sessionStart = now.minusMillis(mined * 3_600_000 / miner.sessionSpeed);
            miner.rateSince = now;
        } else {
            miner.storageUpgrades++;
            miner.sessionSize = storage(event, miner.storageUpgrades);
        }
        return answer(c, event);
    }

    private JsonElement friends(Call c) throws RpcError {
        JsonObject event = event(c);
        Instant now = Instant.now();
        JsonArray friends = new JsonArray();
        for (Map.Entry<User, Miner> friend : friends(c, event).entrySet()) {
            JsonObject item = new JsonObject();
            item.add("user", c.server.users.player(friend.getKey()));
            item.addProperty("active", friend.getValue().sessionMined(now) < friend.getValue().sessionSize);
            friends.add(item);
        }
        JsonObject result = new JsonObject();
        result.add("friends", friends);
        return result;
    }

    /** The claim of each ended event the player mined: the activity id is the event id. */
    private JsonElement activities(Call c) {
        JsonArray activities = new JsonArray();
        for (JsonElement e : c.server.data.getAsJsonArray("miningEvents")) {
            JsonObject event = e.getAsJsonObject();
            Instant end = time(event, "endTimestamp");
            Miner miner = miners(event).get(c.user.id);
            if (miner == null || Instant.now().isBefore(end) || !claimable(event, miner)) {
                continue;
            }
            JsonArray tokens = new JsonArray();
            tokens.add(token(event, miner.closedSessionsMined + miner.sessionMined(end)));
            JsonObject rewards = new JsonObject();
            rewards.add("virtualTokens", tokens);
            JsonObject activity = new JsonObject();
            activity.addProperty("id", event.get("id").getAsInt());
            activity.addProperty("type", "mining_ended_claim");
            activity.addProperty("read", false);
            activity.addProperty("createdTimestamp", GameServer.time(end));
            activity.addProperty("isClaimed", miner.claimed);
            activity.add("rewards", rewards);
            activities.add(activity);
        }
        JsonObject result = new JsonObject();
        result.add("activities", activities);
        return result;
    }

    /** What a player mined in an event is claimed from the pool's minimum on. */
    private static boolean claimable(JsonObject event, Miner miner) {
        Instant end = time(event, "endTimestamp");
        return miner.closedSessionsMined + miner.sessionMined(end) >= event.getAsJsonObject("pool").get("minToClaimMicroToken").getAsLong();
    }

    private static JsonObject token(JsonObject event, long microTokens) {
        JsonObject token = new JsonObject();
        token.add("currency", event.get("currency"));
        token.addProperty("amountMicroToken", microTokens);
        return token;
    }

    /** Pays what the player mined in the ended event, in the event's currency, once. */
    private JsonElement claim(Call c) throws RpcError {
        int id = c.integer("activityId", 0);
        for (JsonElement e : c.server.data.getAsJsonArray("miningEvents")) {
            JsonObject event = e.getAsJsonObject();
            Miner miner = miners(event).get(c.user.id);
            Instant end = time(event, "endTimestamp");
            if (event.get("id").getAsInt() != id || miner == null || miner.claimed || Instant.now().isBefore(end)
                    || !claimable(event, miner)) {
                continue;
            }
            long mined = miner.closedSessionsMined + miner.sessionMined(end);
            long whole = mined / 1_000_000;
            switch (event.getAsJsonObject("currency").get("ticker").getAsString()) {
                case "GEM": c.user.gems += whole; break;
                case "TICKET": c.user.tickets += whole; break;
                case "MONEY": c.user.usdCents += mined / 10_000; break;
                default: break;
            }
            miner.claimed = true;
            JsonObject result = new JsonObject();
            result.add("reward", token(event, mined));
            return result;
        }
        throw new RpcError(GameServer.INVALID_PARAMS, "Nothing to claim");
    }
}
