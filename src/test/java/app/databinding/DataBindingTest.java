/*
 * Inflates the leaderboard layout through DataBindingUtil into its generated
 * LeaderboardFragmentBinding, binds a TicketsLeaderboardViewModel to it, and checks that the view
 * model's observable text fields reach the bound text views after each forced binding pass. It
 * also checks that setVariable accepts the layout's declared variables and rejects one it does not
 * declare.
 */
package app.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;

import androidx.databinding.DataBindingUtil;

import com.galvibex.android.app.BR;
import com.galvibex.android.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.fragment.LeaderboardFragment;
import app.viewmodel.TicketsLeaderboardViewModel;

/** A data-bound layout, inflated through the data binding runtime, shows what its view model holds. */
@RunWith(RobolectricTestRunner.class)
public class DataBindingTest {

    @Test
    public void leaderboardLayoutFollowsItsViewModel() {
        // A null parent with attachToParent false gives a binding whose root belongs to no view
        // tree, which is enough to run bindings without any activity.
        LeaderboardFragmentBinding binding = DataBindingUtil.inflate(
                LayoutInflater.from(RuntimeEnvironment.getApplication()), R.layout.fragment_leaderboard, null, false);
        TicketsLeaderboardViewModel viewModel = new TicketsLeaderboardViewModel();
        // The field is set before the view model is bound, so the first binding pass must read the
        // value already held.
        viewModel.getRewardText().set("$5.00");

        // setVariable returns true only for a variable the layout declares.
        assertTrue(binding.setVariable(BR.viewModel, viewModel));
        // Bindings are applied on a later frame; executePendingBindings runs them now, and without
        // it the text view would still hold its old value.
        binding.executePendingBindings();
        assertEquals("$5.00", binding.balanceText.getText().toString());

        // a later change of the observable field reaches the view on the next binding pass
        viewModel.getTimeLeftText().set("1h 2m");
        binding.executePendingBindings();
        assertEquals("1h 2m", binding.rankText.getText().toString());

        LeaderboardFragment fragment = new LeaderboardFragment();
        assertTrue(binding.setVariable(BR.fragment, fragment));
        assertSame(fragment, binding.getFragment());
        assertSame(viewModel, binding.getViewModel());
        // The layout declares no variable under BR.model, so setVariable returns false.
        assertFalse(binding.setVariable(BR.model, viewModel));
    }
}
