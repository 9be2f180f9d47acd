package com.galvibex.android.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The prizes of a wheel (daily wheel, contest draw), grouped by kind. Each prize is one slice.
 */
public class TicketAndMoneyPrize {

    @SerializedName("tickets")
    private ArrayList<Prize> tickets = new ArrayList<>();

    @SerializedName("money")
    private ArrayList<Prize> money = new ArrayList<>();

    @SerializedName("booster")
    private ArrayList<Prize> booster = new ArrayList<>();

    @SerializedName("gmeeToken")
    private ArrayList<Prize> gmeeToken = new ArrayList<>();

    public ArrayList<Prize> getTickets() {
        return tickets;
    }

    public ArrayList<Prize> getMoney() {
        return money;
    }

    public ArrayList<Prize> getBooster() {
        return booster;
    }

    public ArrayList<Prize> getGmeeToken() {
        return gmeeToken;
    }

    /**
     * One slice; its id is the id of the Reward that a claim answers when the wheel stops on it.
     */
    public static class Prize {

        @SerializedName("id")
        private int id;

        /**
         * "tickets", "money", "booster" or "gmeeToken", as Reward.type.
         */
        @SerializedName("type")
        private String type;

        @SerializedName("reward")
        private PrizeReward reward;

        public int getId() {
            return id;
        }

        public PrizeReward getReward() {
            return reward;
        }

        public boolean isBooster() {
            return "booster".equals(type);
        }

        public boolean isGmee() {
            return "gmeeToken".equals(type);
        }
    }

    /**
     * The amounts a slice shows.
     */
    public static class PrizeReward {

        @SerializedName("tickets")
        private int tickets;

        @SerializedName("usdCents")
        private int usdCents;

        @SerializedName("gmeeTokenCents")
        private int gmeeTokenCents;

        public int getTickets() {
            return tickets;
        }

        public int getUsdCents() {
            return usdCents;
        }

        public int getGmeeTokenCents() {
            return gmeeTokenCents;
        }
    }
}
