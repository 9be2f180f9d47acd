/*
 * Binds a title string into the title bar's TitleView through TitleViewBindings.setTitle, while
 * the anchor view is only stored. setTitle records the string, marks bit 0x1, notifies BR.model
 * and schedules a pass. executeBindings clears the bits under the instance lock and pushes the
 * title when that bit or the full-invalidate bit 0x4 is set.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galvibex.android.app.BR;
import com.galvibex.android.app.solitaire.R;

import app.binding.TitleViewBindings;

public class TitleBarBindingImpl extends TitleBarBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the question button is found by id (slot 2); slot 0 is the root and slot 1, the
        // TitleView, is found by its binding tag, which gives 3 slots.
        sViewsWithIds.put(R.id.questionBtn, 2);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public TitleBarBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private TitleBarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (com.galvibex.android.app.view.common.TitleView) bindings[1]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // The title view carries a binding expression, so its lookup tag is cleared.
        this.titleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Full invalidate uses 0x4; setTitle contributes 0x1.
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
        // BR.model carries the title String and BR.view the anchor View; a value of another type
        // throws ClassCastException at the cast.
        if (BR.model == variableId) {
            setTitle((java.lang.String) variable);
        }
        else if (BR.view == variableId) {
            setAnchorView((android.view.View) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setTitle(@Nullable java.lang.String Title) {
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of BR.model are told before the rebind is scheduled.
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    public void setAnchorView(@Nullable android.view.View AnchorView) {
        // Only stores the view; no dirty bit is set and no rebind is requested, so nothing on
        // screen changes from this call.
        this.mAnchorView = AnchorView;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copy and clear under one lock so a concurrent setTitle lands in the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String title = mTitle;

        // 0x5 is the title bit (0x1) or the full-invalidate bit (0x4); a fresh binding holding
        // only 0x4 still pushes the title, which is null if setTitle has not run.
        if ((dirtyFlags & 0x5L) != 0) {



                TitleViewBindings.setTitle(titleView, title);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): title
        flag 2 (0x4L): null
    flag mapping end*/
}
