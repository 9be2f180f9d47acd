/*
 * Shows a table of lotto prize tiers from a prizes list that must be assigned before the view is
 * created. When a context is attached, onCreateView hands the binding to bindPrizes. bindPrizes
 * fills eight rows, each tied to one list index, then sets up the balance bar and back button.
 * Each row gets a ball graphic and, for indexes 7 to 2, a match label. A row reveals a money or
 * tickets amount only when that amount is positive.
 */
package app.fragment

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.databinding.LottoPrizesBinding
import app.util.AppUtils
import com.galvibex.android.app.R
import com.galvibex.android.app.model.LottoPrize

class LottoPrizesFragment : Fragment() {

    /**
     * newInstance leaves prizes unset; the caller must assign it before the view is created, or
     * bindPrizes closes the screen.
     */
    companion object {

        fun newInstance(): LottoPrizesFragment {
            return LottoPrizesFragment()
        }
    }

    /**
     * Read at indexes 0 through 7, so it needs at least eight entries; index 7 is the
     * five-plus-bonus tier and index 0 the zero-ball tier.
     */
    lateinit var prizes: ArrayList<LottoPrize>

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?): View {
        val binding = LottoPrizesBinding.inflate(inflater, container, false)
        context ?: return binding.root

        bindPrizes(binding)

        return binding.root
    }

    private fun bindPrizes(binding: LottoPrizesBinding) {
        // If prizes was never assigned, a back press closes the screen and the inflated layout is
        // returned unfilled.
        if (!::prizes.isInitialized) {
            activity?.onBackPressed()
            return
        }

        binding.titleText.text = Html.fromHtml(requireContext().getString(R.string.text_pick_yout_luck_numbers_title))

        // Index 7 is the top tier: the label reads five matches plus the bonus text, and the
        // graphic shows five balls with the bonus flag true.
        binding.matchText7.text = getString(R.string.text_x_matches, 5) + " + " + getString(R.string.text_bonus)
        binding.ballsView7.setData(5, true)
        // Money is held in US cents and formatted by AppUtils; a zero or negative amount leaves
        // the container's visibility untouched. For example, moneyUsdCents 0 with ticketsCount 2
        // shows only the tickets container, reading 2.
        if (prizes[7].moneyUsdCents > 0) {
            binding.moneyContainer7.visibility = View.VISIBLE
            binding.moneyText7.text = AppUtils.formatCurrency(prizes[7].moneyUsdCents)
        }
        if (prizes[7].ticketsCount > 0) {
            binding.ticketsContainer7.visibility = View.VISIBLE
            binding.ticketsText7.text = prizes[7].ticketsCount.toString()
        }

        binding.matchText6.text = getString(R.string.text_x_matches, 5)
        binding.ballsView6.setData(5, false)
        if (prizes[6].moneyUsdCents > 0) {
            binding.moneyContainer6.visibility = View.VISIBLE
            binding.moneyText6.text = AppUtils.formatCurrency(prizes[6].moneyUsdCents)
        }
        if (prizes[6].ticketsCount > 0) {
            binding.ticketsContainer6.visibility = View.VISIBLE
            binding.ticketsText6.text = prizes[6].ticketsCount.toString()
        }

        // Rows step down in pairs: index 5 is four plus bonus and index 4 plain four, then indexes
        // 3 and 2 carry no bonus.
        binding.matchText5.text = getString(R.string.text_x_matches, 4) + " + " + getString(R.string.text_bonus)
        binding.ballsView5.setData(4, true)
        if (prizes[5].moneyUsdCents > 0) {
            binding.moneyContainer5.visibility = View.VISIBLE
            binding.moneyText5.text = AppUtils.formatCurrency(prizes[5].moneyUsdCents)
        }
        if (prizes[5].ticketsCount > 0) {
            binding.ticketsContainer5.visibility = View.VISIBLE
            binding.ticketsText5.text = prizes[5].ticketsCount.toString()
        }

        binding.matchText4.text = getString(R.string.text_x_matches, 4)
        binding.ballsView4.setData(4, false)
        if (prizes[4].moneyUsdCents > 0) {
            binding.moneyContainer4.visibility = View.VISIBLE
            binding.moneyText4.text = AppUtils.formatCurrency(prizes[4].moneyUsdCents)
        }
        if (prizes[4].ticketsCount > 0) {
            binding.ticketsContainer4.visibility = View.VISIBLE
            binding.ticketsText4.text = prizes[4].ticketsCount.toString()
        }

        binding.matchText3.text = getString(R.string.text_x_matches, 3)
        binding.ballsView3.setData(3, false)
        if (prizes[3].moneyUsdCents > 0) {
            binding.moneyContainer3.visibility = View.VISIBLE
            binding.moneyText3.text = AppUtils.formatCurrency(prizes[3].moneyUsdCents)
        }
        if (prizes[3].ticketsCount > 0) {
            binding.ticketsContainer3.visibility = View.VISIBLE
            binding.ticketsText3.text = prizes[3].ticketsCount.toString()
        }

        binding.matchText2.text = getString(R.string.text_x_matches, 2)
        binding.ballsView2.setData(2, false)
        if (prizes[2].moneyUsdCents > 0) {
            binding.moneyContainer2.visibility = View.VISIBLE
            binding.moneyText2.text = AppUtils.formatCurrency(prizes[2].moneyUsdCents)
        }
        if (prizes[2].ticketsCount > 0) {
            binding.ticketsContainer2.visibility = View.VISIBLE
            binding.ticketsText2.text = prizes[2].ticketsCount.toString()
        }

        // Rows 1 and 0 get no match label here, only the ball graphic with one or zero balls.
        binding.ballsView1.setData(1, false)
        if (prizes[1].moneyUsdCents > 0) {
            binding.moneyContainer1.visibility = View.VISIBLE
            binding.moneyText1.text = AppUtils.formatCurrency(prizes[1].moneyUsdCents)
        }
        if (prizes[1].ticketsCount > 0) {
            binding.ticketsContainer1.visibility = View.VISIBLE
            binding.ticketsText1.text = prizes[1].ticketsCount.toString()
        }

        binding.ballsView0.setData(0, false)
        if (prizes[0].moneyUsdCents > 0) {
            binding.moneyContainer0.visibility = View.VISIBLE
            binding.moneyText0.text = AppUtils.formatCurrency(prizes[0].moneyUsdCents)
        }
        if (prizes[0].ticketsCount > 0) {
            binding.ticketsContainer0.visibility = View.VISIBLE
            binding.ticketsText0.text = prizes[0].ticketsCount.toString()
        }

        // The balance bar is given the view lifecycle owner and the host activity, with its cross
        // button switched on.
        binding.balanceBar.setParent(viewLifecycleOwner)
        binding.balanceBar.showCrossBtn(true, activity)
        // The back button takes the same back-press route used when prizes is missing.
        binding.backButton.setOnClickListener { requireActivity().onBackPressed() }
    }
}
