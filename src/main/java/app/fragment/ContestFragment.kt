/*
 * Displays one Contest handed over through the fragment arguments. newInstance stores the contest
 * in a Bundle. onCreateView reads it back, binds the fragment to the inflated layout and fills
 * three text views, hiding each one whose field is null. Tapping the view that shows the url opens
 * that url in a custom tab.
 */
package app.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.galvibex.android.app.model.Contest
import app.databinding.ContestInfoFragmentBinding
import app.util.AppUtils

class ContestFragment : Fragment() {
    private var contest: Contest? = null

    /**
     * Sets up the balance bar first: it is tied to the view lifecycle, the profile is hidden and
     * the close button is shown with the host activity. Then name, description and url are copied
     * into linkText, titleText and descriptionText in that order.
     */
    private fun bindContest(binding: ContestInfoFragmentBinding, contest: Contest?) {
        binding.userBalanceView.setParent(viewLifecycleOwner)
        binding.userBalanceView.showProfile(false)
        binding.userBalanceView.showCrossBtn(true, activity)
        binding.linkText.text = contest?.name
        binding.titleText.text = contest?.description
        binding.descriptionText.text = contest?.url
        // A null field sets its view to GONE, so it takes no space in the layout.
        if (contest?.name == null) {
            binding.linkText.visibility = View.GONE
        }
        if (contest?.description == null) {
            binding.titleText.visibility = View.GONE
        }
        if (contest?.url == null) {
            binding.descriptionText.visibility = View.GONE
        }
        binding.descriptionText.setOnClickListener { AppUtils.openCustomTab(context, contest?.url) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding: ContestInfoFragmentBinding
        binding = ContestInfoFragmentBinding.inflate(inflater, container, false)
        // With no attached context the bare layout is returned, and the arguments are never read.
        if (context == null) {
            return binding.root
        }
        // Throws if the arguments are missing or hold no Contest under EXTRA_CONTEST, so the
        // fragment must come from newInstance with a non-null contest.
        contest = arguments!!.getParcelable<Contest>(EXTRA_CONTEST)!!
        binding.contestData = this
        bindContest(binding, contest)
        return binding.root
    }

    companion object {
        private const val EXTRA_CONTEST = "extra_contest"

        /**
         * Accepts null, but onCreateView requires a non-null value under this key.
         */
        fun newInstance(contest: Contest?): ContestFragment {
            val fragment = ContestFragment()
            val bundle = Bundle().also {
                it.putParcelable(EXTRA_CONTEST, contest)
            }
            fragment.arguments = bundle
            return fragment
        }
    }
}
