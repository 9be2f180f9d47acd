/*
 * Concrete binding for a layout with a back bar, a swipe-refresh container, a scrolling card, an
 * empty-state view, a loading view and a list. The constructor finds the root and nine id-tagged
 * views through mapBindings and gives them to the base class. setVariable routes BR.fragment to
 * setViewModel and BR.viewModel to setVoucherModel, which only store the value in presenter or
 * voucherModel. executeBindings just clears the dirty flags, so the stored variables are not
 * applied to any view here.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galvibex.android.app.BR;
import com.galvibex.android.app.R;
import com.galvibex.android.app.view.BackActionBarView;
import com.galvibex.android.app.view.EndlessRecyclerView;
import com.galvibex.android.app.view.LoadingView;
import com.galvibex.android.app.view.MySwipeRefreshLayout;

import app.fragment.SwipeListViewModel;
import app.viewmodel.VouchersViewModel;

public class SwipeListBinding extends VouchersBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Ids come from several resource classes, but only the slot numbers matter: slot 0 is the
        // root, found by tag, and slots 1 to 9 must match the casts in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.actionBar, 1);
        sViewsWithIds.put(R.id.swipeLayout, 2);
        sViewsWithIds.put(com.galvibex.android.app.solitaire.R.id.nestedScrollView, 3);
        sViewsWithIds.put(com.galvibex.android.app.solitaire.R.id.card, 4);
        sViewsWithIds.put(com.facebook.R.id.image, 5);
        sViewsWithIds.put(com.galvibex.android.app.solitaire.R.id.whatsGmeeBtn, 6);
        sViewsWithIds.put(R.id.emptyData, 7);
        sViewsWithIds.put(com.galvibex.android.app.solitaire.R.id.loadingView, 8);
        sViewsWithIds.put(com.galvibex.android.app.solitaire.R.id.list, 9);
    }

    /**
     * -1 sets every bit so the binding is pending from construction; invalidateAll then replaces
     * it with 0x4.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout rootLayout;

    public SwipeListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private SwipeListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments are in the base constructor's order, so slots appear out of sequence, for
        // example the card in slot 4 comes second; each cast must match the view type at that slot
        // or construction throws ClassCastException.
        super(bindingComponent, root, 0, (BackActionBarView) bindings[1]
                , (CardView) bindings[4]
                , (LinearLayout) bindings[7]
                , (ImageView) bindings[5]
                , (EndlessRecyclerView) bindings[9]
                , (LoadingView) bindings[8]
                , (NestedScrollView) bindings[3]
                , (MySwipeRefreshLayout) bindings[2]
                , (TextView) bindings[6]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // setRootTag attaches this binding to root so it can be fetched again from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // BR.fragment goes to setViewModel and BR.viewModel goes to setVoucherModel; a value of
        // the wrong type fails the cast, and unknown ids return false.
        if (BR.fragment == variableId) {
            setViewModel((SwipeListViewModel) variable);
        } else if (BR.viewModel == variableId) {
            setVoucherModel((VouchersViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable SwipeListViewModel ViewModel) {
        // Assigns presenter only; no dirty bit or rebind follows, so hasPendingBindings is
        // unaffected, and setVoucherModel below does the same for voucherModel.
        this.presenter = ViewModel;
    }

    @Override
    public void setVoucherModel(@Nullable VouchersViewModel VoucherModel) {
        this.voucherModel = VoucherModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                break;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
