/*
 * Shows a paged list of leaderboard high scores backed by a LeaderboardViewModel. onCreateView
 * reads the leaderboard type and user id from the arguments that newInstance builds, passes them
 * to the view model and requests the first page, then registers observers and sets up the views.
 * Pull-to-refresh sets reloadPending and calls reload, and reaching the end of the list requests
 * another page. The high-score observer appends each batch it receives to the adapter, but first
 * clears the adapter when a reload is pending.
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
import com.galvibex.android.app.R
import com.galvibex.android.app.adapter.GameHighScoreAdapter
import app.ads.ItemAnimator
import app.databinding.GameListBinding
import com.galvibex.android.app.model.ScreenName
import app.viewmodel.LeaderboardViewModel

class HighScoresFragment : Fragment() {

    private lateinit var viewModel : LeaderboardViewModel
    lateinit var adapter : GameHighScoreAdapter
    /**
     * Starts true so the first batch replaces whatever the adapter holds. refreshScores sets it
     * again, and the high-score observer resets it after clearing the adapter.
     */
    var reloadPending = true

    companion object {
        fun newInstance(type: LeaderboardViewModel.LeaderboardType, userId: Int): HighScoresFragment {
            return HighScoresFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(EXTRA_TYPE, type)
                    putInt(EXTRA_USER_ID, userId)
                }
            }
        }
        private const val EXTRA_TYPE = "extra_type"
        private const val EXTRA_USER_ID = "extra_user_id"
    }

    private fun setupViews(binding: GameListBinding) {

        with(binding) {

            binding.refreshLayout.setColorSchemeResources(R.color.primary)
            refreshLayout.setOnRefreshListener { refreshScores() }

            val screenName = ScreenName("highscores", null, null)
            adapter = GameHighScoreAdapter(context!!, screenName)
            recyclerView.adapter = adapter
            recyclerView.setHasFixedSize(true)
            recyclerView.layoutManager = LinearLayoutManager(context)
            recyclerView.itemAnimator = ItemAnimator()
            recyclerView.setLoadingEnabled(true)
            // When the list reaches its end, loadNextPage turns on the list's loading state. The
            // high-score observer turns it off when the next batch arrives.
            recyclerView.setEndlessCallback { loadNextPage(binding) }

            backActionBar.setData(activity!!, null, null)
        }
    }

    private fun refreshScores() {
        reloadPending = true
        // This only sets the flag; the old rows stay visible until the reloaded batch arrives and
        // the observer clears them.
        viewModel.reload()
    }

    private fun loadNextPage(binding : GameListBinding) {
        binding.recyclerView.setLoading(true)
        viewModel.requestPage()
    }

    private fun observeViewModel(binding: GameListBinding) {

        viewModel.getHighScores().observe(viewLifecycleOwner, Observer {
            binding.refreshLayout.isRefreshing = false
            binding.recyclerView.setLoading(false)
            binding.recyclerView.visibility = View.VISIBLE
            binding.loadingView.visibility = View.GONE

            // For example, after a refresh the first batch of, say, 20 rows replaces the list, and
            // later page batches are appended below it.
            if (reloadPending) {
                reloadPending = false
                adapter.clearItems()
            }

            adapter.addItems(it)
        })

        // A type change updates the adapter's type and then sets the action bar title from the
        // adapter, so the title follows the current type.
        viewModel.typeLiveData.observe(viewLifecycleOwner, Observer {
            adapter.type = it
            binding.backActionBar.setTitle(adapter.getTitle())
        })

        viewModel.loadingLiveData.observe(viewLifecycleOwner, Observer {
            // Only a true value changes the views, hiding the loading view and showing the title;
            // false leaves them as they are.
            if (it) {
                binding.loadingView.visibility = View.GONE
                binding.titleText.visibility = View.VISIBLE
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) : View? {

        viewModel = ViewModelProviders.of(this).get(LeaderboardViewModel::class.java)

        val binding = GameListBinding.inflate(inflater, container, false)

        // When no context is attached, the bare view is returned without setting the type,
        // requesting data or registering observers.
        context ?: return binding.root

        // The type and user id are set before requestPage so the first page is fetched for the
        // leaderboard given in the arguments. Both keys must have been stored by newInstance.
        viewModel.changeType(arguments!![EXTRA_TYPE] as LeaderboardViewModel.LeaderboardType)
        viewModel.userId = arguments!!.getInt(EXTRA_USER_ID)

        viewModel.requestPage()

        observeViewModel(binding)
        binding.viewState = this
        binding.listViewModel = viewModel

        setupViews(binding)

        return binding.root
    }

    /**
     * Emptied in onDestroyView; nothing in this class adds entries.
     */
    @JvmField
    val viewCache = mutableMapOf<Int, View>()

    fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
