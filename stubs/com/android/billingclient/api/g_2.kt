// Adapter: Play Billing's QueryProductDetailsParams.Product builder under the obfuscated names
// that ShopViewModel calls: g_2.b_2.a().b(productId).c(productType).a() =
// Product.newBuilder().setProductId(productId).setProductType(productType).build(), the served
// Product that BillingActivity's queryProducts takes.
package com.android.billingclient.api

class g_2 private constructor() {

    class b_2 private constructor() {

        class Builder internal constructor() {
            private val builder = QueryProductDetailsParams.Product.newBuilder()

            fun b(productId: String) = apply { builder.setProductId(productId) }

            fun c(productType: String) = apply { builder.setProductType(productType) }

            fun a(): QueryProductDetailsParams.Product = builder.build()
        }

        companion object {
            @JvmStatic
            fun a() = Builder()
        }
    }
}
