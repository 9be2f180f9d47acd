/*
 * Pushes two observable strings from TicketsLeaderboardViewModel into balanceText and rankText.
 * Setting the view model, or a change in either observed field, sets a bit in mDirtyFlags and
 * schedules a rebind. executeBindings then snapshots and clears the bits, re-reads only the
 * sources whose bits are set, moves the listeners onto the current fields and writes the affected
 * text views. The fragment variable is stored but not read during binding.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galvibex.android.app.BR;
import com.galvibex.android.app.solitaire.R;

import app.fragment.LeaderboardFragment;

public class LeaderboardFragmentBindingImpl extends LeaderboardFragmentBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Slots 1 and 2 are left out here: balanceText and rankText carry binding expressions and
        // are found by their layout tags instead of ids.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.bottomUser, 3);
        sViewsWithIds.put(R.id.layoutSwipe, 4);
        sViewsWithIds.put(com.facebook.R.id.scrollView, 5);
        sViewsWithIds.put(com.galvibex.android.app.R.id.leaderboardListContainer, 6);
        sViewsWithIds.put(R.id.list, 7);
        sViewsWithIds.put(R.id.userBalanceActionBar, 8);
        sViewsWithIds.put(com.galvibex.android.app.R.id.howItWorksBtn, 9);
        sViewsWithIds.put(R.id.loadingView, 10);
    }

    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout rootLayout;
    // 0x1 leaderboard text, 0x2 rank text, 0x8 view model, 0x10 full rebind
    private long mDirtyFlags = -1L;

    public LeaderboardFragmentBindingImpl(@Nullable
    androidx.databinding.DataBindingComponent bindingComponent, @NonNull
    View root) {
        // Eleven slots: the root at 0, the two tagged text views at 1 and 2, and the views with
        // ids at 3 to 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private LeaderboardFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields: slot 0 tracks the view model's rewardText field and slot 1 its
        // timeLeftText field, matching the ids used by updateRegistration and onFieldChange.
        super(bindingComponent, root, 2
            , (android.view.View) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[9]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (com.galvibex.android.app.view.LoadingView) bindings[10]
            , (androidx.core.widget.NestedScrollView) bindings[5]
            , (com.galvibex.android.app.view.UserBalanceActionBar) bindings[8]
            );
        this.balanceText.setTag(null);
        this.rankText.setTag(null);
        this.rootLayout = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets mDirtyFlags to 0x10 so the first executeBindings fills both text views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.fragment == variableId) {
            setFragment((LeaderboardFragment) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((app.viewmodel.TicketsLeaderboardViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragment(@Nullable LeaderboardFragment Fragment) {
        this.mFragment = Fragment;
    }

    @Override
    public void setViewModel(@Nullable app.viewmodel.TicketsLeaderboardViewModel ViewModel) {
        this.mViewModel = ViewModel;
        // Bit 0x8 falls inside both 0x19 and 0x1a, so the next bind re-reads and rewrites both
        // texts.
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        // notifyPropertyChanged lets listeners on this binding hear BR.viewModel; requestRebind
        // schedules executeBindings instead of running it inline.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Called by the base class when a registered observable changes; true means the binding
        // became dirty and needs a rebind. Unknown local ids return false.
        switch (localFieldId) {
            case 0 :
                return onLeaderboardTextChanged((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onRankTextChanged((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onLeaderboardTextChanged(androidx.databinding.ObservableField<java.lang.String> LeaderboardTextField, int fieldId) {
        // fieldId 0 is the whole-object change an ObservableField reports from set; other ids are
        // ignored.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onRankTextChanged(androidx.databinding.ObservableField<java.lang.String> RankTextField, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot, then clear under the lock, so a change that arrives during the bind sets a
        // fresh bit and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelLeaderboardTextGet = null;
        java.lang.String viewModelRankTextGet = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelLeaderboardText = null;
        app.viewmodel.TicketsLeaderboardViewModel viewModel = mViewModel;
        androidx.databinding.ObservableField<java.lang.String> viewModelRankText = null;

        // 0x1b is the union of every bit the branches below test: 0x10, 0x8, 0x2 and 0x1.
        if ((dirtyFlags & 0x1bL) != 0) {

                // 0x19 covers a full rebind, the view model or a rewardText change. Example: only
                // rewardText fired, so dirty = 0x1; 0x1 & 0x19 is nonzero and the field is read,
                // while 0x1 & 0x1a is 0 and rankText is left alone.
                if ((dirtyFlags & 0x19L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.rewardText
                        viewModelLeaderboardText = viewModel.getRewardText();
                    }
                    // Moves the slot 0 listener onto the current field and drops the old one; a
                    // null field, as with no view model, just unregisters.
                    updateRegistration(0, viewModelLeaderboardText);

                    if (viewModelLeaderboardText != null) {
                        // read viewModel.rewardText.get()
                        viewModelLeaderboardTextGet = viewModelLeaderboardText.get();
                    }
                }
                if ((dirtyFlags & 0x1aL) != 0) {
                    if (viewModel != null) {
                        // read viewModel.timeLeftText
                        viewModelRankText = viewModel.getTimeLeftText();
                    }
                    // Same for slot 1 with timeLeftText.
                    updateRegistration(1, viewModelRankText);

                    if (viewModelRankText != null) {
                        // read viewModel.timeLeftText.get()
                        viewModelRankTextGet = viewModelRankText.get();
                    }
                }
        }
        // batch finished
        if ((dirtyFlags & 0x19L) != 0) {

            // Uses the same mask as the read above, so with a null view model or field the value
            // passed here is null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.balanceText, viewModelLeaderboardTextGet);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // rankText gets the current timeLeftText value, or null when the view model or the
            // field is null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.rankText, viewModelRankTextGet);
        }
    }
}
