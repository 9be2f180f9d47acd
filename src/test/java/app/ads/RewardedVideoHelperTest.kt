package app.ads

import android.os.Looper
import app.ServerTest
import app.util.AppUtils
import app.viewmodel.ProfileViewModel
import com.galvibex.android.app.AppController
import com.galvibex.android.app.client.rpc.request.AdSaveActionRpcRequest
import com.galvibex.android.app.ui.activity.HomeActivity
import gameserver.GameServer
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.time.Instant

/**
 * The rewarded video a screen asks for, for a player who paid for no ads: the reward comes without
 * an ad.
 */
@RunWith(RobolectricTestRunner::class)
class RewardedVideoHelperTest : ServerTest() {

    private val extraTickets = AdSaveActionRpcRequest.Companion.DataModel(
        null, null, AdSaveActionRpcRequest.AD_ACTION_EXTRA_TICKETS, AdSaveActionRpcRequest.AD_TYPE_REWARDED,
        AdSaveActionRpcRequest.AD_PLACE_IN_GAME, null, 10, 1f,
    )

    /** A signed-in player's screen: every such screen sets up the ad helpers. */
    @Before
    fun openAScreen() {
        loadProfile()
        Robolectric.buildActivity(HomeActivity::class.java).setup()
    }

    @Test
    fun aPlayerWithoutAdsGetsTheRewardWithoutAnAd() {
        user.disableAds = GameServer.time(Instant.now().plusSeconds(86_400))
        ProfileViewModel().refreshAll()
        waitFor("the ad-free period") { AppUtils.areAdsDisabled() }
        val helper = AppController.adManager!!

        helper.showAd(extraTickets)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

        waitFor("the reward, saved") { helper.rewardGranted.value == true && user.tickets == 110L }
    }
}
