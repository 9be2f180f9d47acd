/*
 * Binds a layout whose root is a single ImageView and accepts an Avatar model and an item View
 * through setVariable. mDirtyFlags starts with every bit set. invalidateAll sets it to 4 and
 * requests a rebind, and executeBindings clears it to zero. hasPendingBindings is therefore true
 * from construction or invalidation until the next executeBindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galvibex.android.app.BR;
import com.galvibex.android.app.model.Avatar;

public class AvatarBinding extends AvatarItemBinding  {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Starts as -1, every bit set, so the binding reports pending work before its first pass.
     */
    private long mDirtyFlags = -1L;

	@NonNull
	private final ImageView mAvatarImage;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public AvatarBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // With no includes and no id table, mapBindings returns a one-slot array holding only the
        // root view at index 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        
        synchronized (this) {
            mDirtyFlags = 0L;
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
        // Unknown ids leave variableSet false, which tells the caller this layout has no such
        // variable.
        if (BR.model == variableId) {
            setAvatar((Avatar) variable);
        }
        else if (BR.view == variableId) {
            setAvatarView((android.view.View) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Stores into the inherited mAvatar without touching mDirtyFlags or requesting a rebind.
     */
    public void setAvatar(@Nullable Avatar avatar) {
        this.mAvatar = avatar;
    }

    public void setAvatarView(@Nullable android.view.View itemView) {
        this.mItemView = itemView;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    private AvatarBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mAvatarImage = (android.widget.ImageView) bindings[0];
        // Clears the binding tag on the image once it has been located; setRootTag then links this
        // binding to root.
        this.mAvatarImage.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}
