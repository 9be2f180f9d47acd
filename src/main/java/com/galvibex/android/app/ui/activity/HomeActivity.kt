package com.galvibex.android.app.ui.activity

import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.RemoteException
import android.os.SystemClock
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import app.billing.BillingActivity
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.android.installreferrer.api.ReferrerDetails
import com.appsflyer.AppsFlyerLib
import com.galvibex.android.app.R
import com.galvibex.android.app.client.ApiManager
import com.galvibex.android.app.client.rpc.request.GeoBlockStatusRpcRequest
import com.galvibex.android.app.client.rpc.request.TrackAppInstallationRpcRequest
import com.galvibex.android.app.client.rpc.response.BaseJsonRpcResponse
import com.galvibex.android.app.client.rpc.response.GeoBlockStatusRpcResponse
import com.galvibex.android.app.model.Profile
import com.galvibex.android.app.service.DataVerificationIntentService
import com.galvibex.android.app.service.LoadLevelsAndTiersIntentService
import com.galvibex.android.app.service.QuestsLocalizationsLoaderIntentService
import com.galvibex.android.app.view.NoScrollableViewPager
import com.galvibex.android.app.view.TabBar
import com.galvibex.android.app.view.UserBalanceActionBar
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.galvibex.android.app.config.RemoteConfig
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.PendingDynamicLinkData
import com.galvibex.android.app.ui.dialog.BaseDialogFragment
import app.dialog.LivesInfoDialog
import app.dialog.RegistrationViaSocialsFragment
import app.event.LivesChangedEvent
import app.fragment.HomeDashboardFragment
import app.fragment.HowToWinFragment
import app.fragment.RaffleFragment
import app.fragment.ShopFragment
import app.fragment.WalletWithdrawFragment
import app.fragment.WheelOfCashHandler
import com.galvibex.android.app.view.InitialDialogsView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.IOException
import app.listener.SectionBehaviourListener
import app.log.Logger
import app.util.AnalyticsEvents
import app.util.AnalyticsEvents2
import app.util.AppPrefs
import app.util.AppUtils
import app.util.DateUtils
import app.util.EventSender
import app.util.PrefsStore
import io.reactivex.disposables.Disposable

class HomeActivity : BillingActivity() {

    var referrerClient: InstallReferrerClient? = null
        private set
    var referrerDetails: ReferrerDetails? = null
    var pagerAdapter: SectionPagerAdapter? = null
    var currentFragment: Fragment? = null
    var selectedTab = 0

    var launchIntent: Intent? = null

    var comeFromRegistration = false
        private set

    class SectionPagerAdapter(fm: FragmentManager?, private var fragments: ArrayList<Fragment>) :
        FragmentStatePagerAdapter(fm!!) {

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }


