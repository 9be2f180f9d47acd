/*
 * Drives the shop screen. It fetches shop items from the server over JSON-RPC, asks the billing
 * handler for Play product details of the external items, and turns the result into an ordered
 * list of section rows for an adapter. The usual path is setUp, then loadShopItems, which leads
 * through queryProductDetails to onProductDetailsLoaded. buildShopList then reads the shared
 * shopItems list. Purchases reported by billing are sent to the server for verification, and
 * internal items are bought by a separate RPC; both report back through the shop listener, while
 * loadingState is raised and lowered along these paths.
 */
package app.viewmodel

import android.content.Context
import android.text.TextUtils
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import app.ads.JsonRpcUtils
import app.billing.BillingActivity
import app.billing.BillingActivity.ProductsHandler
import com.galvibex.android.app.client.ApiManager
import com.galvibex.android.app.client.rpc.request.BaseJsonRpcRequest
import com.galvibex.android.app.client.rpc.request.BuyInternalItemRpcRequest
import com.galvibex.android.app.client.rpc.request.GetShopItemsRpcRequest
import com.galvibex.android.app.client.rpc.request.VerifyPurchaseRpcRequest
import com.galvibex.android.app.client.rpc.response.BaseJsonRpcResponse
import com.galvibex.android.app.client.rpc.response.BuyInternalItemRpcResponse
import com.galvibex.android.app.client.rpc.response.GetShopItemsRpcResponse
import com.galvibex.android.app.model.ShopItem
import com.galvibex.android.app.model.ShopItem.Type
import app.shop.ui.ItemInShopViewType.ItemInShopCallback
import app.shop.ui.ItemsInShopViewType
import app.shop.ui.OfferwallInShopViewType
import app.shop.ui.RibbonsTitleViewType
import app.shop.ui.ShopItemBigRow
import com.galvibex.android.app.adapter.base.ListItem
import com.galvibex.android.app.ui.adapter.SpacerItem
import app.util.AppPrefs
import app.util.AppUtils
import java.util.ConcurrentModificationException
import javax.inject.Inject

class ShopViewModel2 @Inject constructor() : BaseViewModel(), BillingActivity.PurchaseCallback {
    /**
     * Receives onRefresh after a verified or internal purchase, and onClose when verification
     * fails or an RPC errors. It is set only through setUp.
     */
    var shopListener: ItemInShopCallback? = null
        private set
    private var billingInterface: ProductsHandler? = null
    private var questionIconCallback: RibbonsTitleViewType.ActionCallback? = null
    /**
     * Size of the built list right after the ads section, so it is the first position past that
     * section. Every buildShopList call recomputes it.
     */
    var adsEndIndex = 0
        private set
    /**
     * Size of the built list right after the gems section, measured the same way as adsEndIndex.
     */
    var gemsEndIndex = 0
        private set
    /**
     * Shared between the load path and buildShopList. queryProductDetails replaces it,
     * onProductDetailsLoaded fills in details on its items, and buildShopList prunes it.
     */
    private var shopItems: ArrayList<ShopItem> = arrayListOf()
    /**
     * Token of the first purchase currently being verified. handlePurchases uses it to drop a
     * repeated delivery, and any verification response resets it to empty.
     */
    var purchaseToken = ""


    /**
     * Sent with every VerifyPurchaseRpcRequest. Callers may change it before a purchase.
     */
    var placeId: String = VerifyPurchaseRpcRequest.PLACE_SHOP_DEFAULT

    /**
     * Builds one titled section: a 40 spacer, the ribbon title, a 16 spacer, one big row per promo
     * item, then one grid row holding all other items. An empty input gives an empty collection.
     * For the ads section, when the user has permanent ad-free, only the first spacer and the
     * title are added. Example: three items with one promo give five entries.
     */
    private fun buildSection(type: RibbonsTitleViewType.RibbonType, typeItems: ArrayList<ShopItem>, with_duration: Boolean): Collection<ListItem<*>> {
        val specialOffers = arrayListOf<ShopItem>()
        val items = arrayListOf<ShopItem>()
        for (shopItem in typeItems) {
            try {
                if (shopItem.promo) {
                    specialOffers.add(shopItem)
                } else {
                    items.add(shopItem)
                }
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }

        }
        val shopList = arrayListOf<ListItem<*>>()

        if (typeItems.isNotEmpty()) {
            shopList.add(SpacerItem(40))
            // The title's third flag is true only when the section asks for a duration and ads are
            // currently disabled.
            shopList.add(RibbonsTitleViewType(type, questionIconCallback, with_duration && AppUtils.areAdsDisabled()))
            if (!(type == RibbonsTitleViewType.RibbonType.ADS && AppUtils.hasPermanentAdFree())) {
                shopList.add(SpacerItem(16))
                for (special in specialOffers) {
                    shopList.add(ShopItemBigRow(special, shopListener))
                }
                shopList.add(ItemsInShopViewType(items, shopListener))
            }
        }
        return shopList
    }

