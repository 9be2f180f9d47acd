// Stand-in: Tapjoy's placement callbacks (com.tapjoy, not served); see Tapjoy.kt.
package com.tapjoy

interface TJPlacementListener {
    fun onRequestSuccess(tjPlacement: TJPlacement)
    fun onRequestFailure(tjPlacement: TJPlacement, tjError: TJError)
    fun onContentReady(tjPlacement: TJPlacement)
    fun onContentShow(tjPlacement: TJPlacement)
    fun onContentDismiss(tjPlacement: TJPlacement)
    fun onPurchaseRequest(tjPlacement: TJPlacement, tjActionRequest: TJActionRequest, productId: String)
    fun onRewardRequest(tjPlacement: TJPlacement, tjActionRequest: TJActionRequest, itemId: String, quantity: Int)
    fun onClick(tjPlacement: TJPlacement)
}

/** A purchase or reward request from shown content; the stand-in shows none. */
interface TJActionRequest

class TJError(val message: String)
