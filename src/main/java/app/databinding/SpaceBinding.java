/*
 * Binds a layout whose only bound view is a SpaceView root, passed to AbstractSpaceBinding as slot
 * 0. setVariable routes BR.model to a Boolean setter and BR.view to a View setter; each only
 * stores into an inherited field. executeBindings applies nothing and just clears the dirty flags
 * that invalidateAll sets.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galvibex.android.app.BR;
import com.galvibex.android.app.view.common.SpaceView;

public class SpaceBinding extends AbstractSpaceBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDED_LAYOUTS;

    /**
     * Null because no child view is looked up by id; the root fills the single slot.
     */
    @Nullable
    private static final SparseIntArray VIEW_IDS;

    static {
        INCLUDED_LAYOUTS = null;
        VIEW_IDS = null;
    }

    /**
     * Every bit is set at the start, so bindings count as pending until executeBindings sets the
     * value to 0.
     */
    private long dirtyFlags = -1;

    public SpaceBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 1 holds only slot 0, the root SpaceView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, INCLUDED_LAYOUTS, VIEW_IDS));
    }

    private SpaceBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent
                , root
                , 0
                , (SpaceView) bindings[0]
        );

        // Clears the root's tag before setRootTag attaches this binding to root.
        spaceView.setTag(null);

        setRootTag(root);

        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 4;
        }

        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // BR.model expects a Boolean (null allowed) and BR.view a View; any other type throws
        // ClassCastException. Unknown ids return false.
        if (BR.model == variableId) {
            setShowDivider((Boolean) variable);
        }
        else if (BR.view == variableId) {
            setDividerView((View) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setShowDivider(@Nullable Boolean showDivider) {
        // Stores into visibleFlag without requesting a rebind, so this call does not apply the new
        // value to any view.
        this.visibleFlag = showDivider;
    }

    public void setDividerView(@Nullable View dividerView) {
        // Stores the view in anchorView; the dirty flags stay as they are.
        this.anchorView = dividerView;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}