    /**
     * Verifies all purchases in one batched RPC. Only the first purchase's token is checked
     * against purchaseToken, so a list whose first token is already being verified is ignored.
     */
    private fun handlePurchases(purchases: List<Purchase>) {
        if (purchases.isEmpty()) return
        loadingState.postValue(true)
        if (purchases.isNotEmpty()) {
            val p_token = purchases[0].purchaseToken
            if (purchaseToken != p_token) {
                purchaseToken = purchases[0].purchaseToken
            } else {
                return
            }
        }
        val commands = arrayListOf<BaseJsonRpcRequest>()
        for (purchase in purchases) {
            try {
                val token = purchase.purchaseToken
                val productId = purchase.products[0]
                // A purchase with no product throws here and is skipped, so the rest of the batch
                // is still sent.
                commands.add(VerifyPurchaseRpcRequest(token, productId, placeId))
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        ApiManager.execute(apiService.executeRpc(commands),
                object : ApiManager.SimpleCallback<ArrayList<Any>>() {
                    override fun onNext(t: ArrayList<Any>) {
                        for (result in t) {
                            when (JsonRpcUtils.extractId(result)) {
                                VerifyPurchaseRpcRequest.REQUEST_ID -> {
                                    val verifyPurchaseRpcResponse: BaseJsonRpcResponse = JsonRpcUtils.convert(result, BaseJsonRpcResponse::class.java)
                                    // Cleared on any verification response, success or error, so
                                    // the same purchase can be sent again later.
                                    purchaseToken = ""
                                    if (!verifyPurchaseRpcResponse.hasError()) {
                                        shopListener?.onRefresh()
                                    } else {
                                        val errorCode = verifyPurchaseRpcResponse.errorCode
                                        shopListener?.onClose()
                                    }
                                }
                            }
                        }
                        loadingState.postValue(false)
                    }

                    // A network or parse failure closes the screen through the listener and ends
                    // loading.
                    override fun onError(e: Throwable) {
                        shopListener?.onClose()
                        loadingState.postValue(false)
                    }
                })
    }

    /**
     * Billing callback for the query made in queryProductDetails. It fills productDetails on the
     * matching items of shopItems and ends loading.
     */
    override fun onProductDetailsLoaded(productDetails: List<ProductDetails>) {
        for (detailsForItem in productDetails) {
            attachProductDetails(detailsForItem, shopItems)
        }

        loadingState.postValue(false)
    }

    /**
     * A null purchase list is ignored, and the billing result code itself is not checked here.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        if (purchases != null) {
            handlePurchases(purchases)
        }
    }

    /**
     * Gives the details to the first item whose Google product id equals the details' id. Later
     * items with the same id get no details, and buildShopList drops them.
     */
    private fun attachProductDetails(productDetail: ProductDetails?, shopItems: ArrayList<ShopItem>) {
        for (item in shopItems) {
            if (item.productId.google == productDetail?.productId) {
                item.productDetails = productDetail
                return
            }
        }
    }

    /**
     * Collects in-app product ids of external items with a non-empty Google id. shopItems is
     * replaced before the query so that the callback attaches details to this same list. With no
     * ids to query, loading ends at once.
     */
    private fun queryProductDetails(shopItems: ArrayList<ShopItem>) {
        val skuList = arrayListOf<QueryProductDetailsParams.Product>()
        for (item in shopItems) {
            if (item.isExternal && !TextUtils.isEmpty(item.productId.google)) {
                skuList.add(QueryProductDetailsParams.Product.newBuilder().setProductId(item.productId.google).setProductType("inapp").build())
            }
        }
        this.shopItems = shopItems
        if (!skuList.isEmpty()) {
            billingInterface?.queryProducts(skuList, this)
        } else {
            loadingState.postValue(false)
        }
    }

    /**
     * Buys an item priced in internal currency with one RPC. The listener refreshes only when the
     * response carries a purchased item, and loadingState is not touched.
     */
    fun buyInternalItem(item: ShopItem) {
        val commands = arrayListOf<BaseJsonRpcRequest>()
        commands.add(BuyInternalItemRpcRequest(item.id))
        ApiManager.execute(apiService.executeRpc(commands),
                object : ApiManager.SimpleCallback<ArrayList<Any>>() {
                    override fun onNext(t: ArrayList<Any>) {
                        for (result in t) {
                            when (JsonRpcUtils.extractId(result)) {
                                BuyInternalItemRpcRequest.REQUEST_ID -> {
                                    val response = JsonRpcUtils.convert(result, BuyInternalItemRpcResponse::class.java)
                                    if (response.result?.purchasedItem != null) {
                                        //SUCCESS
                                        shopListener?.onRefresh()
                                    }
                                }
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        shopListener?.onClose()
                    }
                })
    }

    /**
     * Expects onProductDetailsLoaded to have run first. External items still lacking product
     * details are removed from shopItems for good, so a later call cannot show them even if their
     * details arrive. Items are then grouped by type; any type not listed here is left out, and
     * each group is sorted ascending.
     */
    fun buildShopList(context: Context): List<ListItem<*>> {
        val shopList = arrayListOf<ListItem<*>>()
        val tempShopItems = arrayListOf<ShopItem>()
        for (shopItem in shopItems) {
            if (!shopItem.isExternal || shopItem.productDetails != null) {
                tempShopItems.add(shopItem)
            }
        }
        shopItems = tempShopItems
        var gemSpecialOfferItems = arrayListOf<ShopItem>()
        val adsItems = arrayListOf<ShopItem>()
        val gemItems = arrayListOf<ShopItem>()
        val lifeItems = arrayListOf<ShopItem>()
        for (shopItem in shopItems) {
            when (shopItem.itemType) {
                // Every combined bundle type lands in the special-offer group, together with
                // ADS_AND_GEMS.
                Type.ADS_AND_GEMS -> gemSpecialOfferItems.add(shopItem)
                Type.ADS -> adsItems.add(shopItem)
                Type.GEMS -> gemItems.add(shopItem)
                Type.INFINITE_LIVES -> lifeItems.add(shopItem)
                Type.LIVES -> lifeItems.add(shopItem)
                Type.ADS_AND_INF_LIVES -> gemSpecialOfferItems.add(shopItem)
                Type.ADS_AND_GEMS_AND_INF_LIVES -> gemSpecialOfferItems.add(shopItem)
                Type.GEMS_AND_INF_LIVES -> gemSpecialOfferItems.add(shopItem)
                Type.ADS_AND_LIVES -> gemSpecialOfferItems.add(shopItem)
                Type.ADS_AND_GEMS_AND_LIVES -> gemSpecialOfferItems.add(shopItem)
                Type.GEMS_AND_LIVES -> gemSpecialOfferItems.add(shopItem)
                else -> {}
            }
        }


        //COMPARATORS
        if (gemSpecialOfferItems.size > 1) {
            // The sort key is gems times 1,000,000 plus the ad-free period in days; see
            // GemsAndPeriodComparator.
            gemSpecialOfferItems.sortWith(GemsAndPeriodComparator())
        }
        if (gemItems.size > 1) gemItems.sortWith(GemsCountComparator())
        if (lifeItems.size > 1) lifeItems.sortWith(LivesCountComparator())
        if (adsItems.size > 1) adsItems.sortWith(AdsPeriodComparator())
        // Re-sorts the bundles by gem count alone. Because sortWith is stable, bundles with equal
        // gems keep the period order from the first sort.
        if (gemSpecialOfferItems.size > 1) gemSpecialOfferItems.sortWith(GemsCountSortComparator())

        // With permanent ad-free, bundles that include ad removal are not offered.
        if (AppUtils.hasPermanentAdFree()) {
            val tempGemSpecialItems = arrayListOf<ShopItem>()
            for (gemsAdItem in gemSpecialOfferItems) {
                if (!gemsAdItem.hasDisabledAds()) {
                    tempGemSpecialItems.add(gemsAdItem)
                }
            }
            gemSpecialOfferItems = tempGemSpecialItems
        }
        try {
            shopList.addAll(buildSection(RibbonsTitleViewType.RibbonType.SPECIAL_OFFERS, gemSpecialOfferItems, false))
            shopList.addAll(buildSection(RibbonsTitleViewType.RibbonType.ADS, adsItems, true))
            // Measured after both the special-offer and ads sections, so it counts the entries of
            // both.
            adsEndIndex = shopList.size
            shopList.addAll(buildSection(RibbonsTitleViewType.RibbonType.GEMS, gemItems, false))
            gemsEndIndex = shopList.size
            shopList.addAll(buildSection(RibbonsTitleViewType.RibbonType.LIVES, lifeItems, false))

            // The offerwall block is appended after all sections only when this stored flag is
            // set; it defaults to false.
            val isAdscendOfferwallEnabled = AppPrefs.getBooleanOr("sho_offerwall", false)
            if (isAdscendOfferwallEnabled) {
                shopList.add(SpacerItem(40))
                shopList.add(RibbonsTitleViewType(RibbonsTitleViewType.RibbonType.FREEBIES, questionIconCallback, false))
                shopList.add(SpacerItem(16))
                shopList.add(OfferwallInShopViewType(true))
            }
        } catch (e: ConcurrentModificationException) {
            e.printStackTrace()
        }
        return shopList
    }

    /**
     * Requests the shop plans. A supported plan is kept when it is internal with an internal
     * price, or external with a non-empty Google product id. A missing result or an error ends
     * loading; otherwise loading stays on until product details arrive.
     */
    fun loadShopItems() {
        loadingState.postValue(true)
        val commands = arrayListOf<BaseJsonRpcRequest>()
        commands.add(GetShopItemsRpcRequest("shop"))
        ApiManager.execute(apiService.executeRpc(commands),
                object : ApiManager.SimpleCallback<ArrayList<Any>>() {
                    override fun onNext(t: ArrayList<Any>) {
                        for (result in t) {
                            when (JsonRpcUtils.extractId(result)) {
                                GetShopItemsRpcRequest.REQUEST_ID -> {
                                    val response = JsonRpcUtils.convert(result, GetShopItemsRpcResponse::class.java)
                                    if (response.result?.purchasePlans != null) {
                                        val shopItems = arrayListOf<ShopItem>()
                                        for (shopItem in response.result!!.purchasePlans) {
                                            if (shopItem.isSupportedContent) {
                                                if (shopItem.isInternal && shopItem.hasInternalPrice()) {
                                                    shopItems.add(shopItem)
                                                }
                                                if (shopItem.isExternal && !TextUtils.isEmpty(shopItem.productId.google)) {
                                                    shopItems.add(shopItem)
                                                }
                                            }
                                        }
                                        queryProductDetails(shopItems)
                                    } else {
                                        loadingState.postValue(false)
                                    }
                                }
                            }

                        }
                    }

                    override fun onError(e: Throwable) {
                        loadingState.postValue(false)
                    }
                })
    }

    /**
     * Must run before loading. Without a billing handler, queryProducts is never called, and
     * without a listener, purchase results go unreported.
     */
    fun setUp(questionIconCallback: RibbonsTitleViewType.ActionCallback?,
              shopListener: ItemInShopCallback,
              billingInterface: ProductsHandler) {
        this.questionIconCallback = questionIconCallback
        this.shopListener = shopListener
        this.billingInterface = billingInterface
    }

    /**
     * Ascending by livesCount.
     */
    private class LivesCountComparator : Comparator<ShopItem> {
        override fun compare(item: ShopItem, item1: ShopItem): Int =
                compareValues(item.livesCount, item1.livesCount)
    }

    /**
     * Orders items by ad-free length in approximate days, counting a year as 365 and a month as
     * 31; a null period counts as 0. Example: 1 year 2 months 3 days gives 365 + 62 + 3 = 430.
     */
    private class AdsPeriodComparator : Comparator<ShopItem> {
        override fun compare(item: ShopItem, item1: ShopItem): Int =
                compareValues(if (item.disabledAdsPeriod == null) {
                    0
                } else {
                    (item.disabledAdsPeriod!!.years * 365 + item.disabledAdsPeriod!!.months * 31 + item.disabledAdsPeriod!!.days)
                }, if (item1.disabledAdsPeriod == null) {
                    0
                } else {
                    (item1.disabledAdsPeriod!!.years * 365 + item1.disabledAdsPeriod!!.months * 31 + item1.disabledAdsPeriod!!.days)
                })

    }

    /**
     * The key is gemsCount times 1,000,000 plus the period in days, so gem count dominates and the
     * period breaks ties. A null period uses gemsCount alone. Example: 50 gems with a 1-month
     * period gives 50,000,031, while 2 gems with no period gives 2.
     */
    private class GemsAndPeriodComparator : Comparator<ShopItem> {
        override fun compare(item: ShopItem, item1: ShopItem): Int =
                compareValues(if (item.disabledAdsPeriod == null) {
                    (item.gemsCount)
                } else {
                    ((item.gemsCount) * 1000000 + item.disabledAdsPeriod!!.years * 365 + item.disabledAdsPeriod!!.months * 31 + item.disabledAdsPeriod!!.days)
                }, if (item1.disabledAdsPeriod == null) {
                    (item1.gemsCount)
                } else {
                    ((item1.gemsCount) * 1000000 + item1.disabledAdsPeriod!!.years * 365 + item1.disabledAdsPeriod!!.months * 31 + item1.disabledAdsPeriod!!.days)
                })
    }

    private class GemsCountComparator : Comparator<ShopItem> {
        override fun compare(item: ShopItem, item1: ShopItem): Int =
                compareValues(item.gemsCount, item1.gemsCount)
    }

    /**
     * Same ordering as GemsCountComparator; used for the second special-offer sort.
     */
    private class GemsCountSortComparator : Comparator<ShopItem> {
        override fun compare(item: ShopItem, item1: ShopItem): Int {
            return compareValues(item.gemsCount, item1.gemsCount)
        }
    }
}
