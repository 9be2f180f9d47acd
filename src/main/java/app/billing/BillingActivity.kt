/*
 * Base activity that connects a Play Billing client in onCreate and offers productsHandler to
 * query product details and start a purchase flow. Both handler methods store the caller's
 * PurchaseCallback in one shared field, so only the latest caller gets results. Purchase updates
 * from the client's listener reach handlePurchases, which forwards them to that callback when one
 * matches the last launched product and logs the first purchase to analytics with that product's
 * price.
 */
package app.billing

import android.os.Bundle
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import app.util.AnalyticsEvents

abstract class BillingActivity : AuthBaseActivity() {

    /**
     * Null until setupBillingClient runs in onCreate; handler calls made before then do nothing
     * because of the safe calls.
     */
    private var billingClient: BillingClient? = null
    /**
     * Set from the setup result and on disconnection, or from outside through setConnected.
     */
    private var connected = false

    /**
     * Product from the latest launchPurchase; handlePurchases matches and prices purchases against
     * it.
     */
    private var selectedProduct: ProductDetails? = null


    private val purchasesListener = PurchasesUpdatedListener { billingResult: BillingResult, list ->
        handlePurchases(billingResult, list)
    }

    /**
     * Access for ProductsHandler when inApp is needed
     */
    val productsHandler: ProductsHandler = object : ProductsHandler {
        override fun queryProducts(products: ArrayList<QueryProductDetailsParams.Product>, callback: PurchaseCallback) {
            // An empty request returns before the callback is stored, so no details are delivered.
            if (products.isEmpty()) {
                return
            }
            // Replaces any earlier callback, so the details go to the latest caller.
            this@BillingActivity.callback = callback
            val params = QueryProductDetailsParams.newBuilder().setProductList(products).build()
            // The result arrives asynchronously; its response code is not checked and the list is
            // passed on as is.
            billingClient?.queryProductDetailsAsync(params) { billingResult, productDetailsList ->
                notifyProductDetails(this@BillingActivity, billingResult, productDetailsList)
            }
        }

        override fun launchPurchase(product: ProductDetails, callback: PurchaseCallback) {
            this@BillingActivity.selectedProduct = product
            this@BillingActivity.callback = callback

            val productDetailsParamsList = listOf(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(product)
                    .build()
            )

            val billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build()

            // The outcome is not returned here; it arrives through purchasesListener into
            // handlePurchases.
            billingClient?.launchBillingFlow(this@BillingActivity, billingFlowParams)
        }

        private fun notifyProductDetails(billingActivity: BillingActivity, billingResult: BillingResult, productDetailsList: List<ProductDetails>) {
            billingActivity.callback?.onProductDetailsLoaded(productDetailsList)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupBillingClient()
    }

    private fun setupBillingClient() {
        billingClient = BillingClient.newBuilder(this)
            .setListener(purchasesListener)
            .enablePendingPurchases()
            .build()

        billingClient!!.startConnection(object : BillingClientStateListener {

            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // Response code 0 is BillingResponseCode.OK; any other code leaves the client
                // marked as not connected.
                connected = billingResult.responseCode == 0
            }

            override fun onBillingServiceDisconnected() {
                connected = false
            }
        })
    }

    private fun handlePurchases(billingResult: BillingResult, list: MutableList<Purchase>?) {
        //try to filter the product for the callback
        val listMatchingPurchases = arrayListOf<Purchase>()
        list?.forEach {
            // Only each purchase's first product id is compared; with selected id "coins_100", a
            // purchase whose products start with "coins_100" matches.
            if (selectedProduct?.productId == it?.products?.get(0)) {
                listMatchingPurchases.add(it)
            }
        }
        if (listMatchingPurchases.isNotEmpty()) {
            // The full list is passed, not just the matching purchases.
            callback?.onPurchasesUpdated(billingResult, list)
        }
        try {
            // A null list leaves purchase null and nothing is logged; an empty list throws here
            // and is caught below.
            val purchase = list?.get(0)
            selectedProduct?.let {
                purchase?.let {
                    val itemId: String = it.products.get(0)
                    // Micros become currency units: 1990000 / 1000000.0 = 1.99; null one-time
                    // offer details give 0.0.
                    val price: Double = (selectedProduct?.oneTimePurchaseOfferDetails?.priceAmountMicros ?: 0L).div(1000000.0).toDouble()
                    val currency = selectedProduct?.oneTimePurchaseOfferDetails?.priceCurrencyCode ?: "?"
                    // The item id comes from the purchase, while price and currency come from
                    // selectedProduct.
                    AnalyticsEvents.logPurchase(this, itemId, "inapp", price, currency)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setConnected(connected: Boolean) {
        this.connected = connected
    }

    /**
     * Shared by both handler methods and by getCallback and setCallback.
     */
    private var callback: PurchaseCallback? = null

    fun getCallback(): PurchaseCallback? {
        return callback
    }

    fun setCallback(callback: PurchaseCallback?) {
        this.callback = callback
    }

    /**
     * Access for Billing when inApp is needed
     */
    fun getBillingClient(): BillingClient? = billingClient

    interface ProductsHandler {
        fun queryProducts(products: ArrayList<QueryProductDetailsParams.Product>, callback: PurchaseCallback)
        fun launchPurchase(product: ProductDetails, callback: PurchaseCallback)
    }

    interface PurchaseCallback {
        fun onProductDetailsLoaded(productDetails: List<ProductDetails>)
        fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?)
    }
}
