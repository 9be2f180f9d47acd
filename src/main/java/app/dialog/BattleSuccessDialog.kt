/*
 * Shows a claim dialog after one or more finished battles, totals their ticket and experience
 * rewards, and animates reward tickets flying into the user's balance before it closes. Setup runs
 * from onViewCreated: setupViews wires the list and buttons, then populateRewards computes the
 * totals and, after a 250 ms delay, captures the screen positions that the Lottie ticket flights
 * use as start and end points. The two buttons lead to claimTickets, either directly or after a
 * rewarded ad closes. The dismissing and rewardClaimed flags, shared across these callbacks, keep
 * each claim path from running twice.
 */
package app.dialog

import android.animation.Animator
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads.AdManager
import app.ads.ConfettiEffects
import app.ads.ItemAnimator
import app.ads.PopupManager
import com.galvibex.android.app.animation.TicketAnimator
import com.galvibex.android.app.ui.dialog.BaseDialogFragment
import app.listener.SimpleAnimatorListener
import app.util.AppUtils
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieListener
import com.galvibex.android.app.AppController
import com.galvibex.android.app.R
import com.galvibex.android.app.adapter.ClaimAllBattleAdapter
import com.galvibex.android.app.client.rpc.request.AdSaveActionRpcRequest
import com.galvibex.android.app.client.rpc.response.ClaimAllRpcResponse.ClaimAllBattle
import com.galvibex.android.app.model.Profile
import com.galvibex.android.app.view.touch_listener.PressEffectListener
import kotlinx.android.synthetic.main.activity_battle_success.*
import app.log.Logger
import org.json.JSONException

class BattleSuccessDialog : BaseDialogFragment() {
    /**
     * Extra tickets granted only by the ad-backed super claim, read from the "extra_super_claim"
     * argument.
     */
    private var superClaimTickets: Int = 0
    lateinit var mBattles: ArrayList<ClaimAllBattle>
    private var adapter: ClaimAllBattleAdapter? = null
    /**
     * Window coordinates, centered and shifted up, that serve as start and end points for the
     * ticket flight animation; they stay null until captureTicketLocations runs.
     */
    private var rewardTicketLocation: IntArray? = null
    private var ticketsLocation: IntArray? = null
    private var xpLocation: IntArray? = null
    private var expImageLocation: IntArray? = null
    private var totalExp: Int = 0
    private var totalTickets: Int = 0
    private var callback: PopupManager? = null
    private var userExp: Int = 0
    /**
     * Set by the rewardGranted observer; the ad CLOSED handler reads it to decide whether the
     * close counts as a super claim.
     */
    private var rewardClaimed: Boolean = false
    private var rewardObserver: Observer<Boolean>? = null
    /**
     * Set by the first tap on either claim button and not cleared anywhere in this class, so later
     * taps on either button do nothing.
     */
    private var dismissing: Boolean = false
    /**
     * Stored ticket count minus this claim's tickets, so the balance view starts without the
     * rewards that claimTickets then adds back.
     */
    private var balanceTickets: Int = 0
    private var screen: String? = null
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the dialog.
     */
    private val handler = Handler()

    override fun getLayoutId(): Int {
        return R.layout.activity_battle_success
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The keys read here must match those written by Factory.create; requireArguments throws
        // if the dialog was built without arguments.
        mBattles = requireArguments().getParcelableArrayList<ClaimAllBattle>("extra_battles") as ArrayList<ClaimAllBattle>
        superClaimTickets = requireArguments().getInt("extra_super_claim")
        screen = requireArguments().getString("extra_screen")
        return view
    }

