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
 * Stand-in game server (see GameServer): squads. A player's squad is the players who signed up with
 * their referral code (User.referredBy). Each new member pays the owner data.json's
 * squad.newMemberTickets and newMemberUsdCents (the squad info's reward per new member) once, when
 * the squad info first lists them as new. They stay listed as new until the app's popup chain has
 * read them: its batch (PopupManager) asks for the squad info with contest.getAllWinners or
 * battle.claimAll, while the dashboard's batches read it too and show no popup;
 * afterwards the owner earns squad.percentageSquadTicketsReward percent of the tickets each member
 * gains, which user.claimSquadReward pays out.
 */
final class SquadMethods {

    /**
     * What the server keeps of a squad member: when they joined, their tickets at the last payout,
     * and whether the popup chain has read them.
     */
    private static final class Member {
        final Instant joined = Instant.now();
        long ticketsCounted;
        boolean shown;

        Member(User user) {
            ticketsCounted = user.tickets;
        }
    }

    /** Members the squad info has listed, by owner id, then member id. */
    private final Map<Integer, Map<Integer, Member>> known = new HashMap<>();

    private SquadMethods() {
    }

    static void register(GameServer server) {
        SquadMethods squads = new SquadMethods();
        server.on("user.getSquadInfo", squads::info);
        server.on("user.getInvitedUsersUsingReferral", squads::invited);
        server.on("user.claimSquadReward", c -> {
            JsonObject result = new JsonObject();
            result.addProperty("ticketsReward", squads.claim(c));
            return result;
        });
    }

    /** The players who signed up with this player's referral code. */
    static List<User> members(GameServer server, User owner) {
        List<User> members = new ArrayList<>();
        for (int id = 1; server.users.byId(id) != null; id++) {
            User user = server.users.byId(id);
            if (Integer.valueOf(owner.id).equals(user.referredBy)) {
                members.add(user);
            }
        }
        return members;
    }

    private static JsonObject settings(Call c) {
        return c.server.data.getAsJsonObject("squad");
    }

    private Map<Integer, Member> known(User owner) {
        return known.computeIfAbsent(owner.id, id -> new HashMap<>());
    }

    /** The team earnings not yet claimed: the owner's share of the tickets members gained since. */
    private long earnings(Call c) {
        long percent = settings(c).get("percentageSquadTicketsReward").getAsLong();
        long tickets = 0;
        for (User member : members(c.server, c.user)) {
            Member m = known(c.user).get(member.id);
            if (m != null) {
                tickets += Math.max(0, member.tickets - m.ticketsCounted) * percent / 100;
            }
        }
        return tickets;
    }

    private JsonElement info(Call c) {
        JsonObject settings = settings(c);
        JsonArray newMembers = new JsonArray();
        long earnings = earnings(c);
        boolean popupChain = c.batch.contains("contest.getAllWinners") || c.batch.contains("battle.claimAll");
        int joined = 0;
        for (User member : members(c.server, c.user)) {
            if (!known(c.user).containsKey(member.id)) {
                known(c.user).put(member.id, new Member(member));
                joined++;
            }
            Member m = known(c.user).get(member.id);
            if (!m.shown) {
                newMembers.add(c.server.users.player(member));
                m.shown = popupChain;
            }
        }
        long tickets = settings.get("newMemberTickets").getAsLong();
        long cents = settings.get("newMemberUsdCents").getAsLong();
        c.user.tickets += joined * tickets;
        c.user.usdCents += joined * cents;
        JsonObject squadSettings = new JsonObject();
        for (String name : new String[]{"percentageSquadTicketsReward", "referralUsersDailyLimit", "offlineBonusRewardTickets",
                "offlineBonusMaxHours", "referralMinimumGameLevelForActivation"}) {
            squadSettings.add(name, settings.get(name));
        }
        JsonObject result = new JsonObject();
        result.add("squadSettings", squadSettings);
        result.addProperty("squadMembersCount", known(c.user).size());
        result.addProperty("ticketsRewardFromNewSquadMembers", tickets);
        result.addProperty("moneyUsdCentsRewardFromNewSquadMembers", cents);
        result.addProperty("ticketsReward", earnings);
        result.addProperty("todayReferralRewardLimitReached", false);
        result.add("newSquadMembers", newMembers);
        return result;
    }

    private JsonElement invited(Call c) {
        long percent = settings(c).get("percentageSquadTicketsReward").getAsLong();
        JsonArray users = new JsonArray();
        for (User member : members(c.server, c.user)) {
            Member m = known(c.user).get(member.id);
            JsonObject item = new JsonObject();
            item.add("user", c.server.users.player(member));
            item.addProperty("dateRegistered", GameServer.time(m == null ? Instant.now() : m.joined));
            item.addProperty("ticketsReward", m == null ? 0 : Math.max(0, member.tickets - m.ticketsCounted) * percent / 100);
            item.addProperty("iFollow", false);
            users.add(item);
        }
        JsonObject result = new JsonObject();
        result.add("users", users);
        return result;
    }

    /** Pays the team earnings and counts the members' tickets from here on. */
    private long claim(Call c) throws RpcError {
        long tickets = earnings(c);
        if (tickets == 0) {
            throw new RpcError(GameServer.INVALID_PARAMS, "No team earnings to claim");
        }
        for (User member : members(c.server, c.user)) {
            Member m = known(c.user).get(member.id);
            if (m != null) {
                m.ticketsCounted = member.tickets;
            }
        }
        c.user.tickets += tickets;
        return tickets;
    }
}
