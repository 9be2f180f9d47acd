/*
 * Binds a list layout with an action bar, a loading view and a RecyclerView, passing them to
 * AbstractMultiplierBinding and keeping the root LinearLayout. setVariable routes the BR.fragment
 * and BR.viewModel ids to two setters that only store values in inherited fields. Nothing is bound
 * to the views, so executeBindings just clears the dirty flags that invalidateAll sets. All flag
 * access synchronizes on the binding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.galvibex.android.app.BR;
import com.galvibex.android.app.R;
import com.galvibex.android.app.view.LoadingView;
import com.galvibex.android.app.view.UserBalanceActionBar;

import app.fragment.ListViewModel;
import app.viewmodel.LevelsViewModel;

public class ListFragmentBinding extends AbstractMultiplierBinding {

    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    private static final ViewDataBinding.IncludedLayouts INCLUDED_LAYOUTS = null;
    static {
        // Slots 1 to 3 are found by id. Slot 0 is read below as the root LinearLayout, which is
        // why mapBindings is given a size of 4.
        VIEW_IDS.put(R.id.actionBar, 1);
        VIEW_IDS.put(com.galvibex.android.app.solitaire.R.id.loadingView, 2);
        VIEW_IDS.put(com.galvibex.android.app.solitaire.R.id.list, 3);
    }

    /**
     * Every bit is set at the start, so any check made before invalidateAll already reports
     * pending bindings.
     */
    private long dirtyFlags = -1;

    @NonNull
    private final LinearLayout rootLayout;

    public ListFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, INCLUDED_LAYOUTS, VIEW_IDS));
    }

    private ListFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order follows the superclass parameters, not the slot numbers: slot 3 (list) is
        // passed before slot 2 (loadingView).
        super(bindingComponent
                , root
                , 0
                , (UserBalanceActionBar) bindings[1]
                , (RecyclerView) bindings[3]
                , (LoadingView) bindings[2]
        );

        rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag(null);

        setRootTag(root);

        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any non-zero value marks pending work. The value 4 is only ever compared with 0 in
            // this class.
            dirtyFlags = 4;
        }

        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // A value of the wrong type for its id throws ClassCastException in the cast. An unknown
        // id stores nothing and returns false.
        if (BR.fragment == variableId) {
            setMultiplierViewModel((ListViewModel) variable);
        }
        else if (BR.viewModel == variableId) {
            setMultiplierData((LevelsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMultiplierViewModel(@Nullable ListViewModel multiplierViewModel) {
        // Only stores the value. It neither sets dirty flags nor requests a rebind, so this call
        // does not refresh any view.
        this.multiplierViewModel = multiplierViewModel;
    }

    @Override
    public void setMultiplierData(@Nullable LevelsViewModel multiplierData) {
        // Same as the other setter: it stores into the inherited field and leaves the dirty flags
        // untouched.
        this.multiplierData = multiplierData;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}
