/*
 * Concrete binding for the level-progress layout. The constructor maps the tree into five slots,
 * passes four of them to the base class and keeps the root FrameLayout from slot 0 in its own
 * private field. With no variables, executeBindings only clears the dirty mask, so the binding
 * does no view work beyond finding the views.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galvibex.android.app.solitaire.R;

public class LevelProgressViewBindingImpl extends LevelProgressViewBinding  {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    @Nullable
    private static final SparseIntArray VIEW_IDS;

    static {
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.unlockTitle, 1);
        VIEW_IDS.put(R.id.yourLevel, 2);
        VIEW_IDS.put(R.id.xps, 3);
        VIEW_IDS.put(R.id.levelProgressView, 4);
    }
    // views
    @NonNull
    private final FrameLayout rootFrame;
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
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
    public void invalidateAll() {
        synchronized(this) {
                // The all-ones initial value of mDirtyFlags is set after the super call and before
                // the constructor body runs. This 1 then replaces it at the end of the
                // constructor. Both values are non-zero, so hasPendingBindings stays true until
                // executeBindings runs.
                mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Reports every id as accepted while storing nothing.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    public LevelProgressViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, INCLUDES, VIEW_IDS));
    }
    private LevelProgressViewBindingImpl(DataBindingComponent bindingComponent, View root
        , Object[] bindings) {
        // Argument order differs from slot order: levelProgress comes from slot 4, xpText from
        // slot 3 and yourLevelText from slot 2.
        super(bindingComponent, root, 0
            , (com.galvibex.android.app.view.LevelProgressView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
        );
        // The base class has no field for the root, so it is kept here.
        this.rootFrame = (android.widget.FrameLayout) bindings[0];
        this.rootFrame.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}
