package app.databinding;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvibex.android.app.BR;
import com.galvibex.android.app.solitaire.R;
import com.galvibex.android.app.view.LoadingView;
import com.galvibex.android.app.view.UserBalanceActionBar;

import app.ads.AppBarBindings;
import app.fragment.ShopFragment;

/**
 * Passes the shop fragment's context to AppBarBindings for the content container. The only
 * accepted variable id is 2.
 */
public class ShopFragmentBindingImpl extends ShopFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts shopIncludedLayouts = null;
    /**
     * Slots 2 to 5 are found by id and slots 0 and 1 by tag, so mapBindings needs 6 slots.
     */
    @Nullable
    private static final SparseIntArray shopViewIdMap = new SparseIntArray();
    static {
        shopViewIdMap.put(R.id.userBalanceActionBar, 2);
        shopViewIdMap.put(R.id.layoutSwipe, 3);
        shopViewIdMap.put(R.id.contentList, 4);
        shopViewIdMap.put(R.id.loadingView, 5);
    }
    // views
    @NonNull
    private final FrameLayout rootFrame;

    public ShopFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, shopIncludedLayouts, shopViewIdMap));
    }
    private ShopFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[1]
            , (RecyclerView) bindings[4]
            , (SwipeRefreshLayout) bindings[3]
            , (LoadingView) bindings[5]
            , (UserBalanceActionBar) bindings[2]
            );
        this.contentContainer.setTag(null);
        this.rootFrame = (FrameLayout) bindings[0];
        this.rootFrame.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
            setShopViewModel((ShopFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setShopViewModel(@Nullable ShopFragment shopViewModel) {
        this.mShopViewModel = shopViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.fragment);
        super.requestRebind();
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
        Context shopViewModelGetContext = null;
        Fragment shopViewModel = mShopViewModel;
        if ((dirtyFlags & 0x3L) != 0) {

                if (shopViewModel != null) {
                    // read shopViewModel.getContext()
                    shopViewModelGetContext = shopViewModel.getContext();
                }
        }

        // With no fragment set, the context passed on is null.
        if ((dirtyFlags & 0x3L) != 0) {
            AppBarBindings.applyLinearLayoutHeight(this.contentContainer, shopViewModelGetContext);
        }
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
