/*
 * Applies each emission of the levels list to the screen. A null list means loading, so the
 * spinner shows and the list hides. A non-null list swaps the two, passes the view model's unlock
 * level and the items to the fragment's adapter, and scrolls to the logged-in user's level.
 */
package app.fragment

import android.view.View
import com.galvibex.android.app.client.rpc.response.GetLevelsAndTiersRpcResponse
import com.galvibex.android.app.model.Profile
import app.databinding.AbstractMultiplierBinding
import java.util.ArrayList

internal class LevelsListCallback(private val binding: AbstractMultiplierBinding, private val fragment: ListViewModel) :
    (ArrayList<GetLevelsAndTiersRpcResponse.Level>?) -> Unit {

    override fun invoke(list: ArrayList<GetLevelsAndTiersRpcResponse.Level>?) {
        updateLevels(list)
    }

    private fun updateLevels(list: ArrayList<GetLevelsAndTiersRpcResponse.Level>?) {
        list?.let {
            binding.loadingView.visibility = View.GONE
            binding.list.visibility = View.VISIBLE

            // The adapter must already exist, so this callback only works after
            // ListViewModel.setupViews has run.
            fragment.adapter.setUnlockLevel(ListViewModel.getViewModel(fragment).unlockLevel)

            fragment.adapter.setItems(it)
            // Positions are zero-based, so level 5 scrolls to position 4, and a level of 0 or less
            // clamps to 0.
            Profile.getLoggedInUser()?.let { user ->
                binding.list.scrollToPosition(Math.max(user.level - 1, 0))
            }
        } ?: run {
            binding.loadingView.visibility = View.VISIBLE
            binding.list.visibility = View.GONE
        }
    }
}
