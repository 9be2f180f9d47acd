/*
 * Builds a RecyclerView list of claimable rewards, one row per ClaimingData, and sends button taps
 * back to a ClaimingView.Callback. The constructor filters the incoming list once, dropping types
 * whose AppPrefs flag is off, and stores what is left in displayItems. Every row is inflated from
 * one layout in onCreateViewHolder. onBindViewHolder first puts every shared view back into a
 * default state and then restyles the row for the item's type. A tap on a row's button goes
 * through onClaimClick to the callback's claim method with that row's item.
 */
package com.galvibex.android.app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.galvibex.android.app.R
import com.galvibex.android.app.model.ClaimingData
import com.galvibex.android.app.view.BezelImageView
import com.galvibex.android.app.view.ClaimingView
import com.galvibex.android.app.view.button.ButtonView
import com.galvibex.android.app.view.touch_listener.PressEffectListener
import app.ads.RomanNumerals
import app.ui.friend.FriendRowViewHolder
import app.util.AppPrefs
import app.util.AppUtils
import app.util.AvatarImages

/**
 * listener may be null, in which case button taps do nothing. context is passed to the base class
 * and read back through context.get(), whose result is force-unwrapped throughout binding.
 */
class ClaimingAdapter(
    data: List<ClaimingData>,
    context: Context?,
    private val listener: ClaimingView.Callback?
) : RecyclerAdapter<ClaimingData>(context) {

    /**
     * The filter runs only here, so a flag that changes in AppPrefs after construction does not
     * add or remove rows until a new adapter is built. Input order is kept, and an empty data list
     * gives an adapter with no rows.
     */
    init {
        // Keep only the items whose claim feature is currently available
        val filteredItems = arrayListOf<ClaimingData>()
        for (item in data) {
            when(item.type) {
                // Squad, invite and offerwall rows are kept without any check. Raffle, lotto,
                // daily leaderboard and mining rows each need their own AppPrefs flag, and any
                // other type falls through to the empty else and is dropped.
                ClaimingData.Type.SQUAD_REWARD -> {
                    filteredItems.add(item)
                }
                ClaimingData.Type.RAFFLE -> {
                    if (AppPrefs.isRaffleClaimable()) {
                        filteredItems.add(item)
                    }
                }
                ClaimingData.Type.LOTTO -> {
                    if (AppPrefs.isLottoClaimable()) {
                        filteredItems.add(item)
                    }
                }
                ClaimingData.Type.INVITE_REWARD -> {
                    filteredItems.add(item)
                }
                ClaimingData.Type.OFFERWALL -> {
                    filteredItems.add(item)
                }
                ClaimingData.Type.DAILY_LEADERBOARD -> {
                    if (AppPrefs.isDailyLeaderboardClaimable()) {
                        filteredItems.add(item)
                    }
                }
                ClaimingData.Type.MINING -> {
                    if (AppPrefs.isMiningClaimable()) {
                        filteredItems.add(item)
                    }
                }
                else -> {}
            }
        }
        // onBindViewHolder reads items from displayItems by position, so positions refer to the
        // filtered list, not to data. For example, with data of [SQUAD_REWARD, LOTTO, OFFERWALL]
        // and the lotto flag off, position 1 is the OFFERWALL item.
        displayItems = filteredItems
    }

    override fun onBindViewHolder(source: RecyclerView.ViewHolder, position: Int) {
        val holder = source as FriendRowViewHolder
        // The !! throws if displayItems holds a null at this position.
        val item = displayItems[position]!!
        // Both listeners are set again on every bind, replacing those from the row's previous
        // item. This way the click closure claims the item the row shows now, not one it showed
        // before.
        holder.view.findViewById<ButtonView>(R.id.buttonView).setOnTouchListener(
            PressEffectListener(
                holder.view.findViewById<ButtonView>(R.id.buttonView),
                PressEffectListener.Type.BUTTON
            )
        )
        holder.view.findViewById<ButtonView>(R.id.buttonView).setOnClickListener {
            onClaimClick(item, it)
        }
        // RecyclerView reuses row views across items, so this block restores the default look
        // before the type branch runs. For example, without it a row that last showed an offerwall
        // item would keep offerwallImage visible and imageLayout hidden when bound to a lotto
        // item.
        holder.view.findViewById<TextView>(R.id.text1).visibility = View.VISIBLE
        holder.view.findViewById<ImageView>(R.id.image1).visibility = View.GONE
        holder.view.findViewById<TextView>(R.id.text2).visibility = View.GONE
        holder.view.findViewById<ImageView>(R.id.image2).visibility = View.GONE
        holder.view.findViewById<BezelImageView>(R.id.squadImage).visibility = View.GONE
        holder.view.findViewById<FrameLayout>(R.id.offerwallImage).visibility = View.GONE
        holder.view.findViewById<TextView>(R.id.cashRaffleText).visibility = View.GONE
        holder.view.findViewById<FrameLayout>(R.id.imageLayout).visibility = View.VISIBLE
        // setIcon(0) clears any icon, such as the referral icon left by an invite row; only the
        // invite branch sets an icon again.
        holder.view.findViewById<ButtonView>(R.id.buttonView).setIcon(0)
        // Raffle and offerwall rows don't change the type, so they keep this gold style; the other
        // branches switch it to blue or white.
        holder.view.findViewById<ButtonView>(R.id.buttonView).changeType(ButtonView.Companion.Type.GOLD)
        holder.view.findViewById<View>(R.id.backgroundView).setBackgroundResource(R.color.silk)
        holder.view.findViewById<TextView>(R.id.title)
            .setTextColor(ContextCompat.getColor(context.get()!!, R.color.body_text_2))
        holder.view.findViewById<TextView>(R.id.text1)
            .setTextColor(ContextCompat.getColor(context.get()!!, R.color.body_text_3))
        holder.view.findViewById<TextView>(R.id.text2)
            .setTextColor(ContextCompat.getColor(context.get()!!, R.color.body_text_3))
        // Branches only override the defaults above, and a type with no branch keeps the default
        // look. Each branch reads its own nullable field with !!, so the field matching the type
        // must be filled: inviteReward for INVITE_REWARD, squadTicketReward for SQUAD_REWARD,
        // raffle and raffleNum for RAFFLE, and mining for MINING.
        when (item.type) {
            ClaimingData.Type.INVITE_REWARD -> {
                holder.view.findViewById<BezelImageView>(R.id.image)
                    .setImageResource(R.drawable.img_antonio)
                holder.view.findViewById<TextView>(R.id.title)
                    .setText(context.get()!!.getString(R.string.text_earn_reward))
                // With no cash part (usdCents of 0) the cash line and its icon are hidden, and
                // only the tickets line shows; text1 is still filled below but stays hidden. Any
                // other value, such as 150, shows "+" followed by formatCurrency(150) next to the
                // cash icon.
                if (item.inviteReward!!.usdCents == 0) {
                    holder.view.findViewById<TextView>(R.id.text1).visibility = View.GONE
                    holder.view.findViewById<ImageView>(R.id.image1).visibility = View.GONE
                } else {
                    holder.view.findViewById<ImageView>(R.id.image1).visibility = View.VISIBLE
                }
                // The tickets line is shown for every invite reward, even when tickets is 0.
                holder.view.findViewById<TextView>(R.id.text2).visibility = View.VISIBLE
                holder.view.findViewById<TextView>(R.id.text1).text =
                    "+${AppUtils.formatCurrency(item.inviteReward!!.usdCents)}"
                holder.view.findViewById<TextView>(R.id.text2).text =
                    "+${AppUtils.formatAbbreviated(item.inviteReward!!.tickets)}"
                holder.view.findViewById<ImageView>(R.id.image1)
                    .setImageResource(R.drawable.ic_cash_three)
                holder.view.findViewById<ImageView>(R.id.image2).visibility = View.VISIBLE
                holder.view.findViewById<ImageView>(R.id.image2)
                    .setImageResource(R.drawable.ic_ticket_double)
                holder.view.findViewById<ButtonView>(R.id.buttonView)
                    .changeType(ButtonView.Companion.Type.BLUE)
                holder.view.findViewById<ButtonView>(R.id.buttonView)
                    .setText(context.get()!!.getString(R.string.text_invite))
                holder.view.findViewById<ButtonView>(R.id.buttonView)
                    .setIcon(R.drawable.ic_referral)
                holder.view.findViewById<View>(R.id.backgroundView)
                    .setBackgroundResource(R.color.lavender)
                holder.view.findViewById<TextView>(R.id.text1)
                    .setTextColor(ContextCompat.getColor(context.get()!!, R.color.medium_blue))
                holder.view.findViewById<TextView>(R.id.text2)
                    .setTextColor(ContextCompat.getColor(context.get()!!, R.color.medium_blue))
            }
            ClaimingData.Type.SQUAD_REWARD -> {
                // Squad rows swap the whole image area for squadImage, which the reset hides again
                // when the row is bound to another type.
                holder.view.findViewById<View>(R.id.backgroundView)
                    .setBackgroundResource(R.drawable.shape_the_gold)
                holder.view.findViewById<BezelImageView>(R.id.squadImage).visibility = View.VISIBLE
                holder.view.findViewById<FrameLayout>(R.id.imageLayout).visibility = View.GONE
                holder.view.findViewById<TextView>(R.id.title)
                    .setText(context.get()!!.getString(R.string.text_team_rewards))
                // Builds the text from the reward string, a space, and the ticket count as
                // formatted by formatAbbreviated.
                holder.view.findViewById<TextView>(R.id.text1)
                    .setText(context.get()!!.getString(R.string.text_reward) + " " + AppUtils.formatAbbreviated(item.squadTicketReward!!))
                holder.view.findViewById<ImageView>(R.id.image1).visibility = View.VISIBLE
                holder.view.findViewById<ImageView>(R.id.image1)
                    .setImageResource(R.drawable.ic_ticket_double)
                holder.view.findViewById<ButtonView>(R.id.buttonView)
                    .setText(context.get()!!.getString(R.string.text_claim))
                holder.view.findViewById<ButtonView>(R.id.buttonView)
                    .changeType(ButtonView.Companion.Type.WHITE)
            }
            ClaimingData.Type.RAFFLE -> {
                // Money prizes use a fixed image plus the separate cashRaffleText line for the
                // amount, and moneyUsdCents must be non-null. Other prizes load the image from
                // imageUrl and show the prize name in text1.
                if (item.raffle!!.isMoneyPrize) {
                    holder.view.findViewById<BezelImageView>(R.id.image)
                        .setImageResource(R.drawable.img_raffle_claim)
                    holder.view.findViewById<TextView>(R.id.text1)
                        .setText(context.get()!!.getString(R.string.text_cash_prize))
                    holder.view.findViewById<TextView>(R.id.cashRaffleText).visibility =
                        View.VISIBLE
                    holder.view.findViewById<TextView>(R.id.cashRaffleText).text =
                        AppUtils.formatCurrency(item.raffle!!.moneyUsdCents!!)
                } else {
                    AvatarImages.loadImageNoPlaceholder(
                        context.get()!!,
                        holder.view.findViewById<BezelImageView>(R.id.image),
                        item.raffle!!.imageUrl
                    )
                    holder.view.findViewById<TextView>(R.id.text1).text = item.raffle!!.name
                }
                // The title is the lucky game string, a space, the toRoman result for raffleNum,
                // and a period.
                holder.view.findViewById<TextView>(R.id.title).text =
                    context.get()!!.getString(R.string.text_lucky_game) + " " +
                            RomanNumerals.toRoman(item.raffleNum!!) + "."
                holder.view.findViewById<ButtonView>(R.id.buttonView)
                    .setText(context.get()!!.getString(R.string.text_claim))
                // On this dark background the title and text1 colors are replaced below, while the
                // gold button from the reset is kept.
                holder.view.findViewById<View>(R.id.backgroundView)
                    .setBackgroundResource(R.drawable.shape_dark_gradient_24dp)
                holder.view.findViewById<TextView>(R.id.title)
                    .setTextColor(ContextCompat.getColor(context.get()!!, R.color.body_text_7))
                holder.view.findViewById<TextView>(R.id.text1)
                    .setTextColor(ContextCompat.getColor(context.get()!!, R.color.body_text_6))
            }
            // Lotto rows show only fixed strings and images; nothing is read from the item besides
            // its type.
            ClaimingData.Type.LOTTO -> {
                holder.view.findViewById<BezelImageView>(R.id.image)
                    .setImageResource(R.drawable.img_lottom_claim)
                holder.view.findViewById<TextView>(R.id.title)
                    .setText(context.get()!!.getString(R.string.text_lotto_game2))
                holder.view.findViewById<TextView>(R.id.text1)
                    .setText(context.get()!!.getString(R.string.text_win_the_jackpot_2))
                holder.view.findViewById<ButtonView>(R.id.buttonView)
                    .setText(context.get()!!.getString(R.string.text_claim))
                holder.view.findViewById<View>(R.id.backgroundView)
                    .setBackgroundResource(R.drawable.shape_the_gold)
                holder.view.findViewById<ButtonView>(R.id.buttonView)
                    .changeType(ButtonView.Companion.Type.WHITE)
            }
            // Like squad rows, offerwall rows hide imageLayout, but they show offerwallImage
            // instead and keep the gold button.
            ClaimingData.Type.OFFERWALL -> {
                holder.view.findViewById<FrameLayout>(R.id.imageLayout).visibility = View.GONE
                holder.view.findViewById<FrameLayout>(R.id.offerwallImage).visibility = View.VISIBLE
                holder.view.findViewById<TextView>(R.id.text1)
                    .setText(context.get()!!.getString(R.string.text_free_tickets))
                holder.view.findViewById<TextView>(R.id.title)
                    .setText(context.get()!!.getString(R.string.text_top_offers))
                holder.view.findViewById<ButtonView>(R.id.buttonView)
                    .setText(context.get()!!.getString(R.string.button_get))
                holder.view.findViewById<View>(R.id.backgroundView)
                    .setBackgroundResource(R.color.dark_green)
                holder.view.findViewById<TextView>(R.id.title)
                    .setTextColor(ContextCompat.getColor(context.get()!!, R.color.body_text_7))
                holder.view.findViewById<TextView>(R.id.text1)
                    .setTextColor(ContextCompat.getColor(context.get()!!, R.color.body_text_6))
                holder.view.findViewById<ImageView>(R.id.image1).visibility = View.VISIBLE
            }
            // This matches the lotto branch apart from its image and strings, and no field of the
            // item is read.
            ClaimingData.Type.DAILY_LEADERBOARD -> {
                holder.view.findViewById<BezelImageView>(R.id.image)
                    .setImageResource(R.drawable.img_daily_leaderboard_claim)
                holder.view.findViewById<TextView>(R.id.title)
                    .setText(context.get()!!.getString(R.string.title_leaderboard))
                holder.view.findViewById<TextView>(R.id.text1)
                    .setText(context.get()!!.getString(R.string.text_claim_reward))
                holder.view.findViewById<ButtonView>(R.id.buttonView)
                    .setText(context.get()!!.getString(R.string.text_claim))
                holder.view.findViewById<View>(R.id.backgroundView)
                    .setBackgroundResource(R.drawable.shape_the_gold)
                holder.view.findViewById<ButtonView>(R.id.buttonView)
                    .changeType(ButtonView.Companion.Type.WHITE)
            }
            ClaimingData.Type.MINING -> {
                holder.view.findViewById<BezelImageView>(R.id.image)
                    .setImageResource(R.drawable.img_mining_claim)
                holder.view.findViewById<TextView>(R.id.title)
                    .setText(context.get()!!.getString(R.string.text_mining))
                // first() throws NoSuchElementException when virtualTokens is empty, so a mining
                // item must carry at least one token. Only that first token's value and icon are
                // shown.
                holder.view.findViewById<TextView>(R.id.text1).text =
                    context.get()!!.getString(R.string.text_reward) + " " +
                            item.mining!!.rewards.virtualTokens.first()
                                .getValue()
                holder.view.findViewById<ImageView>(R.id.image1).visibility = View.VISIBLE
                // Loading the token icon into image1 replaces whatever drawable image1 held from
                // an earlier item.
                AvatarImages.loadImageObject(
                    context.get()!!, holder.view.findViewById<ImageView>(R.id.image1),
                    item.mining!!.rewards.virtualTokens.first().icon
                )
                holder.view.findViewById<ButtonView>(R.id.buttonView)
                    .setText(context.get()!!.getString(R.string.text_claim))
                holder.view.findViewById<View>(R.id.backgroundView)
                    .setBackgroundResource(R.drawable.shape_the_gold)
                holder.view.findViewById<ButtonView>(R.id.buttonView)
                    .changeType(ButtonView.Companion.Type.WHITE)
            }
            else -> {}
        }
    }

    /**
     * viewType is ignored, and each row comes from section_claiming. It is inflated with
     * attachToRoot false so that the RecyclerView can attach the view itself.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(context.get())
            .inflate(R.layout.section_claiming, parent, false)
        return FriendRowViewHolder(itemView)
    }

    /**
     * With a null listener the tap does nothing.
     */
    private fun onClaimClick(item: ClaimingData, view: View) {
        listener?.claim(item)
    }
}
