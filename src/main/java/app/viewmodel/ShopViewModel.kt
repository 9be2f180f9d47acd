/*
 * Runs the shop and purchase flow for game screens. loadShopItems fetches shop plans over
 * JSON-RPC, filters them and asks the billing handler for store details, which return through
 * onProductDetailsLoaded and are attached to the stored items. Store purchases arrive through
 * onPurchasesUpdated and are sent for server verification in one batch with a missions request,
 * whose answer updates lives in gameLiveData. Gem spending goes through buyWithGems or
 * buyItemForGems and reports to screenController. loadShopItems must run first, because it sets
 * the billing handler and shopCallback; until then both are null and their calls are skipped.
 */
package app.viewmodel

import android.text.TextUtils
import app.ads.JsonRpcUtils
import app.battle.data.BattleCountDownLiveData
import app.billing.BillingActivity
import app.shop.ui.ItemInShopViewType
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.g_2
import com.galvibex.android.app.client.ApiManager
import com.galvibex.android.app.client.rpc.request.BuyInternalItemRpcRequest
import com.galvibex.android.app.client.rpc.request.BuyUsingGemsRpcRequest
import com.galvibex.android.app.client.rpc.request.GetCurrentLevelMissionsRpcRequest
import com.galvibex.android.app.client.rpc.request.GetShopItemsRpcRequest
import com.galvibex.android.app.client.rpc.request.VerifyPurchaseRpcRequest
import com.galvibex.android.app.client.rpc.response.BaseJsonRpcResponse
import com.galvibex.android.app.client.rpc.response.BuyInternalItemRpcResponse
import com.galvibex.android.app.client.rpc.response.GetCurrentLevelMissionsRpcResponse
import com.galvibex.android.app.client.rpc.response.GetShopItemsRpcResponse
import com.galvibex.android.app.model.ItemForGems
import com.galvibex.android.app.model.ShopItem
import com.galvibex.android.app.utility.game.BattleController
import com.galvibex.android.app.utility.game.GameApiInterface
import com.galvibex.android.app.utility.game.GameController
import com.galvibex.android.app.utility.game.GameLiveData
import com.galvibex.android.app.utility.game.ScreenControllerInterface
import org.greenrobot.eventbus.EventBus

abstract class ShopViewModel : BaseViewModel(), BillingActivity.PurchaseCallback, GameApiInterface {
    /**
     * Set only by loadShopItems; while null, requestProductDetails sends no query and items keep
     * no store details.
     */
    private var billing: BillingActivity.ProductsHandler? = null
    /**
     * Replaced whole by requestProductDetails; it is the list both getters read and the list that
     * store details are matched into.
     */
    private var shopItems = ArrayList<ShopItem>()

    /**
     * Assigned only in loadShopItems, so refresh and close signals from purchases are no-ops
     * before that call.
     */
    var shopCallback: ItemInShopViewType.ItemInShopCallback? = null
        private set

    /**
     * Must be set before a gem purchase without a battle completes, since BuyUsingGemsCallback
     * reads it; reading it unset throws.
     */
    lateinit var gameController: GameController

    lateinit var battleController: BattleController

    var screenController: ScreenControllerInterface? = null

    val gameLiveData = GameLiveData()

    val gameSession: BattleCountDownLiveData = BattleCountDownLiveData()

    /**
     * Token of the first purchase in the batch being verified, or "" when none is pending; it lets
     * a repeated delivery of the same purchase be dropped.
     */
    var purchaseToken = ""

    /**
     * Sent with every verify request.
     */
    var placeInGame: String = VerifyPurchaseRpcRequest.PLACE_IN_GAME_DEFAULT

    /**
     * Both game data objects registered on the event bus when they were made, and leave it with
     * their screen.
     */
    override fun onCleared() {
        EventBus.getDefault().unregister(gameLiveData)
        EventBus.getDefault().unregister(gameSession)
        super.onCleared()
    }

    /**
     * Only the first item whose Google id equals productDetail?.b() gets the details; the break
     * stops later matches, so duplicate ids leave later items without details.
     */
    private fun applyProductDetails(productDetail: ProductDetails?, shopItems: List<ShopItem>) {
        for (shopItem in shopItems) {
            if (shopItem.productId.google == productDetail?.b()) {
                shopItem.productDetails = productDetail
                break
            }
        }
    }

    private fun requestProductDetails(shopItems: ArrayList<ShopItem>) {
        val list = ArrayList<QueryProductDetailsParams.Product>()
        for (shopItem in shopItems) {
            // get actual details from google play
            if (!TextUtils.isEmpty(shopItem.productId.google)) {
                val newItem = g_2.b_2.a()
                    .b(shopItem.productId.google)
                    .c("inapp")
                    .a()
                list.add(newItem)
            }
        }
        // Stored before the query so that onProductDetailsLoaded applies the results to this same
        // list.
        this.shopItems = shopItems
        billing?.queryProducts(
            list,
            this
        ) //ProductDetails is included in shopItem which will be updated from google server
    }

