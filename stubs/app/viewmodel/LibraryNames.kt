// Adapter: the obfuscated member name that ShopViewModel calls on Play Billing's ProductDetails:
// b() = productId.
package app.viewmodel

import com.android.billingclient.api.ProductDetails

internal fun ProductDetails.b(): String = productId
