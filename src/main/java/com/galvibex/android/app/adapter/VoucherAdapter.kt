/*
 * Lists vouchers as cards. Each card shows the reward in GMEE and a "valid until" date, and raised
 * elevation marks new vouchers. An expired voucher is grayed, its button label is swapped for the
 * expired text, and both button listeners are removed. A voucher still in date gets its original
 * label back, and button taps are forwarded to the VoucherClickListener. The original label is
 * cached in the button text's view tag, so a recycled card can restore it after it has shown the
 * expired text.
 */
package com.galvibex.android.app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galvibex.android.app.R
import com.galvibex.android.app.model.Voucher
import com.galvibex.android.app.view.touch_listener.PressEffectListener
import kotlinx.android.synthetic.main.adapter_voucher.view.*
import app.util.AppUtils
import app.util.DateUtils
import app.ui.friend.FriendRowViewHolder

class VoucherAdapter constructor(private val context: Context, callback: VoucherClickListener?)
    : RecyclerAdapter<Voucher>(context) {

    private var clickListener: VoucherClickListener? = callback

    /**
     * Every position returns the same base-class itemViewType, so all rows share one layout.
     */
    override fun getItemViewType(position: Int): Int {
        return itemViewType
    }

    /**
     * With no listener, taps on the claim button do nothing.
     */
    private fun onClaimClicked(voucher: Voucher, v: View) {
        clickListener?.onVoucherClick(voucher)
    }

    override fun onBindViewHolder(source: RecyclerView.ViewHolder, position: Int) {
        bindVoucher(source as FriendRowViewHolder, position)
    }

    private fun bindVoucher(holder: FriendRowViewHolder, position: Int) {
        val voucher = items[position]
        holder.root.title.text = "${AppUtils.formatAmount(voucher.rewardGmeeTokenCents)} GMEE"
        holder.root.expirationDate.text = "${context.getString(R.string.text_valid_until)} ${DateUtils.formatLongDate(voucher.expirationTimestamp)}"

        // New vouchers are lifted to 6dp and all other vouchers sit flat at 0dp.
        holder.root.card.cardElevation = AppUtils.dpToPx(if (voucher.isNew) 6 else 0).toFloat()

        // The label from the layout is captured on the first bind of this view, before any expired
        // text can overwrite it.
        if (holder.root.claimBtnText.tag == null) holder.root.claimBtnText.tag = holder.root.claimBtnText.text
        // Only a negative time left counts as expired, so a voucher with exactly 0 ms left is
        // still claimable.
        if (DateUtils.getMillisLeft(voucher.expirationTimestamp) < 0L) {
            holder.root.card.setGray(true)
            holder.root.claimBtnText.text = context.getString(R.string.text_expired)
            // Both listeners are cleared, so a card reused from a voucher still in date no longer
            // responds to taps or shows the press effect.
            holder.root.claimBtn.setOnTouchListener(null)
            holder.root.claimBtn.setOnClickListener(null)
        } else {
            holder.root.card.setGray(false)
            holder.root.claimBtnText.text = holder.root.claimBtnText.tag as CharSequence
            holder.root.claimBtn.setOnTouchListener(PressEffectListener(holder.root.claimBtn, PressEffectListener.Type.BUTTON_SOLID))
            holder.root.claimBtn.setOnClickListener { onClaimClicked(voucher, it) }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return FriendRowViewHolder(
                LayoutInflater.from(mContextRef.get())
                        .inflate(R.layout.adapter_voucher, viewGroup, false)
        )
    }

    /**
     * Implemented by the screen that owns the list so that it receives the claimed voucher.
     */
    interface VoucherClickListener {
        fun onVoucherClick(voucher: Voucher)
    }
}
