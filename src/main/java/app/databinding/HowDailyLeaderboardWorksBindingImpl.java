/*
 * Concrete binding for the how-daily-leaderboard layout. It maps eleven views into slots, casts
 * them into the superclass fields and keeps a dirty-flag word that no variable feeds.
 * executeBindings only clears the flags, so a rebind changes no view; the flags serve
 * hasPendingBindings, which is true from construction or invalidateAll until the next pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.galvibex.android.app.solitaire.R;

public class HowDailyLeaderboardWorksBindingImpl extends HowDailyLeaderboardWorksBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers here must match the indices the private constructor reads; slot 0, the root
        // FrameLayout, has no entry.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.actionBarLayout, 1);
        sViewsWithIds.put(R.id.userBalanceView, 2);
        sViewsWithIds.put(R.id.contentLayout, 3);
        sViewsWithIds.put(R.id.description1, 4);
        sViewsWithIds.put(R.id.description2, 5);
        sViewsWithIds.put(com.galvibex.android.app.R.id.description3, 6);
        sViewsWithIds.put(com.galvibex.android.app.R.id.description4, 7);
        sViewsWithIds.put(com.galvibex.android.app.R.id.description5, 8);
        sViewsWithIds.put(com.galvibex.android.app.R.id.description6, 9);
        sViewsWithIds.put(com.galvibex.android.app.R.id.moreTicketsBtn, 10);
    }
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public HowDailyLeaderboardWorksBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eleven slots: the root plus the ten ids in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private HowDailyLeaderboardWorksBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots go to the superclass by position, not by id name: slot 1 (actionBarLayout) becomes
        // contentLayout and slot 3 (contentLayout) becomes scrollView.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[1]
            , (androidx.core.widget.NestedScrollView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (com.galvibex.android.app.view.button.ButtonView) bindings[10]
            , (com.galvibex.android.app.view.UserBalanceActionBar) bindings[2]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value marks work as pending; no individual bit is tested anywhere in
                // this class.
                mDirtyFlags = 0x1L;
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Reports every variable id as accepted and stores nothing, as this class has no variable
        // fields.
        boolean variableSet = true;
        return variableSet;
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

    /**
     * Starts with all 64 bits set, the same as -1. Although it is declared after the methods, it
     * is still initialised before the constructor body runs.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
