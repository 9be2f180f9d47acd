/*
 * Implements FragmentQuestTesterBinding for the quest tester layout. It finds the root
 * LinearLayout, action bar, loading view and list in a 4-slot array and hands the three child
 * views to the superclass. Variables arrive by id through setVariable and are stored by setThis_
 * and setModel. invalidateAll raises the dirty flags, and executeBindings clears them without
 * writing to any view.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galvibex.android.app.BR;

public class QuestTesterBindingImpl extends app.databinding.FragmentQuestTesterBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root; the action bar, loading view and list take slots 1, 2 and 3.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.galvibex.android.app.R.id.actionBar, 1);
        sViewsWithIds.put(com.galvibex.android.app.solitaire.R.id.loadingView, 2);
        sViewsWithIds.put(com.galvibex.android.app.solitaire.R.id.list, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public QuestTesterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root and the three listed ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private QuestTesterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order follows the superclass parameters, so slot 3, the list, is passed before slot
        // 2, the loading view.
        super(bindingComponent, root, 0
            , (com.galvibex.android.app.view.BackActionBarView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (com.galvibex.android.app.view.LoadingView) bindings[2]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag after mapBindings has read it.
        this.rootLayout.setTag(null);
        // Makes this binding retrievable from the root view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Guarded together with hasPendingBindings and executeBindings, so the flags are
                // never read half-updated.
                mDirtyFlags = 0x4L;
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
        // Id 2 goes to MissionsFragment and id 5 to MissionsViewModel. Other ids return false.
        if (BR.fragment == variableId) {
            setThis_((app.fragment.MissionsFragment) variable);
        }
        else if (BR.viewModel == variableId) {
            setModel((app.viewmodel.MissionsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setThis_(@Nullable app.fragment.MissionsFragment ViewModel) {
        // Stores the fragment only; getThis_ reads it back.
        this.questTesterViewModel = ViewModel;
    }
    @Override
    public void setModel(@Nullable app.viewmodel.MissionsViewModel Model) {
        // Stores the view model only; getModel reads it back.
        this.questTesterModel = Model;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are tracked with zero local fields, so this is always false.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clears the flags so hasPendingBindings reports false; the views are left as they
            // are.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
