/*
 * Shows a shop list backed by ShopViewModel2 and routes item taps into purchase flows.
 * onCreateView creates the view model, wires swipe-to-refresh and the balance bar, and observes
 * loadingState. It then calls setUp with this fragment as callbacks and the host BillingActivity's
 * productsHandler. Each time loading ends, the adapter is refilled from buildShopList. A tapped
 * item is kept and shown in BuyItemDialog. Buying sends external items to the billing handler and
 * internal ones to the view model, or shows a not-enough dialog. Loading starts in onCreateView on
 * standalone builds, otherwise on the first visible hint.
 */
package app.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galvibex.android.app.R
import com.galvibex.android.app.client.rpc.request.VerifyPurchaseRpcRequest
import com.galvibex.android.app.model.ShopItem
import com.galvibex.android.app.model.Token
import com.galvibex.android.app.model.VirtualToken
import com.galvibex.android.app.view.UserBalanceActionBar
import app.adapter.BindingAdapter2
import app.billing.BillingActivity
import com.galvibex.android.app.lazy.LazyFactory
import app.databinding.ShopFragmentBinding
import app.dialog.BuyErrorDialog
import app.dialog.BuyItemDialog
import app.dialog.NoAdsInfoDialog
import app.dialog.NotEnoughCurrencyDialog
import app.dialog.NotEnoughGemsDialog
import com.galvibex.android.app.adapter.base.ListItem
import app.shop.ui.ItemInShopViewType
import app.shop.ui.RibbonsTitleViewType
import app.viewmodel.ShopViewModel2
import app.util.AppUtils

class ShopFragment : Fragment(), RibbonsTitleViewType.ActionCallback, ItemInShopViewType.ItemInShopCallback, BuyItemDialog.PurchaseListener, NotEnoughGemsDialog.ConfirmCallback {
    enum class ScrollTarget {
        DEFAULT, GEMS, LIVES
    }

    /**
     * Built on first access and stored with a star-projected type; bindingAdapter casts it back to
     * the ListItem element type.
     */
    private val adapter: BindingAdapter2<*> by LazyFactory.create { BindingAdapter2<ListItem<*>>() }
    /**
     * Set after the first visible hint has attempted a load, so later visibility changes only
     * refresh the balance bar.
     */
    private var initialized: Boolean = false
    private lateinit var viewModel: ShopViewModel2
    /**
     * Last tapped item; onRefresh reopens the buy dialog for it.
     */
    private var selectedItem: ShopItem? = null

    private val bindingAdapter: BindingAdapter2<ListItem<*>>
        get() = adapter as BindingAdapter2<ListItem<*>>

    private fun setupRecycler(binding: ShopFragmentBinding) {
        val manager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        binding.contentList.layoutManager = manager
        binding.contentList.adapter = bindingAdapter
    }

    private fun setupViews(binding: ShopFragmentBinding) {
        // An empty click listener makes the loading overlay consume taps, so the views under it
        // don't receive them while it is visible.
        binding.loadingView.setOnClickListener { }
        setupRecycler(binding)
        binding.userBalanceView.setParent(viewLifecycleOwner)
        binding.userBalanceView.enableAvatarClickListener()
        binding.userBalanceView.showProfile(false)
        binding.userBalanceView.showGemsInFirstRow(true)
        binding.layoutSwipe.setColorSchemeResources(R.color.primary)
        // The spinner is stopped in observeData once loadingState turns false.
        binding.layoutSwipe.setOnRefreshListener { viewModel.loadShopItems() }
    }

    private fun observeData(binding: ShopFragmentBinding) {
        viewModel.loadingState.observe(viewLifecycleOwner, Observer {
            // false means loading finished: stop the spinner, refresh the balance, replace the
            // whole list and hide the overlay. true shows the overlay.
            if (!it) {
                binding.layoutSwipe.isRefreshing = false
                binding.userBalanceView.refresh()
                bindingAdapter.replaceItems(viewModel.buildShopList(requireContext()))
                binding.loadingView.visibility = View.GONE
            } else {
                binding.loadingView.visibility = View.VISIBLE
            }
        })
    }

    override fun onActionClick() {
        NoAdsInfoDialog.newInstance().show(requireActivity().supportFragmentManager, NoAdsInfoDialog.getTag())
    }

