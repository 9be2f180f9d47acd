/*
 * Shows a paged, pull-to-refresh list of vouchers, fed by the vouchersData LiveData of a
 * VouchersViewModel. onCreateView starts a reload, registers the observer and wires the views.
 * Each delivered page stops the refresh and loading indicators, clears the adapter if initialLoad
 * is set, toggles the empty layout and appends the page. Scrolling to the end requests the next
 * page, and a swipe sets initialLoad before reloading so the fresh first page replaces the list.
 * Tapping a voucher opens a claim dialog.
 */
package app.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galvibex.android.app.R
import com.galvibex.android.app.adapter.VoucherAdapter
import app.ads.ItemAnimator
import app.databinding.VouchersBinding
import app.dialog.ClaimVoucherDialog
import app.dialog.DailyRewardStreakDialog
import com.galvibex.android.app.model.Voucher
import com.galvibex.android.app.ui.activity.AboutGmeeTokenActivity
import com.galvibex.android.app.view.BackActionBarView
import com.galvibex.android.app.view.touch_listener.PressEffectListener
import app.viewmodel.VouchersViewModel

class SwipeListViewModel : Fragment(), VoucherAdapter.VoucherClickListener {
    private lateinit var viewModel: VouchersViewModel

    lateinit var adapter: VoucherAdapter

    /**
     * Emptied in clearViewCache, which onDestroyView calls, so entries never outlive the view they
     * came from.
     */
    private val viewCache: MutableMap<Int, View?> = mutableMapOf()

    // When set, the next loaded page replaces the adapter's content instead of being appended
    var initialLoad = true

    fun clearViewCache() {
        viewCache.clear()
    }

    companion object {
        fun create(): SwipeListViewModel = SwipeListViewModel()
    }

    override fun onVoucherClick(voucher: Voucher) {
        ClaimVoucherDialog.newInstance(voucher)
            .show(requireActivity().supportFragmentManager, DailyRewardStreakDialog.getTag())
    }

    /**
     * Shows the list's loading footer first; the observer hides it again when the requested page
     * arrives.
     */
    private fun onLoadMore(binding: VouchersBinding) {
        binding.recyclerView.setLoading(true)
        viewModel.loadNextPage()
    }

    private fun onRefresh() {
        initialLoad = true
        viewModel.reloadVouchers()
    }

    private fun onWhatsGmeeClick(view: View) {
        AboutGmeeTokenActivity.start(requireContext())
    }

    private fun onCardClick(view: View) {
        AboutGmeeTokenActivity.start(requireContext())
    }

    private fun observeVouchers(binding: VouchersBinding) {
        // Bound to viewLifecycleOwner, so the observer is dropped with the view and a new one is
        // added on the next onCreateView.
        viewModel.vouchersData.observe(viewLifecycleOwner) {
            binding.swipeRefresh.isRefreshing = false
            binding.recyclerView.setLoading(false)
            binding.recyclerView.visibility = View.VISIBLE
            binding.loadingView.visibility = View.GONE 
            if (initialLoad) {
                initialLoad = false
                adapter.clear()
            }
            // itemCount is read before addItems, so the empty layout appears only when nothing is
            // listed and the page adds nothing: after a refresh clears the adapter to 0, an empty
            // page shows it, but an empty later page under 20 listed items keeps it hidden.
            if (it.isEmpty() && adapter.itemCount == 0) {
                binding.emptyLayout.visibility = View.VISIBLE
            } else {
                binding.emptyLayout.visibility = View.GONE
            }

            adapter.addItems(it)
            }
        }

    private fun setupViews(binding: VouchersBinding) {
        binding.swipeRefresh.setColorSchemeResources(R.color.primary)
        binding.swipeRefresh.setOnRefreshListener { onRefresh() }

        binding.whatsGmeeBtn.setOnTouchListener(PressEffectListener(binding.whatsGmeeBtn, type = PressEffectListener.Type.TEXT))
        binding.whatsGmeeBtn.setOnClickListener(::onWhatsGmeeClick)

        binding.card.setOnTouchListener(PressEffectListener(binding.card, type = PressEffectListener.Type.TEXT))
        binding.card.setOnClickListener(::onCardClick)

        // The !! here and on activity throw if the fragment is detached; onCreateView returns
        // before this call when context is null.
        adapter = VoucherAdapter(context!!, this)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.itemAnimator = ItemAnimator()
        binding.recyclerView.setLoadingEnabled(true)
        // The callback keeps this binding, so load-more toggles the loading state of the list
        // created with it.
        binding.recyclerView.setEndlessCallback { onLoadMore(binding) }
        binding.recyclerView.setHasFixedSize(true)

        // Keep parent views from intercepting touches while the list scrolls
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                recyclerView.parent?.requestDisallowInterceptTouchEvent(true)
            }
        })

        binding.actionBar.setData(activity!!, binding.scrollView, null)
        binding.actionBar.setTitle(getString(R.string.title_your_vouchers))

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // ViewModelProviders.of(this) scopes the view model to the fragment, so it outlives any
        // single view.
        viewModel = ViewModelProviders.of(this).get(VouchersViewModel::class.java)
        val binding = VouchersBinding.inflate(inflater, container, false)
        // With no context, the layout is returned bare, with no adapter, observer or reload.
        if (context == null) {
            return binding.root
        }
        // Safe to run before the observer and adapter exist, because LiveData delivers only once
        // the view lifecycle is started, after setupViews has assigned the adapter. A view model
        // kept from an earlier view (after a rotation) holds only its last page, so the new list
        // starts empty and loads again from the first page.
        if (viewModel.vouchersData.value != null) viewModel.vouchersData.value = ArrayList()
        viewModel.reloadVouchers()
        observeVouchers(binding)
        // Exposes the fragment and view model to the layout's binding expressions.
        binding.viewModel = this
        binding.voucherModel = viewModel
        setupViews(binding)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
