/*
 * Runs the shop purchase flows for a game screen. Depending on the gem balance, it either spends
 * gems or opens a shop sheet of gem or lives items, and external items go to the store through the
 * host BillingActivity's products handler. purchaseSource records which flow opened a sheet, and
 * it picks the place-in-game tag for a store purchase. pendingShopItem and pendingGemItem let
 * later callbacks (onRefresh, onContinueClicked, buyItemForGemsResult) resume or report the
 * purchase that set them. bindViewModel must run before any method that reads viewModel.
 */
package app.fragment

import androidx.fragment.app.Fragment
import app.billing.BillingActivity
import app.dialog.BuyErrorDialog
import app.dialog.BuyInGameItemDialog
import app.dialog.BuyItemDialog
import app.dialog.BuyPendingDialog
import app.dialog.BuySuccessDialog
import app.dialog.LivesInfoDialog
import app.dialog.NotEnoughGemsDialog
import app.shop.ui.ItemInShopViewType
import app.ui.contest.ShopSheet
import app.util.AppPrefs
import app.util.AppUtils
import app.viewmodel.ShopViewModel
import com.galvibex.android.app.R
import com.galvibex.android.app.client.rpc.request.VerifyPurchaseRpcRequest
import com.galvibex.android.app.model.ItemForGems
import com.galvibex.android.app.model.Lives
import com.galvibex.android.app.model.Quest
import com.galvibex.android.app.model.ShopItem
import com.galvibex.android.app.utility.game.ScreenControllerInterface
import com.galvibex.android.app.view.game.GameWebView

