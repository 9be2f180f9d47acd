/*
 * Shows a promo screen for the arc8 app and token website with a back button, an arc8 app button
 * and a website button. onCreateView inflates the layout, passes the fragment to the layout's
 * viewModel variable and calls setupButtons. setupButtons gives each button a PressEffectListener
 * for touch feedback and a click handler. The arc8 button goes through onArc8Clicked to
 * launchArc8App, which launches the package or opens its store listing depending on the install
 * check.
 */
package app.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.databinding.AboutGmeeTokenBinding as TokenInfoBinding
import app.util.AppUtils
import com.galvibex.android.app.view.touch_listener.PressEffectListener

class Arc8PromoFragment : Fragment() {
    /**
     * The same package id is passed to all three AppUtils calls, so changing it means changing all
     * three.
     */
    private fun launchArc8App() {
        val pm = requireContext().packageManager
        if (AppUtils.isPackageInstalled("com.gamee.arc8.android.app", pm)) {
            AppUtils.launchPackageWithUri("", "com.gamee.arc8.android.app", requireContext())
        } else {
            AppUtils.openStoreListing("com.gamee.arc8.android.app", requireContext())
        }
    }

    private fun setupButtons(b: TokenInfoBinding) {
        b.back.run {
            setOnTouchListener(PressEffectListener(this, PressEffectListener.Type.BUTTON))
            setOnClickListener { goBack(it) }
        }

        b.getArc8AppBtn.run {
            setOnTouchListener(PressEffectListener(this, PressEffectListener.Type.BUTTON))
            setOnClickListener { this@Arc8PromoFragment.onArc8Clicked(it) }
        }

        b.visitWebsiteBtn.run {
            setOnTouchListener(PressEffectListener(this, PressEffectListener.Type.BUTTON))
            setOnClickListener { openWebsite(it) }
        }
    }

    @Suppress("UNUSED_PARAMETER")
    private fun goBack(v: View) {
        // Hands the press to the host activity's back handling, so where this leads depends on
        // that activity's back stack.
        requireActivity().onBackPressed()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onArc8Clicked(v: View) {
        launchArc8App()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun openWebsite(v: View) {
        AppUtils.openCustomTab(requireContext(), "http://token.example/")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = TokenInfoBinding.inflate(inflater, container, false)

        // Without a context the root is returned with no viewModel and no listeners, so its
        // buttons do nothing.
        if (context == null) return binding.root

        binding.viewModel = this

        setupButtons(binding)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
