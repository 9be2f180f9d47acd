/*
 * Binds the achievements screen layout. The public constructor has the data binding library map
 * the root view tree into a six-slot array. The private constructor hands slots 1 to 5 to the
 * parent as the action bar, loading view, scroll view, content layout and achievements view. The
 * fragment and view model variables are only stored. executeBindings clears the dirty flag without
 * touching any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galvibex.android.app.BR;
import com.galvibex.android.app.R;
import com.galvibex.android.app.view.AchievementsView;
import com.galvibex.android.app.view.BackActionBarView;
import com.galvibex.android.app.view.LoadingView;

import app.fragment.AchievementsFragment;
import app.viewmodel.AchievementsViewModel;

public class AchievementsBinding extends AchievementsFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    /**
     * Maps each view id to its slot in the bindings array; slot 0 is not listed because it holds
     * the root view.
     */
    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();
    static {
        viewIds.put(R.id.actionBar, 1);
        viewIds.put(com.galvibex.android.app.solitaire.R.id.loadingView, 2);
        viewIds.put(com.galvibex.android.app.solitaire.R.id.nestedScrollView, 3);
        viewIds.put(com.galvibex.android.app.solitaire.R.id.contentLayout, 4);
        viewIds.put(R.id.achievementsView, 5);
    }

    // dirty flags
    private long dirtyFlags = -1L;

    // views
    @NonNull
    private final LinearLayout rootLayout;

    public AchievementsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root at 0 plus the five ids mapped above. An index of 6 or more in the
        // map would fall outside this array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includedLayouts, viewIds));
    }

    private AchievementsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (AchievementsView) bindings[5], (BackActionBarView) bindings[1]
                , (LinearLayout) bindings[4], (LoadingView) bindings[2], (NestedScrollView) bindings[3]
        );
        // root
        this.rootLayout = (LinearLayout) bindings[0];
        // The root's tag is cleared once mapping is done; setRootTag then stores this binding on
        // the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets the flag to 4, so hasPendingBindings reports true until the scheduled
        // executeBindings clears it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other variable id returns false, telling the caller this layout does not use it.
        // Both values are cast, so an object of another type throws ClassCastException.
        if (BR.fragment == variableId) {
            setAchievementsViewModel((app.fragment.AchievementsFragment) variable);
        }
        else if (BR.viewModel == variableId) {
            setAchievementsData((AchievementsViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setAchievementsViewModel(@Nullable app.fragment.AchievementsFragment achievementsViewModel) {
        // Only stores the value: no flag is set and no rebind is requested, so no view changes as
        // a result.
        this.achievementsViewModel = achievementsViewModel;
    }

    @Override
    public void setAchievementsData(@Nullable AchievementsViewModel achievementsData) {
        this.achievementsData = achievementsData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clears all flags without reading them, since no view here depends on a variable.
            this.dirtyFlags = 0;
        }
    }
}
