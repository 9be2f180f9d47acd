/*
 * Fills FragmentLottoListBinding's view fields: it looks up the lotto list layout's views into a
 * 20-slot array and passes them up in the superclass's parameter order. It implements the two
 * variable setters, and setVariable routes binding variable ids to them. A dirty-flag word is set
 * by invalidateAll and cleared by executeBindings. The fragment and view model are only stored;
 * executeBindings writes nothing to the views.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galvibex.android.app.BR;

public class LottoListBindingImpl extends app.databinding.FragmentLottoListBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.galvibex.android.app.R.id.layout_swipe, 2);
        sViewsWithIds.put(com.galvibex.android.app.solitaire.R.id.userBalanceView, 3);
        sViewsWithIds.put(com.galvibex.android.app.R.id.informationButton, 4);
        sViewsWithIds.put(com.galvibex.android.app.solitaire.R.id.prizePool, 5);
        sViewsWithIds.put(com.galvibex.android.app.solitaire.R.id.drawsIn, 6);
        sViewsWithIds.put(com.galvibex.android.app.R.id.lottosList, 7);
        sViewsWithIds.put(com.galvibex.android.app.R.id.playLottoBtn, 8);
        sViewsWithIds.put(com.galvibex.android.app.R.id.notAvailableLottoBtn, 9);
        sViewsWithIds.put(com.galvibex.android.app.solitaire.R.id.loadingView, 10);
        sViewsWithIds.put(com.galvibex.android.app.solitaire.R.id.onboardingLayout, 11);
        sViewsWithIds.put(com.galvibex.android.app.solitaire.R.id.onboardingLayout1, 12);
        sViewsWithIds.put(com.galvibex.android.app.solitaire.R.id.fingerAnimation1, 13);
        sViewsWithIds.put(com.galvibex.android.app.solitaire.R.id.onboardingLayout2, 14);
        sViewsWithIds.put(com.galvibex.android.app.solitaire.R.id.fingerAnimation2, 15);
        sViewsWithIds.put(com.galvibex.android.app.solitaire.R.id.onboardingLayout3, 16);
        sViewsWithIds.put(com.galvibex.android.app.solitaire.R.id.fingerAnimation3, 17);
        sViewsWithIds.put(com.galvibex.android.app.R.id.fingerAnimation4, 18);
        sViewsWithIds.put(com.galvibex.android.app.R.id.fingerAnimation5, 19);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout rootFrame3;

    public LottoListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 20 slots: the root, the list container and the 18 listed ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private LottoListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the superclass constructor's order, not slot order; for example, slot 13
        // becomes fingerAnimation1 and slot 18 fingerAnimation4. Swapping two casts would bind a
        // field to the wrong view or throw ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (com.galvibex.android.app.view.onboarding.NewFingerAnimationView) bindings[13]
            , (com.galvibex.android.app.view.onboarding.NewFingerAnimationView) bindings[15]
            , (com.galvibex.android.app.view.onboarding.NewFingerAnimationView) bindings[17]
            , (com.galvibex.android.app.view.onboarding.NewFingerAnimationView) bindings[18]
            , (com.galvibex.android.app.view.onboarding.NewFingerAnimationView) bindings[19]
            , (android.widget.ImageView) bindings[4]
            , (com.galvibex.android.app.view.MySwipeRefreshLayout) bindings[2]
            , (com.galvibex.android.app.view.LoadingView) bindings[10]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (com.galvibex.android.app.view.button.ButtonView) bindings[9]
            , (android.widget.FrameLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[16]
            , (com.galvibex.android.app.view.button.ButtonView) bindings[8]
            , (android.widget.TextView) bindings[5]
            , (com.galvibex.android.app.view.UserBalanceActionBar) bindings[3]
            );
        // The list container at slot 1 has no id entry, so mapBindings found it by its tag, which
        // is cleared now.
        this.listContainer.setTag(null);
        // The root frame is kept in this class's private field; the superclass takes no parameter
        // for it.
        this.rootFrame3 = (android.widget.FrameLayout) bindings[0];
        this.rootFrame3.setTag(null);
        // Lets the binding be retrieved later from the root view.
        setRootTag(root);
        // Marks bindings as pending and asks for a first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Guarded by the same lock as hasPendingBindings and executeBindings, which read and clear
        // these flags.
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a binding pass is still due; the flags are 0 only after
            // executeBindings has run.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 2 (fragment) goes to setViewModel and id 5 (viewModel) to setLottoListModel. Any other
        // id returns false. A wrong type throws ClassCastException.
        if (BR.fragment == variableId) {
            setViewModel((app.fragment.LottoListFragment) variable);
        }
        else if (BR.viewModel == variableId) {
            setLottoListModel((app.viewmodel.LottoListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable app.fragment.LottoListFragment ViewModel) {
        // Stores the fragment only for getViewModel; no rebind is requested.
        this.lottoListViewModel = ViewModel;
    }
    @Override
    public void setLottoListModel(@Nullable app.viewmodel.LottoListViewModel LottoListModel) {
        // Stores the view model only for getLottoListModel.
        this.lottoListModel = LottoListModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Zero local fields were passed to the superclass, so nothing observable can report here.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resets the flags under the same lock; no view is updated.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
