/*
 * Shows the achievements screen. onCreateView binds the layout and header, registers observers on
 * the view model's loading flag and achievement list, then asks the view model to load. The view
 * model holds the shared state, and observers tied to the view lifecycle switch between the
 * loading and content views and refill the list.
 */
package app.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.databinding.AchievementsFragmentBinding
import app.viewmodel.AchievementsViewModel
import com.galvibex.android.app.R

class AchievementsFragment : Fragment() {

    private lateinit var viewModel: AchievementsViewModel

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // ViewModelProviders.of(this) scopes the view model to this fragment, so it is kept across
        // configuration changes while the fragment lives.
        viewModel = ViewModelProviders.of(this).get(
            AchievementsViewModel::class.java)

        val binding = AchievementsFragmentBinding.inflate(inflater, container, false)
        // With no attached context, the bare inflated view is returned and nothing is bound,
        // observed or loaded.
        context ?: return binding.root

        binding.setAchievementsViewModel(this)
        binding.setAchievementsData(viewModel)

        bindHeader(binding)
        observeViewModel(binding)

        // Loading is triggered only after the observers are in place, so their updates drive the
        // views.
        viewModel.loadAchievements()

        return binding.root
    }

    private fun observeViewModel(binding: AchievementsFragmentBinding) {
        // True shows only the loading view and false only the content view, so the two are never
        // visible at once.
        viewModel.loadingState.observe(viewLifecycleOwner, Observer { isLoading: Boolean ->
            if (isLoading) {
                binding.loadingView.visibility = View.VISIBLE
                binding.contentView.visibility = View.GONE
            } else {
                binding.loadingView.visibility = View.GONE
                binding.contentView.visibility = View.VISIBLE
            }
        })

        viewModel.achievements.observe(viewLifecycleOwner, Observer {
            // The data is replaced first, then the adapter is told the whole set changed so every
            // row redraws.
            binding.achievementsView.setData(it, true)
            binding.achievementsView.adapter.notifyDataSetChanged()
        })
    }

    fun bindHeader(binding: AchievementsFragmentBinding) {
        binding.backActionBar.setData(activity!!, binding.actionBarData, null)
        binding.backActionBar.setTitle(context!!.getString(R.string.text_your_achievements))
    }
}
