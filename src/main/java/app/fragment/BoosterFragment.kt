/*
 * Shows a booster screen whose two fields count down to the end time stored in AppPrefs under the
 * booster end timestamp key. onCreateView inflates the binding, wires the back and close buttons,
 * both of which finish the host activity, and starts a BoosterCountdownTimer that updates the same
 * binding; onDestroyView cancels it. The fields are also filled directly before the timer starts.
 */
package app.fragment

import android.graphics.Bitmap
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.galvibex.android.app.R
import app.databinding.BoosterBinding
import app.util.AppPrefs
import app.util.DateUtils
import com.galvibex.android.app.view.touch_listener.PressEffectListener
import app.viewmodel.LocalStore
import java.util.Locale

class BoosterFragment : Fragment() {

    private lateinit var viewModel: LocalStore

    /**
     * Kept so onDestroyView can cancel it; null before startCountdown and after the view is
     * destroyed.
     */
    private var countDownTimer: CountDownTimer? = null

    /*

    Setup views

    */

    private fun setupButtons(binding: BoosterBinding) {

        binding.backBtn.setOnTouchListener(PressEffectListener(binding.backBtn, PressEffectListener.Type.BUTTON));
        binding.backBtn.setOnClickListener{ v -> onBackClicked(v) }
        binding.closeBtn.setOnTouchListener(PressEffectListener(binding.closeBtn, PressEffectListener.Type.BUTTON));
        binding.closeBtn.setOnClickListener{ v -> onCloseClicked(v) }
        // Text only, without an image
        binding.priceView.setText(getString(R.string.description_you_received_a_booster), null as Bitmap?)
    }

    private fun startCountdown(binding: BoosterBinding) {

        // The end timestamp is read twice, once for the timer length and again below, so the two
        // remaining-time values can differ by the time between the calls.
        countDownTimer = BoosterCountdownTimer(binding,
            DateUtils.getMillisLeft(AppPrefs.get("pref_user_booster_end_timestamp", null))
        )

        // Same arithmetic as BoosterCountdownTimer.onTick, e.g. 90,000 ms shows 01 and 30.
        val millisLeft = DateUtils.getMillisLeft(AppPrefs.get("pref_user_booster_end_timestamp", null))
        val seconds = millisLeft / 1000 % 60
        val minutes = millisLeft / (1000 * 60) % 60

        binding.quantityText.text = String.format(Locale.ENGLISH, "%02d", minutes)
        binding.descriptionText.text = String.format(Locale.ENGLISH, "%02d", seconds)

        countDownTimer!!.start()
    }

    /*

    On created and binding stuff

    */

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        viewModel = ViewModelProviders.of(this).get(LocalStore::class.java)

        val binding = BoosterBinding.inflate(inflater, container, false)

        // With no attached context the bare layout is returned, without buttons or a countdown.
        if (context == null) {
            return binding.root
        }

        binding.this_ = this

        setupButtons(binding)
        startCountdown(binding)

        return binding.root
    }

    override fun onDestroyView() {
        // The timer holds the binding, so cancelling here stops later ticks from writing into
        // views that are being destroyed.
        countDownTimer?.cancel()
        countDownTimer = null
        super.onDestroyView()
    }

    /*

    Input Events

    */

    private fun onBackClicked(view: View) {
        activity!!.finish()
    }

    private fun onCloseClicked(view: View) {
        activity!!.finish()
    }

    /*

    Factory

    */

    companion object {
        fun create(): BoosterFragment {
            return BoosterFragment()
        }
    }

}
