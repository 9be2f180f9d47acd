/*
 * Shows a bottom sheet where the user picks how many tickets to spend on a contest and hands that
 * count to a listener on submit. The factory stores the contest and listener on a new instance. On
 * view creation the count starts at the contest minimum, and the inputs are wired. Typing, the add
 * buttons and the max button all change the field `tickets`. Each change then goes through
 * `updateTicketsInput`, which caps the count at the stored balance and syncs the text field, and
 * then `updateButtons`, which refreshes the messages and which buttons are enabled.
 */
package app.ui.contest

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.galvibex.android.app.R
import com.galvibex.android.app.model.Contest
import com.galvibex.android.app.view.touch_listener.PressEffectListener
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.android.synthetic.main.bottom_sheet_enter_contest.*
import kotlin.jvm.JvmStatic
import app.util.AppPrefs
import app.util.AppUtils

class EnterContestSheet : BottomSheetDialogFragment() {
    lateinit var contest: Contest
    private var tickets: Int = 0
    /**
     * The balance is read once when the sheet is constructed, so a balance change while the sheet
     * is open is not reflected in the cap or in the balance label.
     */
    private val userTickets: Int = AppPrefs.getInt("pref_user_tickets", 0)
    private var listener: TicketsListener? = null

    interface TicketsListener {
        fun onTicketsChosen(ticketsCount: Int)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.bottom_sheet_enter_contest,
            container, false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // without a contest there is nothing to enter, so close the sheet
        if (::contest.isInitialized) {
            // The starting minimum may exceed the balance; the first `updateTicketsInput` call in
            // `setupViews` then lowers it to the balance.
            tickets = contest.minimumTicketsForParticipation
            setupViews()
        } else {
            dismissAllowingStateLoss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun setListener(listener: TicketsListener?) {
        this.listener = listener
    }

    fun setTickets(count: Int) {
        tickets = count
    }

    /**
     * Caps the count at the balance, for example 5000 with a balance of 3000 becomes 3000. The
     * text is rewritten only when it differs. That matters because `setText` fires the watcher
     * again: the second pass sees "3000" already shown and stops instead of looping. The cursor is
     * moved to the end so typing continues after the digits.
     */
    private fun updateTicketsInput() {
        if (tickets > userTickets) {
            tickets = userTickets
        }
        if (!TextUtils.equals(editText.text.toString(), tickets.toString())) {
            editText.setText(tickets.toString())
            editText.setSelection(editText.length())
        }
    }

    private fun setupViews() {
        closeBtn.setOnTouchListener(PressEffectListener(closeBtn, PressEffectListener.Type.BUTTON))
        closeBtn.setOnClickListener(::onCloseClick)
        deleteBtn.setOnTouchListener(PressEffectListener(deleteBtn, PressEffectListener.Type.BUTTON))
        deleteBtn.setOnClickListener(::onDeleteClick)
        submitBtn.setOnTouchListener(PressEffectListener(submitBtn, PressEffectListener.Type.BUTTON))
        submitBtn.setOnClickListener(::onSubmitClick)


        button1.setOnTouchListener(PressEffectListener(button1, PressEffectListener.Type.BUTTON))
        button1.setOnClickListener(::onAdd1000Click)
        button2.setOnTouchListener(PressEffectListener(button2, PressEffectListener.Type.BUTTON))
        button2.setOnClickListener(::onAdd10000Click)
        button3.setOnTouchListener(PressEffectListener(button3, PressEffectListener.Type.BUTTON))
        button3.setOnClickListener(::onMaxClick)

        // These initial syncs run before the text watcher is attached, so the first `setText` does
        // not feed back through `afterTextChanged`.
        updateTicketsInput()
        updateButtons()

        balance.text = AppUtils.formatNumberShort(userTickets)

        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(source: Editable) {
                // An empty field counts as zero tickets, which hides both messages and disables
                // submit.
                setTickets(if (TextUtils.isEmpty(source.toString())) 0 else source.toString().toInt())
                updateTicketsInput()
                updateButtons()
            }

        })
    }

    private fun hasEnoughTickets(): Boolean {
        // Submitting needs a positive count that is either at least the contest minimum or backed
        // by an earlier manual input. For example, with a minimum of 500 and 300 tickets, this is
        // false when `myManualTicketsInput` is null and true when it is 100.
        return tickets > 0 && (tickets >= contest.minimumTicketsForParticipation || (contest.myManualTicketsInput ?: 0) > 0)
    }

    fun updateButtons() {
        val isSubmittable = hasEnoughTickets()
        if (isSubmittable) {
            description.visibility = View.GONE
            insufficientBalanceText.visibility = View.GONE
            submitBtn.isEnabled = true
        } else {
            // The minimum and insufficient-balance messages appear only for a positive count that
            // fails the check; a count of zero shows nothing.
            if (tickets > 0) {
                description.visibility = View.VISIBLE
                insufficientBalanceText.visibility = View.VISIBLE
                description.text = getString(
                    R.string.text_the_minimum_amount_of_tickets_is_x,
                    AppUtils.formatNumberShort(contest.minimumTicketsForParticipation))
                insufficientBalanceText.text = getString(R.string.text_insufficient_balance)
            } else {
                description.visibility = View.GONE
                insufficientBalanceText.visibility = View.GONE
            }
            submitBtn.isEnabled = false
        }
        // The add and max buttons stay enabled only while the count is below the balance. With a
        // balance of 3000 and 2500 chosen, +1000 gives 3500, which is capped to 3000, and all
        // three buttons then turn off.
        button1.isEnabled = tickets < userTickets
        button2.isEnabled = tickets < userTickets
        button3.isEnabled = tickets < userTickets
        button1Text.isEnabled = tickets < userTickets
        button2Text.isEnabled = tickets < userTickets
        button3Text.isEnabled = tickets < userTickets
    }

    private fun onCloseClick(view: View) {
        dismissAllowingStateLoss()
    }

    private fun onDeleteClick(view: View) {
        // Clearing the text goes through the watcher, which resets the count to zero and refreshes
        // the buttons.
        editText.setText("")
    }

    private fun onSubmitClick(view: View) {
        // The count passed on has already been capped at the balance by the most recent
        // `updateTicketsInput`.
        listener?.onTicketsChosen(tickets)
        dismissAllowingStateLoss()
    }

    private fun onAdd1000Click(view: View) {
        tickets += 1000
        updateTicketsInput()
        updateButtons()
    }
    private fun onAdd10000Click(view: View) {
        tickets += 10000
        updateTicketsInput()
        updateButtons()
    }
    private fun onMaxClick(view: View) {
        tickets = userTickets
        updateTicketsInput()
        updateButtons()
    }


    companion object {
        @JvmStatic
        fun newInstance(contest: Contest, callback: TicketsListener): EnterContestSheet {
            val dialog = EnterContestSheet()
            dialog.dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
            dialog.setListener(callback)
            dialog.contest = contest
            return dialog
        }

    }
}
