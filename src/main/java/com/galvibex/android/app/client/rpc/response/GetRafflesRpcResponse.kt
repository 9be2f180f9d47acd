/*
 * Models a raffle listing result with two raw lists, active raffles and raffles awaiting a reward
 * claim, plus three filtered views over them. Each view is a getter that walks one raw list on
 * every read and returns a fresh list of the raffles passing a Raffle type check, keeping their
 * original order.
 */
package com.galvibex.android.app.client.rpc.response

import com.galvibex.android.app.model.Raffle
import com.google.gson.annotations.SerializedName

class GetRafflesRpcResponse : BaseJsonRpcResponse() {
    @SerializedName("result")
    var result: Result? = null

    class Result {
        @SerializedName("active")
        var active = arrayListOf<Raffle>()

        @SerializedName("toClaimReward")
        var toClaimReward = arrayListOf<Raffle>()

        /**
         * Rebuilt on each access, so reading it repeatedly creates a new list each time, and
         * changes to the returned list never reach active.
         */
        val activeInstantMoneyRaffles: ArrayList<Raffle> get() {
            val activeInstantMoneyRaffles = arrayListOf<Raffle>()
            for (raffle in active) {
                if (raffle.isInstantMoneyType()) {
                    activeInstantMoneyRaffles.add(raffle)
                }
            }
            return activeInstantMoneyRaffles
        }

        val supportedActive: ArrayList<Raffle> get() {
            val supportedRaffles = arrayListOf<Raffle>()
            for (raffle in active) {
                if (raffle.isSupportedType()) {
                    supportedRaffles.add(raffle)
                }
            }
            return supportedRaffles
        }

        val supportedToClaimReward: ArrayList<Raffle> get() {
            val supportedRaffles = arrayListOf<Raffle>()
            for (raffle in toClaimReward) {
                if (raffle.isSupportedType()) {
                    supportedRaffles.add(raffle)
                }
            }
            return supportedRaffles
        }
    }
}
