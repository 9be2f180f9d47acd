/*
 * Shows an info screen with a balance header and a "get stamp" button. Pressing the button sets
 * RESULT_OK on the host activity and finishes it, which returns that result to whatever started
 * it.
 */
package app.fragment

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.databinding.AbstractHowDrawWorksBinding
import com.galvibex.android.app.view.touch_listener.PressEffectListener

class StampFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = AbstractHowDrawWorksBinding.inflate(inflater, container, false)
        // Without a context the layout is returned and the button is not wired.
        if (context == null) {
            return binding.root
        }
        bindStampButton(binding)
        return binding.root
    }

    private fun bindStampButton(binding: AbstractHowDrawWorksBinding) {
        // Adds a visual press effect on touch; clicks still go to the click listener set below.
        binding.getStampBtn.setOnTouchListener(PressEffectListener(binding.getStampBtn, PressEffectListener.Type.BUTTON))
        binding.userBalanceView.showCrossBtn(true, activity)
        binding.userBalanceView.showSecondRow(false)
        binding.getStampBtn.setOnClickListener {
            // The "!!" throws if the fragment has been detached from its activity when the click
            // arrives.
            val activity = activity!!
            activity.setResult(Activity.RESULT_OK)
            activity.finish()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        fun newInstance(): StampFragment {
            return StampFragment()
        }
    }
}
