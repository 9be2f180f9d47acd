/*
 * Binds the withdrawal form: it shows the view model's observable claim text in the header and
 * sends clicks on the title text to the fragment's onWithdrawClick. The fragment and view model
 * setters each set their own dirty bit, notify observers and schedule a pass. Changes to the claim
 * text arrive through onFieldChange after executeBindings registers that field in local slot 0.
 * executeBindings reads and clears the bits under the instance lock, rebinds the header for bits
 * 0x1, 0x4 or 0x8, and attaches the click listener only on a full invalidate. The click handler
 * reads the fragment at click time.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.galvibex.android.app.BR;
import com.galvibex.android.app.solitaire.R;

import app.fragment.WithdrawFormFragment;
import app.viewmodel.WithdrawViewModel;

public class WithdrawFormBindingImpl extends WithdrawFormBinding implements app.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 3 through 14 come from ids; slot 0 is the root and slots 1 and 2 (the header and
        // title text) are found by binding tags, which gives 15 slots.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.loadingView, 3);
        sViewsWithIds.put(R.id.nestedScrollView, 4);
        sViewsWithIds.put(com.galvibex.android.app.R.id.fullName, 5);
        sViewsWithIds.put(com.galvibex.android.app.R.id.street, 6);
        sViewsWithIds.put(com.galvibex.android.app.R.id.city, 7);
        sViewsWithIds.put(com.galvibex.android.app.R.id.zipCode, 8);
        sViewsWithIds.put(com.galvibex.android.app.R.id.country, 9);
        sViewsWithIds.put(com.galvibex.android.app.R.id.paypal, 10);
        sViewsWithIds.put(com.galvibex.android.app.R.id.checkButton, 11);
        sViewsWithIds.put(com.facebook.R.id.checked, 12);
        sViewsWithIds.put(R.id.actionBarLayout, 13);
        sViewsWithIds.put(com.ironsource.sdk.mediation.R.id.back, 14);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout rootFrame2;
    @NonNull
    private final android.widget.TextView headerText;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public WithdrawFormBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private WithdrawFormBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field slot is reserved for the claim text observable that executeBindings
        // registers.
        super(bindingComponent, root, 1
            , (android.widget.FrameLayout) bindings[13]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.ImageView) bindings[12]
            , (com.galvibex.android.app.view.InputTextView) bindings[7]
            , (com.galvibex.android.app.view.InputTextView) bindings[9]
            , (com.galvibex.android.app.view.InputTextView) bindings[5]
            , (com.galvibex.android.app.view.LoadingView) bindings[3]
            , (androidx.core.widget.NestedScrollView) bindings[4]
            , (com.galvibex.android.app.view.InputTextView) bindings[10]
            , (com.galvibex.android.app.view.InputTextView) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (com.galvibex.android.app.view.InputTextView) bindings[8]
            );
        this.rootFrame2 = (android.widget.FrameLayout) bindings[0];
        this.rootFrame2.setTag(null);
        this.headerText = (android.widget.TextView) bindings[1];
        // The header and title text both carry binding expressions, so their lookup tags are
        // cleared.
        this.headerText.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new app.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 marks a full rebind of both the header text and the click listener.
                mDirtyFlags = 0x8L;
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
        if (BR.fragment == variableId) {
            // BR.fragment carries the WithdrawFormFragment and BR.viewModel the WithdrawViewModel;
            // a value of another type throws ClassCastException, and other ids return false.
            setFormState((WithdrawFormFragment) variable);
        }
        else if (BR.viewModel == variableId) {
            setFormData((WithdrawViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFormState(@Nullable WithdrawFormFragment FormState) {
        this.mFormState = FormState;
        synchronized(this) {
            // Bit 0x2 appears in no binding mask, so this only notifies and schedules a pass; the
            // click handler reads the new fragment directly.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.fragment);
        super.requestRebind();
    }
    @Override
    public void setFormData(@Nullable WithdrawViewModel FormData) {
        this.mFormData = FormData;
        synchronized(this) {
            // 0x4 is in mask 0xd, so the next pass re-reads claimText from the new view model and
            // moves the observer registration to it.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 holds formData.claimText, registered by updateRegistration(0, ...) in
                // executeBindings.
                return onFieldNameChanged((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onFieldNameChanged(androidx.databinding.ObservableField<java.lang.String> formDataName, int fieldId) {
        // fieldId 0 (BR._all) is what an ObservableField reports when its value is set; any other
        // id is ignored and reported as unhandled.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copy and clear under one lock so bits set during this pass trigger another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        WithdrawViewModel formData = mFormData;
        java.lang.String formDataClaimTextGet = null;
        androidx.databinding.ObservableField<java.lang.String> formDataClaimText = null;

        // 0xd is the claimText bit (0x1), the formData bit (0x4) or the full bit (0x8); a claim
        // text change alone gives 0x1 & 0xd = 0x1, so the header updates.
        if ((dirtyFlags & 0xdL) != 0) {



                if (formData != null) {
                    // read formData.claimText
                    formDataClaimText = formData.getClaimText();
                }
                // Called even with null, so a previous view model's claim text stops being
                // observed when formData is cleared or replaced.
                updateRegistration(0, formDataClaimText);


                if (formDataClaimText != null) {
                    // read formData.claimText.get()
                    formDataClaimTextGet = formDataClaimText.get();
                }


                // A missing view model or claim text passes null to the header.
                TextViewBindingAdapter.setText(headerText, formDataClaimTextGet);
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // Attached only on a full invalidate; the listener object itself never changes.
            this.titleText.setOnClickListener(mCallback1);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is not checked because listener id 1 is the only one; reading the fragment here
        // uses the latest setFormState value, and a null fragment makes the click do nothing.
        WithdrawFormFragment formState = mFormState;
        boolean formStateJavaLangObjectNull = false;



        formStateJavaLangObjectNull = (formState) != (null);
        if (formStateJavaLangObjectNull) {




            formState.onWithdrawClick();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): formData.claimText
        flag 1 (0x2L): formState
        flag 2 (0x4L): formData
        flag 3 (0x8L): null
    flag mapping end*/
}
