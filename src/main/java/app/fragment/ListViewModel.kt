/*
 * Shows the scrollable list of levels, backed by a LevelsViewModel scoped to this fragment.
 * onCreateView binds the view model, sets up the balance header and RecyclerView, and requests the
 * levels. It then observes the results; the view model supplies the data while the fragment owns
 * the adapter. setupViews must run before observeViewModel, because LevelsListCallback writes into
 * the lateinit adapter.
 */
package app.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.galvibex.android.app.adapter.LevelAdapter
import com.galvibex.android.app.model.Profile
import app.viewmodel.LevelsViewModel
import app.databinding.AbstractMultiplierBinding
import app.ads.ItemAnimator

class ListViewModel : Fragment() {

    private lateinit var viewModel: LevelsViewModel
    /**
     * Public so LevelsListCallback can push items into it; it is assigned in setupViews.
     */
    lateinit var adapter: LevelAdapter


    private fun setupViews(binding: AbstractMultiplierBinding) {
        binding.userBalanceView.showBackBtn(true, activity)
        binding.userBalanceView.showPlusBtn()
        binding.userBalanceView.setParent(viewLifecycleOwner)

        // The adapter starts with the logged-in user's level, or 0 when nobody is logged in.
        adapter = LevelAdapter(context, Profile.getLoggedInUser()?.level ?: 0)
        binding.list.adapter = adapter
        binding.list.setHasFixedSize(false)
        binding.list.layoutManager = LinearLayoutManager(context)
        binding.list.itemAnimator = ItemAnimator()
    }

    private fun observeViewModel(binding: AbstractMultiplierBinding) {
        viewModel.loadingState.observe(viewLifecycleOwner, LevelObserver(NoOpBooleanCallback))
        viewModel.levels.observe(viewLifecycleOwner, LevelObserver(LevelsListCallback(binding, this)))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewModel = ViewModelProviders.of(this).get(LevelsViewModel::class.java)

        val binding = AbstractMultiplierBinding.inflate(inflater, container, false)
        // Without a context the bare root is returned, and no adapter is created or data
        // requested.
        if (context == null) return binding.root

        binding.multiplierViewModel = this
        binding.multiplierData = viewModel

        setupViews(binding)

        // Loading before observing is fine, because LiveData delivers its latest value when an
        // observer is added.
        viewModel.loadLevels()
        observeViewModel(binding)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    companion object {

        fun newInstance() = ListViewModel()

        @JvmStatic
        fun getViewModel(listFragment: ListViewModel) = listFragment.viewModel
    }
}