    override fun onClose() {
        if (isAdded) {
            BuyErrorDialog.create().show(requireActivity().supportFragmentManager, BuyErrorDialog.getTag())
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding: ShopFragmentBinding
        // Assigned before the context check, so viewModel is initialized even on the early return
        // that setUserVisibleHint guards against.
        viewModel = ViewModelProviders.of(this).get(ShopViewModel2::class.java)
        binding = ShopFragmentBinding.inflate(inflater, container, false)
        if (context == null) {
            return binding.root
        }
        binding.shopViewModel = this
        setupViews(binding)
        observeData(binding)
        // The host activity must be a BillingActivity, otherwise this cast throws.
        viewModel.setUp(this, this, (activity as BillingActivity).productsHandler)
        if (AppUtils.isStandaloneBuild()) {
            viewModel.loadShopItems()
        }
        return binding.root
    }

    override fun onItemClick(item: ShopItem) {
        selectedItem = item
        BuyItemDialog.FACTORY.create(item, this, false).show(requireActivity().supportFragmentManager, BuyItemDialog.FACTORY.getLogTag())
    }

    override fun onContinueClicked(item: ShopItem) {
    }

    /**
     * Acts only while attached and with a selected item. Internal items refresh the balance bar
     * and items with disabled ads reload the shop. The buy dialog then reopens with true as its
     * third argument.
     */
    override fun onRefresh() {
        if (isAdded) {
            selectedItem?.let {
                if (it.isInternal) {
                    requireView().findViewById<UserBalanceActionBar>(R.id.userBalanceActionBar)!!.refresh()
                }
                if (it.hasDisabledAds()) {
                    viewModel.loadShopItems()
                }
                BuyItemDialog.FACTORY.create(it, this, true).show(requireActivity().supportFragmentManager, BuyItemDialog.FACTORY.getLogTag())
            }
        }
    }

    /**
     * Reached from NotEnoughGemsDialog. It brings the item at adsEndIndex to the top, the same
     * position scrollTo uses for GEMS.
     */
    override fun onConfirm() {
        val manager = requireView().findViewById<RecyclerView>(R.id.contentList)!!.layoutManager as LinearLayoutManager
        manager.scrollToPositionWithOffset(viewModel.adsEndIndex, 0)
    }

    override fun onBuyClicked(item: ShopItem) {
        // An item marked external but lacking productDetails falls through to the internal-price
        // path.
        if (item.isExternal && item.productDetails != null) {
            startPurchase(item)
        } else {
            val price: VirtualToken? = item.internalPrice
            // A null price or an affordable one buys directly. Otherwise a gem price opens
            // NotEnoughGemsDialog, whose confirm scrolls the list, and any other token type opens
            // NotEnoughCurrencyDialog with the price.
            if (price == null || price.haveEnough()) {
                viewModel.buyInternalItem(item)
            } else {
                if (price.type === Token.Type.GEMS) {
                    NotEnoughGemsDialog.create(this).show(requireActivity().supportFragmentManager, NotEnoughGemsDialog.getTag())
                } else {
                    NotEnoughCurrencyDialog.create(price).show(requireActivity().supportFragmentManager, NotEnoughCurrencyDialog.getTag())
                }
            }
        }
    }

    private fun startPurchase(item: ShopItem) {
        // A promo with a single reward gives PLACE_SHOP_PROMO_CARD, any other promo gives
        // PLACE_SHOP_PROMO_SECTION, and a non-promo item gives PLACE_SHOP_DEFAULT. The value is
        // set on the view model, which is then passed to launchPurchase.
        viewModel.placeId = if (item.promo) (if (item.hasSingleReward()) VerifyPurchaseRpcRequest.PLACE_SHOP_PROMO_CARD else VerifyPurchaseRpcRequest.PLACE_SHOP_PROMO_SECTION) else VerifyPurchaseRpcRequest.PLACE_SHOP_DEFAULT

        val productsHandler: BillingActivity.ProductsHandler = (activity as BillingActivity).productsHandler

        productsHandler.launchPurchase(item.productDetails!!, viewModel)
    }

    fun scrollTo(scrollTo: ScrollTarget) {
        // Does nothing on an empty list. Targets map to positions as follows: DEFAULT to 0, GEMS
        // to adsEndIndex, LIVES to gemsEndIndex.
        if (bindingAdapter.itemCount > 0) {
            val manager = requireView().findViewById<RecyclerView>(R.id.contentList)!!.layoutManager as LinearLayoutManager
            val position = when (scrollTo) {
                ScrollTarget.DEFAULT -> 0
                ScrollTarget.GEMS -> viewModel.adsEndIndex
                ScrollTarget.LIVES -> viewModel.gemsEndIndex
            }
            manager.scrollToPositionWithOffset(position, AppUtils.dpToPx(0))
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // After the first load attempt, becoming visible only refreshes the balance bar.
        if (isVisibleToUser && initialized) {
            requireView().findViewById<UserBalanceActionBar>(R.id.userBalanceActionBar)!!.refresh()
        }
        // The first visible hint after the view model exists loads items only when the network is
        // available. initialized is set either way, so later hints never retry; swipe-to-refresh
        // can still load.
        if (isVisibleToUser && !initialized && this::viewModel.isInitialized) {
            if (AppUtils.isNetworkAvailable()) {
                viewModel.loadShopItems()
            }
            initialized = true
        }
    }

    companion object {
        fun newInstance(): ShopFragment {
            return ShopFragment()
        }
    }
}
