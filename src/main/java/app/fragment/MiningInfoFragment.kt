/*
 * Shows an explanatory screen of mining steps. Each step view gets a title, a description and an
 * image from resources, and some steps are hidden depending on the upgrade type of the Mining it
 * was given. The Mining is held in a plain field set through newInstance or setMining. It is read
 * only while the views are built, so it must be set before onCreateView runs. The action button
 * and the balance bar's cross button lead away from the screen.
 */
package app.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.galvibex.android.app.R
import app.databinding.MiningHowItWorksBinding
import com.galvibex.android.app.model.mining.Mining

class MiningInfoFragment : Fragment() {

    companion object {
        fun newInstance(mining : Mining?): MiningInfoFragment {
            val fm = MiningInfoFragment()
            fm.setMining(mining)
            return fm
        }
    }

    /**
     * A null value hides no step, because the when below falls to its else branch.
     */
    private var mining : Mining? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) : View? {
        val binding = MiningHowItWorksBinding.inflate(inflater, container, false)

        // When no context is attached, the bare view is returned and no step views are filled in.
        context ?: return binding.root

        binding.viewModel = this

        setupInfoViews(binding)

        return binding.root
    }

    private fun setupInfoViews(binding : MiningHowItWorksBinding) {

        with(binding) {
            actionButton.setOnClickListener { goBack(it) }
            balanceBar.showCrossBtn(true, activity)

            infoStep2.setData(getString(R.string.text_mining_session), getString(R.string.description_mining_session), R.drawable.img_mining_session)

            infoStep4.setData(getString(R.string.text_reward_claiming_eligibility), getString(R.string.description_reward_claiming_eligibility), R.drawable.img_reward_claiming_eligibility)

            infoStep6.setData(getString(R.string.text_build_huge_team), getString(R.string.description_build_huge_team), R.drawable.img_huge_team)

            infoStep5.setData(getString(R.string.text_speed_up_the_mining), getString(R.string.description_speed_up_the_mining), R.drawable.img_mining_speed)

            infoHeader.setData(getString(R.string.text_keep_them_active), getString(R.string.description_keep_them_active), R.drawable.img_keep_them_active)

            infoStep1.setData(getString(R.string.text_mining_cap), getString(R.string.description_mining_cap), R.drawable.img_mining_cap)
            infoStep3.setData(getString(R.string.text_mining_upgrade), getString(R.string.description_mining_upgrade), R.drawable.img_mining_upgrade)

            // FRIENDS hides only infoStep3, the mining upgrade step. CURRENCIES hides infoHeader
            // and infoStep6, the keep-active and huge-team steps. A null Mining or any other type
            // leaves all seven views visible.
            when (mining?.miningUpgradeType) {
                Mining.Companion.MiningUpgradeType.FRIENDS -> {
                    infoStep3.visibility = View.GONE
                }
                Mining.Companion.MiningUpgradeType.CURRENCIES -> {
                    infoHeader.visibility = View.GONE
                    infoStep6.visibility = View.GONE
                }
                else -> {}
            }
        }
    }


    /**
     * Delegates to the activity's back handling, and does nothing when the fragment is detached.
     */
    private fun goBack(view: View?) {
        activity?.onBackPressed()
    }


    /**
     * Emptied in onDestroyView; nothing in this class adds entries.
     */
    @JvmField
    val viewCache = mutableMapOf<Int, View>()

    fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * It has an effect only if called before the views are created, since setupInfoViews reads the
     * field once.
     */
    fun setMining(mining: Mining?) {
        this.mining = mining
    }
}