    /**
     * Resumes the popup queue held by the PopupManager callback, then forwards the dismissal to
     * the host activity if it implements OnDismissListener.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        callback?.resumePopups()
        (activity as? DialogInterface.OnDismissListener)?.onDismiss(dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // setupViews runs first so the list has a layout manager before populateRewards attaches
        // the adapter.
        setupViews()
        populateRewards()
    }

    override fun onSetup() {
    }

    private fun populateRewards() {
        userExp = prefsHelper.getInt("pref_user_exp")
        totalExp = 0
        totalTickets = 0
        // Battles with a null reward add nothing; for example, rewards of 3 and 5 tickets plus one
        // null reward give totalTickets 8.
        for (battle in mBattles) {
            if (battle.reward != null) {
                totalTickets += battle.reward!!.tickets
                totalExp += battle.reward!!.globalScore
            }
        }

        // Example: with 20 stored tickets and 8 claimed, the balance view first shows 12.
        balanceTickets = prefsHelper.getInt("pref_user_tickets") - totalTickets

        // zoom in the dialog content
        val anim = AnimationUtils.loadAnimation(context, R.anim.anim_zoom_in)
        anim.duration = 250

        // show claimed rewards
        textClaimedTickets.text = "+" + totalTickets
        textClaimedExp.text = "+" + totalExp

        // The 250 ms zoom matches the 250 ms delay below, so positions are captured after the
        // content has settled at full scale.
        dialogContent.startAnimation(anim)

        // set rewards board items
        setupAdapter()

        // update tickets amount
        viewUserBalance.setTickets(balanceTickets)

        handler.postDelayed({
            captureTicketLocations()
        }, 250)

        // The experience target is captured only when there is experience to show.
        if (totalExp > 0) {
            handler.postDelayed({
                captureExpLocation()
            }, 250)
        }

        // update super claim text
        superClaimText.text = getString(R.string.test_super_claim) + " +" + superClaimTickets
    }

    /**
     * Turns view positions into centers shifted up by 45% of the screen height, plus 45 dp more,
     * so they fit the coordinate space of the animation view. If the balance view is gone the
     * method returns early and both locations stay null.
     */
    private fun captureTicketLocations() {
        if (viewUserBalance == null) {
            return
        }

        ticketsLocation = viewUserBalance.ticketsImageLocation
        ticketsLocation!![1] -= (AppUtils.getScreenHeight() * 0.45).toInt()

        // total reward ticket image location
        val location = IntArray(2)
        totalRewardTicketImage.getLocationInWindow(location)
        // Moves from the top-left corner to the center; a view at x 100 with width 60 gives 130.
        location[0] += totalRewardTicketImage.measuredWidth / 2
        location[1] += totalRewardTicketImage.measuredHeight / 2
        rewardTicketLocation = location

        // Example: on a 2000 px screen, 900 px plus 45 dp in pixels is subtracted from y.
        rewardTicketLocation!!.let {
            it[1] -= (AppUtils.getScreenHeight() * 0.45).toInt()
            it[1] -= AppUtils.dpToPx(45)
        }

        // The balance target gets the same 45 dp shift as the reward start point, so both ends
        // share one offset.
        ticketsLocation!![1] -= AppUtils.dpToPx(45)
    }

    private fun captureExpLocation() {

        if (viewUserBalance == null) {
            return
        }

        // Same transform as the ticket positions, but without the extra 45 dp shift.
        xpLocation = viewUserBalance.xpLocation
        xpLocation!![1] -= (AppUtils.getScreenHeight() * 0.45).toInt()

        // exp image location
        val location = IntArray(2)
        // Center of the claimed-experience image, used as the start point of the experience
        // flight.
        imageClaimedExp.getLocationInWindow(location)
        location[0] += imageClaimedExp.measuredWidth / 2
        location[1] += imageClaimedExp.measuredHeight / 2
        expImageLocation = location

        expImageLocation!!.let {
            it[1] -= (AppUtils.getScreenHeight() * 0.45).toInt()
        }
    }

    private fun setupViews() {
        // With no logged-in user the list and buttons stay unconfigured and only balanceTickets is
        // reset.
        Profile.getLoggedInUser() ?: run {
            balanceTickets = 0
            return
        }

        list.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        list.setHasFixedSize(true)
        list.addItemDecoration(AppUtils.createDividerDecoration(context, DividerItemDecoration.HORIZONTAL))
        list.itemAnimator = ItemAnimator()


        btnSuperClaim.setOnTouchListener(PressEffectListener(btnSuperClaim, PressEffectListener.Type.BUTTON))
        btnJustClaim.setOnTouchListener(PressEffectListener(btnJustClaim, PressEffectListener.Type.BUTTON))

        btnSuperClaim.setOnClickListener { onSuperClaim() }
        btnJustClaim.setOnClickListener { onJustClaim() }

        // confetti animation
        Handler().postDelayed({
            showConfetti()
        }, 350)

        // Picks the singular title for exactly one battle and the plural title for zero or
        // several.
        when (mBattles.size) {
            1 -> title.text = context?.getString(R.string.text_turnament_is_over)
            else -> title.text = context?.getString(R.string.text_turnaments_are_over)
        }

        // Hides the rewarded-video marker on the super claim button when ads are turned off.
        if (AppUtils.areAdsDisabled()) {
            rewardedVideoIcon.visibility = View.GONE
        } else {
            rewardedVideoIcon.visibility = View.VISIBLE
        }

    }

