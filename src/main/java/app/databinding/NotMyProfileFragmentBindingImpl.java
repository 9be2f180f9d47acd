/*
 * Profile binding whose only binding expression passes the fragment's Context, together with
 * rootFrame, to AppBarBindings.applyLinearLayoutHeight. setThis_ stores the fragment, sets bit 0x1
 * and schedules a rebind. executeBindings snapshots and clears the bits, then calls the adapter
 * when bit 0x1 or the full-rebind bit 0x4 is set. setModel only stores the presenter.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galvibex.android.app.BR;
import com.galvibex.android.app.R;
import com.galvibex.android.app.view.ProfileHeaderView;

import app.fragment.UserHighscoresFragment;
import app.viewmodel.ProfilePresenter;

public class NotMyProfileFragmentBindingImpl extends NotMyProfileFragmentBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // The ids start at slot 2 because slot 0 is the root swipeRefresh and slot 1 is rootFrame,
        // both found through binding tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.actionBar, 2);
        sViewsWithIds.put(com.galvibex.android.app.solitaire.R.id.loadingView, 3);
        sViewsWithIds.put(com.galvibex.android.app.solitaire.R.id.nestedScrollView, 4);
        sViewsWithIds.put(R.id.header, 5);
        sViewsWithIds.put(com.facebook.R.id.multiply, 6);
        sViewsWithIds.put(R.id.gamesList, 7);
        sViewsWithIds.put(R.id.showUserHighscoresBtn, 8);
    }

    // views
    @NonNull
    private final android.widget.FrameLayout rootFrame;
    // 0x1 fragment, 0x4 full rebind
    private long mDirtyFlags = -1L;

    public NotMyProfileFragmentBindingImpl(@Nullable
    androidx.databinding.DataBindingComponent bindingComponent, @NonNull
    View root) {
        // Nine slots, 0 to 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private NotMyProfileFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observable fields are tracked, so onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (com.galvibex.android.app.view.BackActionBarView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (ProfileHeaderView) bindings[5]
            , (com.galvibex.android.app.view.LoadingView) bindings[3]
            , (com.galvibex.android.app.view.MultiplyView) bindings[6]
            , (androidx.core.widget.NestedScrollView) bindings[4]
            , (android.widget.TextView) bindings[8]
            , (com.galvibex.android.app.view.MySwipeRefreshLayout) bindings[0]
            );
        // Index 1 is the tagged FrameLayout that receives the height binding; index 0, the root,
        // became swipeRefresh above.
        this.rootFrame = (android.widget.FrameLayout) bindings[1];
        this.rootFrame.setTag(null);
        this.swipeRefresh.setTag(null);
        setRootTag(root);
        // Sets the flags to 0x4, so the first bind applies the height even before any fragment is
        // set, passing a null Context.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        if (BR.fragment == variableId) {
            setThis_((UserHighscoresFragment) variable);
        }
        else if (BR.viewModel == variableId) {
            setModel((ProfilePresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setThis_(@Nullable UserHighscoresFragment Fragment) {
        this.mFragment = Fragment;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Announce the change to listeners on this binding, then schedule executeBindings.
        notifyPropertyChanged(BR.fragment);
        super.requestRebind();
    }
    @Override
    public void setModel(@Nullable ProfilePresenter ViewModel) {
        // Only stored; no dirty bit or rebind follows.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        UserHighscoresFragment fragment = mFragment;
        android.content.Context fragmentGetContext = null;

        // 0x5 means the fragment bit (0x1) or the full-rebind bit (0x4). Example: after setThis_
        // alone, dirty = 0x1 and 0x1 & 0x5 = 1, so the context is read and applied.
        if ((dirtyFlags & 0x5L) != 0) {



                // A null fragment leaves fragmentGetContext null, and that null is passed on to
                // the adapter.
                if (fragment != null) {
                    // read fragment.getContext()
                    fragmentGetContext = fragment.getContext();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x5L) != 0) {

            app.ads.AppBarBindings.applyLinearLayoutHeight(this.rootFrame, fragmentGetContext);
        }
    }
}
