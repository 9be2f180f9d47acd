/*
 * Bundles what is needed to buy one item with gems.
 */
package com.galvibex.android.app.model

class ItemForGems(
    val messageId: Int,
    val gemCost: Int,
    val itemName: String,
    val itemImage: String,
    val developerPayload: String?,
    val silentPurchase: Boolean,
    val battleId: String?
)