    /**
     * The delayed confetti can fire after the fragment is detached, so it checks the context and
     * view first.
     */
    private fun showConfetti() {
        context ?: return

        viewKonfetti ?: return
        ConfettiEffects.showGoldConfetti(requireContext(), viewKonfetti)
    }

    private fun setupAdapter() {
        // Keeps the adapter in a field and attaches it to the horizontal list.
        adapter = ClaimAllBattleAdapter(requireContext(), mBattles).also { list.adapter = it }
    }

    fun onJustClaim() {
        if (dismissing) return

        dismissing = true
        // With no tickets to animate, the dialog closes at once; otherwise the Lottie end handler
        // closes it.
        if (totalTickets == 0) {
            dismissAllowingStateLoss()
        } else {

            claimTickets(false)
        }
    }

    /**
     * Both observers are registered before showAd so that no event raised by the ad is missed. If
     * there is no ad manager the tap is ignored, and dismissing is not set.
     */
    fun onSuperClaim() {
        if (dismissing) return
        val adManager = AppController.adManager ?: return
        dismissing = true
        with(adManager.events) {
            observeForever(object : Observer<AdManager.AdEvent> {
                override fun onChanged(it: AdManager.AdEvent) {
                    when (it) {
                        AdManager.AdEvent.CLOSED -> {
                            // With ads disabled no ad plays, and the reward follows the close.
                            val superClaim = rewardClaimed || AppUtils.areAdsDisabled()
                            // A close without a granted reward still claims the base tickets,
                            // without the super bonus.
                            claimTickets(superClaim)
                            AppController.adManager!!.events.removeObserver(this)
                            // When no reward came, the pending reward observer is removed here,
                            // because it removes itself only on a grant.
                            if (!superClaim) rewardObserver?.let { AppController.adManager!!.rewardGranted.removeObserver(it) }
                        }
                        else -> {
                        }
                    }
                }
            })
        }

        with(AppController.adManager!!.rewardGranted) {
            observeForever(object : Observer<Boolean> {
                override fun onChanged(it: Boolean) {
                    // The rewardClaimed check stops a repeated true value from adding the bonus
                    // twice.
                    if (it && !rewardClaimed) {
                        rewardClaimed = true
                        val tickets = prefsHelper.getInt("pref_user_tickets")
                        // Writes the bonus to stored tickets at once, separately from the balance
                        // view animation that runs on close.
                        prefsHelper.putInt("pref_user_tickets", tickets + superClaimTickets)

                        AppController.adManager!!.rewardGranted.removeObserver(this)
                    }
                }
            }.also { rewardObserver = it })
        }

        AppController.adManager!!.showAd(AdSaveActionRpcRequest.Companion.DataModel(null, null,
                AdSaveActionRpcRequest.AD_ACTION_EXTRA_TICKETS, AdSaveActionRpcRequest.AD_TYPE_REWARDED,
                "battle-claim", AdSaveActionRpcRequest.AD_NETWORK_IRON_SOURCE, 0, 1.0f, false))
    }

    /**
     * Example: 8 base tickets with a 5-ticket super claim increase the balance view by 13. The
     * bonus animation plays only when superClaim is true and the bonus is positive.
     */
    fun claimTickets(superClaim: Boolean) {
        viewUserBalance ?: return

        // With no base tickets no base flight plays, so only the bonus animation can close the
        // dialog.
        if (totalTickets > 0) {
            playJustClaimLottie()

            var tickets = totalTickets

            if (superClaim) {
                tickets += superClaimTickets
            }


            viewUserBalance.increaseTicket(tickets)
        }

        if (superClaim && superClaimTickets > 0) {
            playSuperClaimLottie()
        }
    }

