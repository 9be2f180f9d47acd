/*
 * Connects the card item layout to CardItemBinding: it finds four views by id, plus the root
 * frame, and passes the four to the superclass. It accepts two variables, a Boolean and a View,
 * and only stores them in fields. executeBindings writes nothing to the views; it only clears the
 * dirty flags.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galvibex.android.app.BR;

public class ItemCardBindingImpl extends CardItemBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array; slot 0 is the root and needs no entry,
     * and only each id's int value serves as the key.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.galvibex.android.app.solitaire.R.id.rootLayout, 1);
        sViewsWithIds.put(com.galvibex.android.app.solitaire.R.id.backgroundView, 2);
        sViewsWithIds.put(org.prebid.mobile.core.R.id.name, 3);
        sViewsWithIds.put(com.galvibex.android.app.solitaire.R.id.price, 4);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout rootFrame;

    public ItemCardBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree and fills a 5-slot array: the root at slot 0 and the
        // listed views at slots 1 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemCardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are cast to the types the superclass expects, so a view of another type at a slot
        // throws ClassCastException here; zero local fields are tracked.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (androidx.cardview.widget.CardView) bindings[1]
            );
        this.rootFrame = (android.widget.FrameLayout) bindings[0];
        // Clears the root frame's tag, which mapBindings has already read.
        this.rootFrame.setTag(null);
        // Registers this binding on the root view so it can be found again from that view.
        setRootTag(root);
        // Leaves the dirty flags non-zero and schedules a first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock is shared with hasPendingBindings and executeBindings, which read and clear the
        // same flags.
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
        // BR.model goes to setHighlighted and BR.view to setBackgroundView; any other id returns
        // false. A value of the wrong type throws ClassCastException, while null is stored as is.
        if (BR.model == variableId) {
            setHighlighted((java.lang.Boolean) variable);
        }
        else if (BR.view == variableId) {
            setBackgroundView((android.view.View) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHighlighted(@Nullable java.lang.Boolean Highlighted) {
        // Writes the superclass field selected; no rebind is requested.
        this.selected = Highlighted;
    }
    public void setBackgroundView(@Nullable android.view.View BackgroundView) {
        // Writes the superclass field badgeView; no rebind is requested.
        this.badgeView = BackgroundView;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observable fields registered, there is never a change to report.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flags makes hasPendingBindings return false until the next invalidateAll.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
