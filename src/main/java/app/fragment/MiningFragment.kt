/*
 * Shows a list of mining events loaded through a view model, or jumps straight to a detail screen
 * when there is exactly one. onCreateView builds the binding, wires the list and registers the
 * loadingState observer before asking the view model to load. When loading ends, the observer
 * reads viewModel.miningEvents directly, so that list must already be filled before loadingState
 * turns false. An empty result shows a notification-permission prompt, and a granted permission
 * result triggers another load.
 */
package app.fragment

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import app.ads.ItemAnimator
import app.adapter.BindingAdapter2
import com.galvibex.android.app.adapter.base.ListItem
import app.mining.MiningEventItem
import app.databinding.MiningListBinding
import app.util.AppUtils
import app.viewmodel.MiningViewModel2
import com.galvibex.android.app.common.AppLinks
import com.galvibex.android.app.model.mining.Mining
import com.galvibex.android.app.ui.activity.MiningActivity

class MiningFragment : Fragment() {
    companion object {
        fun create(): MiningFragment {
            return MiningFragment()
        }
    }

    /**
     * Created lazily once per fragment instance, so it outlives any single view binding and is
     * reattached to each new list.
     */
    private val adapter: BindingAdapter2<ListItem<*>> by lazy { BindingAdapter2<ListItem<*>>() }
    /**
     * Assigned at the start of onCreateView; the permission callback and the observer both expect
     * it to be set.
     */
    private lateinit var viewModel: MiningViewModel2

    private fun setupViews(binding: MiningListBinding) {
        binding.balanceBar.showCrossBtn(true, activity)
        binding.miningList.adapter = adapter
        binding.miningList.setHasFixedSize(true)
        binding.miningList.layoutManager = LinearLayoutManager(context)
        binding.miningList.itemAnimator = ItemAnimator()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        viewModel = ViewModelProviders.of(this)[MiningViewModel2::class.java]
        val binding = MiningListBinding.inflate(inflater, container, false)

        // Without a context the bare root view is returned with no setup, no observer and no load.
        if (context == null) {
            return binding.root
        }
        binding.miningItem = this
        // setupViews
        setupViews(binding)
        // observeData
        observeData(binding)
        viewModel.loadMiningEvents()
        return binding.root
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Reloads only when the request code matches and the first result is granted; an empty
        // grantResults array is skipped.
        if (requestCode == AppLinks.permissionRequestCode && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            viewModel.loadMiningEvents()
        }
    }

    private fun observeData(binding: MiningListBinding) {
        viewModel.loadingState.observe(viewLifecycleOwner, { loading: Boolean ->
            if (loading) {
                binding.loadingView.visibility = View.VISIBLE
                binding.miningList.visibility = View.GONE
            } else {
                // With exactly one event, MiningActivity opens for it and the host activity
                // finishes, so the loading view is never swapped for the list.
                if (viewModel.miningEvents.size == 1) {
                    context?.let {
                        MiningActivity.start(it, viewModel.miningEvents[0])
                        activity?.finish()
                    }
                } else {
                    // The items are rebuilt on every load, and the callback passed here opens the
                    // event the user taps.
                    adapter.replaceItems(viewModel.buildItems(object : MiningEventItem.Callback {
                        override fun onMiningSelected(item: Mining) {
                            MiningActivity.start(requireContext(), item)
                        }

                    }))
                    binding.loadingView.visibility = View.GONE
                    binding.miningList.visibility = View.VISIBLE
                }

                // This check runs after the branch above, so with zero events the empty list is
                // shown together with the empty-state panels.
                if (viewModel.miningEvents.count() == 0) {
                    binding.contentLayout.visibility = View.VISIBLE
                    binding.pagerFrame.visibility = View.VISIBLE
                    binding.claimButton.setOnClickListener {
                        AppUtils.requestNotificationPermission(requireActivity())
                    }

                    binding.playButton.setOnClickListener {
                        activity?.onBackPressed()
                    }

                    // Holding POST_NOTIFICATIONS hides the claim button and shows the footer;
                    // without it the reverse applies.
                    if (AppUtils.hasPermission(
                            context,
                            android.Manifest.permission.POST_NOTIFICATIONS
                        )
                    ) {
                        binding.claimButton.visibility = View.GONE
                        binding.footerLayout.visibility = View.VISIBLE
                    } else {
                        binding.claimButton.visibility = View.VISIBLE
                        binding.footerLayout.visibility = View.GONE
                    }
                } else {
                    // Any non-empty result hides the empty-state panels that an earlier empty load
                    // may have shown.
                    binding.contentLayout.visibility = View.GONE
                    binding.pagerFrame.visibility = View.GONE
                }
            }
        })
    }
}
