/*
 * Binds a mining list screen and sizes its rootLayout from the bound MiningFragment's Context.
 * setMiningItem stores the fragment, sets dirty bit 1, notifies BR.fragment and requests a rebind.
 * executeBindings then takes and clears the flags under the lock. When bit 1 or bit 4 is set, it
 * passes the fragment's Context, or null, to AppBarBindings.applyFrameLayoutHeight. setPresenter
 * only stores the MiningViewModel2 and sets no flag.
 */
package app.databinding;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ads.AppBarBindings;
import app.viewmodel.MiningViewModel2;

import com.galvibex.android.app.BR;
import com.galvibex.android.app.solitaire.R;

public class MiningNotificationBinding extends MiningListBinding  {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Starts at -1, but the constructor's invalidateAll replaces it with 4, which on its own is
     * enough for the height step.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final FrameLayout mboundView0;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 2 to 9 are found by id; slot 0 (the root FrameLayout) and slot 1 have no entry and
        // are found by their binding tags.
        sViewsWithIds.put(R.id.recyclerView, 2);
        sViewsWithIds.put(R.id.loadingView, 3);
        sViewsWithIds.put(com.galvibex.android.app.R.id.noMiningLayout, 4);
        sViewsWithIds.put(com.galvibex.android.app.R.id.noMiningLayoutBottom, 5);
        sViewsWithIds.put(com.galvibex.android.app.R.id.weWillNotifyYouLayout, 6);
        sViewsWithIds.put(com.galvibex.android.app.R.id.notifyMeButton, 7);
        sViewsWithIds.put(R.id.closeBtn, 8);
        sViewsWithIds.put(R.id.userBalanceView, 9);
    }

    public MiningNotificationBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    @Override
    public void setMiningItem(@Nullable app.fragment.MiningFragment miningItem) {
        this.miningItem = miningItem;
        // The field is written before the flag, so a pass triggered by this change reads the new
        // fragment.
        synchronized(this) {
            mDirtyFlags |= 1L;
        }
        // Notifies listeners of BR.fragment, the same id that setVariable routes here.
        notifyPropertyChanged(BR.fragment);
        super.requestRebind();
    }

    public void setPresenter(@Nullable MiningViewModel2 viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Snapshot and clear happen in one locked step, so a setter running during the pass
            // sets fresh bits and schedules another pass instead of being lost.
            mDirtyFlags = 0;
        }
        app.fragment.MiningFragment miningItemMyAppFragment = miningItem;
        Context miningItemMyAppFragmentContext = null;

        // the layout height is applied whenever the fragment or everything was invalidated
        if ((dirtyFlags & 0x5L) != 0) {
            // With no fragment bound, the Context stays null and is passed on as null.
            if (miningItemMyAppFragment != null) {
                miningItemMyAppFragmentContext = miningItemMyAppFragment.getContext();
            }

            AppBarBindings.applyFrameLayoutHeight(this.rootLayout, miningItemMyAppFragmentContext);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
            
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.fragment == variableId) {
            setMiningItem((app.fragment.MiningFragment) variable);
        }
        else if (BR.viewModel == variableId) {
            setPresenter((MiningViewModel2) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    private MiningNotificationBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (com.galvibex.android.app.view.button.ButtonView) bindings[8]
            , (com.galvibex.android.app.view.LoadingView) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.FrameLayout) bindings[5]
            , (com.galvibex.android.app.view.button.ButtonView) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (com.galvibex.android.app.view.UserBalanceActionBar) bindings[9]
            , (android.widget.LinearLayout) bindings[6]
            );
        // rootLayout, the target of the height step, comes from the superclass; its tag and the
        // tag of the slot-0 FrameLayout are cleared so neither view keeps a binding tag.
        this.rootLayout.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}
