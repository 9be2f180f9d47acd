package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.galvibex.android.app.BR;
import com.galvibex.android.app.model.ShopItem;
import com.galvibex.android.app.solitaire.R;

import java.util.ArrayList;

/**
 * Holds the items and the empty view but binds neither to a view. executeBindings only clears the
 * flags.
 */
public class ShopListBindingImpl extends ShopListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts shopListIncludedLayouts = null;
    @Nullable
    private static final SparseIntArray shopListViewIdMap = new SparseIntArray();
    static {
        shopListViewIdMap.put(R.id.recyclerView, 1);
    }
    // views
    @NonNull
    private final FrameLayout shopListRoot;

    public ShopListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 2 slots: the tagged root at 0 and the RecyclerView found by id at 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, shopListIncludedLayouts, shopListViewIdMap));
    }
    private ShopListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (RecyclerView) bindings[1]
            );
        this.shopListRoot = (FrameLayout) bindings[0];
        this.shopListRoot.setTag(null);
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
        // Id 3 takes the item list and id 4 the empty view. An item value that is not an ArrayList
        // throws ClassCastException.
        if (BR.model == variableId) {
            setItems((ArrayList<ShopItem>) variable);
        }
        else if (BR.view == variableId) {
            setEmptyView((View) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores only. No dirty bit is set and no rebind is requested.
     */
    public void setItems(@Nullable ArrayList<ShopItem> Items) {
        this.mItems = Items;
    }
    public void setEmptyView(@Nullable View emptyView) {
        this.mEmptyView = emptyView;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flags makes hasPendingBindings return false after this pass.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
