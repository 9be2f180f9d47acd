/*
 * Binds the battle screen layout to BattleBinding. mapBindings fills an eight-slot array. Slot 0
 * is the root FrameLayout, and slots 1 to 7 are the toolbar, content layout, web view,
 * controllers, bottom dialogs, leaderboard and dialogs views listed in sViewsWithIds. The
 * constructor reorders those slots to fit the superclass parameter order. setVariable accepts a
 * BattleFragment under BR.fragment and a BattleViewModel under BR.viewModel, and each is only
 * stored. A lock-guarded dirty-flag long marks pending work, and executeBindings just clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.fragment.BattleFragment;
import app.viewmodel.BattleViewModel;

import com.galvibex.android.app.BR;
import com.galvibex.android.app.R;
import com.galvibex.android.app.view.battle.BattleControllersView;
import com.galvibex.android.app.view.battle.battle_dialog.BattleBottomDialogsView;
import com.galvibex.android.app.view.battle.battle_dialog.BattleDialogsView;
import com.galvibex.android.app.view.battle.battle_leaderboard.BattleLeaderboardView;
import com.galvibex.android.app.view.battle.battle_toolbar.BattleToolbarView;
import com.galvibex.android.app.view.game.GameWebView;

public class BattleScreenBindingImpl extends BattleBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // These slot numbers decide which index each view takes in the bindings array. Changing
        // one means changing the matching cast in the constructor below.
        sViewsWithIds.put(R.id.battleToolbar, 1);
        sViewsWithIds.put(R.id.gameContentLayout, 2);
        sViewsWithIds.put(com.ironsource.sdk.mediation.R.id.webView, 3);
        sViewsWithIds.put(R.id.battleControllersView, 4);
        sViewsWithIds.put(R.id.battleBottomDialogsView, 5);
        sViewsWithIds.put(R.id.battleLeaderboardView, 6);
        sViewsWithIds.put(R.id.battleDialogsView, 7);
    }
    // views
    @NonNull
    private final FrameLayout mboundView0;

    public BattleScreenBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private BattleScreenBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots go in as 5, 4, 7, 6, 1, 2, 3, which is the order the superclass constructor
        // takes them, not slot order. Each cast must match the view type at its slot, or
        // construction throws ClassCastException.
        super(bindingComponent, root, 0
            , (BattleBottomDialogsView) bindings[5]
            , (BattleControllersView) bindings[4]
            , (BattleDialogsView) bindings[7]
            , (BattleLeaderboardView) bindings[6]
            , (BattleToolbarView) bindings[1]
            , (LinearLayout) bindings[2]
            , (GameWebView) bindings[3]
            );
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One nonzero bit replaces the all-ones start value, which keeps
                // hasPendingBindings true until executeBindings runs.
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
        // The ids are compared in turn: BR.fragment and BR.viewModel go to the two setters, and
        // any other id returns false. A value of the wrong type under a matched id throws
        // ClassCastException.
        if (BR.fragment == variableId) {
            setBattleState((BattleFragment) variable);
        }
        else if (BR.viewModel == variableId) {
            setBattleModel((BattleViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBattleState(@Nullable BattleFragment BattleState) {
        // The value is stored without touching mDirtyFlags or requesting a rebind, so setting it
        // alone leaves hasPendingBindings unchanged.
        this.battleState = BattleState;
    }
    @Override
    public void setBattleModel(@Nullable BattleViewModel BattleModel) {
        this.battleModel = BattleModel;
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
