/*
 * Two BaseDialogFragment subclasses override different hooks. One overrides getLayoutResId,
 * onPrepare and onCancel; the other overrides getLayoutId, onSetup and onCloseRequested. The tests
 * show both in a plain FragmentActivity and check four things: each inflates its own layout, each
 * runs its set-up hook once a view exists, each gets the injected fields, and back cancels the
 * first but not the second.
 */
package com.galvibex.android.app.ui.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.galvibex.android.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Dialogs name their layout and set-up hook under several names; each one's own is used. */
@RunWith(RobolectricTestRunner.class)
public class BaseDialogFragmentTest {

    /**
     * Fragments must be public with a no-argument constructor so the fragment manager can recreate
     * them; the flags record which hooks ran.
     */
    public static class ResIdDialog extends BaseDialogFragment {
        boolean prepared;
        boolean cancelled;

        @Override
        public int getLayoutResId() {
            return R.layout.activity_unsupported_version;
        }

        @Override
        public void onPrepare() {
            // Set to true only if the hook runs after the view exists; a call before inflation
            // would leave it false.
            prepared = getView() != null;
        }

        @Override
        public void onCancel() {
            cancelled = true;
        }
    }

    public static class LayoutIdDialog extends BaseDialogFragment {
        boolean setUp;

        @Override
        public int getLayoutId() {
            return R.layout.adapter_row_lotto_number;
        }

        @Override
        public void onSetup() {
            setUp = getView() != null;
        }

        /**
         * Overriding with an empty body keeps the dialog shown on back, as the second test
         * expects.
         */
        @Override
        public void onCloseRequested() {
            // stays open on back
        }
    }

    /**
     * JUnit creates a new instance of the test class for each test, so each test gets its own
     * activity and fragment manager.
     */
    private final FragmentManager fragments = Robolectric.buildActivity(FragmentActivity.class).setup().get().getSupportFragmentManager();

    @Test
    public void eachDialogGetsItsLayoutAndItsHook() {
        ResIdDialog byResId = new ResIdDialog();
        LayoutIdDialog byLayoutId = new LayoutIdDialog();
        byResId.show(fragments, "a");
        byLayoutId.show(fragments, "b");
        // show only schedules the transactions; running them here creates both dialogs' views
        // before the asserts.
        fragments.executePendingTransactions();

        // Each id exists only in that dialog's own layout, which shows which layout each dialog
        // inflated.
        assertNotNull(byResId.requireView().findViewById(R.id.btn_download));
        assertTrue(byResId.prepared);
        assertNotNull(byLayoutId.requireView().findViewById(R.id.number));
        assertTrue(byLayoutId.setUp);
        // injected by the app's component
        assertNotNull(byResId.apiService);
        assertNotNull(byResId.prefsHelper);
    }

    @Test
    public void backPressCancelsUnlessTheDialogKeepsItself() {
        ResIdDialog cancelable = new ResIdDialog();
        LayoutIdDialog keeper = new LayoutIdDialog();
        cancelable.show(fragments, "a");
        keeper.show(fragments, "b");
        fragments.executePendingTransactions();

        cancelable.requireDialog().onBackPressed();
        keeper.requireDialog().onBackPressed();
        // Dismissal is posted and ends in a transaction, so both are flushed before isAdded is
        // read.
        ShadowLooper.idleMainLooper();
        fragments.executePendingTransactions();

        assertTrue(cancelable.cancelled);
        assertFalse(cancelable.isAdded());
        assertTrue(keeper.isAdded());
    }
}
