/*
 * Binding for one mining-friend list item. The constructor maps five slots, passes the avatar, the
 * badge and two text views to MiningFriendItemBinding and keeps the root LinearLayout. setVariable
 * routes BR.model to setMiningFriend and BR.view to setOverlayView, and both of these only store
 * the value. executeBindings clears the dirty flags without writing to any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galvibex.android.app.BR;
import com.galvibex.android.app.solitaire.R;

public class MiningFriendItemBindingImpl extends MiningFriendItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.avatar, 1);
        sViewsWithIds.put(R.id.badge, 2);
        // This id comes from another library's R class, so slot 3 is filled only if the layout
        // uses that same id.
        sViewsWithIds.put(org.prebid.mobile.core.R.id.name, 3);
        sViewsWithIds.put(R.id.nickname, 4);
    }

    // views
    @NonNull
    private final LinearLayout rootLayout;

    private long mDirtyFlags = -1;

    public MiningFriendItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root at 0 and the four ids above at 1 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private MiningFriendItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (com.galvibex.android.app.view.BezelImageView) bindings[1]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[4]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // In this class, 0x4 is the full-rebind bit, unlike 0x2 in the other bindings. Any
            // nonzero value makes hasPendingBindings true until the next pass.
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
        // Checks model first, then view; any other id returns false. A wrong type for either id
        // throws ClassCastException.
        if (BR.model == variableId) {
            setMiningFriend((com.galvibex.android.app.model.mining.MiningFriend) variable);
        } else if (BR.view == variableId) {
            setOverlayView((android.view.View) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setMiningFriend(@Nullable com.galvibex.android.app.model.mining.MiningFriend miningFriend) {
        this.miningFriend = miningFriend;
    }

    public void setOverlayView(@Nullable android.view.View overlayView) {
        // Stored in the inherited itemView field, not in a field named overlayView.
        this.itemView = overlayView;

    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Only clears the flags; the stored friend and view are not pushed to the item's
            // views.
            mDirtyFlags = 0;
        }
    }

}
