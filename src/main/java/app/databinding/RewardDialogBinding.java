/*
 * Binds a reward dialog layout: a darkLayout view, dialog content, a reward box, rewarded-video
 * buttons, a loading view, a title, a balance bar and an animation view inside a root FrameLayout.
 * setVariable routes BR.fragment to setTeamEarnings and BR.viewModel to setViewModel, and each
 * only stores the value. The dirty flags start at -1, become 4 after invalidateAll and 0 after
 * executeBindings, which updates no views.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galvibex.android.app.BR;
import com.galvibex.android.app.solitaire.R;

import app.viewmodel.SquadRewardViewModel;

public class RewardDialogBinding extends TeamEarningsBinding  {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Compared only against zero in hasPendingBindings; no bit is tested individually.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        // Ids map to slots 1 to 9, and the root FrameLayout takes slot 0 without an entry, so
        // mapBindings is asked for ten slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.darkLayout, 1);
        sViewsWithIds.put(R.id.dialogContent, 2);
        sViewsWithIds.put(R.id.contentLayout, 3);
        sViewsWithIds.put(R.id.rewardBox, 4);
        sViewsWithIds.put(R.id.rewardedVideoButtonsView, 5);
        sViewsWithIds.put(R.id.loadingView, 6);
        sViewsWithIds.put(butterknife.R.id.title, 7);
        sViewsWithIds.put(R.id.userBalanceView, 8);
        sViewsWithIds.put(R.id.lottieView, 9);
    }

    public RewardDialogBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
            
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for any other id so callers can tell the variable is not part of this
        // layout.
        boolean variableSet = true;
        if (BR.fragment == variableId) {
            setTeamEarnings((app.fragment.RewardDialogFragment) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((app.viewmodel.SquadRewardViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setTeamEarnings(@Nullable app.fragment.RewardDialogFragment teamEarnings) {
        this.teamEarnings = teamEarnings;
    }

    @Override
    public void setViewModel(@Nullable SquadRewardViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    private RewardDialogBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order: slot 3 first, then 1, 2, 6, 9, the root
        // from slot 0, then 4, 5, 7 and 8. Renumbering the table means updating these indices too.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[3]
            , (android.view.View) bindings[1]
            , (android.widget.FrameLayout) bindings[2]
            , (com.galvibex.android.app.view.LoadingView) bindings[6]
            , (com.airbnb.lottie.LottieAnimationView) bindings[9]
            , (android.widget.FrameLayout) bindings[0]
            , (com.galvibex.android.app.view.RewardBoxView) bindings[4]
            , (com.galvibex.android.app.view.RewardedVideoButtonsView) bindings[5]
            , (com.galvibex.android.app.view.DialogTitleView) bindings[7]
            , (com.galvibex.android.app.view.UserBalanceActionBar) bindings[8]
            );
        // Clears rootLayout's binding tag; setRootTag then ties this binding to root and
        // invalidateAll schedules the first pass.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}
