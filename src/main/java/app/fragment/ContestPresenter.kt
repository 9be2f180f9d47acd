/*
 * Shows the current contest and its prize tiers, and reacts to the user entering it. onCreateView
 * gets the ContestViewModel, wires the static views, subscribes to two LiveData streams and then
 * asks the view model to load the contest. Each secondary-prize emission goes to ContestRenderer,
 * which rebuilds the prize rows, header, links and join button. It may also show the entered
 * dialog and a one-time walkthrough that advances by taps or 4-second timers. Ticket-count
 * emissions go to TicketCountRenderer. When tickets are chosen in EnterContestSheet,
 * showTicketsDialog is set, and the next prize emission consumes it to show ContestEnteredDialog.
 */
package app.fragment

import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.databinding.FragmentContestBinding
import app.dialog.ContestEnteredDialog
import app.ui.contest.EnterContestSheet
import app.util.AppPrefs
import app.util.AppUtils
import app.util.AvatarImages
import app.util.FirebaseEvents
import app.viewmodel.ContestViewModel
import com.galvibex.android.app.R
import com.galvibex.android.app.model.Contest
import com.galvibex.android.app.model.SecondaryPrize
import com.galvibex.android.app.view.SecondaryPrizeRowView
import com.galvibex.android.app.view.button.ButtonView
import com.galvibex.android.app.view.touch_listener.PressEffectListener

class ContestPresenter : Fragment(), EnterContestSheet.TicketsListener {

    private lateinit var viewModel: ContestViewModel

    /**
     * Set by onTicketsChosen and cleared by bindContest, so the entered dialog appears once, on
     * the first prize emission after an entry.
     */
    var showTicketsDialog = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        viewModel = ViewModelProviders.of(this).get(ContestViewModel::class.java)

        val binding = FragmentContestBinding.inflate(inflater, container, false)
        // Without a context, the bare layout is returned with no listeners, no observers and no
        // load request.
        if (context == null) {
            return binding.root
        }

        binding.viewModel = this
        binding.contest = viewModel

        setupViews(binding)
        observeViewModel(binding)
        // The observers are registered before the load is requested, and the results come back
        // through them.
        viewModel.loadCurrentContest()
        FirebaseEvents.logDrawOpened(requireContext())

