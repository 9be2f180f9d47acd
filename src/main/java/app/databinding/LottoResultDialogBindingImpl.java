/*
 * Concrete binding for the claim-lotto dialog layout, extending ClaimLottoFragmentBinding. The
 * constructor maps the inflated tree into 30 slots and passes all of them, cast, to the base
 * constructor. Twelve of those slots are LottoNumberView instances for the winning numbers and the
 * player's numbers. setVariable routes the fragment and view-model ids to setters that only store
 * the references. executeBindings reads neither variable, so it clears the dirty mask and changes
 * no view. The mask, guarded by the instance monitor, decides what hasPendingBindings reports.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galvibex.android.app.BR;
import com.galvibex.android.app.solitaire.R;

import app.fragment.ClaimLottoFragment;
import app.viewmodel.LottoViewModel;

public class LottoResultDialogBindingImpl extends ClaimLottoFragmentBinding  {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    @Nullable
    private static final SparseIntArray VIEW_IDS;

    static {
        // Slots 1 to 29 come from view ids and slot 0 is the root. winningNumber1 to 5 take slots
        // 5 to 9 and yourNumber1 to 5 take slots 11 to 15, with the two lucky numbers at 10 and
        // 16.
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.darkLayout, 1);
        VIEW_IDS.put(R.id.dialogContent, 2);
        VIEW_IDS.put(R.id.contentLayout, 3);
        VIEW_IDS.put(R.id.firstTitle, 4);
        VIEW_IDS.put(R.id.winningNumber1, 5);
        VIEW_IDS.put(R.id.winningNumber2, 6);
        VIEW_IDS.put(R.id.winningNumber3, 7);
        VIEW_IDS.put(R.id.winningNumber4, 8);
        VIEW_IDS.put(R.id.winningNumber5, 9);
        VIEW_IDS.put(R.id.winningLuckyNumber, 10);
        VIEW_IDS.put(R.id.yourNumber1, 11);
        VIEW_IDS.put(R.id.yourNumber2, 12);
        VIEW_IDS.put(R.id.yourNumber3, 13);
        VIEW_IDS.put(R.id.yourNumber4, 14);
        VIEW_IDS.put(R.id.yourNumber5, 15);
        VIEW_IDS.put(R.id.yourLuckyNumber, 16);
        VIEW_IDS.put(R.id.ticketsRewardLayout, 17);
        VIEW_IDS.put(R.id.ticketsReward, 18);
        VIEW_IDS.put(R.id.ticketImage, 19);
        VIEW_IDS.put(R.id.cashRewardLayout, 20);
        VIEW_IDS.put(R.id.cashReward, 21);
        VIEW_IDS.put(R.id.cashImage, 22);
        VIEW_IDS.put(R.id.rewardedVideoButtonsView, 23);
        VIEW_IDS.put(com.galvibex.android.app.R.id.claimButton, 24);
        VIEW_IDS.put(R.id.loadingView, 25);
        VIEW_IDS.put(butterknife.R.id.title, 26);
        VIEW_IDS.put(R.id.userBalanceView, 27);
        VIEW_IDS.put(R.id.lottieView, 28);
        VIEW_IDS.put(R.id.viewKonfetti, 29);
    }

    /**
     * All bits set at construction, so bindings count as pending until executeBindings first runs.
     */
    private long mDirtyFlags = -1L;

    public LottoResultDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 30 given to mapBindings is one more than the highest slot in VIEW_IDS, 29, because
        // slot 0 holds the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 30, INCLUDES, VIEW_IDS));
    }

    @Override
    protected void executeBindings() {
        // No view depends on either variable, so the only work is resetting the mask.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True for any non-zero mask, including the initial all-ones value and the 4 set by
            // invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets a non-zero mask so hasPendingBindings reports work, then asks the library
                // to schedule executeBindings.
                mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // BR.fragment expects a ClaimLottoFragment and BR.viewModel a LottoViewModel. A mismatched
        // object fails the cast with ClassCastException, and any other id returns false.
        if (BR.fragment == variableId) {
            setFragment((ClaimLottoFragment) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((LottoViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragment(@Nullable ClaimLottoFragment Fragment) {
        // Writes the base-class field mFragment without setting a dirty bit or requesting a
        // rebind; setViewModel below does the same for mViewModel.
        this.mFragment = Fragment;
    }
    @Override
    public void setViewModel(@Nullable LottoViewModel ViewModel) {
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero observed local fields there is no field change to report.
        return false;
    }

    private LottoResultDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each lucky-number slot is passed ahead of its five regular numbers: slot 10 before slots
        // 5 to 9, and slot 16 before slots 11 to 15. All thirty slots from 0 to 29 are used
        // exactly once. Because the twelve LottoNumberView arguments share one type, their
        // positions alone decide which base field each view reaches.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[22]
            , (android.widget.TextView) bindings[21]
            , (android.widget.LinearLayout) bindings[20]
            , (com.galvibex.android.app.view.button.ButtonView) bindings[24]
            , (android.widget.LinearLayout) bindings[3]
            , (android.view.View) bindings[1]
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (com.galvibex.android.app.view.LoadingView) bindings[25]
            , (com.airbnb.lottie.LottieAnimationView) bindings[28]
            , (android.widget.FrameLayout) bindings[0]
            , (com.galvibex.android.app.view.RewardedVideoButtonsView) bindings[23]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.TextView) bindings[18]
            , (android.widget.LinearLayout) bindings[17]
            , (com.galvibex.android.app.view.DialogTitleView) bindings[26]
            , (com.galvibex.android.app.view.UserBalanceActionBar) bindings[27]
            , (nl.dionsegijn.konfetti.KonfettiView) bindings[29]
            , (com.galvibex.android.app.view.LottoNumberView) bindings[10]
            , (com.galvibex.android.app.view.LottoNumberView) bindings[5]
            , (com.galvibex.android.app.view.LottoNumberView) bindings[6]
            , (com.galvibex.android.app.view.LottoNumberView) bindings[7]
            , (com.galvibex.android.app.view.LottoNumberView) bindings[8]
            , (com.galvibex.android.app.view.LottoNumberView) bindings[9]
            , (com.galvibex.android.app.view.LottoNumberView) bindings[16]
            , (com.galvibex.android.app.view.LottoNumberView) bindings[11]
            , (com.galvibex.android.app.view.LottoNumberView) bindings[12]
            , (com.galvibex.android.app.view.LottoNumberView) bindings[13]
            , (com.galvibex.android.app.view.LottoNumberView) bindings[14]
            , (com.galvibex.android.app.view.LottoNumberView) bindings[15]
            );
        // Clears the mapping tag on the base-class view animationContainer and stores this binding
        // on the root. Everything is then marked dirty as the last step.
        this.animationContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
