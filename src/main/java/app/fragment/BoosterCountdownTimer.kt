/*
 * Counts down in one-second steps, writing the remaining minutes into quantityText and seconds
 * into descriptionText as two-digit numbers; finishing does nothing.
 */
package app.fragment

import android.os.CountDownTimer
import app.databinding.BoosterBinding
import java.util.Locale

class BoosterCountdownTimer(private val binding: BoosterBinding, millisInFuture: Long):
    CountDownTimer(millisInFuture, 1000) {

    override fun onTick(millisUntilFinished: Long) {
        val seconds = millisUntilFinished / 1000 % 60
        // E.g. 3,725,000 ms gives 62 % 60 = 2 minutes and 5 seconds, so whole hours are dropped.
        val minutes = millisUntilFinished / (1000 * 60) % 60

        binding.quantityText.text = String.format(Locale.ENGLISH, "%02d", minutes)
        binding.descriptionText.text = String.format(Locale.ENGLISH, "%02d", seconds)
    }

    override fun onFinish() {}
}
