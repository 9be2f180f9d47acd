/*
 * Concrete binding for a layout with a back image, scrolling content and two buttons, exposing one
 * variable of type Arc8PromoFragment. The constructor locates the root and four id-tagged views
 * through mapBindings and passes them to the base class. setVariable hands BR.fragment to
 * setViewModel, which stores it in viewModel. executeBindings only clears the dirty flags, so
 * nothing is applied to the views.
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
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galvibex.android.app.BR;
import com.ironsource.sdk.mediation.R;

import app.fragment.Arc8PromoFragment;

public class VisitWebsiteBinding extends AboutGmeeTokenBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slot numbers 1 to 4 must match the indexes cast in the constructor; slot 0 is the root,
        // found by tag.
        sViewsWithIds.put(R.id.back, 1);
        sViewsWithIds.put(com.galvibex.android.app.solitaire.R.id.contentLayout, 2);
        sViewsWithIds.put(com.galvibex.android.app.R.id.visitWebsiteBtn, 3);
        sViewsWithIds.put(com.galvibex.android.app.R.id.getArc8AppBtn, 4);
    }

    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout rootLayout;

    public VisitWebsiteBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private VisitWebsiteBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The third argument is slot 4 cast to TextView and the fourth is slot 3 cast to
        // FrameLayout, so those two slots appear in reverse of the id order above.
        super(bindingComponent, root, 0, (ImageView) bindings[1]
                , (NestedScrollView) bindings[2]
                , (TextView) bindings[4]
                , (FrameLayout) bindings[3]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the invalidate-all bit; since setViewModel sets no bit, only this and the
            // initial -1 ever make the binding pending.
            mDirtyFlags = 0x2L;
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
        if (BR.fragment == variableId) {
            // Any other id returns false; a value that is not an Arc8PromoFragment throws
            // ClassCastException.
            setViewModel((app.fragment.Arc8PromoFragment) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable app.fragment.Arc8PromoFragment ViewModel) {
        this.viewModel = ViewModel;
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
