/*
 * Concrete binding for the last-winners layout. The constructor maps ten slots, passes eight views
 * to LastWinnersBinding and keeps the root LinearLayout and a RelativeLayout itself. It clears the
 * tags of those two views and of container. setContext stores the Context, marks bit 0x1 and
 * requests a rebind; executeBindings then hands container and that Context to
 * AppBarBindings.applyLinearLayoutHeight. Dirty flags are read and written only under the object's
 * lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galvibex.android.app.BR;
import com.galvibex.android.app.solitaire.R;

public class LastWinnersFragmentBinding extends LastWinnersBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Ids begin at slot 3 because slots 0 to 2 are the root, container and listLayout, none of
        // which has an entry here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.userBalanceView, 3);
        sViewsWithIds.put(com.galvibex.android.app.R.id.layout_swipe, 4);
        sViewsWithIds.put(R.id.list, 5);
        sViewsWithIds.put(com.galvibex.android.app.R.id.text_empty, 6);
        sViewsWithIds.put(com.galvibex.android.app.R.id.text_offline, 7);
        sViewsWithIds.put(R.id.loadingView, 8);
        sViewsWithIds.put(com.galvibex.android.app.R.id.lastWinnersView, 9);
    }

    // views
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final RelativeLayout listLayout;

    // bit 0x1: context changed, bit 0x2: full rebind requested
    private long mDirtyFlags = -1;

    public LastWinnersFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private LastWinnersFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (com.galvibex.android.app.view.game_section.LastWinnersView) bindings[9]
                , (com.galvibex.android.app.view.MySwipeRefreshLayout) bindings[4]
                , (androidx.recyclerview.widget.RecyclerView) bindings[5]
                , (com.galvibex.android.app.view.LoadingView) bindings[8]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[7]
                , (android.widget.FrameLayout) bindings[1]
                , (com.galvibex.android.app.view.UserBalanceActionBar) bindings[3]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.listLayout = (RelativeLayout) bindings[2];
        this.listLayout.setTag(null);
        // container is slot 1 and is not found by id, so its layout tag is cleared here as for the
        // two private views. It is also the view executeBindings adjusts.
        this.container.setTag(null);

        setRootTag(root);
        // Starts with only bit 0x2 set. The first pass therefore applies the height even before
        // any Context is set, in that case with a null Context.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        // Any other id returns false.
        if (BR.context == variableId) {
            // A value that is not a Context throws ClassCastException before anything is stored.
            setContext((android.content.Context) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setContext(@Nullable android.content.Context context) {
        this.context = context;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells property-change listeners about the new context; the view update itself waits for
        // the scheduled pass.
        notifyPropertyChanged(BR.context);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Snapshot and clear under the lock: a setContext racing with this pass leaves its bit
            // set and triggers another pass.
            mDirtyFlags = 0;
        }
        android.content.Context context = this.context;

        if ((dirtyFlags & 0x3L) != 0) {
            // Runs on either bit. For example, flags 0x2 after construction and 0x1 after
            // setContext both give a nonzero result under mask 0x3.
            app.ads.AppBarBindings.applyLinearLayoutHeight(this.container, context);
        }
    }
}
