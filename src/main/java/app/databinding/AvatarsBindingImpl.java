/*
 * Supplies AvatarsBinding with its views and its variable handling. mapBindings fills a four-slot
 * array: slot 0 is the root FrameLayout, and slots 1 to 3 are the three avatar views in the order
 * sViewsWithIds gives them. The single variable arrives through setVariable under BR.view and is
 * stored by setAvatars. Pending work is tracked in a lock-guarded dirty-flag long, which
 * executeBindings resets without touching any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galvibex.android.app.BR;
import com.galvibex.android.app.solitaire.R;
import com.galvibex.android.app.view.AvatarsView;
import com.galvibex.android.app.view.BezelImageView;

public class AvatarsBindingImpl extends AvatarsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.avatar1, 1);
        sViewsWithIds.put(R.id.avatar2, 2);
        sViewsWithIds.put(R.id.avatar3, 3);
    }
    // views
    @NonNull
    private final FrameLayout mboundView0;

    public AvatarsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 4 sizes the array: the root takes index 0 and the three avatars take indexes 1
        // to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private AvatarsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (BezelImageView) bindings[1]
            , (BezelImageView) bindings[2]
            , (BezelImageView) bindings[3]
            );
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough to make hasPendingBindings true. During construction this
                // overwrites the all-ones start value.
                mDirtyFlags = 0x2L;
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
        // Only BR.view is accepted, and any other id returns false with nothing stored. A value
        // under BR.view that is not an AvatarsView fails the cast with ClassCastException.
        if (BR.view == variableId) {
            setAvatars((AvatarsView) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAvatars(@Nullable AvatarsView Avatars) {
        this.mAvatars = Avatars;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flags under the same lock that invalidateAll and hasPendingBindings use
        // keeps their reads and writes ordered across threads.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
