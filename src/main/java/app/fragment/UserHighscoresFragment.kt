/*
 * Shows a user's profile header and their per-game high scores, for the user id that newInstance
 * puts in the arguments. onCreateView stores that id on ProfilePresenter, starts
 * loadProfileAndLeaderboard, observes the profile and high-score LiveData, then sets up views;
 * pull-to-refresh repeats the same load. The profile observer ends the refresh spinner and reveals
 * the content, while the high-score observer refills the adapter and hides the list and its button
 * when empty. The button opens GameListActivity for the same user id.
 */
package app.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import app.ads.ItemAnimator
import com.galvibex.android.app.R
import com.galvibex.android.app.adapter.GameHighScoreAdapter
import app.databinding.NotMyProfileFragmentBinding
import com.galvibex.android.app.model.ScreenName
import com.galvibex.android.app.ui.activity.GameListActivity
import com.galvibex.android.app.view.touch_listener.PressEffectListener
import app.viewmodel.LeaderboardViewModel
import app.viewmodel.ProfilePresenter

class UserHighscoresFragment : Fragment() {

    private lateinit var viewModel: ProfilePresenter
    /**
     * Assigned in setupViews and refilled by the high-score observer.
     */
    lateinit var adapter: GameHighScoreAdapter


    /*

    Configure view

    */

    private fun setupViews(binding: NotMyProfileFragmentBinding) {

        binding.actionBar.setData(requireActivity(),
            binding.nestedScrollView, null)

        binding.swipeRefresh.setColorSchemeResources(R.color.primary)
        // A refresh reloads both profile and scores; the spinner is cleared only when a profile
        // arrives.
        binding.swipeRefresh.setOnRefreshListener {
            refreshHighscores()
        }

        binding.showUserHighscoresBtn.setOnTouchListener(PressEffectListener(binding.showUserHighscoresBtn, PressEffectListener.Type.BUTTON));
        binding.showUserHighscoresBtn.setOnClickListener{ v -> openGameList(v) }

        val screenName = ScreenName("profile", "games highscores", null)

        adapter = GameHighScoreAdapter(requireContext(), screenName)
        // Uses the same USER_HIGHSCORE type that openGameList passes to GameListActivity.
        adapter.type = LeaderboardViewModel.LeaderboardType.USER_HIGHSCORE
        binding.gamesList.adapter = adapter
        binding.gamesList.setHasFixedSize(true)
        binding.gamesList.layoutManager = LinearLayoutManager(context)
        binding.gamesList.itemAnimator = ItemAnimator()
    }

    private fun observeViewModel(binding: NotMyProfileFragmentBinding) {

        viewModel.profileLiveData.observe(viewLifecycleOwner, Observer { profileResponse ->

            binding.swipeRefresh.isRefreshing = false

            // The first profile replaces the loading view with the scroll content.
            binding.loadingView.visibility = View.GONE
            binding.nestedScrollView.visibility = View.VISIBLE

            binding.header.setData(profileResponse, false, null)
            binding.multiply.setData(profileResponse)

            binding.actionBar.setTitle(profileResponse.fullName)
        })

        viewModel.highScoresLiveData.observe(viewLifecycleOwner, Observer { highScoresList ->

            adapter.clear()
            // Clearing first makes each emission replace the list, so a refresh does not append
            // duplicates.
            adapter.addItems(highScoresList)

            // An empty list hides both the list and the button that opens the full game list.
            if (highScoresList.size > 0) {
                binding.showUserHighscoresBtn.visibility = View.VISIBLE
                    binding.gamesList.visibility = View.VISIBLE
                } else {
                binding.showUserHighscoresBtn.visibility = View.GONE
                    binding.gamesList.visibility = View.GONE
                }
        })


    }

    /*

    Fragment inflow

    */

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        viewModel = ViewModelProviders.of(this).get(ProfilePresenter::class.java)

        val binding = NotMyProfileFragmentBinding.inflate(inflater, container, false)

        // Without a context the plain layout is returned and nothing is loaded.
        if (context == null) {
            return binding.root
        }

        // requireArguments throws if the fragment was built without an arguments bundle, as the
        // plain constructor leaves it.
        viewModel.userId = requireArguments().getInt("extra_profile_id")

        viewModel.loadProfileAndLeaderboard()

        // Observers are registered before setupViews creates the adapter; this works because
        // viewLifecycleOwner delivers values only once started, after onCreateView has returned.
        observeViewModel(binding)

        binding.this_ = this
        binding.model = viewModel

        setupViews(binding)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /*

    Input events

    */

    private fun refreshHighscores()  {
        viewModel.loadProfileAndLeaderboard()
    }

    private fun openGameList(v: View) {
        // Passes the id the presenter loaded, so the opened list uses the same user.
        GameListActivity.start(requireContext(), LeaderboardViewModel.LeaderboardType.USER_HIGHSCORE, viewModel.userId)
    }

    /*

    Factory

    */

    companion object {
        /**
         * Stores the id under the key onCreateView reads back into the presenter.
         */
        fun newInstance(id: Int): UserHighscoresFragment {
            val bundle = Bundle()
            bundle.putInt("extra_profile_id", id)

            val fragment = UserHighscoresFragment()
            fragment.arguments = bundle

            return fragment
        }
    }

}
