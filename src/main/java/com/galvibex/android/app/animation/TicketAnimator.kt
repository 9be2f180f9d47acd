/*
 * Generates Lottie JSON in code. json() emits one shape layer per flying item, each with a
 * position that animates from start to end, and wraps the layers in a screen-sized composition.
 * The create* and build* variants differ only in whether they ask for tickets or coins. The
 * animate* variants pass the JSON to play(), which parses it and starts the given view.
 */
package com.galvibex.android.app.animation

import android.content.Context
import android.view.View
import app.util.AppUtils
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieCompositionFactory
import org.json.JSONArray
import org.json.JSONObject

/**
 * Builds the Lottie animation of a reward flying to the balance: up to [MAX_ITEMS] tickets (amber
 * cards) or coins (green discs) leave [start] one after another and land on [end]. Positions are
 * the x, y of the screen-sized composition. The build* and create* names give its JSON; the
 * animate* names also play it in a LottieAnimationView.
 */
object TicketAnimator {
    /**
     * count is clamped to this, so a reward of 500 still shows 10 items.
     */
    private const val MAX_ITEMS = 10
    private const val FRAME_RATE = 30
    /**
     * Each item flies for 24 frames (0.8 s at 30 fps), and each next item starts 3 frames after
     * the previous one.
     */
    private const val FLIGHT_FRAMES = 24
    private const val STAGGER_FRAMES = 3
    private const val ITEM_SIZE_DP = 24
    private val TICKET_COLOR = listOf(1.0, 0.76, 0.03, 1.0)
    private val CASH_COLOR = listOf(0.18, 0.7, 0.3, 1.0)

    fun createTicketAnimation(count: Int, context: Context?, start: IntArray, end: IntArray) = json(count, start, end, false)
    fun createTicketsAnimation(count: Int, context: Context?, start: IntArray, end: IntArray) = json(count, start, end, false)
    fun buildTicketAnimation(count: Int, context: Context?, start: IntArray, end: IntArray) = json(count, start, end, false)
    fun buildTicketsAnimation(count: Int, context: Context?, start: IntArray, end: IntArray) = json(count, start, end, false)
    fun createAnimation(count: Int, context: Context?, start: IntArray, end: IntArray) = json(count, start, end, false)
    fun createAnimationJson(count: Int, context: Context?, start: IntArray, end: IntArray) = json(count, start, end, false)

    fun createCashAnimation(count: Int, context: Context?, start: IntArray, end: IntArray) = json(count, start, end, true)
    fun createMoneyAnimation(count: Int, context: Context?, start: IntArray, end: IntArray) = json(count, start, end, true)
    fun buildCashAnimation(count: Int, context: Context?, start: IntArray, end: IntArray) = json(count, start, end, true)

    fun animateTickets(context: Context?, count: Int, start: IntArray, end: IntArray, lottieView: LottieAnimationView?) =
        play(json(count, start, end, false), lottieView)

    fun animate(context: Context?, count: Int, start: IntArray, end: IntArray, lottieView: LottieAnimationView?) =
        animateTickets(context, count, start, end, lottieView)

    /**
     * cents is used as the item count, so any amount of 10 or more shows 10 coins.
     */
    fun animateCash(context: Context?, cents: Int, start: IntArray, end: IntArray, lottieView: LottieAnimationView?) =
        play(json(cents, start, end, true), lottieView)

    /** The tickets fly from [start] to the centre of [target]. */
    fun animateTickets(start: IntArray, target: View, lottieView: LottieAnimationView?, context: Context?, count: Int) =
        animateTickets(context, count, start, centreOf(target), lottieView)

    fun animate(start: IntArray, target: View, lottieView: LottieAnimationView?, context: Context?, count: Int) =
        animateTickets(start, target, lottieView, context, count)

    private fun centreOf(view: View): IntArray {
        val location = IntArray(2)
        view.getLocationInWindow(location)
        // getLocationInWindow gives the top-left corner, and adding half the size gives the
        // centre; for example, (100, 200) with a 50x40 view gives (125, 220).
        return intArrayOf(location[0] + view.width / 2, location[1] + view.height / 2)
    }

