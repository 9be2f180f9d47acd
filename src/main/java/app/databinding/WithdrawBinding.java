/*
 * Binds the wallet withdraw screen. The constructor maps 21 slots, passes slots 1 to 20 to the
 * parent, and builds one click listener from this binding with source id 1. When executeBindings
 * runs with bit 0x4 set, as after invalidateAll, that listener is set on cancelButton. A click
 * then calls onBackClick on whichever fragment setWithdrawViewModel stored. The account view model
 * is only stored.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.galvibex.android.app.BR;
import com.galvibex.android.app.solitaire.R;
import com.galvibex.android.app.view.LoadingView;
import com.galvibex.android.app.view.button.ButtonView;

import app.callback.ClickCallbacks;
import app.fragment.WalletWithdrawFragment;
import app.viewmodel.PayPalAccountViewModel;

public class WithdrawBinding extends WithdrawFragmentBinding implements app.callback.ClickCallbacks.ClickCallback  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    /**
     * Slots 0 and 1 are not listed here, so those views are located by their binding tags rather
     * than by id.
     */
    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();
    static {
        viewIds.put(R.id.contentLayout, 2);
        viewIds.put(R.id.headerLayout, 3);
        viewIds.put(com.galvibex.android.app.R.id.palImage, 4);
        viewIds.put(com.galvibex.android.app.R.id.bannedText, 5);
        viewIds.put(R.id.cash, 6);
        viewIds.put(com.galvibex.android.app.R.id.cashIcon, 7);
        viewIds.put(butterknife.R.id.title, 8);
        viewIds.put(com.galvibex.android.app.R.id.bannedTitle, 9);
        viewIds.put(com.galvibex.android.app.R.id.connectedPaypalLayout, 10);
        viewIds.put(com.galvibex.android.app.R.id.connectedPaypalText, 11);
        viewIds.put(com.galvibex.android.app.R.id.withdrawContentLayout, 12);
        viewIds.put(R.id.list, 13);
        viewIds.put(com.galvibex.android.app.R.id.noTransactionView, 14);
        viewIds.put(com.galvibex.android.app.R.id.prizesEveryWeek, 15);
        viewIds.put(com.galvibex.android.app.R.id.howToWinCashBtn, 16);
        viewIds.put(R.id.withdrawBtnNotEnough, 17);
        viewIds.put(R.id.withdrawBtnBanned, 18);
        viewIds.put(com.ironsource.sdk.mediation.R.id.webView, 19);
        viewIds.put(R.id.loadingView, 20);
    }

    // dirty flags
    private long dirtyFlags = -1L;

    // views
    @NonNull
    private final FrameLayout rootLayout;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener backClickListener;

    public WithdrawBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 21 slots: the root at 0, the tagged view at 1, and the 19 ids mapped for slots 2 to 20.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, includedLayouts, viewIds));
    }

    private WithdrawBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[5], (TextView) bindings[9]
                , (TextView) bindings[6], (ImageView) bindings[7], (LinearLayout) bindings[10]
                , (TextView) bindings[11], (NestedScrollView) bindings[2], (LinearLayout) bindings[3]
                , (ButtonView) bindings[16], (RecyclerView) bindings[13], (LoadingView) bindings[20]
                , (CardView) bindings[14], (ImageView) bindings[4], (TextView) bindings[15]
                , (TextView) bindings[8], (WebView) bindings[19], (ButtonView) bindings[1]
                , (ButtonView) bindings[18], (ButtonView) bindings[17], (LinearLayout) bindings[12]
        );
        // root
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        cancelButton.setTag(null);
        setRootTag(root);
        // listeners
        backClickListener = new app.callback.ClickCallbacks(this, 1);
        // invalidateAll sets bit 0x4, the only bit executeBindings tests, so the listener is
        // attached on the first pass.
        invalidateAll();
    }

    // Forwards clicks on the bound button to the view model
    @Override
    public final void onCallbackClick(int sourceId, View callbackView) {
        // The field is read at click time, so a fragment set after the listener was attached is
        // still used; with no fragment the click does nothing. sourceId is not checked because
        // only one listener, with id 1, is built.
        app.fragment.WalletWithdrawFragment withdrawViewModel = mWithdrawViewModel;
        if (withdrawViewModel != null) {
            withdrawViewModel.onBackClick();
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x4 is the one executeBindings uses to attach the click listener.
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
        // The fragment id goes through setWithdrawViewModel, which requests a rebind. The view
        // model id is only stored, and any other id returns false. Both casts throw
        // ClassCastException on a mismatched type.
        if (BR.fragment == variableId) {
            setWithdrawViewModel((app.fragment.WalletWithdrawFragment) variable);
        }
        else if (BR.viewModel == variableId) {
            setWithdrawData((PayPalAccountViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setWithdrawViewModel(@Nullable app.fragment.WalletWithdrawFragment withdrawViewModel) {
        this.mWithdrawViewModel = withdrawViewModel;
        synchronized(this) {
            // Sets bit 0x1, which executeBindings does not test, so the rebind it requests changes
            // no view. The listener still reaches the new fragment because it reads the field when
            // clicked.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.fragment);
        super.requestRebind();
    }
    @Override
    public void setWithdrawData(@Nullable PayPalAccountViewModel withdrawData) {
        // Stored only: no flag, notification or rebind.
        this.mWithdrawData = withdrawData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Right after construction the flags are 0x4, so 0x4 & 0x4 is non-zero and the listener is
        // set. After only setWithdrawViewModel they are 0x1, so 0x1 & 0x4 is zero and the listener
        // is not set again.
        if ((dirtyFlags & 0x4L) != 0) {
            this.cancelButton.setOnClickListener(backClickListener);
        }
    }
}
