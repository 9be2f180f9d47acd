/*
 * Concrete binding for the claim-raffle layout. The constructor maps the inflated tree into a
 * 19-slot array, casts each slot to the type the base constructor expects, then marks all bindings
 * dirty. A 64-bit dirty mask, read and written under the instance monitor, tracks pending work.
 * invalidateAll sets it and requests a rebind, and executeBindings clears it without touching any
 * view. setVariable routes the two variable ids to setters that only store the models.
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

import app.fragment.ClaimRaffleViewModel;
import app.viewmodel.RaffleViewModel;

public class ClaimRaffleFragmentBindingImpl extends ClaimRaffleFragmentBinding   {
    /**
     * No included layouts, so mapBindings has no nested bindings to build.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    @Nullable
    private static final SparseIntArray VIEW_IDS;

    static {
        // Maps each view id to its slot in the bindings array. Slot 0 is reserved for the root, so
        // numbering starts at 1 and the array size given to mapBindings is 19.
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.darkLayout, 1);
        VIEW_IDS.put(R.id.dialogContent, 2);
        VIEW_IDS.put(R.id.subtitle, 3);
        VIEW_IDS.put(com.galvibex.android.app.R.id.raffleImage, 4);
        VIEW_IDS.put(R.id.rewardBox, 5);
        VIEW_IDS.put(com.galvibex.android.app.R.id.winningNumberLayout, 6);
        VIEW_IDS.put(com.galvibex.android.app.R.id.winningNumberTitle, 7);
        VIEW_IDS.put(R.id.winningNumber, 8);
        VIEW_IDS.put(com.galvibex.android.app.R.id.contactUsLayout, 9);
        VIEW_IDS.put(com.galvibex.android.app.R.id.contactUsBtn, 10);
        VIEW_IDS.put(com.galvibex.android.app.R.id.yourNumbersLayout, 11);
        VIEW_IDS.put(com.galvibex.android.app.R.id.yourNumbersList, 12);
        VIEW_IDS.put(R.id.rewardedVideoButtonsView, 13);
        VIEW_IDS.put(com.galvibex.android.app.R.id.claimCashBtn, 14);
        VIEW_IDS.put(butterknife.R.id.title, 15);
        VIEW_IDS.put(R.id.userBalanceView, 16);
        VIEW_IDS.put(R.id.lottieView, 17);
        VIEW_IDS.put(R.id.viewKonfetti, 18);
    }

    /**
     * With all bits set, hasPendingBindings reports true from construction until the first
     * executeBindings clears the mask.
     */
    private long mDirtyFlags = -1L;

    @Override
    protected void executeBindings() {
        // Only clears the mask, because no view here reads either model.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any non-zero bit counts as pending, for example the 4 left by invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any non-zero value would do, since executeBindings tests no individual bit.
                mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // The id BR.fragment selects setViewModel and BR.viewModel selects setRaffleModel. An
        // object of the wrong class throws ClassCastException at the cast, and an unknown id
        // returns false so the caller knows the variable was not taken.
        if (BR.fragment == variableId) {
            setViewModel((ClaimRaffleViewModel) variable);
        }
        else if (BR.viewModel == variableId) {
            setRaffleModel((RaffleViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable ClaimRaffleViewModel ViewModel) {
        // Stores the reference only; the dirty mask is left as it is and no rebind is requested.
        this.mViewModel = ViewModel;
    }
    @Override
    public void setRaffleModel(@Nullable RaffleViewModel RaffleModel) {
        this.mRaffleModel = RaffleModel;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The super call registers zero observable local fields, so there is no field change here
        // to act on.
        return false;
    }
    public ClaimRaffleFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the tree from root and fills the 19-slot array using VIEW_IDS, with
        // the root in slot 0. Every slot from 0 to 18 is then read exactly once by the private
        // constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, INCLUDES, VIEW_IDS));
    }
    private ClaimRaffleFragmentBindingImpl(DataBindingComponent bindingComponent, View root
        , Object[] bindings) {
        // Arguments follow the base constructor order, e.g. claimCashBtn from slot 14 first and
        // rootFrame from slot 0 seventh. Same-type neighbours would compile if swapped.
        super(bindingComponent, root, 0
            , (com.galvibex.android.app.view.button.ButtonView) bindings[14]
            , (com.galvibex.android.app.view.button.ButtonView) bindings[10]
            , (android.widget.LinearLayout) bindings[9]
            , (android.view.View) bindings[1]
            , (android.widget.FrameLayout) bindings[2]
            , (com.airbnb.lottie.LottieAnimationView) bindings[17]
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.ImageView) bindings[4]
            , (com.galvibex.android.app.view.RewardBoxView) bindings[5]
            , (com.galvibex.android.app.view.RewardedVideoButtonsView) bindings[13]
            , (android.widget.TextView) bindings[3]
            , (com.galvibex.android.app.view.DialogTitleView) bindings[15]
            , (com.galvibex.android.app.view.UserBalanceActionBar) bindings[16]
            , (nl.dionsegijn.konfetti.KonfettiView) bindings[18]
            , (android.widget.TextView) bindings[8]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.LinearLayout) bindings[11]
            , (androidx.recyclerview.widget.RecyclerView) bindings[12]
        );
        // Clears the tag the library used to locate the root during mapping. setRootTag then
        // stores this binding on the root so it can be looked up from the view later.
        // invalidateAll runs last, after every view field is assigned.
        this.rootFrame.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}
