/*
 * Sets rootFrame's height from the fragment's Context whenever the fragment changes or the whole
 * binding is invalidated. mapBindings fills a nine-slot array: slot 0 is the root LinearLayout,
 * slot 1 is rootFrame, and slots 2 to 8 are the views listed in sViewsWithIds. setViewModel stores
 * the fragment, raises dirty bit 0x1, notifies listeners and requests a rebind. executeBindings
 * then snapshots and clears the flags, and if bit 0x1 or 0x2 was set it calls
 * AppBarBindings.applyLinearLayoutHeight.
 */
package app.databinding;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ads.AppBarBindings;
import app.fragment.TicketsFragment;

import com.galvibex.android.app.BR;
import com.galvibex.android.app.solitaire.R;
import com.galvibex.android.app.view.DailyLeaderboardPanelView;
import com.galvibex.android.app.view.EarnMoreTicketsView;
import com.galvibex.android.app.view.LoadingView;
import com.galvibex.android.app.view.TextViewWithImage;
import com.galvibex.android.app.view.UserBalanceActionBar;
import com.galvibex.android.app.view.WeeklyDrawProgressPanelView;

public class HowToWinTicketsBindingImpl extends HowToWinTicketsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // No entry uses slot 1. That slot is rootFrame, the view with the height binding, and the
        // constructor clears its tag just as it clears the root's.
        sViewsWithIds.put(R.id.userBalanceView, 2);
        sViewsWithIds.put(R.id.loadingView, 3);
        sViewsWithIds.put(R.id.contentLayout, 4);
        sViewsWithIds.put(butterknife.R.id.title, 5);
        sViewsWithIds.put(com.galvibex.android.app.R.id.dailyLeaderboardPanel, 6);
        sViewsWithIds.put(com.galvibex.android.app.R.id.weeklyDrawPanel, 7);
        sViewsWithIds.put(com.galvibex.android.app.R.id.earnMoreTickets, 8);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public HowToWinTicketsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private HowToWinTicketsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[1]
            , (NestedScrollView) bindings[4]
            , (DailyLeaderboardPanelView) bindings[6]
            , (EarnMoreTicketsView) bindings[8]
            , (LoadingView) bindings[3]
            , (TextViewWithImage) bindings[5]
            , (UserBalanceActionBar) bindings[2]
            , (WeeklyDrawProgressPanelView) bindings[7]
            );
        this.rootFrame.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 0x2, which the flag mapping below lists for a full invalidation.
                // The bit falls inside the 0x3 mask, so the next executeBindings applies the
                // height even when no fragment is set.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.fragment == variableId) {
            setViewModel((TicketsFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable TicketsFragment ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // The OR keeps any bit already pending, so a full invalidation queued before this call
            // is not lost.
            mDirtyFlags |= 0x1L;
        }
        // Listeners on this binding learn that the fragment changed, and requestRebind then
        // schedules executeBindings to apply the new Context.
        notifyPropertyChanged(BR.fragment);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock and then used outside it. A
            // setViewModel call that arrives during the work marks the flags again for the next
            // pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        TicketsFragment viewModel = mViewModel;
        Context viewModelContext = null;
        // Example: right after construction the flags are 0x2, and 0x2 & 0x3 is nonzero. After
        // setViewModel, bit 0x1 is set. With neither bit set, nothing runs. If the fragment is
        // null, viewModelContext stays null, and that null is what gets passed on.
        if ((dirtyFlags & 0x3L) != 0) {

            if (viewModel != null) {
                viewModelContext = viewModel.getContext();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            AppBarBindings.applyLinearLayoutHeight(this.rootFrame, viewModelContext);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
