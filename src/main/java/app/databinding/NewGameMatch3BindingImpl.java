/*
 * Supplies NewGameMatch3Binding with its views and its variable handling. mapBindings fills a
 * seven-slot array: slot 0 is the root FrameLayout, and slots 1 to 6 are the toolbar, content
 * layout, web view, buying overlay, submit button and dialogs view listed in sViewsWithIds.
 * setVariable sends BR.fragment to setViewModel and BR.viewModel to setDialogsState, and both
 * setters only store their value. A dirty-flag long under this object's lock marks pending work,
 * and executeBindings clears it without touching any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.fragment.GameUiState;
import app.viewmodel.GamePresenter;

import com.galvibex.android.app.BR;
import com.galvibex.android.app.R;
import com.galvibex.android.app.view.game.GameWebView;
import com.galvibex.android.app.view.game.Match3GameDialogsView;
import com.galvibex.android.app.view.game.Match3GameToolbarView;

public class NewGameMatch3BindingImpl extends NewGameMatch3Binding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.gameToolbar, 1);
        sViewsWithIds.put(R.id.gameContentLayout, 2);
        sViewsWithIds.put(com.ironsource.sdk.mediation.R.id.webView, 3);
        sViewsWithIds.put(com.galvibex.android.app.solitaire.R.id.buyingOverlay, 4);
        sViewsWithIds.put(com.galvibex.android.app.solitaire.R.id.submitBtn, 5);
        sViewsWithIds.put(com.galvibex.android.app.solitaire.R.id.gameDialogsView, 6);
    }
    // views
    @NonNull
    private final FrameLayout mboundView0;

    public NewGameMatch3BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private NewGameMatch3BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass takes the views in field order, so the slots go in as 4, 2, 6, 1, 5, 3. A
        // view of the wrong type at any slot throws ClassCastException.
        super(bindingComponent, root, 0
            , (View) bindings[4]
            , (LinearLayout) bindings[2]
            , (Match3GameDialogsView) bindings[6]
            , (Match3GameToolbarView) bindings[1]
            , (TextView) bindings[5]
            , (GameWebView) bindings[3]
            );
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One nonzero bit replaces the all-ones start value, so hasPendingBindings stays
                // true until the next executeBindings.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // BR.fragment carries the GameUiState and BR.viewModel carries the GamePresenter. Passing
        // a value under the other id fails the cast with ClassCastException, and an unmatched id
        // returns false.
        if (BR.fragment == variableId) {
            setViewModel((GameUiState) variable);
        }
        else if (BR.viewModel == variableId) {
            setDialogsState((GamePresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable GameUiState ViewModel) {
        // The value is only stored. mDirtyFlags stays as it was, so hasPendingBindings does not
        // change.
        this.mViewModel = ViewModel;
    }
    @Override
    public void setDialogsState(@Nullable GamePresenter DialogsState) {
        this.mDialogsState = DialogsState;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