    private fun play(json: String, lottieView: LottieAnimationView?) {
        if (lottieView == null) return
        // The Lottie task parses the JSON asynchronously, and the listener sets the composition
        // and starts playback once parsing is done. The null cache key keeps the generated JSON
        // out of Lottie's cache.
        LottieCompositionFactory.fromJsonString(json, null).addListener { composition ->
            lottieView.setComposition(composition)
            lottieView.playAnimation()
        }
    }

    private fun json(count: Int, start: IntArray, end: IntArray, cash: Boolean): String {
        // Negative counts give 0 items, and counts over 10 give 10.
        val items = count.coerceIn(0, MAX_ITEMS)
        val size = AppUtils.dpToPx(ITEM_SIZE_DP).toDouble()
        val layers = JSONArray()
        for (i in 0 until items) {
            // Item i is visible from frame 3i to 3i+24; for example, item 2 runs from 6 to 30.
            val from = i * STAGGER_FRAMES
            val to = from + FLIGHT_FRAMES
            // Two keyframes: at from, the item eases from start toward end along the in/out
            // handles; at to, it rests at end.
            val position = JSONArray()
                .put(JSONObject().put("t", from).put("s", point(start)).put("e", point(end))
                    .put("i", JSONObject().put("x", JSONArray().put(0.4)).put("y", JSONArray().put(1)))
                    .put("o", JSONObject().put("x", JSONArray().put(0.6)).put("y", JSONArray().put(0))))
                .put(JSONObject().put("t", to).put("s", point(end)))
            // Coins are circles size px wide. Tickets are size by 0.6·size rectangles with corners
            // rounded by size/8; for example, 48 px gives 48x28.8 with radius 6.
            val shape = if (cash) {
                JSONObject().put("ty", "el").put("d", 1).put("s", fixed(JSONArray().put(size).put(size))).put("p", fixed(JSONArray().put(0).put(0)))
            } else {
                JSONObject().put("ty", "rc").put("d", 1).put("s", fixed(JSONArray().put(size).put(size * 0.6)))
                    .put("p", fixed(JSONArray().put(0).put(0))).put("r", fixed(size / 8))
            }
            // Colours are RGBA fractions, as Lottie expects, drawn at full opacity.
            val fill = JSONObject().put("ty", "fl").put("c", fixed(JSONArray(if (cash) CASH_COLOR else TICKET_COLOR))).put("o", fixed(100))
            layers.put(JSONObject()
                .put("ddd", 0).put("ind", i + 1).put("ty", 4).put("nm", "item $i").put("sr", 1)
                .put("ks", JSONObject()
                    .put("o", fixed(100)).put("r", fixed(0))
                    .put("p", JSONObject().put("a", 1).put("k", position))
                    .put("a", fixed(JSONArray().put(0).put(0).put(0)))
                    .put("s", fixed(JSONArray().put(100).put(100).put(100))))
                .put("ao", 0).put("ip", from).put("op", to).put("st", 0).put("bm", 0)
                .put("shapes", JSONArray().put(shape).put(fill)))
        }
        // The last item starts at 3(items-1) and ends 24 frames later, so 10 items end at frame
        // 51. With no items the composition still gets one frame, so its length is never zero.
        val lastFrame = if (items == 0) 1 else (items - 1) * STAGGER_FRAMES + FLIGHT_FRAMES
        return JSONObject()
            .put("v", "5.7.4").put("fr", FRAME_RATE).put("ip", 0).put("op", lastFrame)
            .put("w", AppUtils.getScreenWidth()).put("h", AppUtils.getScreenHeight())
            .put("nm", if (cash) "cash" else "tickets").put("ddd", 0)
            .put("assets", JSONArray()).put("layers", layers)
            .toString()
    }

    /**
     * Lottie positions are x, y, z, with z fixed at 0.
     */
    private fun point(xy: IntArray) = JSONArray().put(xy[0]).put(xy[1]).put(0)

    /**
     * A non-animated Lottie property: a is 0 and the value sits in k.
     */
    private fun fixed(value: Any) = JSONObject().put("a", 0).put("k", value)
}
