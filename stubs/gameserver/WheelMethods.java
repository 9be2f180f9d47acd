package gameserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import gameserver.GameServer.Call;
import gameserver.GameServer.RpcError;

import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in game server (see GameServer): the daily wheel of data.json's "dailyReward". Each UTC day a
 * player has its free spins; more are bought with tickets. A spin draws one of the wheel's prizes
 * and pays it (tickets, cents, or booster minutes). The UTC days on which a player spun make their
 * streak: today is one day more than the days in a row up to yesterday, up to the 7 days of the
 * app's streak dialog: on its 7th day the wheel is the wheel of cash, unless data.json turns the wheel
 * of cash off. A rewarded ad gives a spin too.
 */
final class WheelMethods {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final int STREAK_DAYS = 7;

    /** One player's spins of the day. */
    private static final class Day {
        LocalDate date;
        int spins;
    }

    private final Map<Integer, Day> days = new HashMap<>();

    private WheelMethods() {
    }

    static void register(GameServer server) {
        WheelMethods wheel = new WheelMethods();
        server.on("dailyReward.getPrizes", wheel::getPrizes);
        server.on("dailyReward.claimPrize", wheel::claimPrize);
        server.on("dailyReward.buySpinUsingTickets", wheel::buySpin);
        server.onAd("view_to_get_extra_daily_reward_spins", c -> {
            wheel.day(c).spins++;
            return null;
        });
    }

    private static JsonObject settings(Call c) {
        return c.server.data.getAsJsonObject("dailyReward");
    }

    private Day day(Call c) {
        Day day = days.computeIfAbsent(c.user.id, id -> new Day());
        LocalDate today = LocalDate.now(ZoneOffset.UTC);
        if (!today.equals(day.date)) {
            day.date = today;
            day.spins = settings(c).get("freeSpins").getAsInt();
        }
        return day;
    }

    private JsonElement getPrizes(Call c) {
        JsonObject settings = settings(c);
        JsonObject daily = new JsonObject();
        daily.addProperty("spinsCountAvailable", day(c).spins);
        daily.addProperty("nextDailyRewardStartTimestamp",
                GameServer.time(LocalDate.now(ZoneOffset.UTC).plusDays(1).atStartOfDay().toInstant(ZoneOffset.UTC)));
        daily.addProperty("dailyRewardBonusSpinsAvailable", true);
        daily.add("dailyRewardBonusSpinsPriceTickets", settings.get("bonusSpinPriceTickets"));
        daily.add("dailyRewardBonusSpinsMethod", settings.get("bonusSpinMethod"));
        daily.add("wheelOfCashDisabled", settings.get("wheelOfCashDisabled"));
        JsonArray streak = new JsonArray();
        for (int i = 1; i <= STREAK_DAYS; i++) {
            JsonObject info = new JsonObject();
            info.addProperty("streakDay", i);
            streak.add(info);
        }
        int streakDay = streakDay(c.user);
        JsonObject result = new JsonObject();
        boolean wheelOfCash = streakDay == STREAK_DAYS && !settings.get("wheelOfCashDisabled").getAsBoolean();
        result.addProperty("wheelType", wheelOfCash ? "wheelOfCash" : "wheelOfFortune");
        result.add("prizes", settings.get("prizes"));
        result.addProperty("streakDays", streakDay);
        result.add("streakSpinsInfo", streak);
        result.add("dailyReward", daily);
        return result;
    }

    /** The player's day of the streak: one more than the days in a row up to yesterday with a spin. */
    private static int streakDay(User user) {
        int days = 1;
        for (LocalDate day = LocalDate.now(ZoneOffset.UTC).minusDays(1); user.spinDays.contains(day); day = day.minusDays(1)) {
            days++;
        }
        return Math.min(days, STREAK_DAYS);
    }

    private JsonElement claimPrize(Call c) throws RpcError {
        Day day = day(c);
        if (day.spins <= 0) {
            throw new RpcError(GameServer.INVALID_PARAMS, "No spins left today");
        }
        List<JsonObject> prizes = new ArrayList<>();
        for (Map.Entry<String, JsonElement> kind : settings(c).getAsJsonObject("prizes").entrySet()) {
            kind.getValue().getAsJsonArray().forEach(p -> prizes.add(p.getAsJsonObject()));
        }
        JsonObject prize = prizes.get(RANDOM.nextInt(prizes.size()));
        JsonObject amounts = prize.getAsJsonObject("reward");
        day.spins--;
        c.user.spinDays.add(day.date);
        JsonObject reward = new JsonObject();
        reward.add("type", prize.get("type"));
        reward.add("id", prize.get("id"));
        reward.addProperty("tickets", amounts.get("tickets").getAsInt());
        reward.addProperty("usdCents", amounts.get("usdCents").getAsInt());
        c.user.tickets += amounts.get("tickets").getAsInt();
        c.user.usdCents += amounts.get("usdCents").getAsInt();
        if ("booster".equals(prize.get("type").getAsString())) {
            int minutes = settings(c).get("boosterMinutes").getAsInt();
            reward.addProperty("boosterMinutes", minutes);
            c.user.boosterEndTimestamp = GameServer.time(Instant.now().plusSeconds(minutes * 60L));
        }
        JsonObject result = new JsonObject();
        result.add("reward", reward);
        return result;
    }

    private JsonElement buySpin(Call c) throws RpcError {
        int price = settings(c).get("bonusSpinPriceTickets").getAsInt();
        if (c.user.tickets < price) {
            throw new RpcError(LottoMethods.NOT_ENOUGH_TICKETS, "Not enough tickets");
        }
        c.user.tickets -= price;
        day(c).spins++;
        return new JsonObject();
    }
}
