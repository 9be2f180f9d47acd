package app.databinding;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galvibex.android.app.BR;
import com.galvibex.android.app.R;
import com.galvibex.android.app.view.LoadingView;
import com.galvibex.android.app.view.MySwipeRefreshLayout;
import com.galvibex.android.app.view.UserBalanceActionBar;

import app.ads.AppBarBindings;
import app.fragment.RaffleFragment;
import app.viewmodel.RaffleViewModel2;

/**
 * Only the fragment variable drives a view: its context is passed to AppBarBindings for the frame
 * root. Contest info is stored but bound to nothing.
 */
public class LuckyGameFragmentBindingImpl extends LuckyGameFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts luckyIncludedLayouts = null;
    /**
     * Slots 3 to 7 are found by id and slots 0 to 2 are the tagged root layouts, so mapBindings
     * needs 8 slots.
     */
    @Nullable
    private static final SparseIntArray luckyViewIdMap = new SparseIntArray();
    static {
        luckyViewIdMap.put(R.id.informationButton, 3);
        luckyViewIdMap.put(com.galvibex.android.app.solitaire.R.id.userBalanceView, 4);
        luckyViewIdMap.put(R.id.layout_swipe, 5);
        luckyViewIdMap.put(com.galvibex.android.app.solitaire.R.id.list, 6);
        luckyViewIdMap.put(com.galvibex.android.app.solitaire.R.id.loadingView, 7);
    }
    // views
    @NonNull
    private final LinearLayout linearRoot;
    @NonNull
    private final FrameLayout frameRoot;
    @NonNull
    private final RelativeLayout relativeRoot;

    public LuckyGameFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, luckyIncludedLayouts, luckyViewIdMap));
    }
    private LuckyGameFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observable fields, so onFieldChange never has a slot to handle.
        super(bindingComponent, root, 0
            , (ImageView) bindings[3]
            , (MySwipeRefreshLayout) bindings[5]
            , (RecyclerView) bindings[6]
            , (LoadingView) bindings[7]
            , (UserBalanceActionBar) bindings[4]
            );
        this.linearRoot = (LinearLayout) bindings[0];
        this.linearRoot.setTag(null);
        this.frameRoot = (FrameLayout) bindings[1];
        this.frameRoot.setTag(null);
        this.relativeRoot = (RelativeLayout) bindings[2];
        this.relativeRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
            setFragment((RaffleFragment) variable);
        }
        else if (BR.viewModel == variableId) {
            setContestInfo((RaffleViewModel2) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragment(@Nullable RaffleFragment fragment) {
        this.mFragment = fragment;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.fragment);
        super.requestRebind();
    }
    @Override
    public void setContestInfo(@Nullable RaffleViewModel2 contestInfo) {
        this.mContestInfo = contestInfo;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;

        // Reads and clears the flags under the lock, so changes made during this pass schedule a
        // new one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Context fragmentGetContext = null;
        Fragment fragment = mFragment;
        // With no fragment set, the context passed to AppBarBindings is null.
        if ((dirtyFlags & 0x5L) != 0) {

                if (fragment != null) {
                    // read fragment.getContext()
                    fragmentGetContext = fragment.getContext();
                }
        }

        if ((dirtyFlags & 0x5L) != 0) {
            AppBarBindings.applyLinearLayoutHeight(this.frameRoot, fragmentGetContext);
        }
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
