/*
 * Maps the level-up layout into ten slots and passes them to the base constructor. It copies the
 * LevelUpViewModel's level text into titleText whenever the matching dirty bits are set.
 * setLevelUpModel stores the model, sets bit 0x2 and requests a rebind, and invalidateAll sets bit
 * 0x4. executeBindings snapshots and clears the mask under the instance monitor, then tests the
 * snapshot against 0x6, so either bit triggers the text update. setViewModel stores the fragment
 * without marking anything dirty.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.galvibex.android.app.BR;
import com.galvibex.android.app.solitaire.R;

import app.fragment.LevelUpDialogFragment;
import app.viewmodel.LevelUpViewModel;

public class LevelUpFragmentBindingImpl extends LevelUpFragmentBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    @Nullable
    private static final SparseIntArray VIEW_IDS;

    static {
        // Slot 1 has no entry because titleText is found by its binding tag rather than by id;
        // slot 0 is the root.
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.darkLayout, 2);
        VIEW_IDS.put(R.id.backgroundView, 3);
        VIEW_IDS.put(R.id.userBalanceView, 4);
        VIEW_IDS.put(R.id.dialogContent, 5);
        VIEW_IDS.put(butterknife.R.id.title, 6);
        VIEW_IDS.put(R.id.rewardBox, 7);
        VIEW_IDS.put(R.id.rewardedVideoButtonsView, 8);
        VIEW_IDS.put(R.id.lottieView, 9);
    }

    /**
     * All bits set, so even a pass before invalidateAll would satisfy the 0x6 test.
     */
    private long mDirtyFlags = -1L;

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing inside the lock means bits set by a setter during the view update
        // survive for the next pass instead of being wiped.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String levelUpModelLevelText = null;
        LevelUpViewModel levelUpModel = this.levelUpModel;

        // Example: after invalidateAll the mask is 4, and 4 & 6 = 4, so the text is read. After
        // setLevelUpModel it is 2, and 2 & 6 = 2. With a null model the text stays null.
        if ((dirtyFlags & 0x6L) != 0) {

            if (levelUpModel != null) {
                // read levelUpModel.levelText
                levelUpModelLevelText = levelUpModel.getLevelText();
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // Uses the same mask test, so a null model still passes null to the adapter for
            // titleText.
            TextViewBindingAdapter.setText(this.titleText, levelUpModelLevelText);
        }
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
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x4 falls inside the 0x6 mask, so a full invalidation refreshes titleText.
            mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.fragment == variableId) {
            setViewModel((LevelUpDialogFragment) variable);
        }
        else if (BR.viewModel == variableId) {
            setLevelUpModel((LevelUpViewModel) variable);
        }
        else {
            variableSet = false;
        }

        return variableSet;
    }

    @Override
    public void setLevelUpModel(@Nullable LevelUpViewModel LevelUpModel) {
        this.levelUpModel = LevelUpModel;
        synchronized (this) {
            // Marks only the model bit.
            mDirtyFlags |= 0x2L;
        }
        // Notifies listeners of BR.viewModel; requestRebind then schedules executeBindings to
        // apply the new text.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable LevelUpDialogFragment ViewModel) {
        // Stores the fragment only: no bit is set and no rebind is requested, and executeBindings
        // reads nothing from it.
        this.viewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, because the super call passes 0, so every id falls
        // to default and returns false.
        switch (localFieldId) {
            default:
                return false;
        }
    }

    public LevelUpFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 10-slot array: slot 0 with the root, slots 2 to 9 through VIEW_IDS,
        // and slot 1 from its tag.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, INCLUDES, VIEW_IDS));
    }
    private LevelUpFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.view.View) bindings[2]
            , (android.widget.LinearLayout) bindings[5]
            , (com.airbnb.lottie.LottieAnimationView) bindings[9]
            , (android.widget.FrameLayout) bindings[0]
            , (com.galvibex.android.app.view.RewardBoxView) bindings[7]
            , (com.galvibex.android.app.view.RewardedVideoButtonsView) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (com.galvibex.android.app.view.UserBalanceActionBar) bindings[4]
            );
        // Clears the mapping tags on the two tagged views, stores this binding on the root, then
        // forces the first full rebind.
        this.titleText.setTag(null);
        this.rootFrame.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}