open class GameShopFragment : Fragment(),
    ScreenControllerInterface,
    BuyInGameItemDialog.PurchaseCallback,
    ItemInShopViewType.ItemInShopCallback,
    BuyItemDialog.PurchaseListener {

    /**
     * Set only by bindViewModel; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: ShopViewModel

    /**
     * Last shop sheet shown; onItemClick dismisses it before opening a buy dialog.
     */
    private var dialog: ShopSheet? = null

    /**
     * Read only by startBillingPurchase, so it must be set by whichever path opened the sheet
     * before the store purchase starts.
     */
    private var purchaseSource = PurchaseSource.EXTRA_LIFE
      /**
       * Item picked in a sheet; onRefresh consumes it to reopen the buy dialog once.
       */
      var pendingShopItem: ShopItem? = null
          private set
      /**
       * Cleared only on a successful result (type 1), so pending or failed purchases keep it for
       * onContinueClicked to retry.
       */
      var pendingGemItem: ItemForGems? = null


    private fun startBillingPurchase(shopItem: ShopItem) {
        // Each source maps to a promo or default tag, e.g. IN_GAME with a promo item gives
        // PLACE_IN_GAME_PROMO.
        val placeInGameType = when (purchaseSource) {
            PurchaseSource.EXTRA_LIFE -> if (shopItem.promo) VerifyPurchaseRpcRequest.PLACE_IN_GAME_LIVES_PROMO else VerifyPurchaseRpcRequest.PLACE_IN_GAME_LIVES_DEFAULT
            PurchaseSource.UNLOCK_MISSION -> if (shopItem.promo) VerifyPurchaseRpcRequest.PLACE_MISSION_UNLOCK_PROMO else VerifyPurchaseRpcRequest.PLACE_MISSION_UNLOCK_DEFAULT
            PurchaseSource.IN_GAME -> if (shopItem.promo) VerifyPurchaseRpcRequest.PLACE_IN_GAME_PROMO else VerifyPurchaseRpcRequest.PLACE_IN_GAME_DEFAULT
        }

        // Stored on the view model before launchPurchase, which receives that same view model.
        viewModel.placeInGame = placeInGameType
        // This cast throws unless the host activity is a BillingActivity.
        val productsHandler = (activity as BillingActivity).productsHandler
        // productDetails!! throws when null; onBuyClicked only calls here when it is non-null.
        productsHandler.launchPurchase(shopItem.productDetails!!, viewModel)
    }

    /**
     * Clears any picked item so a later onRefresh does not reopen a stale buy dialog.
     */
    fun showExtraLifeDialog() {
        pendingShopItem = null
        purchaseSource = PurchaseSource.EXTRA_LIFE
        dialog = ShopSheet.create(viewModel.livesShopItems, this)
        dialog!!.show(requireActivity().supportFragmentManager, ShopSheet.getTag())
    }

    fun bindViewModel(viewModel: ShopViewModel) {
        this.viewModel = viewModel
        val productsHandler = (activity as BillingActivity).productsHandler
        viewModel.loadShopItems(productsHandler, this)
    }

    // region --- extra lives ---
    override fun buyExtraLife(gemsCount: Int) {
        // A missing balance counts as 0. With 5 gems, a cost of 3 buys directly, while a cost of
        // 10 opens the gem sheet instead.
        val userGems = AppPrefs.getIntOr("pref_user_gems", 0)
        if (userGems >= gemsCount) {
            viewModel.buyWithGems(gemsCount)
        } else {
            purchaseSource = PurchaseSource.EXTRA_LIFE
            dialog = ShopSheet.create(viewModel.gemShopItems, this)
            dialog!!.show(requireActivity().supportFragmentManager, ShopSheet.getTag())
        }
    }
    // endregion


    // region --- shop item's ---
    override fun onItemClick(item: ShopItem) {
        dialog?.dismissAllowingStateLoss()
        pendingShopItem = item
        // A null priceInGems counts as 0, so such an item always passes this check.
        val userGems = viewModel.prefsHelper.getInt("pref_user_gems")
        if (userGems >= (item.priceInGems ?: 0)) {
            BuyItemDialog.FACTORY.create(item, this, false).show(requireActivity().supportFragmentManager, BuyItemDialog.FACTORY.getLogTag())
        } else {
            NotEnoughGemsDialog.create(null).show(requireActivity().supportFragmentManager, NotEnoughGemsDialog.getTag())
        }
    }

    override fun onRefresh() {
        // Returns early when detached, because requireActivity would throw.
        if (!isAdded) return
        pendingShopItem?.let {
            BuyItemDialog.FACTORY.create(it, this, true).show(requireActivity().supportFragmentManager, BuyItemDialog.FACTORY.getLogTag())
            // Cleared after showing, so only the first refresh reopens the dialog.
            pendingShopItem = null
        }
        refreshUserBalance()
    }

    override fun onBuyClicked(item: ShopItem) {
        // An external item without productDetails falls through to the internal purchase path.
        if (item.isExternal && item.productDetails != null) {
            startBillingPurchase(item)
        } else {
            viewModel.buyInternalItem(item)
        }
    }
    // endregion


    // region --- quests and missions ---
    override fun getNewQuests() {}

    override fun getNewMiniMissions() {}

    override fun buyNewQuests(gemsCount: Int) {}
    // endregion


    // region --- item's in game ---
    override fun purchaseItemWithGems(item: ItemForGems) {
        pendingGemItem = item
        // Subclass hook that runs before the confirmation dialog appears.
        onPurchaseStart()
        BuyInGameItemDialog.create(item, this).show(requireActivity().supportFragmentManager, BuyInGameItemDialog.getTag())
    }

    open fun onPurchaseStart() {}

    override fun onPurchase(item: ItemForGems) {
        val userGems = AppPrefs.getIntOr("pref_user_gems", 0)
        // When short of gems, the gem sheet is tagged IN_GAME and pendingGemItem is kept, so
        // onContinueClicked can restart the purchase.
        if (userGems < item.gemCost) {
            pendingShopItem = null
            purchaseSource = PurchaseSource.IN_GAME
            dialog = ShopSheet.create(viewModel.gemShopItems, this)
            dialog!!.show(requireActivity().supportFragmentManager, ShopSheet.getTag())
        } else {
            viewModel.buyItemForGems(item)
        }
    }

    override fun onContinueClicked(item: ShopItem) {
        // Ignores the given shop item and retries the stored gem item, doing nothing if there is
        // none.
        pendingGemItem?.let {
            purchaseItemWithGems(it)
        }
    }

    override fun onClose() {
        if (!isAdded) return
        BuyErrorDialog.create().show(requireActivity().supportFragmentManager, BuyErrorDialog.getTag())
    }

    override fun buyItemForGemsResult(type: Int) {
        // 1 is success, 2 is pending and 3 is error; any other value only refreshes the balance.
        // Each handled case reports to the game with the item's messageId and the current gem
        // balance.
        when (type) {
            1 -> {
                pendingGemItem?.let {
                    BuySuccessDialog.create(it).show(requireActivity().supportFragmentManager, BuySuccessDialog.tag)
                    viewModel.gameController.sendMessageHelper.buyItemByGemsResponse(
                        it.messageId, true, AppPrefs.getIntOr(
                            "pref_user_gems", 0
                        )
                    )
                    pendingGemItem = null
                }
            }

            2 -> {
                if (isAdded) {
                    BuyPendingDialog.newInstance().show(requireActivity().supportFragmentManager, BuyPendingDialog.logTag)
                    pendingGemItem?.let {
                        viewModel.gameController.sendMessageHelper.buyItemByGemsResponse(
                            it.messageId, false, AppPrefs.getIntOr(
                                "pref_user_gems", 0
                            )
                        )
                    }
                }
            }

            3 -> {
                if (isAdded) {
                    BuyErrorDialog.create().show(requireActivity().supportFragmentManager, BuyErrorDialog.getTag())
                    pendingGemItem?.let {
                        viewModel.gameController.sendMessageHelper.buyItemByGemsResponse(
                            it.messageId, false, AppPrefs.getIntOr(
                                "pref_user_gems", 0
                            )
                        )
                    }
                }
            }
        }
        // Runs for every result type, including unhandled values.
        refreshUserBalance()
    }
    // endregion


    override fun onDestroyView() {
        super.onDestroyView()
        // The view is still attached during onDestroyView, so the web view can be cleared and
        // destroyed here; nothing happens if it is not found.
        view?.findViewById<GameWebView>(R.id.webView)?.apply {
            clearCache()
            destroy()
        }
    }

    override fun closeGame() {
        activity?.finish()
    }

    override fun loadNextQuest(nextQuest: Quest) {}

    override fun hideGameMenu() {}

    override fun shareGame() {
        if (activity == null) return
        // Sharing is skipped when the game has no code.
        if (viewModel.gameLiveData.game.code != null) {
            AppUtils.shareGame(requireActivity(), viewModel.gameLiveData.game.code!!)
        }
    }

    override fun refreshUserBalance() {}

    override fun showGameMenu() {}

    override fun reloadGameData() {}

    override fun reloadRepetiveGamplay() {}

    override fun showLivesInfoDialog() {
        // A default Lives is used when none is loaded; activity!! throws if the fragment is
        // detached.
        val livesInfoDialog = LivesInfoDialog.create(viewModel.gameLiveData.lives ?: Lives())
        livesInfoDialog.show(activity!!.supportFragmentManager, LivesInfoDialog.getLogTag())
    }

    /**
     * Chooses which pair of VerifyPurchaseRpcRequest place tags a store purchase uses.
     */
    enum class PurchaseSource {
        EXTRA_LIFE,
        UNLOCK_MISSION,
        IN_GAME
    }
}