        return binding.root
    }


    fun setupViews(binding: FragmentContestBinding) {
        binding.refreshLayout.setColorSchemeResources(R.color.primary)
        binding.refreshLayout.setProgressViewOffset(false, 0, AppUtils.dpToPx(100))
        // The spinner started here is stopped in bindContest once prizes arrive again.
        binding.refreshLayout.setOnRefreshListener { reloadContest(this) }

        binding.userBalanceBar.setParent(viewLifecycleOwner)
        binding.userBalanceBar.showProfile(false)
        binding.userBalanceBar.showCrossBtn(true, activity)

        // The top rank is fixed as first, and bindContest numbers the secondary prize rows from
        // second onward.
        binding.rankText.text = AppUtils.formatOrdinal(1)
        binding.contestNameText.setOnClickListener { view -> scrollToBottom(binding, view) }
    }


    private fun observeViewModel(binding: FragmentContestBinding) {
        // Both observers are bound to the view lifecycle, so they stop delivering when the view is
        // destroyed and do not touch a stale binding.
        viewModel.getSecondaryPrizes().observe(viewLifecycleOwner, FunctionObserver(ContestRenderer(binding, this)))
        viewModel.minimumTickets.observe(viewLifecycleOwner, FunctionObserver(TicketCountRenderer(binding)))
    }

    override fun onTicketsChosen(ticketsCount: Int) {
        showTicketsDialog = true
        viewModel.enterContest(ticketsCount)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    /**
     * Adapts a plain Kotlin function to the LiveData Observer interface, so the renderers can stay
     * simple function objects.
     */
    private class FunctionObserver<T>(private val function: (T) -> Unit) : Observer<T> {
        override fun onChanged(t: T) {
            function.invoke(t)
        }
    }

    /**
     * Forwards the minimum ticket count to contestInfoRow, which is the row shown for AUTO
     * contests.
     */
    private class TicketCountRenderer(private val binding: FragmentContestBinding) : (Int) -> Unit {
        override fun invoke(ticketsCount: Int) {
            binding.contestInfoRow.setData(ticketsCount)
        }
    }


    private class ContestRenderer(
            private val binding: FragmentContestBinding,
            private val presenter: ContestPresenter
    ) : (ArrayList<SecondaryPrize>) -> Unit {

        override fun invoke(invoke: ArrayList<SecondaryPrize>) {
            bindContest(invoke)
        }

        fun bindContest(prizes: ArrayList<SecondaryPrize>) {
            binding.refreshLayout.isRefreshing = false
            // Clearing first keeps repeated emissions, such as after a pull-to-refresh, from
            // stacking duplicate rows.
            binding.footerLayout.removeAllViews()
            // rank is the next unassigned position. With tiers of 1 and then 3 winners, the first
            // tier moves rank from 2 to 3 and reads "2nd". The second moves it from 3 to 6 and
            // reads "3rd - 5th". Tiers with zero winners are skipped and use up no positions.
            var rank = 2
            for (secondaryPrize in prizes) {
                if (secondaryPrize.winnersCount > 0) {
                    val row = SecondaryPrizeRowView(presenter.requireContext(), null)
                    rank += secondaryPrize.winnersCount
                    // The test holds exactly when winnersCount is 1, so a single position is shown
                    // alone and anything larger is shown as a range.
                    val rankText = if (rank - secondaryPrize.winnersCount == rank - 1) {
                        AppUtils.formatOrdinal(rank - secondaryPrize.winnersCount)
                    } else {
                        AppUtils.formatOrdinal(rank - secondaryPrize.winnersCount) + " - " + AppUtils.formatOrdinal(rank - 1)
                    }
                    // The last argument is false only for a prize whose own rank field is 2.
                    row.setData(
                            rankText,
                            secondaryPrize.prizeUsdCents,
                            secondaryPrize.prizeTokenCents,
                            secondaryPrize.rank != 2
                    )
                    binding.footerLayout.addView(row)
                }
            }

            binding.userBalanceBar.refresh()
            binding.loadingView.visibility = View.GONE

            // These header fields fall back to null or 0, so they still render while the contest
            // is null.
            AvatarImages.loadImageUrl(presenter.context, binding.contestImage, presenter.viewModel.contest?.detailImage)
            binding.actionText.text = AppUtils.formatAbbreviated(presenter.viewModel.contest?.participantsCount ?: 0)
            binding.statusText.text = AppUtils.formatNumberShort(presenter.viewModel.contest?.minimumTicketsForParticipation ?: 0)


            // Everything below depends on a loaded contest, which is why later reads can use !!.
            if (presenter.viewModel.contest == null) {
                return
            }
            if (TextUtils.isEmpty(presenter.viewModel.contest?.url)) {
                binding.contestLink.visibility = View.GONE
            } else {
                binding.contestLink.visibility = View.VISIBLE
                binding.contestLink.setOnTouchListener(PressEffectListener(binding.contestLink, PressEffectListener.Type.BUTTON_SOLID))
                binding.contestLink.setOnClickListener { view -> openContestLink(presenter, view) }
            }
            // AUTO contests turn the button into a back press and show the ticket-count row.
            // Manual contests enable the button by canEnter, open the ticket sheet, and label it
            // by whether the user already has manual tickets.
            if (presenter.viewModel.contest?.inputType == Contest.InputType.AUTO) {
                binding.joinButton.text = presenter.getString(R.string.text_keep_playing)
                binding.joinButton.setOnClickListener { view -> finishActivity(presenter, view) }
                binding.manualContestInfoRow.visibility = View.GONE
                binding.contestInfoRow.visibility = View.VISIBLE
            } else {
                binding.joinButton.changeState(
                        if (presenter.viewModel.contest?.canEnter() == true)
                            ButtonView.Companion.State.DEFAULT
                        else
                            ButtonView.Companion.State.DISABLED
                )
                binding.joinButton.setOnClickListener { view -> openTicketDialog(presenter, view) }
                binding.manualContestInfoRow.visibility = View.VISIBLE
                binding.contestInfoRow.visibility = View.GONE
                binding.manualContestInfoRow.setData(presenter.viewModel.contest!!)
                if ((presenter.viewModel.contest!!.myManualTicketsInput ?: 0) > 0) {
                    binding.joinButton.text = presenter.getString(R.string.button_enter_more_tickets)
                } else {
                    binding.joinButton.text = presenter.getString(R.string.button_enter_draw)
                }
            }
            // timeLeftText is shown or hidden by whether the description is empty, and balanceText
            // below by whether the url is empty.
            if (TextUtils.isEmpty(presenter.viewModel.contest?.description)) {
                binding.timeLeftText.visibility = View.GONE
            } else {
                binding.timeLeftText.visibility = View.VISIBLE
            }
            if (TextUtils.isEmpty(presenter.viewModel.contest?.url)) {
                binding.balanceText.visibility = View.GONE
            } else {
                binding.balanceText.visibility = View.VISIBLE
                binding.balanceText.setOnTouchListener(PressEffectListener(binding.contestLink, PressEffectListener.Type.BUTTON_SOLID))
                binding.balanceText.setOnClickListener { view -> openContestLinkFromRow(presenter, view) }
            }

            // The flag is cleared before the dialog is shown, so later emissions do not show it
            // again.
            if (presenter.showTicketsDialog) {
                presenter.showTicketsDialog = false
                ContestEnteredDialog.create(presenter.viewModel.contest!!.myManualTicketsInput ?: 0)
                        .show(presenter.requireActivity().supportFragmentManager, ContestEnteredDialog.getLogTag())
            }

            // One-time onboarding walkthrough
            if (!AppPrefs.getBooleanOr("show_contest_onboarding", false)) {
                // The flag is written as soon as the walkthrough starts, so it runs at most once
                // even if the user leaves midway.
                AppPrefs.putBoolean2("show_contest_onboarding", true)

                binding.rootFrame.visibility = View.VISIBLE
                binding.detailsLayout.visibility = View.VISIBLE
                binding.scrollLayout.visibility = View.GONE
                binding.bottomFingerAnimation.visibility = View.GONE
                binding.skipFingerAnimation.visibility = View.GONE

                binding.topFingerAnimation.startPulseAnimation()
                // Handler() binds to the current thread's looper. After 4 seconds the step
                // advances by itself, unless the user already tapped past it.
                Handler().postDelayed({ autoClickIfShowing(binding) }, 4000)
                binding.rootFrame.setOnClickListener { view -> onOnboardingButtonClick(binding, presenter, view) }
            }
        }

        companion object {
            /**
             * Used for AUTO contests, where the join button leaves the screen instead of entering.
             */
            private fun finishActivity(presenter: ContestPresenter, view: View) {
                presenter.activity?.onBackPressed()
            }

            private fun openTicketDialog(presenter: ContestPresenter, view: View) {
                val fragmentManager = presenter.requireActivity().supportFragmentManager
                // Reached only from a button wired after the null check in bindContest, which the
                // !! relies on.
                val sheet = EnterContestSheet.newInstance(presenter.viewModel.contest!!, presenter)
                sheet.show(fragmentManager, sheet.tag)
            }

            private fun autoClickIfShowing(binding: FragmentContestBinding) {
                // Both visibilities are checked, so a timer firing after the user already advanced
                // does nothing.
                if (binding.rootFrame.visibility == View.VISIBLE && binding.detailsLayout.visibility == View.VISIBLE) {
                    binding.rootFrame.performClick()
                }
            }

            private fun onOnboardingButtonClick(
                    binding: FragmentContestBinding,
                    presenter: ContestPresenter,
                    view: View
            ) {
                // Second walkthrough step: it swaps to the scroll hint and rebinds the overlay tap
                // to the final step.
                binding.detailsLayout.visibility = View.GONE
                binding.scrollLayout.visibility = View.VISIBLE
                binding.middleFingerAnimation.startPulseAnimation()
                Handler().postDelayed({ performClickIfShowing(binding) }, 4000)
                binding.rootFrame.setOnClickListener { view1 -> onPulseButtonClick(binding, presenter, view1) }
            }

            private fun performClickIfShowing(binding: FragmentContestBinding) {
                // This acts only while the second step is still showing.
                if (binding.rootFrame.visibility == View.VISIBLE && binding.scrollLayout.visibility == View.VISIBLE) {
                    binding.rootFrame.performClick()
                }
            }

            private fun onPulseButtonClick(
                    binding: FragmentContestBinding,
                    presenter: ContestPresenter,
                    view: View
            ) {
                binding.detailsLayout.visibility = View.GONE
                binding.scrollLayout.visibility = View.GONE

                // In the final step, a disabled join button points the finger at leaving and a tap
                // goes back. Otherwise the finger points at the join button and a tap forwards to
                // it.
                if (binding.joinButton.state == ButtonView.Companion.State.DISABLED) {
                    binding.skipFingerAnimation.visibility = View.VISIBLE
                    binding.skipFingerAnimation.startPulseAnimation()
                    binding.rootFrame.setOnClickListener { view1 -> onBackPressedAndHide(presenter, binding, view1) }
                } else {
                    binding.bottomFingerAnimation.visibility = View.VISIBLE
                    binding.bottomFingerAnimation.startPulseAnimation()
                    binding.rootFrame.setOnClickListener { view1 -> onPerformClickAndHide(binding, view1) }
                }
                // The overlay is hidden after 4 seconds whether or not the user tapped.
                Handler().postDelayed({ hideIfVisible(binding) }, 4000)
            }

            private fun hideIfVisible(binding: FragmentContestBinding) {
                if (binding.rootFrame.visibility == View.VISIBLE) {
                    binding.rootFrame.visibility = View.GONE
                }
            }

            private fun onPerformClickAndHide(binding: FragmentContestBinding, view: View) {
                // Forwards to the join button, which opens the ticket sheet for manual contests or
                // goes back for AUTO ones.
                binding.joinButton.performClick()
                binding.rootFrame.visibility = View.GONE
            }

            private fun onBackPressedAndHide(presenter: ContestPresenter, binding: FragmentContestBinding, view: View) {
                presenter.activity?.onBackPressed()
                // The overlay is hidden after the back press as well, in case the fragment stays
                // on screen.
                binding.rootFrame.visibility = View.GONE
            }

            private fun openContestLinkFromRow(presenter: ContestPresenter, view: View) {
                // Both link handlers open the contest url the same way, from the balance row here
                // and from contestLink below.
                AppUtils.openCustomTab(presenter.context, presenter.viewModel.contest?.url)
            }

            private fun openContestLink(presenter: ContestPresenter, view: View) {
                AppUtils.openCustomTab(presenter.context, presenter.viewModel.contest?.url)
            }
        }
    }

    companion object {
        private fun scrollToBottom(binding: FragmentContestBinding, view: View) {
            // Tapping the contest name jumps the scroll view to its end, where the prize rows are.
            binding.scrollView.fullScroll(ScrollView.FOCUS_DOWN)
        }

        private fun reloadContest(presenter: ContestPresenter) {
            // Called by pull-to-refresh, and the reloaded data reaches the screen through the
            // prize observer.
            presenter.viewModel.loadCurrentContest()
        }
    }

}
