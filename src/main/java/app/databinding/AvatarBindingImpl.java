/*
 * Binds a selectable-avatar layout built from three views. The constructor asks mapBindings for a
 * three-slot array and passes slots 1 and 2 to SelectableAvatarBinding: slot 0 is the root
 * FrameLayout, and slots 1 and 2 are the avatar and check views listed in sViewsWithIds.
 * setVariable routes the model and view variables to setters that only store them. A dirty-flag
 * long, guarded by this object's lock, records pending work, and executeBindings only clears it,
 * so running the bindings changes no view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galvibex.android.app.BR;
import com.galvibex.android.app.model.Avatar;
import com.galvibex.android.app.solitaire.R;
import com.galvibex.android.app.view.BezelImageView;

public class AvatarBindingImpl extends SelectableAvatarBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Each value is the index the matching view takes in the bindings array that the
        // constructor reads. Slot 0 is reserved for the root.
        sViewsWithIds.put(R.id.avatar, 1);
        sViewsWithIds.put(R.id.check, 2);
    }
    // views
    @NonNull
    private final FrameLayout mboundView0;

    public AvatarBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private AvatarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (BezelImageView) bindings[1]
            , (ImageView) bindings[2]
            );
        this.mboundView0 = (FrameLayout) bindings[0];
        // The root's tag is cleared first, and then setRootTag records this binding on the root
        // view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One nonzero bit replaces the all-ones start value, so hasPendingBindings reports
                // true until executeBindings resets the flags to 0.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // An unknown id returns false and stores nothing, which tells the caller this layout has
        // no such variable. A value of the wrong type under a matched id fails the cast with
        // ClassCastException.
        if (BR.model == variableId) {
            setAvatar((Avatar) variable);
        }
        else if (BR.view == variableId) {
            setSelectedView((View) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setAvatar(@Nullable Avatar Avatar) {
        this.avatar = Avatar;
    }
    public void setSelectedView(@Nullable View SelectedView) {
        this.selectedView = SelectedView;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
