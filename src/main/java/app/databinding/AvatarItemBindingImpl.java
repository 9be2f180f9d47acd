/*
 * Concrete avatar item binding: the constructor locates the root LinearLayout and three views with
 * ids through mapBindings, then sets the full-rebind bit 0x4. The two variables are only stored
 * when set and no view is written from them, so the dirty flags only report pending work until the
 * first bind clears them.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galvibex.android.app.BR;
import com.galvibex.android.app.solitaire.R;
import com.galvibex.android.app.view.BezelImageView;

public class AvatarItemBindingImpl extends AvatarItemBinding2 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Maps each view id to its slot in the array mapBindings fills; slot 0 is the root, so the
        // ids use slots 1 to 3.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.avatar, 1);
        sViewsWithIds.put(org.prebid.mobile.core.R.id.name, 2);
        sViewsWithIds.put(R.id.nickname, 3);
    }

    // views
    @NonNull
    private final LinearLayout rootLayout;
    /**
     * Starts as -1 (all bits), but the constructor's invalidateAll replaces it with 0x4 before any
     * bind.
     */
    private long mDirtyFlags = -1L;

    public AvatarItemBindingImpl(@Nullable
    DataBindingComponent bindingComponent, @NonNull
    View root) {
        // Four slots: the root plus the three views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private AvatarItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable fields are tracked, which matches onFieldChange always returning false.
        super(bindingComponent, root, 0
            , (BezelImageView) bindings[1]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the tag mapBindings used to find the root; setRootTag then links the root view
        // back to this binding.
        this.rootLayout.setTag(null);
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
        // Ids other than BR.model and BR.view return false, telling the caller the variable does
        // not belong to this layout.
        if (BR.model == variableId) {
            setSelected((java.lang.Boolean) variable);
        }
        else if (BR.view == variableId) {
            setTarget((android.view.View) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setSelected(@Nullable java.lang.Boolean Selected) {
        this.mSelected = Selected;
    }
    public void setTarget(@Nullable android.view.View Target) {
        this.mTarget = Target;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // nothing is bound; only clear the pending flags
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
