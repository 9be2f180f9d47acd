/*
 * Holds the reply to a lotto claim: the chosen numbers, a bonus number, the claimed reward and the
 * lotto itself.
 */
package com.galvibex.android.app.client.rpc.response

import com.galvibex.android.app.model.Lotto
import com.galvibex.android.app.model.LottoClaimedReward
import com.google.gson.annotations.SerializedName

class ClaimLottoRpcResponse : BaseJsonRpcResponse() {

    @SerializedName("result")
    var result: Result? = null

    class Result {
        @SerializedName("chosenNumbers")
        var chosenNumbers: ArrayList<Int> = ArrayList()

        /**
         * Stays 0 when the key is absent.
         */
        @SerializedName("chosenBonusNumber")
        var chosenBonusNumber = 0

        /**
         * Reading this before Gson has set it throws UninitializedPropertyAccessException, and the
         * same applies to lotto.
         */
        @SerializedName("reward")
        lateinit var reward: LottoClaimedReward

        @SerializedName("lotto")
        lateinit var lotto: Lotto
    }
}
