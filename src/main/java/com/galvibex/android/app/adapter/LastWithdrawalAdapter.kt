/*
 * Fills the rows of a recent-withdrawals list: each row gets an icon, title and description picked
 * by the withdrawal's type, plus the formatted amount and date. The constructor and updateData
 * both replace the items. updateData also refreshes the context held in the base class and in the
 * local field before asking for a full rebind. Binding reads the local context with `!!`, so it
 * must be non-null whenever rows bind. Canceled rows can show the server's note instead of a
 * default text, and rows canceled because the user is banned can open a support email when tapped.
 */
package com.galvibex.android.app.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.galvibex.android.app.R
import com.galvibex.android.app.common.AppLinks
import com.galvibex.android.app.model.LastWithdrawal
import app.ui.friend.FriendRowViewHolder
import app.util.AppUtils
import app.util.DateUtils

class LastWithdrawalAdapter(context: Context?, data: List<LastWithdrawal>) : RecyclerAdapter<LastWithdrawal>(context) {

    /**
     * Held apart from the base class's reference; binding and openSupport read this field, so a
     * null here fails at bind time.
     */
    private var context = context

    init {
        items = data
    }

    fun updateData(context: Context?, data: List<LastWithdrawal>) {
        // Both contexts are set so that inflation, which goes through mContextRef, and binding,
        // which uses the local field, use the same one; notifyDataSetChanged then rebinds every
        // row, since no per-item diff is made.
        setContext(context)
        this.context = context
        items = data
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(mContextRef.get()).inflate(R.layout.adapter_row_last_withdrawal, parent, false)
        return FriendRowViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val friendRowViewHolder = holder as FriendRowViewHolder
        val lastWithdrawal = items[position]!!
        // Description text and click listener are reset first because holders are recycled: a row
        // that last showed a clickable banned-user message would otherwise keep its listener when
        // reused for another type.
        friendRowViewHolder.view.findViewById<TextView>(R.id.description).text = context!!.getString(R.string.text_canceled_withdraw_by_user_banned_description)
        friendRowViewHolder.view.findViewById<TextView>(R.id.description).setOnClickListener(null)

        when (lastWithdrawal.type) {
            LastWithdrawal.Type.PENDING -> {
                friendRowViewHolder.view.findViewById<ImageView>(R.id.icon).setImageDrawable(ContextCompat.getDrawable(context!!, R.drawable.ic_pending_transaction))
                friendRowViewHolder.view.findViewById<TextView>(R.id.title).text = context!!.getString(R.string.text_pending)
                friendRowViewHolder.view.findViewById<TextView>(R.id.description).text = context!!.getString(R.string.text_pending_withdraw_description)
            }
            LastWithdrawal.Type.PAID -> {
                friendRowViewHolder.view.findViewById<ImageView>(R.id.icon).setImageDrawable(ContextCompat.getDrawable(context!!, R.drawable.ic_paid_transaction))
                friendRowViewHolder.view.findViewById<TextView>(R.id.title).text = context!!.getString(R.string.text_paid)
                friendRowViewHolder.view.findViewById<TextView>(R.id.description).text = context!!.getString(R.string.text_paid_withdraw_description)
            }
            LastWithdrawal.Type.CANCELED -> {
                friendRowViewHolder.view.findViewById<ImageView>(R.id.icon).setImageDrawable(ContextCompat.getDrawable(context!!, R.drawable.ic_canceled_transaction))
                friendRowViewHolder.view.findViewById<TextView>(R.id.title).text = context!!.getString(R.string.text_canceled)
                // TextUtils.isEmpty treats null and "" alike, so a missing note falls back to the
                // generic canceled text, while a note such as "Invalid account" is shown verbatim.
                if (TextUtils.isEmpty(lastWithdrawal.note)) {
                    friendRowViewHolder.view.findViewById<TextView>(R.id.description).text = context!!.getString(R.string.text_canceled_withdraw_description)
                } else {
                    friendRowViewHolder.view.findViewById<TextView>(R.id.description).text = lastWithdrawal.note
                }
            }
            LastWithdrawal.Type.CANCELED_BY_USER_BANNED -> {
                friendRowViewHolder.view.findViewById<ImageView>(R.id.icon).setImageDrawable(ContextCompat.getDrawable(context!!, R.drawable.ic_canceled_transaction))
                friendRowViewHolder.view.findViewById<TextView>(R.id.title).text = context!!.getString(R.string.text_canceled)

                // With no note, the default banned text always opens support on tap.
                if (TextUtils.isEmpty(lastWithdrawal.note)) {
                    friendRowViewHolder.view.findViewById<TextView>(R.id.description).text = context!!.getString(R.string.text_canceled_withdraw_by_user_banned_description)
                    friendRowViewHolder.view.findViewById<TextView>(R.id.description).setOnClickListener { openSupport() }
                } else {
                    friendRowViewHolder.view.findViewById<TextView>(R.id.description).text = lastWithdrawal.note
                    // Only make the note clickable when it points the user to the support address
                    if (lastWithdrawal.note.contains(AppLinks.getSupportEmail())) {
                        friendRowViewHolder.view.findViewById<TextView>(R.id.description).setOnClickListener { openSupport() }
                    }
                }
            }
            LastWithdrawal.Type.COMPLETE -> {
                friendRowViewHolder.view.findViewById<ImageView>(R.id.icon).setImageDrawable(ContextCompat.getDrawable(context!!, R.drawable.ic_approved_transaction))
                friendRowViewHolder.view.findViewById<TextView>(R.id.title).text = context!!.getString(R.string.text_approved)
                friendRowViewHolder.view.findViewById<TextView>(R.id.description).text = context!!.getString(R.string.text_approved_withdraw_description)
            }
        }



        // The amount comes from a cents value, and the date shown is the modification timestamp
        // rather than any creation time.
        friendRowViewHolder.view.findViewById<TextView>(R.id.money).text = AppUtils.formatCurrency(lastWithdrawal.usdCents)
        friendRowViewHolder.view.findViewById<TextView>(R.id.time).text = DateUtils.formatShortDate(lastWithdrawal.modifiedTimestamp)
    }

    private fun openSupport() {
        // Uses the adapter's current context and passes null for the three remaining arguments.
        AppUtils.sendSupportEmail(context, null, null, null)
    }
}
