/*
 * Requests and shows a Tapjoy offerwall placement. Construction registers the activity with
 * Tapjoy, creates the placement with a listener and starts loading. loadContent requests content
 * only when Tapjoy is connected and the placement exists, and otherwise schedules itself again
 * after one second. When content becomes ready, the listener stores the placement in
 * readyPlacement. showOfferwall shows that placement and starts a new load unless content is still
 * ready. obtain reuses a passed helper or builds one.
 */
package app.ads

import android.app.Activity
import android.os.Handler
import androidx.lifecycle.MutableLiveData
import com.tapjoy.TJActionRequest
import com.tapjoy.TJError
import com.tapjoy.TJPlacement
import com.tapjoy.TJPlacementListener
import com.tapjoy.Tapjoy
import app.log.Logger

@Suppress("DEPRECATION")
class OfferwallHelper(mActivity: Activity) {
    private var placement: TJPlacement? = null
    private var readyState = MutableLiveData<Boolean>()
    /**
     * Stays null until onContentReady fires; showOfferwall shows nothing while it is null.
     */
    private var readyPlacement: TJPlacement? = null

    init {
        readyState.postValue(false)
        initPlacement(mActivity)
    }

    private fun initPlacement(activity: Activity) {
        Tapjoy.setActivity(activity)
        placement = Tapjoy.getPlacement(
            "offerwall", object : TJPlacementListener{
                override fun onRequestSuccess(tjPlacement: TJPlacement) {
                    Logger.log("")
                }

                override fun onContentReady(tjPlacement: TJPlacement) {
                    Logger.log("")
                    // This is the only path in the listener that fills readyPlacement.
                    setReadyPlacement(tjPlacement)
                }

                override fun onContentShow(tjPlacement: TJPlacement) {
                    Logger.log("")
                }

                override fun onContentDismiss(tjPlacement: TJPlacement) {
                    Logger.log("")
                }

                override fun onPurchaseRequest(
                    tjPlacement: TJPlacement,
                    tjActionRequest: TJActionRequest,
                    s: String
                ) {
                    Logger.log("")
                }

                override fun onRewardRequest(
                    tjPlacement: TJPlacement,
                    tjActionRequest: TJActionRequest,
                    s: String,
                    i: Int
                ) {
                    Logger.log("")
                }

                override fun onClick(tjPlacement: TJPlacement) {
                    Logger.log("")
                }

                override fun onRequestFailure(tjPlacement: TJPlacement, tjError: TJError) {
                    Logger.log("")
                }
            }
        )

        // Runs in the constructor, so creating a helper always starts a load or its one-second
        // retry.
        loadContent()
    }

    fun loadContent() {
        if (Tapjoy.isConnected()) {
            if (placement != null) {
                placement?.requestContent()
                return
            }
        }
        // not connected yet or no placement: try again later
        Handler().postDelayed({ retryLoad(this@OfferwallHelper) }, 1000)
    }

    fun showOfferwall() {
        readyPlacement?.let {
            it.showContent()
        }

        // Before the first onContentReady, readyPlacement is null: nothing is shown, the null-safe
        // check yields false, and loadContent starts a load.
        if (readyPlacement?.isContentReady == true) {
            //content is ready, nothing to load
        } else {
            loadContent()
        }
    }

    private fun retryLoad(offerwallHelper: OfferwallHelper) {
        offerwallHelper.loadContent()
    }

    fun setReadyPlacement(tjPlacement: TJPlacement?) {
        this@OfferwallHelper.readyPlacement = tjPlacement
    }

    companion object {
        /**
         * Passing null builds a new helper, which also registers the activity and starts loading.
         * A non-null helper is returned unchanged, and the activity is ignored.
         */
        fun obtain(rewardedVideoHelper: OfferwallHelper?, activity: Activity): OfferwallHelper {
            var helper = rewardedVideoHelper
            if (helper == null) {
                helper = OfferwallHelper(activity)
            }
            return helper
        }
    }
}
