/*
 * Supplies BoosterBinding with its views and its variable handling. mapBindings fills a seven-slot
 * array: slot 0 is the root LinearLayout, and slots 1 to 6 come from the ids in sViewsWithIds. The
 * fragment variable arrives through setVariable under BR.fragment and is stored by setThis_. A
 * dirty-flag long guarded by this object's lock marks pending work, and executeBindings only
 * clears it.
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
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.fragment.BoosterFragment;

import com.galvibex.android.app.BR;
import com.galvibex.android.app.solitaire.R;
import com.galvibex.android.app.view.TextViewWithImage;

public class BoosterBindingImpl extends BoosterBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The constructor reads these slot numbers as indexes. Slot 3 feeds priceView, slots 4 and
        // 5 feed quantityText and descriptionText, and slot 6 feeds closeBtn.
        sViewsWithIds.put(R.id.actionBarLayout, 1);
        sViewsWithIds.put(R.id.backBtn, 2);
        sViewsWithIds.put(org.prebid.mobile.core.R.id.description, 3);
        sViewsWithIds.put(com.galvibex.android.app.R.id.minutes, 4);
        sViewsWithIds.put(com.galvibex.android.app.R.id.seconds, 5);
        sViewsWithIds.put(R.id.closeBtn, 6);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public BoosterBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private BoosterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 6 is passed third because the superclass takes closeBtn before priceView. A wrong
        // view type at any slot throws ClassCastException here.
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[1]
            , (ImageView) bindings[2]
            , (TextView) bindings[6]
            , (TextViewWithImage) bindings[3]
            , (TextView) bindings[4]
            , (TextView) bindings[5]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value keeps hasPendingBindings true until executeBindings puts the
                // flags back to 0.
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
        // Only BR.fragment is handled. Other ids return false and store nothing.
        if (BR.fragment == variableId) {
            setThis_((BoosterFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setThis_(@Nullable BoosterFragment ViewModel) {
        this.mViewModel = ViewModel;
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
