/*
 * Concrete binding for the ribbon title item layout: the constructor finds the root and seven
 * id-tagged views, hands them to the base class and marks the binding dirty. setVariable routes
 * BR.model to setVisible and BR.view to setAnchorView, and both only store the value.
 * executeBindings clears the flags and applies nothing, so neither value reaches a view through
 * this class.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galvibex.android.app.BR;
import com.galvibex.android.app.solitaire.R;

public class RibbonTitleBinding extends PlainItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The slot given to each id is the index the constructor casts; slot 0 is the root, found
        // by tag.
        sViewsWithIds.put(R.id.ribbonView, 1);
        sViewsWithIds.put(R.id.titleView, 2);
        sViewsWithIds.put(R.id.questionBtn, 3);
        sViewsWithIds.put(R.id.adsRemovedLayout, 4);
        sViewsWithIds.put(R.id.adsRemovedText, 5);
        sViewsWithIds.put(R.id.timeToEndLayout, 6);
        sViewsWithIds.put(R.id.timeToEnd, 7);
    }

    private long mDirtyFlags = -1L;
    @NonNull
    private final FrameLayout rootLayout;

    public RibbonTitleBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private RibbonTitleBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order, not slot order, starting with slot 4.
        super(bindingComponent, root, 0, (LinearLayout) bindings[4]
                , (TextView) bindings[5]
                , (ImageView) bindings[3]
                , (ImageView) bindings[1]
                , (TextView) bindings[7]
                , (FrameLayout) bindings[6]
                , (TextView) bindings[2]
        );
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x4 is the invalidate-all bit; it keeps hasPendingBindings true until
            // executeBindings clears it.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // BR.model carries a Boolean and BR.view a View; a value of another type throws
        // ClassCastException, and unknown ids return false.
        if (BR.model == variableId) {
            setVisible((Boolean) variable);
        } else if (BR.view == variableId) {
            setAnchorView((View) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setVisible(@Nullable Boolean Visible) {
        // Stores into mVisible only; no dirty bit is set and no rebind is requested, and
        // setAnchorView below behaves the same way for mView.
        this.mVisible = Visible;
    }

    public void setAnchorView(@Nullable View AnchorView) {
        this.mView = AnchorView;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                break;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
