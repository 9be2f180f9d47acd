/*
 * Binds a layout of reward cards. It collects twelve views by id or tag and passes them to
 * HowToWinCashBinding. On each binding pass it sets the container's height from the bound
 * HowToWinFragment's context through AppBarBindings.applyLinearLayoutHeight. setModel stores the
 * fragment, sets its dirty bit and schedules a pass. executeBindings takes and clears the dirty
 * bits under the instance lock, then applies the height only when the model bit or the
 * full-invalidate bit is set, so each pass applies it at most once.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galvibex.android.app.BR;
import com.galvibex.android.app.solitaire.R;

import app.ads.AppBarBindings;
import app.fragment.HowToWinFragment;

public class RewardsBindingImpl extends HowToWinCashBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 2 through 12 come from ids; slot 0 is the root and slot 1, absent here, is found
        // by mapBindings through its binding tag, which makes 13 slots.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.userBalanceView, 2);
        sViewsWithIds.put(R.id.contentLayout, 3);
        sViewsWithIds.put(com.galvibex.android.app.R.id.weeklyDrawCard, 4);
        sViewsWithIds.put(com.galvibex.android.app.R.id.luckyGameCard, 5);
        sViewsWithIds.put(com.galvibex.android.app.R.id.lottoCard, 6);
        sViewsWithIds.put(com.galvibex.android.app.R.id.inviteCard, 7);
        sViewsWithIds.put(com.galvibex.android.app.R.id.wheelCard, 8);
        sViewsWithIds.put(com.galvibex.android.app.R.id.goldenWheelCard, 9);
        sViewsWithIds.put(com.galvibex.android.app.R.id.leaderboardCard, 10);
        sViewsWithIds.put(com.galvibex.android.app.R.id.moreTicketsBtn, 11);
        sViewsWithIds.put(R.id.withdrawBtn, 12);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public RewardsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private RewardsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order: for example, slot 9 is
        // the first HowToWinView argument and slot 4 is the tenth argument overall.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[1]
            , (androidx.core.widget.NestedScrollView) bindings[3]
            , (com.galvibex.android.app.view.common.HowToWinView) bindings[9]
            , (com.galvibex.android.app.view.common.HowToWinView) bindings[7]
            , (com.galvibex.android.app.view.common.HowToWinView) bindings[10]
            , (com.galvibex.android.app.view.common.HowToWinView) bindings[6]
            , (com.galvibex.android.app.view.common.HowToWinView) bindings[5]
            , (com.galvibex.android.app.view.button.ButtonView) bindings[11]
            , (com.galvibex.android.app.view.UserBalanceActionBar) bindings[2]
            , (com.galvibex.android.app.view.common.HowToWinView) bindings[4]
            , (com.galvibex.android.app.view.common.HowToWinView) bindings[8]
            , (com.galvibex.android.app.view.button.ButtonView) bindings[12]
            );
        // The container carries a binding expression, so its lookup tag is cleared once the view
        // has been found.
        this.container.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // setRootTag stores this binding on the root view so it can be looked up from that view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-invalidate bit; the model bit 0x1 is set separately by setModel.
                mDirtyFlags = 0x2L;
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
        // Only BR.fragment is accepted and cast to HowToWinFragment; any other id returns false.
        if (BR.fragment == variableId) {
            setModel((HowToWinFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable HowToWinFragment Model) {
        this.mModel = Model;
        // The lock keeps this OR from racing with executeBindings, which reads and clears the
        // flags.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of BR.fragment are told before the rebind is scheduled.
        notifyPropertyChanged(BR.fragment);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered (local field count 0), so no change is handled.
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing in one locked step means bits set by a setter during this pass
        // trigger the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        HowToWinFragment Model = mModel;
        android.content.Context androidxDatabindingViewDataBindingSafeUnboxModelGetContext = null;

        // 0x3 is the model bit (0x1) or the full-invalidate bit (0x2); after setModel alone, 0x1 &
        // 0x3 = 0x1, so the height is applied.
        if ((dirtyFlags & 0x3L) != 0) {



                if (Model != null) {
                    // read model.getContext()
                    androidxDatabindingViewDataBindingSafeUnboxModelGetContext = Model.getContext();
                }


                // Runs even without a model, passing a null context.
                AppBarBindings.applyLinearLayoutHeight(container, androidxDatabindingViewDataBindingSafeUnboxModelGetContext);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): null
    flag mapping end*/
}