        override fun getCount(): Int {
            return fragments.size
        }

    }

    /**
     * Results are passed on to currentFragment, which only onPageSelected sets; while it is null,
     * child fragments get nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        currentFragment?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Returns the first BaseDialogFragment in the fragment manager's order, or null if none is
     * attached.
     */
    fun findSectionFragment(): BaseDialogFragment? {
        supportFragmentManager.fragments.let {
            for (fragment in it) {
                if (fragment is BaseDialogFragment)
                    return fragment
            }
        }
        return null
    }

    /**
     * Stored for later reads. On Android P and later this is the display cutout's safe top inset.
     * Below P it is the status bar height, but only when that bar is large. Otherwise it is 0.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        var notchHeight = 0

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (window.decorView.rootWindowInsets.displayCutout != null) {
                notchHeight =
                    window.decorView.rootWindowInsets.displayCutout!!.safeInsetTop
            }
        } else if (AppUtils.hasLargeStatusBar(this)) {
            notchHeight = AppUtils.getStatusBarHeight(this)
        }

        PrefsStore.putIntPref("notch_height", notchHeight)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The data check is off only while the base class's onCreate runs, and is turned back on
        // right after.
        setDataCheckEnabled(false)
        super.onCreate(savedInstanceState)
        setDataCheckEnabled(true)


        comeFromRegistration = intent.getBooleanExtra(KEY_FROM_REGISTRATION, false)
        RemoteConfig.initialize()
        // Bound to this activity, so the success listener is dropped when the activity stops.
        // Missing query parameters are stored as null.
        FirebaseDynamicLinks.getInstance()
            .getDynamicLink(intent)
            .addOnSuccessListener(this) { pendingDynamicLinkData: PendingDynamicLinkData? ->
                // Get deep link from result (may be null if no link is found)
                if (pendingDynamicLinkData != null) {
                    val deepLink = pendingDynamicLinkData.link!!
                    val referralCode = deepLink.getQueryParameter("referral_code")
                    val utmCampaign = deepLink.getQueryParameter("utm_campaign")
                    val utmSource = deepLink.getQueryParameter("utm_source")
                    PrefsStore.saveReferralCode(referralCode)
                    AppPrefs.putString2("pref_utm_campaign", utmCampaign)
                    AppPrefs.putString2("pref_utm_source", utmSource)

                }
            }
        // Both the access and refresh tokens are required. The return keeps the rest of the setup
        // from running on an activity that is already finishing.
        if (TextUtils.isEmpty(sharedPrefsHelper.getString("pref_jwt_auth_token"))
            ||
            TextUtils.isEmpty(sharedPrefsHelper.getString("pref_jwt_refresh_auth_token"))
        ) {
            IntroActivity.start(this)
            finish()
            return
        }

        AppUtils.registerInstallation(
            this,
            sharedPrefsHelper,
            apiService,
            Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
        )

        if (Profile.getLoggedInUser() != null) {
            FirebaseCrashlytics.getInstance().setUserId(Profile.getLoggedInUser().id.toString())
        }
        FirebaseCrashlytics.getInstance().setCustomKey("language", AppUtils.getLanguageCode())

        // The flag is set only after the server accepts the install tracking call, so a failed
        // attempt is retried on the next launch.
        if (!sharedPrefsHelper.getBoolean("pref_app_first_login"))
            startInstallReferrerConnection()

        setHomeAsUpEnabled(false)
        setupPager()
        // The PLAY tab's bar doesn't follow stored changes: once an overlay that may have paid (a
        // popup of the start-up chain, a reward dialog) is gone, it shows the stored balance.
        supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewDestroyed(fm: FragmentManager, f: Fragment) {
                if (f != playFragment) playFragment?.view?.findViewById<UserBalanceActionBar>(R.id.userBalanceView)?.refresh()
            }
        }, false)

        // A fresh start opens the PLAY tab. On recreation, the saved index restores both the tab
        // bar highlight and selectedTab, so the two stay in sync.
        if (savedInstanceState == null) {
            findViewById<NoScrollableViewPager>(R.id.viewPager).setCurrentItem(
                findViewById<TabBar>(R.id.tabBar).PLAY,
                false
            )
            findViewById<TabBar>(R.id.tabBar).setTabSelected(
                findViewById<TabBar>(
                    R.id.tabBar
                ).PLAY
            )
            selectedTab = findViewById<TabBar>(R.id.tabBar).PLAY
            moveTo(intent)
        } else {
            val position = savedInstanceState.getInt(EXTRA_POSITION)
            findViewById<TabBar>(R.id.tabBar).setTabSelected(position)
            selectedTab = position
        }

        if (AppUtils.isNetworkAvailable()) {
            DataVerificationIntentService.startVerification(this)
            startService(Intent(this, LoadLevelsAndTiersIntentService::class.java))
        }
        startService(Intent(this, QuestsLocalizationsLoaderIntentService::class.java))

        incrementStartCounter()

        EventSender.sendPendingEvents(sharedPrefsHelper, apiService)

        launchIntent = intent
        // Notification opens are logged here for the launch intent and in onNewIntent for later
        // ones.
        handleOfflineNotification(intent)
        Log.d("TIMER HOME FINISHED:", (SystemClock.elapsedRealtime() / 1000).toString())
        Profile.getLoggedInUser()?.let {
            if (it.level >= 5)
                AnalyticsEvents.logger.logLevel5Reached(this)
        }
        Profile.getLoggedInUser()?.let {
            AppsFlyerLib.getInstance().setCustomerUserId(it.id.toString())
        }
        fetchGeoBlockStatus()
        promptSocialLink()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back in onCreate to restore the selected tab.
        outState.putInt(EXTRA_POSITION, selectedTab)

    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_home
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleOfflineNotification(intent)
        moveTo(intent)
    }

    /** The section that start(context, moveTo) names: the spin or prizes tab, or the player's own profile. */
    private fun moveTo(intent: Intent) {
        when {
            intent.getBooleanExtra("extra_move_to_spin", false) -> selectSpinTab()
            intent.getBooleanExtra("extra_move_to_prizes", false) -> selectRafflesTab()
            intent.getBooleanExtra("extra_move_to_profile", false) ->
                Profile.getLoggedInUser()?.let { ProfileActivity.navigator.open(this, it.id) }
        }
    }

    /** A back press that a screen's own code sends (a dialog's action) closes the open dialog first. */
    override fun handleBackPress(): Boolean {
        findSectionFragment()?.let {
            it.closeDialog()
            return false
        }
        return super.handleBackPress()
    }

    private fun promptSocialLink() {
        val profile = Profile.getLoggedInUser() ?: return
        // Only non-anonymous users with neither a Facebook nor a Google id linked are prompted.
        if (TextUtils.isEmpty(profile.facebookUid) && TextUtils.isEmpty(profile.googleId) && !profile.isAnonymous) {
            RegistrationViaSocialsFragment.newInstance()
                .show(supportFragmentManager, RegistrationViaSocialsFragment.TAG)
        }
    }

    private fun setupTabBar() {
        findViewById<TabBar>(R.id.tabBar)
            .setCallback(object : TabBar.Callback {
                override fun onTabSelected(position: Int) {
                    // Picking another tab switches pages without animation. Tapping the current
                    // tab again tells its fragment, if it implements SectionBehaviourListener.
                    if (selectedTab != position) {
                        selectedTab = position
                        findViewById<NoScrollableViewPager>(R.id.viewPager)
                            .setCurrentItem(position, false)
                    } else {
                        if (currentFragment != null && currentFragment is SectionBehaviourListener) {
                            (currentFragment as SectionBehaviourListener).onSectionReselected()
                        }
                    }
                }
            })
    }

    private fun setupPager() {
        setupTabBar()
        val viewPager = findViewById<NoScrollableViewPager>(R.id.viewPager)
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                currentFragment = pagerAdapter!!.getItem(position)

            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })

        // One page a tab, in TabBar's order: SHOP, SPIN, PLAY, RAFFLES, WITHDRAW.
        pagerAdapter = SectionPagerAdapter(supportFragmentManager, arrayListOf(ShopFragment.newInstance(),
            WheelOfCashHandler.createInstance(), HomeDashboardFragment.newInstance(comeFromRegistration),
            RaffleFragment.newInstance(), WalletWithdrawFragment()))
        viewPager.adapter = pagerAdapter
        // The adapter hands back these same instances, so none may be destroyed off screen.
        viewPager.offscreenPageLimit = pagerAdapter!!.count - 1

        val image: ImageView = findViewById(R.id.imageBackground)
        image.setImageResource(R.drawable.custom_background)
    }

    private val tabBar get() = findViewById<TabBar>(R.id.tabBar)

    private val playFragment get() = supportFragmentManager.fragments.filterIsInstance<HomeDashboardFragment>().firstOrNull()

    fun showPlayTab() = tabBar.clickedOnTab(tabBar.PLAY)

    fun selectSpinTab() = tabBar.clickedOnTab(tabBar.SPIN)

    fun selectRafflesTab() = tabBar.clickedOnTab(tabBar.RAFFLES)

    fun showShopSheet() = tabBar.clickedOnTab(tabBar.SHOP)

    fun openLottoList() = LottoListActivity.start(this)

    fun refreshPlayFragment() {
        playFragment?.refreshViewModel()
    }

    /** Refreshes the play tab only while its fragment is attached. */
    fun refreshPlayFragmentChecked() {
        playFragment?.takeIf { it.isAdded }?.refreshViewModel()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showLivesInfo(event: LivesChangedEvent) {
        LivesInfoDialog.create(event.lives).show(supportFragmentManager, LivesInfoDialog.getLogTag())
    }

    /** The onboarding overlay of one feature, placed over the play tab's bubble for it. */
    fun showInitialDialog(type: InitialDialogsView.Type) {
        val view = findViewById<InitialDialogsView>(R.id.initialDialogsView)
        playFragment?.let {
            view.lotto = it.getLotto()
            view.contest = it.getContest()
            view.mining = it.getMining()
            view.piggyBankSettings = it.getPiggyBankSettings()
            view.raffle = supportFragmentManager.fragments.filterIsInstance<RaffleFragment>().firstOrNull()?.getFirstRaffle()
            it.getLottoBubbleLocation()?.let { p -> view.lottoBubblePosition = p }
            it.getMiningBubbleLocation()?.let { p -> view.miningBubblePosition = p }
            it.getWeeklyDrawBubbleLocation()?.let { p -> view.weeklyDrawBubblePosition = p }
            it.getPiggyBankBubbleLocation()?.let { p -> view.piggyBankBubblePosition = p }
        }
        view.visibility = android.view.View.VISIBLE
        view.setData(type, this)
    }

    /** The spin and lucky-game tabs pulse until their screens are seen, once their features unlock. */
    fun updateTabPulses() {
        tabBar.pulseTab(tabBar.SPIN, AppPrefs.isWofOnboardingDone() && AppPrefs.getBooleanOr("show_wof_info", true))
        tabBar.pulseTab(tabBar.RAFFLES, AppPrefs.isRafflesOnboardingDone() && AppPrefs.getBooleanOr("show_raffles_info", true))
    }

    fun navigateToSection(section: HowToWinFragment.SelectionEvent.Section) {
        when (section) {
            HowToWinFragment.SelectionEvent.Section.WEEKLY_DRAW -> ContestActivity.start(this)
            HowToWinFragment.SelectionEvent.Section.LEADERBOARD -> LeaderboardActivity.start(this)
            HowToWinFragment.SelectionEvent.Section.LUCKY_GAME -> selectRafflesTab()
            HowToWinFragment.SelectionEvent.Section.LOTTO -> openLottoList()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectionEvent(event: HowToWinFragment.SelectionEvent) = navigateToSection(event.position)

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWheelEvent(event: HowToWinFragment.WheelEvent) = selectSpinTab()

    /** The cash guide's withdraw button. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMoveToEvent(event: HowToWinFragment.MoveToEvent) {
        if (event.moveTo) tabBar.clickedOnTab(tabBar.WITHDRAW)
    }

    /** The gems of a balance bar, here or on a screen over home: the shop, where gems are bought. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGemsEvent(event: HowToWinFragment.PlaceholderEvent) {
        startActivity(Intent(this, HomeActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
        showShopSheet()
    }

    private fun incrementStartCounter() {
        val startCounter = AppPrefs.getInt("pref_app_start_counter")
        sharedPrefsHelper.putInt("pref_app_start_counter", startCounter + 1)
    }

    private fun handleOfflineNotification(intent: Intent) {
        if (intent.getBooleanExtra("offline_notification", false)) {
            val type = intent.getStringExtra("type")
            // A missing message id is logged as 1.
            val messageId = intent.getIntExtra("message", 1)
            val category = intent.getStringExtra("category")
            val gameName = intent.getStringExtra("game name")
            AnalyticsEvents2.logNotificationOpened(type, messageId, category, gameName)
        }
    }

    private fun fetchGeoBlockStatus() {

        // This reset runs on every call, even when the geo-block request is skipped below.
        AppPrefs.resetOnboardingFlags()
        // Throttled to one request per 24 h (86400_000 ms = 24 × 60 × 60 × 1000). A stored value
        // of 0 means it has never run, so the request goes out.
        val lastCall = AppPrefs.getLongOr("geo_block_status_last_called", 0)
        val neededNextCall = lastCall > 0
        val now = System.currentTimeMillis()
        if (neededNextCall && now - lastCall < 86400_000) {
            return
        }
        // The timestamp is saved before the request, so a failed request also waits the full 24 h
        // before the next try.
        AppPrefs.putLong2("geo_block_status_last_called", now)
        val apiCall = apiService.wrapRequest(GeoBlockStatusRpcRequest())
        ApiManager.execute(
            apiCall,
            object : ApiManager.SimpleCallback<GeoBlockStatusRpcResponse>() {
                override fun onNext(response: GeoBlockStatusRpcResponse) {
                    // A null result keeps the flags saved earlier. The tab bar widgets are rebuilt
                    // only when refreshGeoBlockStatus returns true.
                    if (response.result != null) {
                        AppPrefs.putBoolean2(
                            "geo_block_status_contest_enabled",
                            response.result!!.contestEnabled
                        )
                        AppPrefs.putBoolean2(
                            "geo_block_status_lotto_enabled",
                            response.result!!.lottoEnabled
                        )
                        AppPrefs.putBoolean2(
                            "geo_block_status_daily_leaderboard_enabled",
                            response.result!!.dailyLeaderboardEnabled
                        )
                        AppPrefs.putBoolean2(
                            "geo_block_status_wof_enabled",
                            response.result!!.wofEnabled
                        )
                        AppPrefs.putBoolean2(
                            "geo_block_status_raffle_enabled",
                            response.result!!.raffleEnabled
                        )
                    }
                    if (AppPrefs.refreshGeoBlockStatus()) {
                        findViewById<TabBar>(R.id.tabBar)?.setWidgets()
                    }
                }

                override fun onError(t: Throwable) {
                    Logger.logError("Unable track referrer")
                }

                // The subscription is tracked as a pending request of this activity.
                override fun onSubscribe(d: Disposable) {
                    addPendingRequest(d)
                }
            }
        )
    }

    /**
     * Runs on the AsyncTask thread. Both the referrer details and the advertising id must be
     * non-null, or the !! throws.
     */
    private fun trackInstallation(advertisingId: String?, response: ReferrerDetails?) {
        val referrerUrl = response!!.installReferrer
        val referrerClick = DateUtils.formatEpochSeconds(response.referrerClickTimestampSeconds)
        val appInstallTime = DateUtils.formatEpochSeconds(response.installBeginTimestampSeconds)
        val request = TrackAppInstallationRpcRequest(
            advertisingId!!, referrerUrl, referrerClick,
            appInstallTime
        )

        val apiCall = apiService.wrapTrackRequest(request)

        ApiManager.execute(
            apiCall,
            object : ApiManager.SimpleCallback<BaseJsonRpcResponse>() {
                override fun onNext(response: BaseJsonRpcResponse) {
                    sharedPrefsHelper.putBoolean("pref_app_first_login", true)
                }

                override fun onError(t: Throwable) {
                    Logger.logError("Unable track referrer")
                }

                override fun onSubscribe(d: Disposable) {
                    addPendingRequest(d)
                }
            }
        )
    }

    private fun startInstallReferrerConnection() {
        referrerClient = InstallReferrerClient.newBuilder(this).build()
        try {
            referrerClient!!.startConnection(object : InstallReferrerStateListener {
                override fun onInstallReferrerSetupFinished(responseCode: Int) {
                    when (responseCode) {
                        InstallReferrerClient.InstallReferrerResponse.OK -> {
                            // Connection established.
                            try {
                                referrerDetails = referrerClient!!.installReferrer

                                // Tracking happens only when the Play Store reports a positive
                                // install-begin timestamp.
                                if (referrerDetails!!.installBeginTimestampSeconds > 0) {
                                    // AdvertisingIdClient must not be called on the main thread,
                                    // so the lookup runs in the background.
                                    AsyncTask.execute {
                                        try {
                                            val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(applicationContext)
                                            trackInstallation(adInfo.id, referrerDetails)
                                        } catch (e: IOException) {
                                            // without an advertising id the installation is not tracked
                                        } catch (e: GooglePlayServicesRepairableException) {
                                        } catch (e: GooglePlayServicesNotAvailableException) {
                                        }
                                    }
                                }

                                // The details are already held in referrerDetails, so the
                                // connection can close before the background task uses them.
                                referrerClient!!.endConnection()
                            } catch (e: RemoteException) {
                                e.printStackTrace()
                                referrerClient!!.endConnection()
                            }

                        }
                        InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED -> {
                            // API not available on the current Play Store app.
                            referrerClient!!.endConnection()
                        }
                        InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE -> {
                            // Connection couldn't be established.
                            referrerClient!!.endConnection()
                        }
                    }
                }

                override fun onInstallReferrerServiceDisconnected() {
                }
            })
        } catch (e: RuntimeException) {
            Log.e(InstallReferrerClient::class.java.toString(), e.message!!)
        }

    }

    companion object {
        private const val EXTRA_POSITION = "extra_position"
        private const val KEY_FROM_REGISTRATION = "COME_FROM_REGISTRATION"

        /**
         * Opens home in a cleared task. fromRegistration tells it that the user has just signed up.
         */
        fun start(context: Context?, fromRegistration: Boolean) {
            val intent = Intent(context, HomeActivity::class.java)
            intent.putExtra(KEY_FROM_REGISTRATION, fromRegistration)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
            context?.startActivity(intent)
        }

        fun startFromRegistration(context: Context?, fromRegistration: Boolean) = start(context, fromRegistration)

        /**
         * Opens home with a true boolean extra whose name tells the section to move to, such as
         * "extra_move_to_spin".
         */
        fun start(context: Context?, moveTo: String) {
            val intent = Intent(context, HomeActivity::class.java)
            intent.putExtra(moveTo, true)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            context?.startActivity(intent)
        }

        fun startAndMoveTo(context: Context?, moveTo: String) = start(context, moveTo)
    }


}