    private fun verifyPurchases(purchases: List<Purchase>) {
        if (purchases.isEmpty()) return
        loadingState.postValue(true)
        if (purchases.isNotEmpty()) {
            // The same first token means this batch is already being verified, so the method
            // returns before building a second request.
            if (purchaseToken == purchases[0].purchaseToken) {
                return
            } else {
                purchaseToken = purchases[0].purchaseToken
            }
        }

        val list: MutableList<Any> = ArrayList()
        for (loop in purchases.indices) {
            val purchase: Purchase = purchases[loop]
            try {
                list.add(
                    VerifyPurchaseRpcRequest(
                        purchase.purchaseToken, // purchaseToken
                        purchase.products[0], // productId
                        placeInGame
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Appended last so lives can be refreshed in the same round trip; responses are matched by
        // id, not position.
        list.add(GetCurrentLevelMissionsRpcRequest()) // for getting updated levels data
        val listObservable = apiService.getListResponse(list)
        val wrapper = object : ApiManager.SimpleCallback<ArrayList<Any>>() {
            override fun onNext(list: ArrayList<Any>) {
                for (obj in list) {
                    val helper = JsonRpcUtils
                    val id = helper.extractId(obj)
                    if (id == VerifyPurchaseRpcRequest.REQUEST_ID) {
                        val baseResponse =
                            helper.convert(obj, BaseJsonRpcResponse::class.java)
                        // Cleared on any verify response, so a later delivery with the same token
                        // is verified again.
                        purchaseToken = ""
                        if (!baseResponse.hasError()) {
                            shopCallback?.onRefresh()
                        } else {
                            val errorCode = baseResponse.errorCode
                            shopCallback?.onClose()
                        }
                    } else if (id == GetCurrentLevelMissionsRpcRequest.REQUEST_ID) {
                        val response = helper.convert(
                            obj,
                            GetCurrentLevelMissionsRpcResponse::class.java
                        )
                        if (response.result != null) {
                            // Only lives are taken from the missions response; a null result
                            // leaves gameLiveData unchanged.
                            gameLiveData.lives = response.result!!.lives
                        }
                    }
                }
                // Clears the loading flag once all responses are handled, whether or not a verify
                // response was among them.
                loadingState.postValue(false)
            }

            override fun onError(e: Throwable) {
                shopCallback?.onClose()
                loadingState.postValue(false)
            }
        }
        ApiManager.execute(listObservable, wrapper)
    }

    override fun onProductDetailsLoaded(productDetails: List<ProductDetails>) {
        for (productDetail in productDetails) {
            applyProductDetails(productDetail, shopItems)
        }
    }

    /**
     * Routes the outcome of a gem purchase to the game or the battle controller. An empty or null
     * battleId selects gameController, and any other value selects battleController.
     */
    class BuyUsingGemsCallback(
        private val battleId: String?,
        private val shopViewModel: ShopViewModel
    ) : ApiManager.SimpleCallback<BaseJsonRpcResponse>() {
        override fun onNext(baseJsonRpcResponse: BaseJsonRpcResponse) {
            if (!baseJsonRpcResponse.hasError()) {
                if (TextUtils.isEmpty(battleId)) {
                    shopViewModel.gameController.getExtraLife(true)
                    shopViewModel.screenController?.refreshUserBalance()
                } else {
                    shopViewModel.battleController.getExtraLife(true)
                    shopViewModel.screenController?.refreshUserBalance()
                }
            } else {
                // todo show error
                if (TextUtils.isEmpty(battleId)) {
                    shopViewModel.gameController.getExtraLife(false)
                } else {
                    shopViewModel.battleController.getExtraLife(false)
                }
                val errorCode = baseJsonRpcResponse.errorCode

                // A server error and a transport error both report 3, while buyItemForGems reports
                // 1 on success.
                shopViewModel.screenController?.buyItemForGemsResult(3)
            }
        }

        override fun onError(e: Throwable) {
            shopViewModel.screenController?.buyItemForGemsResult(3)
        }
    }

    fun buyWithGems(gemsCount: Int) {
        var battleId: String? = null
        try {
            // The battle id is left null when reading the battle throws.
            battleId = gameSession.battle.id
        } catch (e: Exception) {
            // no battle: the battle id stays null
        }
        // The game comes from gameLiveData, or from the battle's game if that read throws. If both
        // reads throw, the second exception reaches the caller.
        val gameId = try {
            gameLiveData.game.id
        } catch (e: Exception) {
            gameSession.battle.game.id
        }
        val request = BuyUsingGemsRpcRequest(
            gameId,
            battleId,
            gemsCount,
            "appExtraLife",
            ""
        )
        val listener: ApiManager.SimpleCallback<BaseJsonRpcResponse> =
            BuyUsingGemsCallback(battleId, this)
        ApiManager.execute(apiService.postBaseRpc(request), listener)
    }

    fun buyInternalItem(shopItem: ShopItem) {
        val list: MutableList<Any> = ArrayList()
        list.add(BuyInternalItemRpcRequest(shopItem.id))
        val listObservable = apiService.getListResponse(list)
        val mapWrapper: ApiManager.SimpleCallback<ArrayList<Any>> =
            object : ApiManager.SimpleCallback<ArrayList<Any>>() {
                override fun onNext(list: ArrayList<Any>) {
                    for (obj in list) {
                        val helper = JsonRpcUtils
                        val id = helper.extractId(obj)
                        if (id == BuyInternalItemRpcRequest.REQUEST_ID) {
                            val baseResponse =
                                helper.convert(obj, BuyInternalItemRpcResponse::class.java)
                            val result = baseResponse.result
                            // Refresh happens only when a purchased item comes back; a response
                            // without one gives neither refresh nor close.
                            if (result?.purchasedItem != null) {
                                shopCallback?.onRefresh()
                            }
                        }
                    }
                }

                // Only a transport failure closes the shop here.
                override fun onError(e: Throwable) {
                    shopCallback?.onClose()
                }
            }
        ApiManager.execute(listObservable, mapWrapper)
    }

    /**
     * Built fresh on each read from the current list, so it is empty until loadShopItems finishes.
     * An item with gemsCount above 0 that is also of lives type shows up in both getters.
     */
    val gemShopItems: ArrayList<ShopItem>
        get() {
            val gemShopItems = ArrayList<ShopItem>()
            for (shopItem in shopItems) {
                if (shopItem.gemsCount > 0) gemShopItems.add(shopItem)
            }
            return gemShopItems
        }
    val livesShopItems: ArrayList<ShopItem>
        get() {
            val gemShopItems = ArrayList<ShopItem>()
            for (shopItem in shopItems) {
                if (shopItem.isLivesType) gemShopItems.add(shopItem)
            }
            return gemShopItems
        }

    fun loadShopItems(
        billingInterface: BillingActivity.ProductsHandler,
        shopItemCallback: ItemInShopViewType.ItemInShopCallback
    ) {
        billing = billingInterface
        shopCallback = shopItemCallback
        val list: MutableList<Any> = ArrayList()
        // "in-game" is the shop section asked for; the responses are then filtered by id.
        list.add(GetShopItemsRpcRequest("in-game"))
        val listObservable = apiService.getListResponse(
            list
        )
        ApiManager.execute(listObservable, object : ApiManager.SimpleCallback<ArrayList<Any>>() {
            override fun onNext(list: ArrayList<Any>) {
                for (obj in list) {
                    val helper = JsonRpcUtils
                    val id = helper.extractId(obj)
                    if (id == GetShopItemsRpcRequest.REQUEST_ID) {
                        val shopItemsResponse = helper.convert(
                            obj,
                            GetShopItemsRpcResponse::class.java
                        )
                        // A response without purchasePlans leaves the stored list and the billing
                        // query as they were.
                        if (shopItemsResponse.result?.purchasePlans != null) {
                            val shopItems = ArrayList<ShopItem>()
                            // filter list for acceptable items only
                            for (shopItem in shopItemsResponse.result!!.purchasePlans) {
                                if (shopItem.isSupportedContent) {
                                    // The two checks are independent: a plan that is both internal
                                    // with a price and external with a Google id is added twice.
                                    if (shopItem.isInternal && shopItem.hasInternalPrice()) shopItems.add(
                                        shopItem
                                    )
                                    if (shopItem.isExternal && !TextUtils.isEmpty(shopItem.productId.google)) shopItems.add(
                                        shopItem
                                    )
                                }
                            }
                            requestProductDetails(shopItems)
                        }
                    }
                }
            }

            // Failures are dropped silently, and the earlier shop list stays in place.
            override fun onError(e: Throwable) {
            }
        })
    }

    fun buyItemForGems(item: ItemForGems) {
        // Purchases from this path never carry a battle id, so the game from gameLiveData must be
        // set.
        val battleId = null
        val gameId = gameLiveData.game.id
        val request = BuyUsingGemsRpcRequest(
            gameId, battleId, item.gemCost,
            item.itemName, item.developerPayload
        )
        val listener = object : ApiManager.SimpleCallback<BaseJsonRpcResponse>() {
            override fun onNext(baseJsonRpcResponse: BaseJsonRpcResponse) {
                if (!baseJsonRpcResponse.hasError()) {
                    // Success reports 1 and then refreshes the balance; any error reports 3.
                    screenController?.buyItemForGemsResult(1)
                    screenController?.refreshUserBalance()
                } else {
                    // todo show error
                    val errorCode = baseJsonRpcResponse.errorCode
                    screenController?.buyItemForGemsResult(3)
                }
            }

            override fun onError(e: Throwable) {
                screenController?.buyItemForGemsResult(3)
            }
        }
        ApiManager.execute(apiService.postBaseRpc(request), listener)
    }

    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: List<Purchase>?
    ) {
        // billingResult is not consulted: any non-null list is verified, and an empty list returns
        // at once inside verifyPurchases.
        purchases?.let { verifyPurchases(purchases) }
    }
}
