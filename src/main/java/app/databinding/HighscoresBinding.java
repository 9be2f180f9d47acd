/*
 * Binds a list screen whose root is a swipe-refresh layout holding an action bar, a loading view,
 * an endless list and an empty-state text. It accepts a HighScoresFragment and a
 * LeaderboardViewModel through setVariable. The id table tells mapBindings which slot each view
 * lands in, and the private constructor casts those slots into the superclass view fields. The
 * dirty flags start with all bits set, become 4 after invalidateAll and drop to 0 after
 * executeBindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.viewmodel.LeaderboardViewModel;

import com.galvibex.android.app.BR;
import com.galvibex.android.app.R;

public class HighscoresBinding extends GameListBinding  {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        // Each entry maps a view id to its slot in the array that mapBindings returns; slot 0 is
        // the root, so numbering starts at 1.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.actionBar, 1);
        sViewsWithIds.put(com.galvibex.android.app.solitaire.R.id.loadingView, 2);
        sViewsWithIds.put(com.galvibex.android.app.solitaire.R.id.list, 3);
        sViewsWithIds.put(R.id.noHighscores, 4);
    }

    public HighscoresBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root plus the four ids in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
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
        boolean variableSet = true;
        // BR.fragment routes to setViewState and BR.viewModel to setListViewModel; any other id
        // returns false.
        if (BR.fragment == variableId) {
            setViewState((app.fragment.HighScoresFragment) variable);
        }
        else if (BR.viewModel == variableId) {
            setListViewModel((app.viewmodel.LeaderboardViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewState(@Nullable app.fragment.HighScoresFragment listItem) {
        this.listItem = listItem;
    }

    @Override
    public void setListViewModel(@Nullable LeaderboardViewModel listViewModel) {
        this.listViewModel = listViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    private HighscoresBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order: the bar comes from slot
        // 1, the list from 3, the loading view from 2, the text from 4 and the root layout from
        // slot 0.
        super(bindingComponent, root, 0
            , (com.galvibex.android.app.view.BackActionBarView) bindings[1]
            , (com.galvibex.android.app.view.EndlessRecyclerView) bindings[3]
            , (com.galvibex.android.app.view.LoadingView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (com.galvibex.android.app.view.MySwipeRefreshLayout) bindings[0]
            );
        // Clears the binding tag on refreshLayout, then setRootTag attaches this binding to root
        // and invalidateAll schedules the first pass.
        this.refreshLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
