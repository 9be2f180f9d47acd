/*
 * Shows a list of section items in a ListView with a centred spinner over it, all built in code.
 * On view creation it asks the server, in a one-request batch, for the logged-in user's recently
 * played games and shows them; other callers push results in through showResults. A tapped game
 * item opens the game screen, and other item types are ignored.
 */
package app.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ListView
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import app.adapter.SectionListAdapter
import app.ads.JsonRpcUtils
import app.billing.AuthBaseActivity
import app.listener.ItemClickListener
import com.galvibex.android.app.client.ApiManager
import com.galvibex.android.app.client.rpc.request.GetRecentlyPlayedGamesRpcRequest
import com.galvibex.android.app.client.rpc.response.GetRecentlyPlayedGamesRpcResponse
import com.galvibex.android.app.model.Profile
import com.galvibex.android.app.model.section.SectionItem
import com.galvibex.android.app.model.section.search.GameItem
import com.galvibex.android.app.ui.activity.NewGameActivity

/**
 * The results page of the game search (CentralSearchActivity): the games found for the typed query,
 * or the games the user played last while nothing is typed. A tapped game opens the game screen.
 */
class SearchResultsFragment : Fragment(), ItemClickListener<SectionItem> {

    /**
     * These are nullable and cleared in onDestroyView, so a response that lands after the view is
     * gone changes nothing visible.
     */
    private var list: ListView? = null
    private var progress: ProgressBar? = null
    private var adapter: SectionListAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        adapter = SectionListAdapter(context, this)
        list = ListView(context).also { it.adapter = adapter }
        // The spinner starts hidden and is shown only while a load runs.
        progress = ProgressBar(context).also { it.visibility = View.GONE }
        return FrameLayout(context).apply {
            addView(list)
            addView(progress, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // This runs on every view creation, so returning from the back stack loads the recent
        // games again.
        loadRecentGames()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        list = null
        progress = null
    }

    fun showProgress() {
        progress?.visibility = View.VISIBLE
    }

    /** Null items (no result) empty the page. */
    fun showResults(items: List<SectionItem>?, query: String?) {
        progress?.visibility = View.GONE
        // A null list is shown as empty, which clears the page.
        adapter?.setItems(items ?: emptyList())
    }

    fun showRecentGames(items: List<SectionItem>) {
        showResults(items, null)
    }

    /** Asks the server for the user's recently played games and shows them. */
    fun loadRecentGames() {
        // Without an AuthBaseActivity host it returns before showing the spinner or sending
        // anything.
        val activity = activity as? AuthBaseActivity ?: return
        showProgress()
        // The id is null when no user is logged in and is passed as it is, with RECENT_GAMES (10).
        val request = GetRecentlyPlayedGamesRpcRequest(Profile.getLoggedInUser()?.id, RECENT_GAMES)
        ApiManager.execute(activity.apiService.batch(arrayListOf<Any>(request)), object : ApiManager.SimpleCallback<ArrayList<Any>>() {
            override fun onNext(response: ArrayList<Any>) {
                progress?.visibility = View.GONE
                // Once the fragment is detached, context is null and no items are built.
                val context = context ?: return
                for (item in response) {
                    // Only entries whose id matches this request are read; any others in the batch
                    // are skipped.
                    if (JsonRpcUtils.extractId(item) != GetRecentlyPlayedGamesRpcRequest.REQUEST_ID) continue
                    // An entry with a null result is skipped and leaves the current list in place.
                    val result = JsonRpcUtils.convert(item, GetRecentlyPlayedGamesRpcResponse::class.java).result ?: continue
                    // Each matching entry replaces the whole list, so if two matched, the later
                    // one would be shown.
                    showRecentGames(result.recentlyPlayedGames.map { GameItem(context, it.game, GameItem.Type.RECENT) })
                }
            }

            // On failure only the spinner is hidden, and the list keeps its previous items.
            override fun onError(t: Throwable) {
                progress?.visibility = View.GONE
            }
        })
    }

    override fun onItemClick(item: SectionItem, position: Int) {
        if (item is GameItem) {
            NewGameActivity.start(requireContext(), item.game)
        }
    }

    companion object {
        private const val RECENT_GAMES = 10
    }
}