    /**
     * If captureTicketLocations never ran, it computes the balance target here with the 45% shift
     * but without the 45 dp offset. Its start point is the super claim ticket, transformed like
     * the reward ticket.
     */
    private fun playSuperClaimLottie() {

        if (ticketsLocation == null) {
            ticketsLocation = viewUserBalance.ticketsImageLocation
            ticketsLocation!![1] -= (AppUtils.getScreenHeight() * 0.45).toInt()
        }

        if (superClaimTicket == null) return
        val location = IntArray(2)
        superClaimTicket.getLocationInWindow(location)
        location[0] += superClaimTicket.measuredWidth / 2
        location[1] += superClaimTicket.measuredHeight / 2
        location[1] -= (AppUtils.getScreenHeight() * 0.45).toInt()
        location[1] -= AppUtils.dpToPx(45)

        // Builds Lottie JSON describing the bonus tickets flying from the super claim ticket to
        // the balance.
        val animationString = TicketAnimator.createAnimationJson(superClaimTickets, context, location, ticketsLocation!!)
        try {

            // A JSON parse failure is caught below and only logged, so the dialog then stays open.
            LottieCompositionFactory.fromJsonString(animationString, null).addListener(object : LottieListener<LottieComposition> {
                override fun onResult(composition: LottieComposition?) {

                    composition?.let { loaded ->
                        lottieViewBattleSuccessCoins?.let {
                            Logger.instance.info("Lottie animation loaded")
                            lottieViewBattleSuperClaim.setComposition(loaded)
                            lottieViewBattleSuperClaim.addAnimatorListener(object : SimpleAnimatorListener() {
                                override fun onAnimationEnd(animation: Animator) {
                                    try {
                                        // Closes the dialog one second after the bonus flight
                                        // ends.
                                        Handler().postDelayed({ dismissAllowingStateLoss() }, 1000L)
                                    } catch (e: IllegalStateException) {
                                        e.printStackTrace()
                                    }
                                }
                            })

                            lottieViewBattleSuperClaim.playAnimation()
                        }
                    }
                }
            })
        } catch (e: JSONException) {
            Logger.instance.error("Unable to load lottie animation")
            e.printStackTrace()
        }
    }

    /**
     * Plays the base ticket flight from the reward image to the balance and closes the dialog one
     * second after it ends.
     */
    private fun playJustClaimLottie() {
        val localContext = context ?: return
        // Without captured positions the flight is skipped and the dialog closes at once.
        val rewardLocation = rewardTicketLocation ?: run { dismissAllowingStateLoss(); return }
        val ticketsLocation = ticketsLocation ?: run { dismissAllowingStateLoss(); return }

        // totalTickets is at least 1 here, because claimTickets calls this method only when it is
        // positive.
        val animationString = TicketAnimator.createAnimationJson(totalTickets, localContext, rewardLocation, ticketsLocation)
        try {

            LottieCompositionFactory.fromJsonString(animationString, null).addListener(object : LottieListener<LottieComposition> {
                override fun onResult(composition: LottieComposition?) {

                    composition?.let { loaded ->
                        lottieViewBattleSuccessCoins?.let {
                            Logger.instance.info("Lottie animation loaded")
                            lottieViewBattleSuccessCoins.setComposition(loaded)
                            lottieViewBattleSuccessCoins.addAnimatorListener(object : SimpleAnimatorListener() {
                                override fun onAnimationEnd(animation: Animator) {
                                    // The one-second pause lets the balance update be seen before
                                    // the dialog closes.
                                    Handler().postDelayed({
                                        try {
                                            dismissAllowingStateLoss()
                                        } catch (e: IllegalStateException) {
                                            e.printStackTrace()
                                        }
                                    }, 1000L)
                                }
                            })

                            lottieViewBattleSuccessCoins.playAnimation()
                        }
                    }
                }
            })
        } catch (e: JSONException) {
            Logger.instance.error("Unable to load lottie animation")
            e.printStackTrace()
        }
    }

    companion object Factory {
        private val TAG = AppUtils.simpleNameOf(BattleSuccessDialog::class.java)

        /**
         * Create instance of BattleSuccessDialog
         * <p/>
         * @return instance of BattleSuccessDialog
         */
        fun create(battles: ArrayList<ClaimAllBattle>, superClaimTickets: Int, screen: String, callback: PopupManager): BattleSuccessDialog {
            // The callback is set as a plain field rather than stored in the argument Bundle; the
            // other three values go in the Bundle under the keys that onCreateView reads.
            val dialogFragment = BattleSuccessDialog()

            val args = Bundle()
            args.putParcelableArrayList("extra_battles", battles)
            args.putInt("extra_super_claim", superClaimTickets)
            args.putString("extra_screen", screen)
            dialogFragment.arguments = args
            dialogFragment.callback = callback
            return dialogFragment
        }

        /**
         * Returns the class simple name, to be used as the fragment tag.
         */
        fun getTag() = TAG
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
