/*
 * Lists missions from MissionsViewModel in a RecyclerView under a toolbar titled Missions.
 * onCreateView obtains the view model, binds it, asks it to fetch missions, then builds the
 * adapter before observing, because the missions observer pushes each list into that adapter. The
 * loading state switches between the loading view and the list.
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
import com.galvibex.android.app.adapter.QuestTesterAdapter
import app.databinding.FragmentQuestTesterBinding
import app.viewmodel.MissionsViewModel

class MissionsFragment : Fragment() {

    private lateinit var viewModel: MissionsViewModel

    private lateinit var adapter: QuestTesterAdapter

    /*

    Configure view

    */

    private fun setupToolbarAndList(binding: FragmentQuestTesterBinding) {

        binding.actionBar.setData(activity!!, null, binding.questList)

        binding.actionBar.setTitle("Missions")
        binding.actionBar.setIcon(R.drawable.ic_close)

        // Created here and reused by the missions observer; setupToolbarAndList must run before
        // observeViewModel so the lateinit adapter is set when data arrives.
        adapter = QuestTesterAdapter(context!!)

        binding.questList.adapter = adapter
        binding.questList.setHasFixedSize(true)
        binding.questList.layoutManager = LinearLayoutManager(context!!)
        binding.questList.itemAnimator = ItemAnimator()
    }

    private fun observeViewModel(binding: FragmentQuestTesterBinding) {

        // Observed with viewLifecycleOwner so updates stop when the view is destroyed, even if the
        // fragment itself lives on.
        viewModel.loadingState.observe(viewLifecycleOwner, Observer { isLoading ->
            if (isLoading) {
                binding.loadingView.visibility = View.VISIBLE
                binding.questList.visibility = View.GONE
            } else {
                binding.loadingView.visibility = View.GONE
                binding.questList.visibility = View.VISIBLE
            }
        })

        // Each emitted list replaces the adapter's data; the list must be non-null.
        viewModel.missions.observe(viewLifecycleOwner, Observer { quests ->
            adapter.setData(context, quests!!)
        })
    }

    /*

    Fragment inflow

    */

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        viewModel = ViewModelProviders.of(this).get(MissionsViewModel::class.java)

        val binding = FragmentQuestTesterBinding.inflate(inflater, container, false)

        // Without a context, returns the layout before fetching or observing anything.
        if (context == null) {
            return binding.root
        }

        binding.this_ = this

        binding.model = viewModel
        // The fetch starts before observers attach; LiveData hands its latest value to an observer
        // once it becomes active, so an early result is not lost.
        viewModel.fetchMissions()

        setupToolbarAndList(binding)
        observeViewModel(binding)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /*

    Factory

    */

    companion object {
        fun create(): MissionsFragment {
            return MissionsFragment()
        }
    }

}
