package app.lotto.prizes

import com.galvibex.android.app.model.Lotto

/**
 * The lotto part of the prizes list. Its rows (LottoAdapter) hand the chance the user taps to a
 * LottoClickCallback.
 */
class LottoPrizesSection {

    interface LottoClickCallback {
        fun onLottoSelected(lotto: Lotto)
    }
}
