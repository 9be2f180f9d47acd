/*
 * Binds a single TitleView whose text comes from the model variable. setTitle stores the string,
 * sets dirty bit 0x1 and requests a rebind. executeBindings later passes the stored title to
 * TitleViewBindings.setTitle. The accessory view variable is stored in divider and is not applied
 * to any view in this class.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galvibex.android.app.BR;
import com.galvibex.android.app.view.common.TitleView;

public class TitleBindingImpl extends TitleBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    @Nullable
    private static final SparseIntArray viewIds = null;

    // dirty flags
    private long dirtyFlags = -1L;

    public TitleBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // One slot and no id map, because the root is the TitleView itself and is the only view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, includedLayouts, viewIds));
    }

    private TitleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TitleView) bindings[0]
        );
        // root
        titleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void setTitle(@Nullable String title) {
        this.title = title;
        synchronized(this) {
            // Bit 0x1 marks the title as changed; it is one of the two bits executeBindings tests.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }
    public void setAccessoryView(@Nullable View accessoryView) {
        this.divider = accessoryView;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
            String titleTitleView = title;
        // Mask 0x5 covers the title bit 0x1 and the full-invalidate bit 0x4. After construction
        // the flags are 0x4, so 0x4 & 0x5 is non-zero and the title, still null, is applied. After
        // setTitle they include 0x1, so the new text is applied.
        if ((dirtyFlags & 0x5L) != 0) {
            app.binding.TitleViewBindings.setTitle(this.titleView, titleTitleView);
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.model == variableId) {
            setTitle((String) variable);
        }
        else if (BR.view == variableId) {
            setAccessoryView((View) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

}
